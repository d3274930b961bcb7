/*
 * Collects a new customer's name, address, contact details, password and consents, and submits
 * them as a SignupRequest through ShopifyManager.createCustomer. Building the view starts a load
 * chain: loadStates, then loadCountries from onStatesLoaded, then countries are stored in
 * onCountriesLoaded; a failure at either step shows errorInfo and stops the chain. The country and
 * state fields open choice dialogs whose listeners write selectedCountry and selectedState back
 * into this fragment. Submitting validates every field and, if all pass, disables the button and
 * waits for onSaved, which re-enables it and pops the tab on success.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.Toasts;

import ui.base.BaseFragment;
import app.checkout2.ShopifyManager;
import app.contact.Response;
import app.contact.SignupRequest;
import app.geo.Country;
import app.geo.Region;
import app.notice.NoticeLevel;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;
import it.zenvevex.move.extensions.DropdownInputLayout;
import it.zenvevex.move.extensions.TextInputLayout;

import java.util.Arrays;
import java.util.List;

public class SignupFragment extends BaseFragment
                            implements View.OnClickListener, ShopifyManager.StatesCallback,
                            ShopifyManager.SaveCallback, ShopifyManager.CountriesCallback, CompoundButton.OnCheckedChangeListener
{
    public CheckBox newsletterCheckbox;
    /**
     * Drives signupButton's enabled state through onCheckedChanged and onResume.
     */
    public CheckBox termsCheckbox;
    public TextInputLayout emailField;
    public TextInputLayout passwordField;
    public TextInputLayout addressField;
    public TextInputLayout zipField;
    public TextInputLayout cityField;
    public DropdownInputLayout stateField;
    public TextInputLayout phoneField;
    public MainActivity activity;
    public TextInputLayout firstNameField;
    public TextInputLayout lastNameField;
    public DropdownInputLayout countryField;
    public TextView termsDisclaimer;
    public Button signupButton;
    /**
     * Arrives only after states have loaded, since loadCountries is started from onStatesLoaded.
     */
    public Country[] countries;
    /**
     * Set only by CountryClickListener; submission reads its alpha2 as countryCode.
     */
    public Country selectedCountry;
    /**
     * Set only by StateClickListener; while null, regionCode is sent as null and an "italia"
     * signup fails validation.
     */
    public Region selectedState;
    /**
     * Null until onStatesLoaded succeeds; the province dialog shows a generic error before then.
     */
    public Region[] states;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    /**
     * Ignored while isAdded() is false. Only a successful load stores countries; until then tapping the
     * country field shows a generic error.
     */
    @Override
    public void onCountriesLoaded(final boolean success, Country[] loaded, final String errorInfo)
    {
        if (!isAdded()) return;
        if (success)
        {
            countries = loaded;
            switchView(false, true);
        }
        else
        {
            Toasts.showNotice(NoticeLevel.ERROR, errorInfo);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * First link of the load chain: only a successful states load requests countries, so a failure
     * here also leaves countries null.
     */
    @Override
    public void onStatesLoaded(final boolean success, final Region[] loaded, final String errorInfo)
    {
        // Returns early once detached, so states are not stored and countries are not requested
        // for a fragment that has left the screen.
        if (!isAdded()) return;
        if (success)
        {
            states = loaded;
            ShopifyManager.getInstance(activity).loadCountries(this);
        }
        else
        {
            Toasts.showNotice(NoticeLevel.ERROR, errorInfo);
        }
    }

    /**
     * Unlike onSaved, this neither posts to the UI thread nor re-enables signupButton.
     */
    @Override
    public void onError(String errorInfo)
    {
        Toasts.showNotice(NoticeLevel.ERROR, errorInfo);
    }

    @Override
    public void onSaved(final boolean success, final Response response, final String errorInfo)
    {
        // isAdded() is checked before posting to the UI thread. Success needs a non-null response; the
        // button is re-enabled in both cases.
        if (!isAdded()) return;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                signupButton.setEnabled(true);
                if (success && response != null)
                {
                    Toasts.showNotice(NoticeLevel.SUCCESS, R.string.signup_successful);
                    activity.popTab();
                }
                else
                {
                    Toasts.showNotice(NoticeLevel.ERROR, errorInfo);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Views are built, and states requested, only while rootView is still null, so a reused
        // view keeps its selections and loaded lists.
        if (rootView == null)
        {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            View view = inflater.inflate(R.layout.fragment_signup, contentView, false);

            signupButton = (Button) view.findViewById(R.id.signup_button);
            firstNameField = (TextInputLayout) view.findViewById(R.id.firstname_textfield);
            lastNameField = (TextInputLayout) view.findViewById(R.id.lastname_textfield);
            TextInputLayout doorbellField = (TextInputLayout) view.findViewById(R.id.doorbell_textfield);
            addressField = (TextInputLayout) view.findViewById(R.id.address_textfield);
            zipField = (TextInputLayout) view.findViewById(R.id.zip_textfield);
            cityField = (TextInputLayout) view.findViewById(R.id.city_textfield);
            stateField = (DropdownInputLayout) view.findViewById(R.id.state_textfield);
            emailField = (TextInputLayout) view.findViewById(R.id.email_textfield);
            phoneField = (TextInputLayout) view.findViewById(R.id.phone_textfield);
            countryField = (DropdownInputLayout) view.findViewById(R.id.country_textfield);
            passwordField = (TextInputLayout) view.findViewById(R.id.password_textfield);
            newsletterCheckbox = (CheckBox) view.findViewById(R.id.newsletter_checkbox);
            termsCheckbox = (CheckBox) view.findViewById(R.id.terms_checkbox);
            termsDisclaimer = (TextView) view.findViewById(R.id.checkout_terms_disclaimer);

            signupButton.setOnClickListener(this);
            termsDisclaimer.setOnClickListener(this);
            stateField.setOnClickListener(this);
            countryField.setOnClickListener(this);
            // Only the terms box needs a listener, since it gates the signup button.
            termsCheckbox.setOnCheckedChangeListener(this);

            // The disclaimer string is parsed as HTML so it can carry markup; taps on it open the
            // terms page.
            termsDisclaimer.setText(Toasts.fromHtml(getString(R.string.checkout_terms_disclaimer)));

            // The view starts in the switchView(true, false) state and moves to switchView(false,
            // true) once countries arrive.
            switchView(true, false);
            contentView.addView(view);
            // Starts the states-then-countries chain; its callbacks return early if the fragment
            // has been detached.
            ShopifyManager.getInstance(activity).loadStates(this);
        }

        return rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // The signup button is enabled only while the terms box is checked; onResume applies the same
        // rule again.
        if (button == termsCheckbox) signupButton.setEnabled(button.isChecked());
    }

    @Override
    public void onClick(View view)
    {
        // One handler serves four views, told apart by id.
        switch (view.getId())
        {
            case R.id.checkout_terms_disclaimer:
                PageFragment page = PageFragment.newInstance();
                activity.hideActionBar();
                activity.showActionBar();
                // The page replaces the content of the current tab.
                activity.replaceFragment(activity.currentTab, page, true);
                break;

            case R.id.country_textfield:
                if (countries != null)
                {
                    // The dialog and the listener share this one list, so the tapped index maps
                    // straight to a Country.
                    List list = Arrays.asList(countries);
                    CountryClickListener listener = new CountryClickListener(this, list);
                    Toasts.showChoiceDialog(activity, R.string.checkout_country, list, listener);
                }
                else
                {
                    Toasts.showNotice(NoticeLevel.ERROR, R.string.error_generic);
                }

                break;

            case R.id.state_textfield:
                if (states != null)
                {
                    // Same pattern as countries: one list for dialog and listener, so which picks
                    // the Region.
                    List list = Arrays.asList(states);
                    StateClickListener listener = new StateClickListener(this, list);
                    Toasts.showChoiceDialog(activity, R.string.checkout_province, list, listener);
                }
                else
                {
                    Toasts.showNotice(NoticeLevel.ERROR, R.string.error_generic);
                }

                break;

            case R.id.signup_button:
                // Earlier errors, including the one on the terms box, are cleared so only current
                // problems stay marked.
                lastNameField.setError(null);
                firstNameField.setError(null);
                addressField.setError(null);
                zipField.setError(null);
                cityField.setError(null);
                stateField.setError(null);
                countryField.setError(null);
                emailField.setError(null);
                phoneField.setError(null);
                passwordField.setError(null);
                termsCheckbox.setError(null);

                // All checks run even after one fails, so every bad field is flagged at once with
                // a single-space error and one notice follows.
                boolean valid = true;

                if (firstNameField.getEditText().getText().toString().trim().isEmpty())
                {
                    firstNameField.setError(" ");
                    valid = false;
                }

                if (lastNameField.getEditText().getText().toString().trim().isEmpty())
                {
                    lastNameField.setError(" ");
                    valid = false;
                }

                if (addressField.getEditText().getText().toString().trim().isEmpty())
                {
                    addressField.setError(" ");
                    valid = false;
                }

                if (zipField.getEditText().getText().toString().trim().isEmpty())
                {
                    zipField.setError(" ");
                    valid = false;
                }

                if (cityField.getEditText().getText().toString().trim().isEmpty())
                {
                    cityField.setError(" ");
                    valid = false;
                }

                // The province is only required for Italy
                if (countryField.getEditText().getText().toString().trim().isEmpty())
                {
                    countryField.setError(" ");
                    valid = false;
                }
                else if (countryField.getEditText().getText().toString().equalsIgnoreCase("italia") && (selectedState == null || stateField.getEditText().getText().toString().trim().isEmpty()))
                {
                    stateField.setError(" ");
                    valid = false;
                }

                // Trimmed before validation, as in the profile form.
                String email = emailField.getEditText().getText().toString().trim();
                if (!Toasts.isValidEmail(email))
                {
                    emailField.setError(" ");
                    valid = false;
                }

                if (phoneField.getEditText().getText().toString().trim().isEmpty())
                {
                    phoneField.setError(" ");
                    valid = false;
                }

                if (passwordField.getEditText().getText().toString().trim().isEmpty())
                {
                    passwordField.setError(" ");
                    valid = false;
                }

                // Checked here as well, although onCheckedChanged already keeps the button
                // disabled while the box is unchecked.
                if (!termsCheckbox.isChecked())
                {
                    termsCheckbox.setError(" ");
                    valid = false;
                }

                if (!valid) Toasts.showNotice(NoticeLevel.ERROR, R.string.client_validation_error);

                if (valid)
                {
                    // Built only after every check passes; every text value, the password
                    // included, is trimmed.
                    SignupRequest request = new SignupRequest();
                    request.firstName = firstNameField.getEditText().getText().toString().trim();
                    request.lastName = lastNameField.getEditText().getText().toString().trim();
                    request.email = emailField.getEditText().getText().toString().trim();
                    request.password = passwordField.getEditText().getText().toString().trim();
                    request.city = cityField.getEditText().getText().toString().trim();
                    // A missing province is sent as null, which validation allows for any country
                    // other than "italia".
                    request.regionCode = selectedState != null ? selectedState.code : null;
                    request.zip = zipField.getEditText().getText().toString().trim();
                    request.countryCode = selectedCountry.alpha2;
                    // Numbers without an international prefix get the Italian one
                    if (!phoneField.getEditText().getText().toString().trim().startsWith("+")) request.phone = new StringBuilder("+39").append(phoneField.getEditText().getText().toString().trim()).toString();
                    else request.phone = phoneField.getEditText().getText().toString().trim();
                    // The newsletter box is read only here; unlike the terms box it has no
                    // listener.
                    request.newsletter = newsletterCheckbox.isChecked();
                    getResources().getInteger(R.integer.checkout_store_id);
                    request.address = addressField.getEditText().getText().toString().trim();
                    // Disabled while the request runs so it cannot be sent twice; onSaved
                    // re-enables it.
                    signupButton.setEnabled(false);
                    // This fragment is passed as the callback for the result.
                    ShopifyManager.getInstance(activity).createCustomer(request, this);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set on every resume because the view can be shown again without being rebuilt.
        activity.titleView.setText(R.string.signup_view_title);
        activity.showActionBar();
        activity.hideActionBar();
        // Re-syncs the button with the checkbox, because onSaved re-enables the button
        // without looking at the terms box.
        signupButton.setEnabled(termsCheckbox.isChecked());
    }
}

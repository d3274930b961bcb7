/*
 * Drives the first checkout screen: it shows the cart, a shipping form with an optional alternate
 * address, and help links, then hands an order to ShopifyManager. onAttach asks the manager for
 * shipping countries. A successful onCountriesLoaded then requests states, and onStatesLoaded
 * stores them in provinces and, for a logged-in customer, fills the form from the saved customer.
 * The checkout button validates every field and then either creates a customer first through
 * CheckoutSignupCallback or calls submitOrder at once. submitOrder copies the form into
 * orderRequest and, when the manager's checkout step reports back, opens CheckoutFragment2 with
 * that request. Most manager callbacks check isAdded and post their UI work through runOnUiThread.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Toasts;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import app.adapters.CartAdapter;
import ui.base.BaseFragment;
import app.checkout2.AnalyticsTracker;
import app.checkout2.CheckoutLoader;
import app.checkout2.DeliveryDateHelper;
import app.checkout2.LinkRouter;
import app.checkout2.ShippingCountriesFetcher;
import app.checkout2.ShopifyManager;
import app.action.ActionAdapter;
import app.action.ActionItem;
import app.cart.CartItem;
import app.cart.OrderRequest;
import app.cart.ProductVariant;
import app.contact.Response;
import app.contact.SignupRequest;
import app.geo.Country;
import app.geo.Region;
import app.notice.NoticeLevel;
import app.account.ui.LoginFragment;

import it.zenvevex.move.R;
import it.zenvevex.move.components.CheckoutStepView;
import it.zenvevex.move.controllers.MainActivity;
import it.zenvevex.move.extensions.DropdownInputLayout;
import it.zenvevex.move.extensions.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the listener for its own buttons, check boxes, text fields, cart rows and help actions,
 * and as the target of several ShopifyManager callbacks. The fragment therefore receives every
 * event through the overridden methods below, not through separate listener objects.
 */
public class CheckoutFragment extends BaseFragment implements View.OnClickListener,
    CartAdapter.Listener, ShopifyManager.Callbacks, CompoundButton.OnCheckedChangeListener,
    ActionAdapter.ItemListener, TextWatcher, ShopifyManager.StatesCallback, ShopifyManager.ResultCallback {

    /**
     * The view fields from here down to noProductsView are looked up only once, inside
     * onCreateView, and stay null before that. Methods that touch them, such as updateCartView,
     * populateSavedAddress and submitOrder, need the view to have been built.
     */
    public ImageButton createAccountInfoButton;
    public Button checkoutButton;
    public Button infoShippingButton;
    public View shippingInfoArea;
    public DropdownInputLayout countryInput;
    public View loginButton;
    public TextInputLayout firstNameInput;
    public TextInputLayout lastNameInput;
    public TextInputLayout addressInput;
    public TextInputLayout zipInput;
    public TextInputLayout cityInput;
    public DropdownInputLayout stateInput;
    public TextInputLayout emailInput;
    public TextInputLayout phoneInput;
    public TextInputLayout anotherFirstNameInput;
    public TextInputLayout anotherLastNameInput;
    public TextInputLayout anotherAddressInput;
    public TextInputLayout anotherZipInput;
    public TextInputLayout anotherCityInput;
    public DropdownInputLayout anotherStateInput;
    public TextInputLayout anotherEmailInput;
    public TextInputLayout anotherPhoneInput;
    public CheckBox createAccountCheckBox;
    public View createAccountArea;
    public CheckBox anotherAddressCheckBox;
    public View anotherAddressArea;
    public TextInputLayout passwordInput;
    public CheckBox newsletterCheckBox;
    public RecyclerView productsList;
    public RecyclerView actionsList;
    public View withProductsView;
    public View noProductsView;

    /**
     * Set in onAttach by casting the host activity. The fragment therefore needs MainActivity as
     * its host, or the cast throws ClassCastException.
     */
    public MainActivity activity;
    public CartAdapter cartAdapter;
    public CheckoutStepView stepView;
    public TextView loginTextView;
    /**
     * Main-address province. It comes from the province dialog or from the saved customer.
     * Checkout validation fails while it is null, and submitOrder and the signup request read its
     * code.
     */
    public Region selectedProvince;
    /**
     * Stays null until onStatesLoaded gets a non-empty array. While it is null, the province
     * dialogs do not open and no saved address is filled in.
     */
    public Region[] provinces;
    public boolean addressRestored = false;
    /**
     * One request per fragment instance, reused across checkout attempts. Each submitOrder
     * overwrites its fields and variants, stores it on the manager and passes the same object to
     * the next screen.
     */
    public OrderRequest orderRequest = new OrderRequest();
    /**
     * Stays null until onCountriesLoaded succeeds with a non-empty array. While it is null, the
     * country dialog shows a generic error.
     */
    public Country[] shippingCountries;
    public SectionedRecyclerViewAdapter helpAdapter;
    public TextView cartInfoShippingDate;
    public TextView cartInfoRefund;
    public TextView cartInfoPhone;
    /**
     * Alternate-address province. It is set only by the alternate state dialog or by
     * populateSavedAddress, and it is read when the alternate box is checked.
     */
    public Region selectedAnotherProvince;
    public boolean statesRequested;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The loads started below call back on this fragment, so activity must be set before they
        // run.
        activity = (MainActivity) getActivity();
        ShopifyManager manager = ShopifyManager.getInstance(activity);
        // Starts true when the user is already logged in, because onStatesLoaded fills the address
        // in that case; onResume then never fills it a second time. A login made later from this screen
        // leaves it false, so onResume fills the form once on return.
        addressRestored = manager.isLoggedIn();
        // Countries are requested at attach time, before the view exists. The callback is tied to
        // this fragment, so the whole countries-then-states chain starts here.
        manager.loadCountries(new ShippingCountriesFetcher(manager, this));
    }

    /**
     * Success needs the flag plus a non-null, non-empty array. Otherwise the error is shown,
     * states are never requested, and provinces stays null for the life of this fragment.
     */
    @Override
    public void onCountriesLoaded(final boolean success, final Country[] countries,
                                  final String error) {
        // The load can finish after the fragment has been detached. Without this check, the
        // runnable would touch views and a host that are gone.
        if (!isAdded()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success && countries != null && countries.length > 0) {
                    shippingCountries = countries;
                    // States are loaded only after countries succeed, so onStatesLoaded always
                    // follows a successful country load.
                    ShopifyManager.getInstance(activity).loadStates(CheckoutFragment.this);
                    // onCreateView starts with switchView(true, false). This call flips it to
                    // switchView(false, true) once countries are available.
                    switchView(false, true);
                } else {
                    Toasts.showNotice(NoticeLevel.ERROR, error);
                }
            }
        });
    }


    /**
     * Copies the form into orderRequest, builds one variant per unit in the cart and hands the
     * order to the manager. Precondition: selectedProvince must be set, and so must
     * selectedAnotherProvince when the alternate address box is checked, because their codes are
     * read without checks.
     */
    public final void submitOrder() {
        ShopifyManager manager = ShopifyManager.getInstance(activity);
        // The main fields map as follows. The country's alpha2 goes into material, the full name
        // into description, the address into handle, the city into title, the province code into
        // seoTitle and the zip into seoDescription. For example, first name "Ann" and last name "
        // Lee " give description "Ann Lee".
        orderRequest.material = manager.selectedCountry.alpha2;
        orderRequest.description = firstNameInput.getEditText().getText().toString().trim() + " " +
            lastNameInput.getEditText().getText().toString().trim();
        orderRequest.handle = addressInput.getEditText().getText().toString().trim();
        orderRequest.title = cityInput.getEditText().getText().toString().trim();
        orderRequest.seoTitle = selectedProvince.code;
        orderRequest.seoDescription = zipInput.getEditText().getText().toString().trim();
        // The second group of fields always gets a value. When the box is checked, it comes from
        // the alternate inputs; otherwise the main inputs are copied again. In order, the targets
        // are first name, last name, address, city, province code, zip, phone and email.
        if (anotherAddressCheckBox.isChecked()) {
            orderRequest.category = anotherFirstNameInput.getEditText().getText().toString().trim();
            orderRequest.publishedAt = anotherLastNameInput.getEditText().getText().toString().trim();
            orderRequest.barcode = anotherAddressInput.getEditText().getText().toString().trim();
            orderRequest.updatedAt = anotherCityInput.getEditText().getText().toString().trim();
            orderRequest.collection = selectedAnotherProvince.code;
            orderRequest.sku = anotherZipInput.getEditText().getText().toString().trim();
            orderRequest.createdAt = anotherPhoneInput.getEditText().getText().toString().trim();
            orderRequest.email = anotherEmailInput.getEditText().getText().toString().trim();
        } else {
            orderRequest.category = firstNameInput.getEditText().getText().toString().trim();
            orderRequest.publishedAt = lastNameInput.getEditText().getText().toString().trim();
            orderRequest.barcode = addressInput.getEditText().getText().toString().trim();
            orderRequest.updatedAt = cityInput.getEditText().getText().toString().trim();
            orderRequest.collection = selectedProvince.code;
            orderRequest.sku = zipInput.getEditText().getText().toString().trim();
            orderRequest.createdAt = phoneInput.getEditText().getText().toString().trim();
            orderRequest.email = emailInput.getEditText().getText().toString().trim();
        }
        List<ProductVariant> variants = new ArrayList<>();
        final CartItem[] cartItems = manager.getCartItems();
        // one entry per unit of each cart item
        for (int i = 0; i < cartItems.length; i++) {
            // For example, items with quantities 2 and 1 yield three variants. A quantity of 0 or
            // less adds nothing for that item.
            for (int j = 0; j < cartItems[i].quantity; j++) {
                CartItem item = cartItems[i];
                ProductVariant variant = new ProductVariant();
                variant.stock = 0;
                // The cart item's code must match a variant of its source product, because the
                // result of findVariantBySku is used directly.
                variant.lastUpdated = cartItems[i].source.findVariantBySku(item.code).timestamp;
                // Stock and position are fixed for every entry. Only the timestamp and the two
                // prices vary, and they are taken from the product, not the cart line.
                variant.position = 1;
                variant.compareAtPrice = cartItems[i].source.price.listPrice;
                variant.price = cartItems[i].source.price.amount;
                variants.add(variant);
            }
        }
        // Replaces any variants left from an earlier attempt, so the request reflects only the
        // current cart.
        orderRequest.variants = variants.toArray(new ProductVariant[variants.size()]);

        // The manager holds the same request object that is later put into the bundle.
        manager.formData = orderRequest;
        ShopifyManager.CheckoutCallback listener = new ShopifyManager.CheckoutCallback() {
            @Override
            public void onResult(boolean success, String error) {
                // The checkout step can finish after the user has left this screen; in that case
                // nothing is tracked or opened.
                if (!isAdded()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tracks step 1 with the cart array captured when submitOrder ran, not the
                        // cart as it is when the result arrives.
                        AnalyticsTracker.getInstance(activity).trackCheckout(
                            1, cartItems);
                        // The next step gets the request as a Parcelable under "request_vendita",
                        // so the order data travels through the fragment arguments.
                        Fragment fragment = new CheckoutFragment2();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("request_vendita", orderRequest);
                        fragment.setArguments(bundle);
                        activity.hideActionBar();
                        activity.showActionBar();
                        // The next step replaces this fragment on the activity's current tab.
                        activity.replaceFragment(activity.currentTab, fragment, true);
                    }
                });
            }


            @Override
            public void onError(final String error) {
                if (!isAdded()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toasts.showNotice(NoticeLevel.ERROR, error);
                    }
                });
            }
        };
        // The loader carries the callback above. When and on which thread it runs is up to the
        // manager's runWithCheckout.
        CheckoutLoader updater = new CheckoutLoader(manager, listener);
        manager.runWithCheckout(updater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing for a guest. For a logged-in customer, it hides the login button and writes the
     * same saved data into both the main and the alternate field groups, so ticking the alternate
     * box later shows the saved address. The text is set directly, and the TextWatcher methods are
     * empty, so no extra work follows.
     */
    public final void populateSavedAddress() {
        ShopifyManager manager = ShopifyManager.getInstance(activity);
        if (manager.isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            Response customer = manager.customer;
            firstNameInput.getEditText().setText(customer.firstName);
            lastNameInput.getEditText().setText(customer.lastName);
            addressInput.getEditText().setText(customer.address);
            zipInput.getEditText().setText(customer.zip);
            cityInput.getEditText().setText(customer.city);
            stateInput.getEditText().setText( customer.state);
            // The state field holds a province code that is looked up in provinces. This lookup
            // needs provinces to be loaded, which is why this method runs only from onStatesLoaded
            // or from onResume after provinces is set.
            selectedProvince = ShopifyManager.findStateByCode(customer.state, provinces);
            emailInput.getEditText().setText(customer.email);
            phoneInput.getEditText().setText(customer.phone);

            anotherFirstNameInput.getEditText().setText(customer.firstName);
            anotherLastNameInput.getEditText().setText(customer.lastName);
            anotherAddressInput.getEditText().setText(customer.address);
            anotherZipInput.getEditText().setText(customer.zip);
            anotherCityInput.getEditText().setText(customer.city);
            anotherStateInput.getEditText().setText(customer.state);
            // Uses the same code lookup as the main province. When no province has that code, it
            // is null and validation later marks the alternate state field.
            selectedAnotherProvince = ShopifyManager.findStateByCode(customer.state, provinces);
            anotherEmailInput.getEditText().setText(customer.email);
            anotherPhoneInput.getEditText().setText(customer.phone);

        }
    }

    /**
     * For a logged-in customer, the form is filled here as soon as provinces exist. That is why
     * onAttach starts addressRestored at true in that case.
     */
    @Override
    public void onStatesLoaded(final boolean success, final Region[] regions,
                               final String error) {
        if (!isAdded()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success && regions != null && regions.length > 0) {
                    provinces = regions;
                    if (ShopifyManager.getInstance(activity).isLoggedIn()) {
                        populateSavedAddress();
                        Response customer = ShopifyManager.getInstance(activity).customer;
                        // A saved country of "italy" or "italia", in any case, adds a second
                        // lookup by province name. For example, a saved state "roma" matches a
                        // region named "Roma", and both state fields then show the region's own
                        // name.
                        if ("italy".equalsIgnoreCase(customer.country) ||
                            "italia".equalsIgnoreCase(customer.country)) {
                            // match the saved province by its name
                            Region match = null;
                            for (Region region : regions) {
                                if (region.name.equalsIgnoreCase(customer.state)) {
                                    match = region;
                                    break;
                                }
                            }
                            // Without a match, the code lookup and the saved text stay.
                            if (match != null) {
                                // Only the main selection takes the name match;
                                // selectedAnotherProvince keeps the result of the code lookup made
                                // in populateSavedAddress.
                                selectedProvince = match;
                                stateInput.getEditText().setText( selectedProvince.name);
                                anotherStateInput.getEditText().setText( selectedProvince.name);
                            }
                        }
                    }
                } else {
                    Toasts.showNotice(NoticeLevel.ERROR, error);
                }
            }
        });
    }

    /**
     * Rebuilds the adapter's list from the manager's cart on every call. It then switches between
     * the empty and filled layouts, clears the country text when no country is selected, and
     * refreshes the activity's cart badge.
     */
    public final void updateCartView() {
        ShopifyManager manager = ShopifyManager.getInstance(activity);
        CartAdapter adapter = cartAdapter;
        // Arrays.asList wraps the manager's array as a fixed-size list, so the adapter cannot add
        // or remove rows itself. Changes have to go through the manager, followed by another
        // updateCartView.
        adapter.items = Arrays.asList(manager.getCartItems());
        adapter.notifyDataSetChanged();
        // Visibility follows the manager's cartItems collection, not the adapter list set just
        // above.
        if (manager.cartItems.size() > 0) {
            noProductsView.setVisibility(View.GONE);
            withProductsView.setVisibility(View.VISIBLE);
        } else {
            withProductsView.setVisibility(View.GONE);
            noProductsView.setVisibility(View.VISIBLE);
        }

        // Keeps the country field in step with the manager. When no country is selected there, any
        // leftover text is cleared so the field does not show a stale choice.
        if (manager.selectedCountry == null) {
            countryInput.getEditText().setText( null);
        }
        activity.updateCartBadge();
    }

    /**
     * A cart change result refreshes the cart view on both success and failure, so the list always
     * shows the manager's current cart. On failure, the error is also shown.
     */
    @Override
    public void onResult(final boolean success, final String error) {
        if (!isAdded()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    Toasts.showNotice(NoticeLevel.ERROR, error);
                }
                refreshCartView(CheckoutFragment.this);
            }
        });
    }

    /**
     * Static entry point that lets other classes refresh a given instance's cart view.
     */
    public static void refreshCartView(CheckoutFragment fragment) {
        fragment.updateCartView();
    }

    /**
     * Static entry point that lets other classes, such as a signup callback given this fragment,
     * continue with submitOrder once their own step is done.
     */
    public static void submitOrderFrom(CheckoutFragment fragment) {
        fragment.submitOrder();
    }

    /**
     * Shows the message directly on the calling thread, with no isAdded check.
     */
    @Override
    public void onError(final String message) {
        Toasts.showNotice(NoticeLevel.ERROR, message);
    }

    /**
     * Shows or hides the area that belongs to the toggled box. The newsletter box changes no
     * layout; its state is read only when the signup request is built.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
       if (buttonView == anotherAddressCheckBox) {
            anotherAddressArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
       } else if (buttonView == createAccountCheckBox) {
            createAccountArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
       } else if (buttonView == newsletterCheckBox) {

       }
    }

    /**
     * Every click registered in onCreateView arrives here and is told apart by view id, including
     * taps on the country and state inputs.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.create_account_info_button: {
                Toasts.showNotice(NoticeLevel.INFO, R.string.checkout_registration_info);
                break;
            }


            case R.id.info_shipping_button: {
                // Each tap flips the shipping info area between visible and gone.
                shippingInfoArea.setVisibility(shippingInfoArea.getVisibility() == View.VISIBLE ?
                    View.GONE : View.VISIBLE);
                break;
            }

            case R.id.login_button: {
                // Opens login on the current tab. For a guest, addressRestored is still false, so
                // onResume fills the form once the user comes back logged in.
                LoginFragment loginFragment = new LoginFragment();
                activity.hideActionBar();
                activity.showActionBar();
                activity.replaceFragment(activity.currentTab, loginFragment, true);
                break;
            }
           case R.id.checkout_button: {
                // Errors from a previous attempt are cleared first, so only the fields that fail
                // this time stay marked. Alternate fields are cleared even when their area is
                // hidden.
                firstNameInput.setError( null);
                lastNameInput.setError( null);
                addressInput.setError( null);
                zipInput.setError( null);
                cityInput.setError( null);
                stateInput.setError( null);
                emailInput.setError( null);
                phoneInput.setError( null);
                anotherFirstNameInput.setError( null);
                anotherLastNameInput.setError( null);
                anotherAddressInput.setError( null);
                anotherZipInput.setError( null);
                anotherCityInput.setError( null);
                anotherStateInput.setError( null);
                anotherEmailInput.setError( null);
                anotherPhoneInput.setError( null);
                countryInput.setError( null);
                ShopifyManager manager = ShopifyManager.getInstance(activity);
               boolean valid = true;
                if (firstNameInput.getEditText().getText().toString().trim().isEmpty()) {
                    // A single-space error marks the field without any message text. The one
                    // summary notice further down explains the failure.
                    firstNameInput.setError( " ");
                    valid = false;
                }
                if (lastNameInput.getEditText().getText().toString().trim().isEmpty()) {
                    lastNameInput.setError( " ");
                    valid = false;
                }
                if (addressInput.getEditText().getText().toString().trim().isEmpty()) {
                    addressInput.setError( " ");
                    valid = false;
                }
                if (zipInput.getEditText().getText().toString().trim().isEmpty()) {
                    zipInput.setError( " ");
                    valid = false;
                }
                if (cityInput.getEditText().getText().toString().trim().isEmpty()) {
                    cityInput.setError( " ");
                    valid = false;
                }
                // Typed text alone is not enough. A province must also have been chosen in the
                // dialog or restored from the saved customer, or this check fails.
                if (stateInput.getEditText().getText().toString().trim().isEmpty() || selectedProvince == null) {
                    stateInput.setError( " ");
                    valid = false;
                }
               // The main email is checked with Toasts.isValidEmail. The alternate email further down is only
               // required to be non-blank.
               if (!Toasts.isValidEmail(emailInput.getEditText().getText().toString().trim())) {
                   emailInput.setError( " ");
                   valid = false;
               }
                if (phoneInput.getEditText().getText().toString().trim().isEmpty()) {
                    phoneInput.setError( " ");
                    valid = false;
                }
               // The password is required only when account creation is ticked. It is checked
               // trimmed but sent as typed.
               if (createAccountCheckBox.isChecked() && passwordInput.getEditText().getText().toString().trim().isEmpty()) {
                    passwordInput.setError( " ");
                    valid = false;
                }


              // Alternate fields are checked only when their box is ticked, so values left in a
              // hidden area never block checkout.
              if (anotherAddressCheckBox.isChecked()) {
                  if (anotherFirstNameInput.getEditText().getText().toString().trim().isEmpty()) {
                      anotherFirstNameInput.setError( " ");
                      valid = false;
                  }
                  if (anotherLastNameInput.getEditText().getText().toString().trim().isEmpty()) {
                      anotherLastNameInput.setError( " ");
                      valid = false;
                  }
                  if (anotherAddressInput.getEditText().getText().toString().trim().isEmpty()) {
                      anotherAddressInput.setError( " ");
                      valid = false;
                  }
                  if (anotherZipInput.getEditText().getText().toString().trim().isEmpty()) {
                      anotherZipInput.setError( " ");
                      valid = false;
                  }
                  if (anotherCityInput.getEditText().getText().toString().trim().isEmpty()) {
                      anotherCityInput.setError( " ");
                      valid = false;
                  }
                  if (anotherStateInput.getEditText().getText().toString().trim().isEmpty() || selectedAnotherProvince == null) {
                      anotherStateInput.setError( " ");
                      valid = false;
                  }
                  if (anotherEmailInput.getEditText().getText().toString().trim().isEmpty()) {
                      anotherEmailInput.setError( " ");
                      valid = false;
                  }
                  if (anotherPhoneInput.getEditText().getText().toString().trim().isEmpty()) {
                      anotherPhoneInput.setError( " ");
                      valid = false;
                  }

              }
                // An empty cart fails validation without marking any field; only the summary
                // notice appears.
                if (manager.cartItems.size() == 0) {
                   valid = false;
                }
                // Country validation reads the manager's selection, not the text in the field.
                if (manager.selectedCountry == null) {
                    countryInput.setError( " ");
                    valid = false;
                }
                // Shows one notice, no matter how many checks failed.
                if (!valid) {
                    Toasts.showNotice(NoticeLevel.ERROR, R.string.client_validation_error);

                }
                if (valid) {
                    // The signup request takes the field text as typed, without the trimming that
                    // submitOrder applies. Its province and country reads are covered by the
                    // checks above.
                    if (createAccountCheckBox.isChecked()) {
                        SignupRequest signupRequest = new SignupRequest();
                        signupRequest.firstName =
                            firstNameInput.getEditText().getText().toString();
                        signupRequest.lastName =
                            lastNameInput.getEditText().getText().toString();
                        signupRequest.email =
                            emailInput.getEditText().getText().toString();
                        signupRequest.password =
                            passwordInput.getEditText().getText().toString();
                        signupRequest.city =
                            cityInput.getEditText().getText().toString();
                        signupRequest.regionCode = selectedProvince.
                            code;
                        signupRequest.countryCode = ShopifyManager.getInstance(activity).selectedCountry.alpha2;
                        signupRequest.zip =
                            zipInput.getEditText().getText().toString();
                        signupRequest.productType = orderRequest.productType;
                        // A number that does not start with "+" gets the "+39" prefix. For
                        // example, "3331234567" becomes "+393331234567", while "+441234" is kept
                        // unchanged.
                        signupRequest.phone =
                            phoneInput.getEditText().getText().toString()
                                .startsWith("+") ?
                                phoneInput.getEditText().getText().toString() :
                                new StringBuilder("+39").append(phoneInput.getEditText().getText().toString()).
                                    toString();

                        signupRequest.newsletter =
                            newsletterCheckBox.isChecked();
                        // the store id is read but not used
                        getResources().getInteger(R.integer.checkout_store_id);
                        signupRequest.address =
                            addressInput.getEditText().getText().toString();

                        // The button is disabled before the request is sent, so a second tap
                        // cannot start another signup while this one runs.
                        checkoutButton.setEnabled(false);
                        ShopifyManager.getInstance(activity).createCustomer(signupRequest,
                            new CheckoutSignupCallback(
                                this));
                    } else {
                        // Without account creation, the order is submitted straight away and the
                        // button stays enabled.
                        submitOrder();
                    }
                }
               break;
            }
            case R.id.country_textfield: {
                // Returning here instead of breaking has the same effect, because nothing follows
                // the switch.
                if (shippingCountries == null) {
                    Toasts.showNotice(NoticeLevel.ERROR, R.string.error_generic);
                    return;
                }
                Toasts.showChoiceDialog(activity, R.string.cart_shipping_select_country, Arrays
                        .asList(shippingCountries),
                    new CountryPickListener(this));
                break;
            }
            case R.id.state_textfield: {
                if (provinces == null) {
                    Toasts.showNotice(NoticeLevel.ERROR, R.string.error_generic);
                    return;
                }
                List<Region> regions = Arrays.asList(provinces);
                Toasts.showChoiceDialog(activity, R.string.checkout_province, regions,
                    new ProvincePickListener(this, regions));
                break;
            }
            case R.id.another_state_textfield: {
                // The alternate address takes its province from the same list.
                if (provinces != null) {
                    app.util.Toasts.showChoiceDialog(activity, R.string.checkout_province, Arrays.asList(provinces), (dialog, which) -> {
                        // The dialog shows provinces in array order, so the index picks the
                        // matching Region directly.
                        selectedAnotherProvince = provinces[which];
                        anotherStateInput.getEditText().setText(selectedAnotherProvince.name);
                    });
                }
                break;
            }
        }
    }

    /**
     * Fills the form at most once, and only after provinces exist, for a user who logged in after
     * attach. The header is set and the cart view refreshed on every resume, so cart changes made
     * on other screens show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (provinces != null && !addressRestored &&
            ShopifyManager.getInstance(activity).isLoggedIn()) {
            addressRestored = true;
            populateSavedAddress();
        }
        activity.titleView.setText( R.string.view_cart);
        activity.hideHomeButton();
        activity.hideActionBar();
        updateCartView();
    }

    @Override
    public void onItemClicked(final ActionItem item) {
        LinkRouter.getInstance(activity).handleAction(activity, item, null);
    }

    /**
     * Builds the screen only on the first call. Later calls return the same rootView, so fields,
     * listeners and typed text survive a return from another fragment.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            // The layout is inflated without attaching, wired up completely, and added to
            // contentView only at the end.
            View view = inflater.inflate(R.layout.fragment_cart, contentView, false);
            productsList = (RecyclerView) view.findViewById(R.id.products);
            stepView = (CheckoutStepView) view.findViewById(R.id.step_view);
            checkoutButton = (Button) view.findViewById(R.id.checkout_button);
            infoShippingButton = (Button) view.findViewById(R.id.info_shipping_button);
            shippingInfoArea = view.findViewById(R.id.shipping_info_area);
            countryInput = (DropdownInputLayout) view.findViewById(R.id.country_textfield);
            loginButton =  view.findViewById(R.id.login_button);
            loginTextView = (TextView) view.findViewById(R.id.login_textview);
            firstNameInput = (TextInputLayout) view.findViewById(R.id.firstname_textfield);
            lastNameInput = (TextInputLayout) view.findViewById(R.id.lastname_textfield);
            TextInputLayout doorbellInput = (TextInputLayout) view.findViewById(R.id.doorbell_textfield);
            addressInput = (TextInputLayout) view.findViewById(R.id.address_textfield);
            zipInput = (TextInputLayout) view.findViewById(R.id.zip_textfield);
            cityInput = (TextInputLayout) view.findViewById(R.id.city_textfield);
            stateInput = (DropdownInputLayout) view.findViewById(R.id.state_textfield);
            emailInput = (TextInputLayout) view.findViewById(R.id.email_textfield);
            phoneInput = (TextInputLayout) view.findViewById(R.id.phone_textfield);
            anotherFirstNameInput = (TextInputLayout) view.findViewById(R.id.another_firstname_textfield);
            anotherLastNameInput = (TextInputLayout) view.findViewById(R.id.another_lastname_textfield);
            TextInputLayout anotherDoorbellInput = (TextInputLayout) view.findViewById(R.id.another_doorbell_textfield);
            anotherAddressInput = (TextInputLayout) view.findViewById(R.id.another_address_textfield);
            anotherZipInput = (TextInputLayout) view.findViewById(R.id.another_zip_textfield);
            anotherCityInput = (TextInputLayout) view.findViewById(R.id.another_city_textfield);
            anotherStateInput = (DropdownInputLayout) view.findViewById(R.id.another_state_textfield);
            anotherEmailInput = (TextInputLayout) view.findViewById(R.id.another_email_textfield);
            anotherPhoneInput = (TextInputLayout) view.findViewById(R.id.another_phone_textfield);
            createAccountCheckBox = (CheckBox)view.findViewById(R.id.create_account_checkbox);
            createAccountInfoButton = (ImageButton)view.findViewById(R.id.create_account_info_button);
            createAccountArea = view.findViewById(R.id.create_account_area);
            anotherAddressCheckBox = (CheckBox)view.findViewById(R.id.another_address_checkbox);
            anotherAddressArea =  view.findViewById(R.id.another_address_area);
            passwordInput = (TextInputLayout) view.findViewById(R.id.password_textfield);
            newsletterCheckBox = (CheckBox)view.findViewById(R.id.newsletter_checkbox);

            // Every form field registers this fragment as its TextWatcher. Its three watcher
            // methods are empty, so typing triggers no work.
            firstNameInput.getEditText().addTextChangedListener(this);
            lastNameInput.getEditText().addTextChangedListener(this);
            addressInput.getEditText().addTextChangedListener(this);
            zipInput.getEditText().addTextChangedListener(this);
            cityInput.getEditText().addTextChangedListener(this);
            stateInput.getEditText().addTextChangedListener(this);
            emailInput.getEditText().addTextChangedListener(this);
            phoneInput.getEditText().addTextChangedListener(this);
            anotherFirstNameInput.getEditText().addTextChangedListener(this);
            anotherLastNameInput.getEditText().addTextChangedListener(this);
            anotherAddressInput.getEditText().addTextChangedListener(this);
            anotherZipInput.getEditText().addTextChangedListener(this);
            anotherCityInput.getEditText().addTextChangedListener(this);
            anotherStateInput.getEditText().addTextChangedListener(this);
            anotherEmailInput.getEditText().addTextChangedListener(this);
            anotherPhoneInput.getEditText().addTextChangedListener(this);
            passwordInput.getEditText().addTextChangedListener(this);
            newsletterCheckBox.setOnCheckedChangeListener(this);
            loginButton.setOnClickListener(this);
            createAccountInfoButton.setOnClickListener(this);

            // Both state fields are dropdowns that open their province dialogs through onClick;
            // the country field is wired the same way below.
            stateInput.setOnClickListener(this);
            anotherStateInput.setOnClickListener(this);
            createAccountCheckBox.setOnCheckedChangeListener(this);
            anotherAddressCheckBox.setOnCheckedChangeListener(this);

            actionsList = (RecyclerView) view.findViewById(it.evroza.xpay.R.id.actions);
            cartInfoShippingDate = (TextView) view.findViewById(R.id.cart_info_shipping_date);
            cartInfoRefund = (TextView) view.findViewById(R.id.cart_info_refund);
            cartInfoPhone = (TextView) view.findViewById(R.id.cart_info_phone);
            noProductsView = view.findViewById(R.id.no_products_cart);
            withProductsView = view.findViewById(R.id.with_products_cart);
            productsList.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter starts with the cart as it is now. Later changes reach it through
            // updateCartView.
            cartAdapter = new CartAdapter(activity, ShopifyManager.getInstance(activity)
                .getCartItems(), this);
            productsList.setAdapter(cartAdapter);
            CartAdapter.SwipeCallback callback = cartAdapter.new SwipeCallback();
            // Swipe gestures on cart rows are handled by the adapter's own SwipeCallback.
            new ItemTouchHelper(callback).attachToRecyclerView(productsList);

            checkoutButton.setOnClickListener(this);
            infoShippingButton.setOnClickListener(this);
            countryInput.setOnClickListener(this);
            stepView.setSteps(3, 0);
            // Logged-in users never see the login button on this screen.
            if (ShopifyManager.getInstance(activity).isLoggedIn()) {
                loginButton.setVisibility( View.GONE);
            }
            loginTextView.setText(Toasts.fromHtml(getString(R.string.checkout_invite_to_login)));

            // The help section holds two actions whose pages are opened through LinkRouter in
            // onItemClicked.
            helpAdapter = new SectionedRecyclerViewAdapter();
            ActionAdapter ordersAdapter = new ActionAdapter(getString(R.string.cart_need_help), this);
            ordersAdapter.addItem(
                ActionItem.create(getString(R.string.action_help),
                    getString(R.string.page_contacts), null));
            ordersAdapter.addItem(
                ActionItem.create(getString(R.string.action_how_to_refund),
                    getString(R.string.page_refunds), null));
            helpAdapter.addSection(ordersAdapter);
            actionsList.setLayoutManager(new LinearLayoutManager(getContext()));
            actionsList.setAdapter(helpAdapter);
            cartInfoPhone.setText(Toasts.fromHtml(getString(R.string.cart_info_help_link, getString(R.string.move_phone_number))));
            cartInfoRefund.setText(Toasts.fromHtml(getString(R.string.cart_info_refund_link)));
            // The delivery date is computed from the current time once, when the view is built,
            // and is not recalculated on later resumes.
            cartInfoShippingDate.setText(Toasts.fromHtml(getString(R.string.cart_info_shipping_link, DeliveryDateHelper.formatDeliveryDate( Calendar.getInstance()))));

            switchView(true, false);
            contentView.addView(view);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Empty, like the two watcher methods after it. The text listeners added in onCreateView
     * therefore have no effect on the form.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}

/*
 * Shows the login form and links to signup and password reset. onClick checks the email and
 * password locally and, if both pass, calls ShopifyManager.loginCustomer with this fragment as the
 * callback. Tapping a link replaces the current tab's fragment with a new SignupFragment or
 * ResetPasswordFragment through activity.replaceFragment. onLoginResult and onError drop results
 * once the fragment is no longer added, and otherwise post a notice to the UI thread. activity
 * comes from onAttach and every handler uses it.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import ui.base.BaseFragment;
import app.checkout2.ShopifyManager;
import app.contact.Response;
import app.notice.NoticeLevel;

import app.util.Toasts;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

public class LoginFragment extends BaseFragment
                           implements View.OnClickListener,
                                      ShopifyManager.LoginCallback {

    public Button loginButton;
    public TextView signupLink, forgotPasswordLink;
    public TextInputLayout passwordField, emailField;
    public MainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fragement elements
        emailField = (TextInputLayout) view.findViewById(R.id.email_textfield);
        passwordField = (TextInputLayout) view.findViewById(R.id.password_textfield);
        loginButton = (Button) view.findViewById(R.id.login_button);
        signupLink = (TextView) view.findViewById(R.id.signup_link);
        forgotPasswordLink = (TextView) view.findViewById(R.id.forgot_password_link);

        // The signup label string goes through Toasts.fromHtml before display, not straight from
        // getString.
        signupLink.setText(Toasts.fromHtml(getString(R.string.login_signup_label)));

        // Handle click-look-alike
        loginButton.setOnClickListener(this);
        signupLink.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoginResult(boolean success, Response response, String errorMessage) {

        // Results arriving while isAdded() is false are dropped; onError does the same.
        if (!isAdded())
            return;

        Runnable successRunnable = new Runnable() {
            public void run() {

                // Success is decided by ShopifyManager.isLoggedIn when the runnable runs, not by
                // the success flag or response passed in. If the manager reports no login,
                // errorMessage is shown even when success was true.
                if (ShopifyManager.getInstance(activity).isLoggedIn()) {
                    Toasts.showNotice(NoticeLevel.SUCCESS, R.string.login_successful);
                    activity.popTab();
                }
                else {
                    Toasts.showNotice(NoticeLevel.ERROR, errorMessage);
                }
            }
        };
        activity.runOnUiThread(successRunnable);
    }

    @Override
    public void onError(String errorMessage) {

        if (!isAdded())
            return;

        Runnable errorRunnable = new Runnable() {
            public void run() {
                Toasts.showNotice(NoticeLevel.ERROR, errorMessage);
            }
        };
        activity.runOnUiThread(errorRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.hideActionBar();
        activity.showActionBar();

        // Title appearance
        activity.titleView.setText(
                R.string.login_view_title);
    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login_button:

                boolean valid = true;

                // Errors from the previous tap are cleared, so only the fields that fail this tap
                // stay marked.
                emailField.setError(null);
                passwordField.setError(null);

                // Both fields are checked even if the first fails, so both can be marked in one
                // tap. The email must pass Toasts.isValidEmail; the password must not satisfy Toasts.isEmpty.
                if (!Toasts.isValidEmail(emailField.getEditText().getText().toString())) {
                    valid = false;
                    // A single space puts the field into its error state without showing any error
                    // text.
                    emailField.setError(" ");
                }
                if (Toasts.isEmpty(passwordField.getEditText().getText().toString())) {
                    valid = false;
                    passwordField.setError(" ");
                }

                // The raw, untrimmed texts are sent only when both checks passed. No connectivity
                // check is made here before the call.
                if (valid)
                    ShopifyManager.getInstance(activity)
                           .loginCustomer(
                                emailField.getEditText().getText().toString(),
                                passwordField.getEditText().getText().toString(),
                                this);

                break;

            case R.id.signup_link:

                // Each tap creates a new SignupFragment and places it in activity.currentTab. As
                // in onResume, the action bar is hidden and then shown before the swap.
                SignupFragment signupFragment = new SignupFragment();
                activity.hideActionBar();
                activity.showActionBar();
                activity.replaceFragment(
                        activity.currentTab,
                        signupFragment,
                        true);

                break;

            case R.id.forgot_password_link:

                // Each tap creates a new ResetPasswordFragment and swaps it in the same way as the
                // signup link.
                ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
                activity.hideActionBar();
                activity.showActionBar();
                activity.replaceFragment(
                        activity.currentTab,
                        resetPasswordFragment,
                        true);

                break;
        }
    }
}

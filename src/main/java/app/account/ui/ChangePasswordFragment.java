/*
 * Lets a logged-in user set a new password. onViewCreated binds the two fields and the button.
 * onClick checks the new password, checks connectivity, builds a mutation string through
 * ShopifyManager.buildCustomerUpdate and passes the response to manager.onPasswordUpdateResponse
 * along with this fragment. Results reach the user through onError and onPasswordChanged, which
 * both post a toast to the UI thread through activity. activity is set in onAttach and is read by
 * onResume, onClick and both callbacks, so none of them can run before the fragment is attached.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import app.util.Toasts;
import g.j.a.a6;
import g.j.a.z3;

import ui.base.BaseFragment;
import app.checkout2.ShopifyManager;
import app.notice.NoticeLevel;
import app.ui.listeners.NetworkUtils;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import kotlin.jvm.functions.Function1;
import com.shopify.graphql.support.Input;

public class ChangePasswordFragment extends BaseFragment
        implements     View.OnClickListener,
        ShopifyManager.ChangePasswordCallback {

    public Button changeButton;
    public TextInputLayout passwordField;
    public TextInputLayout newPasswordField;
    /**
     * Cast from getActivity in onAttach, so attaching to a host that is not a MainActivity throws
     * ClassCastException.
     */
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
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fragement elements
        newPasswordField = (TextInputLayout) view.findViewById(R.id.new_password_textfield);
        passwordField = (TextInputLayout) view.findViewById(R.id.password_textfield);
        changeButton = (Button) view.findViewById(R.id.change_button);

        // Handle click-look-alike
        changeButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onError(String errorMessage) {

        Runnable errorRunnable = new Runnable() {
            public void run() {
                Toasts.showNotice(NoticeLevel.ERROR, errorMessage);
            }
        };
        // runOnUiThread runs the toast at once when the caller is already on the UI thread and
        // posts it otherwise, so onError can be called from any thread.
        activity.runOnUiThread(errorRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        activity.hideActionBar();
        activity.showActionBar();

        // Title appearance
        activity.titleView.setText(
                R.string.more_account_change_password);
    }

    public void onClick(View v) {
        // Only change_button is handled; a click from any other view falls through the switch and
        // does nothing.
        switch (v.getId()) {

            case R.id.change_button:

                boolean valid = true;

                // Errors from an earlier tap are cleared first, so a field stays marked only if it
                // fails on this tap.
                passwordField.setError(null);
                newPasswordField.setError(null);

                // The new password is rejected when Toasts.isEmpty accepts it or it has fewer than 6
                // characters, counted before trimming; e.g. "abc12" fails and "abc123" passes.
                if (Toasts.isEmpty(newPasswordField.getEditText().getText().toString()) ||
                        newPasswordField.getEditText().getText().toString().length() < 6) {
                    valid = false;
                    // A single space puts the field in its error state without text; the hint is
                    // shown through Toasts.showNotice instead.
                    newPasswordField.setError(" ");
                    Toasts.showNotice(NoticeLevel.ERROR, R.string.account_change_password_hint);
                }

                if (valid) {
                    ShopifyManager manager = ShopifyManager.getInstance(activity);
                    // The current password is read but not sent
                    passwordField.getEditText().getText().toString();
                    String newPassword = newPasswordField.getEditText().getText().toString();
                    // When offline, the message goes through onError, the same toast path as other
                    // failures, and no request is built.
                    if (!NetworkUtils.isConnected(ShopifyManager.context)) {
                        onError(ShopifyManager.context.getString(R.string.error_connection));
                    } else {
                        z3 input = new z3();
                        // Only the value that is sent is trimmed; the length check above counts
                        // the untrimmed text.
                        input.p = Input.value(newPassword.trim());
                        // The mutation text is opened here, filled by buildCustomerUpdate, and
                        // must be closed with '}' before the call is made from it.
                        StringBuilder builder = new StringBuilder("mutation{");
                        a6 mutation = new a6(builder);
                        manager.buildCustomerUpdate(input, mutation);
                        builder.append('}');
                        g.j.a.k_2 call = manager.client.a(mutation);
                        // The lambda casts the raw response to g.j.a.b and forwards it to
                        // manager.onPasswordUpdateResponse with this fragment as the callback
                        // target.
                        Function1 callback = response -> manager.onPasswordUpdateResponse(this, (g.j.a.b) response);
                        ((g.j.a.d9.e_2) call).c(callback);
                    }
                }

                break;
        }
    }

    /**
     * Both outcomes run on the UI thread. Success shows the success notice and then calls
     * activity.popTab. Failure shows errorMessage and leaves the form as it is, so the user can
     * try again.
     */
    public void onPasswordChanged(final boolean success, final String errorMessage) {

        Runnable successRunnable = new Runnable() {
            public void run() {
                if (success) {
                    Toasts.showNotice(NoticeLevel.SUCCESS, R.string.account_change_password_success);
                    activity.popTab();
                }
                else
                    Toasts.showNotice(NoticeLevel.ERROR, errorMessage);
            }
        };
        activity.runOnUiThread(successRunnable);
    }
}

/*
 * Submits an email address to buildCustomerRecover and reports the outcome. The view is inflated
 * anew on each onCreateView and wired in onViewCreated. Tapping reset checks the email, then
 * either reports a connection error or builds a recovery mutation and sends it through the shared
 * ShopifyManager client, handing the reply to handleCustomerRecover with this fragment.
 * onResetResult and onError post to the UI thread; success shows a notice and pops the tab.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import app.util.Toasts;
import g.j.a.a6;

import ui.base.BaseFragment;
import app.checkout2.ShopifyManager;
import app.notice.NoticeLevel;
import app.ui.listeners.NetworkUtils;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import kotlin.jvm.functions.Function1;

public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener, ShopifyManager.ResetPasswordCallbacks
{
    /**
     * Set in onAttach; both callbacks and onResume dereference it.
     */
    public MainActivity activity;
    public TextInputLayout emailField;
    public Button resetButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Skips BaseFragment's cached rootView, so a new view and new field references are made
        // each time the view is created.
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        emailField = (TextInputLayout) view.findViewById(R.id.email_textfield);
        resetButton = (Button) view.findViewById(R.id.reset_button);

        resetButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    /**
     * The reset button is never disabled in this form, so unlike the other account screens nothing
     * is re-enabled here.
     */
    public void onResetResult(final boolean success, final String errorInfo)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (success)
                {
                    Toasts.showNotice(NoticeLevel.SUCCESS, R.string.more_reset_password_successful);
                    activity.popTab();
                }
                else Toasts.showNotice(NoticeLevel.ERROR, errorInfo);

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onError(final String errorInfo)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toasts.showNotice(NoticeLevel.ERROR, errorInfo);
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.reset_button:
                emailField.setError(null);
                boolean valid = true;
                String email = emailField.getEditText().getText().toString();
                if (!Toasts.isValidEmail(email))
                {
                    emailField.setError(" ");
                    // Email is the only field, so the notice is shown inside its check rather than
                    // after all checks.
                    Toasts.showNotice(NoticeLevel.ERROR, R.string.client_validation_error);
                    valid = false;
                }

                if (valid)
                {
                    ShopifyManager manager = ShopifyManager.getInstance(activity);
                    String resetEmail = emailField.getEditText().getText().toString();
                    // Uses the static ShopifyManager.context for both the check and the error
                    // text.
                    if (!NetworkUtils.isConnected(ShopifyManager.context))
                    {
                        onError(ShopifyManager.context.getString(R.string.error_connection));
                    }
                    else
                    {
                        // Build the password recovery mutation and send it
                        StringBuilder builder = new StringBuilder("mutation{");
                        a6 mutation = new a6(builder);
                        // buildCustomerRecover is static and receives the untrimmed text read
                        // again above.
                        ShopifyManager.buildCustomerRecover(resetEmail, mutation);
                        builder.append('}');
                        g.j.a.k_2 call = manager.client.a(mutation);
                        // The reply is cast and passed to handleCustomerRecover together with this
                        // fragment.
                        Function1 handler = response -> manager.handleCustomerRecover(this, (g.j.a.b) response);
                        ((g.j.a.d9.e_2) call).c(handler);
                    }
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
        activity.hideActionBar();
        activity.showActionBar();
        activity.titleView.setText(R.string.more_reset_password_title);
    }

}

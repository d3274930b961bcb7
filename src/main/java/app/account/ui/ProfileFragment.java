/*
 * Shows the cached customer's name, email and phone for editing, with a menu of account actions
 * underneath. onCreateView builds the view once, fills it from ShopifyManager's customer and wires
 * the edit button and both menu sections to this fragment. Pressing edit validates all four
 * fields; if they pass, it disables the button and, when online, builds an update mutation from
 * the trimmed values and hands the reply to manager.handleCustomerUpdate with this fragment.
 * onUpdateResult and onError post to the UI thread, re-enable the button and show a notice; a
 * successful update pops the tab, as does logout from the menu.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Toasts;
import g.j.a.a6;
import g.j.a.z3;

import ui.base.BaseFragment;
import app.checkout2.LinkRouter;
import app.checkout2.ShopifyManager;
import app.action.ActionAdapter;
import app.action.ActionItem;
import app.contact.Address;
import app.contact.Response;
import app.notice.NoticeLevel;
import app.ui.listeners.NetworkUtils;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;
import it.zenvevex.move.extensions.TextInputLayout;

import kotlin.jvm.functions.Function1;
import com.shopify.graphql.support.Input;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, ShopifyManager.ProfileCallbacks, ActionAdapter.ItemListener
{
    /**
     * Set in onAttach; every callback and onResume dereference it, so they need the fragment to be
     * attached.
     */
    public MainActivity activity;
    public TextInputLayout firstNameField;
    public TextInputLayout lastNameField;
    public TextInputLayout emailField;
    public TextInputLayout phoneField;
    public RecyclerView moreList;
    /**
     * Disabled while an update is in flight or when no cached customer exists; onUpdateResult and
     * onError turn it back on.
     */
    public Button editButton;
    /**
     * Two sections: the orders and change-password pages, then the logout item.
     */
    public SectionedRecyclerViewAdapter menuAdapter;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    /**
     * Success needs both the flag and a non-null response; anything else shows errorInfo. The
     * button is re-enabled first in both branches so the user can retry.
     */
    public void onUpdateResult(final boolean success, final Response response, final String errorInfo)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                editButton.setEnabled(true);
                if (success && response != null)
                {
                    Toasts.showNotice(NoticeLevel.SUCCESS, R.string.account_edit_success);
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
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Also called straight from onClick when offline; on the UI thread runOnUiThread runs the
     * Runnable at once, so the button is re-enabled immediately.
     */
    @Override
    public void onError(final String errorInfo)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                editButton.setEnabled(true);
                Toasts.showNotice(NoticeLevel.ERROR, errorInfo);
            }
        });
    }

    /**
     * Where each item leads is up to LinkRouter.handleAction; this fragment only reacts in its
     * callback.
     */
    @Override
    public void onItemClicked(final ActionItem item)
    {
        // The notify flag is ignored. The tab is popped only for the item keyed "logout", and only
        // while isAdded() is true.
        LinkRouter.getInstance(activity).handleAction(activity, item, new LinkRouter.BooleanCallback()
        {
            @Override
            public void onResult(boolean notify)
            {
                if ("logout".equalsIgnoreCase(item.key) && ProfileFragment.this.isAdded()) activity.popTab();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // rootView survives after the first call, so returning here reuses the views and keeps any
        // typed text instead of refilling it from the customer.
        if (rootView == null)
        {
            rootView = super.onCreateView(inflater, container, savedInstanceState);

            // Inflated with contentView for layout params but not attached; it is added only at
            // the end of this block, after all setup.
            View view = inflater.inflate(R.layout.fragment_profile, contentView, false);

            editButton = (Button) view.findViewById(R.id.edit_button);
            firstNameField = (TextInputLayout) view.findViewById(R.id.firstname_textfield);
            lastNameField = (TextInputLayout) view.findViewById(R.id.lastname_textfield);
            emailField = (TextInputLayout) view.findViewById(R.id.email_textfield);
            phoneField = (TextInputLayout) view.findViewById(R.id.phone_textfield);
            moreList = (RecyclerView) view.findViewById(R.id.moreList);

            editButton.setOnClickListener(this);

            switchView(false, false);

            moreList.setLayoutManager(new LinearLayoutManager(getContext()));
            menuAdapter = new SectionedRecyclerViewAdapter();
            // Each section gets a single-space title and this fragment as its listener, so taps
            // land in onItemClicked.
            ActionAdapter adapter = new ActionAdapter(" ", this);
            adapter.addItem(new ActionItem(getString(R.string.more_account_last_orders), null, OrdersFragment.class));
            adapter.addItem(new ActionItem(getString(R.string.more_account_change_password), null, ChangePasswordFragment.class));
            menuAdapter.addSection(adapter);
            adapter = new ActionAdapter(" ", this);
            // No target class here, unlike the items above; the key set below is what identifies
            // it.
            ActionItem logoutItem = new ActionItem(getString(R.string.more_logout), null, null);
            // The "logout" key is what LinkRouter.handleAction and onItemClicked match.
            logoutItem.key = "logout";
            adapter.addItem(logoutItem);
            menuAdapter.addSection(adapter);
            moreList.setAdapter(menuAdapter);

            // With no cached customer the form stays empty, an error shows and the edit button is
            // disabled, so no update can be sent.
            Response user = ShopifyManager.getInstance(activity).customer;
            if (user != null)
            {
                firstNameField.getEditText().setText(user.firstName);
                lastNameField.getEditText().setText(user.lastName);
                emailField.getEditText().setText(user.email);
                phoneField.getEditText().setText(user.phone);
            }
            else
            {
                Toasts.showNotice(NoticeLevel.ERROR, R.string.error_generic);
                editButton.setEnabled(false);
            }

            contentView.addView(view);
        }

        return rootView;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.edit_button:
                // Errors from a previous attempt are cleared first so only current problems stay
                // marked.
                firstNameField.setError(null);
                lastNameField.setError(null);
                emailField.setError(null);
                phoneField.setError(null);

                // Every check runs even after one fails, so all bad fields are flagged together;
                // the single-space error marks a field while the notice below carries the message.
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

                if (!valid) Toasts.showNotice(NoticeLevel.ERROR, R.string.client_validation_error);

                if (valid)
                {
                    Address address = new Address();
                    address.country = firstNameField.getEditText().getText().toString().trim();
                    address.city = lastNameField.getEditText().getText().toString().trim();
                    address.postalCode = emailField.getEditText().getText().toString().trim();
                    // Numbers without an international prefix get the Italian one
                    if (!phoneField.getEditText().getText().toString().trim().startsWith("+")) address.street = new StringBuilder("+39").append(phoneField.getEditText().getText().toString().trim()).toString();
                    else address.street = phoneField.getEditText().getText().toString().trim();

                    // Disabled before the connectivity check, so the offline path relies on
                    // onError to re-enable it.
                    editButton.setEnabled(false);
                    ShopifyManager manager = ShopifyManager.getInstance(activity);
                    // Both the connectivity check and the error string use the static
                    // ShopifyManager.context, not this fragment's context.
                    if (!NetworkUtils.isConnected(ShopifyManager.context))
                    {
                        onError(ShopifyManager.context.getString(R.string.error_connection));
                    }
                    else
                    {
                        // Each of the four address values is wrapped with Input.value before the
                        // request is built.
                        z3 input = new z3();
                        input.l = Input.value(address.country);
                        input.m = Input.value(address.city);
                        input.n = Input.value(address.postalCode);
                        input.o = Input.value(address.street);
                        // Build the customer update mutation and send it
                        StringBuilder builder = new StringBuilder("mutation{");
                        // builder starts with "mutation{" and gets its closing brace only after
                        // buildCustomerUpdate has run, so these steps must stay in this order.
                        a6 mutation = new a6(builder);
                        manager.buildCustomerUpdate(input, mutation);
                        builder.append('}');
                        g.j.a.k_2 call = manager.client.a(mutation);
                        // The reply is cast and passed to handleCustomerUpdate together with this
                        // fragment and the address built above.
                        Function1 handler = response -> manager.handleCustomerUpdate(this, address, (g.j.a.b) response);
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
        // onResume runs on every return, so the title is set again even though the view is reused.
        activity.titleView.setText(R.string.account_edit_title);
        activity.showActionBar();
        activity.hideActionBar();
    }
}

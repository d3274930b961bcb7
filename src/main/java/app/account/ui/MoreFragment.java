/*
 * Builds the account menu. onViewCreated caches the profile views, attaches a
 * SectionedRecyclerViewAdapter to the RecyclerView and calls buildMenu. buildMenu fills the
 * profile header and two ActionAdapter sections, depending on whether ShopifyManager reports a
 * logged-in user. Taps come back through onItemClicked, which hands the ActionItem to
 * LinkRouter.handleAction. For the item keyed "logout", the menu is rebuilt inside the router's
 * callback so the logged-out entries appear. buildMenu writes to the cached views, so it must run
 * after onViewCreated.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.base.BaseFragment;
import app.checkout2.LinkRouter;
import app.checkout2.ShopifyManager;
import app.action.ActionAdapter;
import app.action.ActionItem;
import app.contact.Response;

import app.util.Toasts;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class MoreFragment extends BaseFragment implements ActionAdapter.ItemListener {

    public MainActivity activity;
    public RecyclerView menuList;
    public TextView userInitials;
    public TextView userName, userCredits, versionText;

    public View profileArea;
    public SectionedRecyclerViewAdapter menuAdapter;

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
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Cache the views
        profileArea = view.findViewById(R.id.profile_area);
        userInitials = (TextView) view.findViewById(R.id.user_initials);
        userName = (TextView) view.findViewById(R.id.user_name);
        userCredits = (TextView) view.findViewById(R.id.user_credits);
        versionText = (TextView) view.findViewById(R.id.version_textview);

        // Init adapter
        this.menuAdapter = new SectionedRecyclerViewAdapter();

        // Fragment elements
        menuList = view.findViewById(R.id.moreList);
        LinearLayoutManager statusLayoutManager = new LinearLayoutManager(getContext());
        menuList.setLayoutManager(statusLayoutManager);
        menuList.setAdapter(menuAdapter);

        buildMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.titleView.setText(R.string.more_view_title);

        activity.hideActionBar();
        activity.hideHomeButton();
    }

    /**
     * Rebuilds from scratch: an existing adapter has all its sections removed before new ones are
     * added. Calling this again after login or logout therefore replaces the entries rather than
     * appending duplicates.
     */
    public final void buildMenu() {
        if (menuAdapter == null)
            menuAdapter = new SectionedRecyclerViewAdapter();
        else
            menuAdapter.removeAllSections();

        boolean isLoggedIn = ShopifyManager.getInstance(activity).isLoggedIn();
        // customer is read only when logged in. When logged out it stays null, and every branch
        // that uses it is guarded by isLoggedIn.
        Response customer = isLoggedIn ? ShopifyManager.getInstance(activity).customer : null;

        // User info
        if (isLoggedIn) {

            // Each non-empty name adds its first character. For example, first "alpha" and last
            // "beta" give "ab", shown as "AB"; with only a first name the result is a single
            // letter.
            String initials = "";

            if (!Toasts.isEmpty(customer.firstName))
                initials += customer.firstName.substring(0, 1);

            if (!Toasts.isEmpty(customer.lastName))
                initials += customer.lastName.substring(0, 1);

            userInitials.setText(initials.toUpperCase().trim());
            // capitalize runs on the joined name first. trim then removes the leading or trailing
            // space left when the first or last name is empty.
            userName.setText(
                    Toasts.capitalize(String.format("%s %s", customer.firstName, customer.lastName))
                            .trim());

            // The credits line is filled with 0 and then hidden, so it is not shown.
            userCredits.setText(getString(R.string.account_user_credits, 0));
            userCredits.setVisibility(View.GONE);
        }

        // The whole profile header is hidden when logged out, so the views filled above only
        // appear for a logged-in user.
        profileArea.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);

        // Define Account actions section
        ActionAdapter section = new ActionAdapter(
                !isLoggedIn ? getString(R.string.more_account_header) : "",
                this
        );

        // The section created above gets the account header title only when logged out; when
        // logged in it gets an empty string. Logged-in users get data, orders and change password
        // entries, each naming its target fragment class; logged-out users get login and signup.
        if (isLoggedIn) {

            section.addItem(new ActionItem(
                    getString(R.string.more_account_data),
                    null,
                    ProfileFragment.class));

            section.addItem(new ActionItem(
                    getString(R.string.more_account_orders),
                    null,
                    OrdersFragment.class));

            section.addItem(new ActionItem(
                    getString(R.string.more_account_change_password),
                    null,
                    ChangePasswordFragment.class));
        }
        else {

            section.addItem(new ActionItem(
                    getString(R.string.more_account_login),
                    null,
                    LoginFragment.class));

            section.addItem(new ActionItem(
                    getString(R.string.more_account_signup),
                    null,
                    SignupFragment.class));
        }

        // Privacy is added in both states, after the account entries. ActionItem.create takes a
        // page string where the constructor takes a fragment class.
        section.addItem(ActionItem.create(
                getString(R.string.more_privacy),
                getString(R.string.page_privacy),
                null));

        if (isLoggedIn) {

            ActionItem logoutItem = new ActionItem(
                    getString(R.string.more_logout),
                    null,
                    null);

            // This key is what onItemClicked compares, ignoring case, to rebuild the menu after
            // logout. The item has no target fragment.
            logoutItem.key = "logout";

            section.addItem(logoutItem);
        }

        menuAdapter.addSection(section);

        // Define Customer care section
        section = new ActionAdapter(getString(R.string.more_customercare_header), this);

        section.addItem(ActionItem.create(
                getString(R.string.more_customercare_store),
                getString(R.string.page_store),
                null));

        section.addItem(ActionItem.create(
                getString(R.string.more_customercare_contacts),
                getString(R.string.page_contacts), null));

        section.addItem(ActionItem.create(
                getString(R.string.more_customercare_refund),
                getString(R.string.page_refunds),
                null));

        String termsTitle = getString(R.string.more_customercare_terms);
        // Set field by field. isTerms is true on this entry only, and like the logout entry it has
        // a null targetFragment.
        ActionItem termsItem = new ActionItem();
        termsItem.title = termsTitle;
        termsItem.targetFragment = null;
        termsItem.isTerms = true;
        section.addItem(termsItem);

        menuAdapter.addSection(section);

        // Needed because the sections were swapped wholesale, so the RecyclerView redraws every
        // row.
        menuAdapter.notifyDataSetChanged();

        // The version shown is a fixed string formatted into about_version, not read from the
        // package.
        versionText.setText(
                getString(R.string.about_version, "2.0.12"));
    }

    @Override
    public void onItemClicked(final ActionItem item) {
        // The callback is passed for every item, but only the logout item acts on it. Because
        // result is ignored, the menu is rebuilt whatever the router reports.
        LinkRouter.getInstance(activity).handleAction(activity, item, new LinkRouter.BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if ("logout".equalsIgnoreCase(item.key))
                    onLogoutComplete(MoreFragment.this);
            }
        });
    }

    /**
     * Static, taking the fragment explicitly, and used by the anonymous callback in onItemClicked.
     */
    public static void onLogoutComplete(final MoreFragment moreFragment) {

        // Update UI on logout
        moreFragment.buildMenu();
    }
}

/*
 * Hosts the bottom-navigation screen and keeps its own fragment back stack per tab in tabStacks,
 * keyed by IDs such as "tab_home". onResume builds the toolbar, the stacks and the navigation
 * once. It then routes a link stored in LinkRouter.baseUrl, or otherwise the notification link in
 * Application.pendingLink. Selecting a tab shows the top of its stack or, when the stack is empty,
 * pushes a new root fragment. showFragment pushes onto the current tab, and back pops it or asks
 * before exiting at the root. Every swap replaces the content of nav_host_fragment.
 */
package it.zenvevex.move.controllers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util.Toasts;

import ui.base.BaseActivity;
import app.checkout2.CartManager;
import app.checkout2.LinkRouter;
import app.account.ui.MoreFragment;
import ui.main.brands.BrandsFragment;
import app.checkout.CheckoutFragment;
import app.feed.SearchFragment;
import app.home.ui.HomeFragment;

import it.zenvevex.move.R;
import it.zenvevex.move.app.Application;

import java.util.HashMap;
import java.util.Stack;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Guards the one-time setup in onResume, which runs on every return to the activity while the
     * views and stacks must be built only once.
     */
    public boolean initialized = false;
    public BottomNavigationView bottomNav;
    /**
     * Each stack holds the fragments opened in that tab, with the root at the bottom. The top is
     * what the tab shows when selected again. Stacks start empty and are filled by selectTab.
     */
    public HashMap<String, Stack<Fragment>> tabStacks;
    public String currentTab;
    public NavController navController;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!initialized) {
            initialized = true;

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.mipmap.navbar_back);
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            titleView = toolbar.findViewById(R.id.toolbar_title);

            // The toolbar starts hidden and becomes visible when showFragment pushes a screen.
            getSupportActionBar().hide();

            tabStacks = new HashMap<>();
            tabStacks.put("tab_home", new Stack<>());
            tabStacks.put("tab_search", new Stack<>());
            tabStacks.put("tab_brands", new Stack<>());
            tabStacks.put("tab_cart", new Stack<>());
            // These five keys must match the ones used in onNavigationItemSelected and selectTab,
            // because tabStacks.get returns null for any other key.
            tabStacks.put("tab_more", new Stack<>());

            bottomNav = this.findViewById(R.id.nav_view);

            // A null tint list keeps the icons' own colors
            bottomNav.setItemIconTintList(null);

            NavHostFragment fragment = (NavHostFragment)getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            navController = fragment.getNavController();
            NavigationUI.setupWithNavController(bottomNav, navController);

            // Set after setupWithNavController, so this listener replaces the one NavigationUI
            // installed. Tab taps therefore go through the per-tab stacks, not navController.
            bottomNav.setOnNavigationItemSelectedListener(this);
            // Fires onNavigationItemSelected, which creates and pushes HomeFragment as the home
            // tab's root.
            bottomNav.setSelectedItemId(R.id.navigation_home);
            // Shows the cart count from the start.
            this.updateCartBadge();
        }

        // A stored app link takes priority over a notification link. It is routed once and then
        // cleared, so later resumes do not repeat it.
        if (!Toasts.isEmpty(LinkRouter.getInstance(this).baseUrl)) {
            LinkRouter linkRouter = LinkRouter.getInstance(this);
            if (!Toasts.isEmpty(linkRouter.baseUrl)) {
                linkRouter.route(linkRouter.baseUrl);
                linkRouter.baseUrl = null;
            }
        } else {
            this.handleDeepLink();
        }
    }

    public void hideHomeButton() {
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * internal_link wins over external_link; route strips the base URL itself.
     * pendingLink is cleared even when neither key is present, so a link is handled at most once.
     */
    public void handleDeepLink() {
        JSONObject pendingLink = Application.instance.pendingLink;
        if (pendingLink != null) {
            String destinationLink = null;
            // has() is checked before optString, so destinationLink stays null only when neither
            // key is present.
            if (pendingLink.has("internal_link")) {
                destinationLink = pendingLink.optString("internal_link");
            } else if (pendingLink.has("external_link")) {
                destinationLink = pendingLink.optString("external_link");
            }

            if (destinationLink != null) {
                LinkRouter.getInstance(this).route(destinationLink);
            }

            Application.instance.pendingLink = null;
        }
    }

    /**
     * Only the stack changes. The fragment on screen is not replaced here.
     */
    public void clearCartStack() {
        if (tabStacks.get("tab_cart") != null) {
            if (tabStacks.get("tab_cart").size() > 1) {
                // Pops down to the tab's root screen.
                while (tabStacks.get("tab_cart").size() > 1) {
                    tabStacks.get("tab_cart").pop();
                }
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                selectTab("tab_home");
                return true;
            case R.id.navigation_search:
                selectTab("tab_search");
                return true;
            case R.id.navigation_brands:
                selectTab("tab_brands");
                return true;
            case R.id.navigation_cart:
                selectTab("tab_cart");
                return true;
            case R.id.navigation_more:
                selectTab("tab_more");
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps the tab ID to an index and then the index to a new root fragment. Only an empty stack
     * gets a new root.
     */
    public final void selectTab(String tabID) {
        currentTab = tabID;

        // An empty stack means the tab has never been shown. When the stack has entries, its top
        // is shown again without a push, so reselecting a tab does not grow its stack.
        if (tabStacks.get(tabID).size() == 0) {
            int i = -1;
            switch (tabID) {
                case "tab_home":
                    i = 0;
                    break;
                case "tab_search":
                    i = 1;
                    break;
                case "tab_brands":
                    i = 2;
                    break;
                case "tab_cart":
                    i = 3;
                    break;
                case "tab_more":
                    i = 4;
                    break;
            }

            switch (i) {
                case 0:
                    replaceFragment(tabID, new HomeFragment(), true);
                    break;
                case 1:
                    replaceFragment(tabID, new SearchFragment(), true);
                    break;
                case 2:
                    replaceFragment(tabID, new BrandsFragment(), true);
                    break;
                case 3:
                    replaceFragment(tabID, new CheckoutFragment(), true);
                    break;
                case 4:
                    replaceFragment(tabID, new MoreFragment(), true);
                    break;
            }
        } else {
            replaceFragment(tabID, tabStacks.get(tabID).lastElement(), false);
        }
    }

    public void showActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void hideActionBar() {
        getSupportActionBar().show();
    }

    /**
     * Makes the toolbar visible with its up arrow enabled, then pushes the fragment onto the
     * current tab's stack.
     */
    public void showFragment(Fragment fragment, String title) {
        hideActionBar();
        showActionBar();

        replaceFragment(currentTab, fragment, true);
    }

    /**
     * isNew false re-shows a fragment already on the stack without pushing it twice. The
     * transaction is committed asynchronously.
     */
    public void replaceFragment(String tabID, Fragment fragment, boolean isNew) {
        if (isNew) {
            tabStacks.get(tabID).push(fragment);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }

    /**
     * Needs at least two entries: it takes the one below the top before popping. Example: for
     * [Home, Product, Detail], Product is shown and the stack becomes [Home, Product].
     */
    public void popTab() {
        Fragment fragment = tabStacks.get(currentTab).elementAt(tabStacks.get(currentTab).size() - 2);
        tabStacks.get(currentTab).pop();

        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // At a tab's root, back asks before exiting instead of popping. Yes finishes the activity,
        // and No just closes the dialog.
        if (tabStacks.get(currentTab).size() == 1) {
            AlertDialog.Builder alertDialog = new MaterialAlertDialogBuilder(this);
            alertDialog.setTitle(R.string.alert_confirm_exit);
            alertDialog.setMessage(R.string.alert_confirm_exit_text);
            alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            });
            alertDialog.setNegativeButton(android.R.string.no, null);
            alertDialog.create().show();
        } else {
            this.popTab();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The badge shows the number of CartManager items. At zero the badge is removed rather than
     * showing 0.
     */
    public void updateCartBadge() {
        int cartItemNum = CartManager.getInstance(this).items.size();
        if (cartItemNum > 0) {
            bottomNav.getOrCreateBadge(R.id.navigation_cart).setNumber(cartItemNum);
        } else {
            bottomNav.removeBadge(R.id.navigation_cart);
        }
    }
}

package it.zenvevex.move.controllers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import f.b.k.h_2;
import f.m.d.g0;
import f.m.d.y;
import f.s.e_2;

import g.g.a.e.i0.i_2;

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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONObject;

/**
 * Keeps one Fragment stack per bottom-navigation tab. Each tab shows the top of its own stack, and
 * back navigation pops within the current tab.
 */
public class MainActivity extends BaseActivity implements BottomNavigationView.b {

    public boolean initialized = false;
    public BottomNavigationView bottomNav;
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

        // Setup runs only on the first resume. The initialized flag keeps later resumes from
        // repeating it.
        if (!initialized) {
            initialized = true;

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.mipmap.navbar_back);
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().o(false);
            titleView = toolbar.findViewById(R.id.toolbar_title);

            getSupportActionBar().f();

            // Keys must match the tab IDs used by selectTab, replaceFragment, popTab and
            // onBackPressed. An unknown key yields a null stack and throws there.
            tabStacks = new HashMap<>();
            tabStacks.put("tab_home", new Stack<>());
            tabStacks.put("tab_search", new Stack<>());
            tabStacks.put("tab_brands", new Stack<>());
            tabStacks.put("tab_cart", new Stack<>());
            tabStacks.put("tab_more", new Stack<>());

            bottomNav = this.findViewById(R.id.nav_view);

            // A null tint list keeps the icons' own colors
            bottomNav.setItemIconTintList(null);

            NavHostFragment fragment = (NavHostFragment)getSupportFragmentManager().H(R.id.nav_host_fragment);
            navController = fragment.Z0();
            // This selection listener is replaced below by this activity. Only the change listener
            // registered afterwards stays attached.
            bottomNav.setOnNavigationItemSelectedListener(new f.s.w.a(navController));
            f.s.w.b navChangeListener = new f.s.w.b(new WeakReference<>(bottomNav), navController);

            if (!navController.h.isEmpty()) {
                e_2 backStackEntry = navController.h.peekLast();
                navChangeListener.a(navController, backStackEntry.l, backStackEntry.m);
            }

            navController.l.add(navChangeListener);

            bottomNav.setOnNavigationItemSelectedListener(this);
            // Selecting home goes through the selection listener, so g pushes a new HomeFragment
            // onto the empty home stack.
            bottomNav.setSelectedItemId(R.id.navigation_home);
            this.updateCartBadge();
        }

        // A link stored in baseUrl by SplashActivity wins over the pending push link. The pending
        // link is only handled on a resume with no baseUrl.
        if (!i_2.n0(LinkRouter.getInstance(this).baseUrl)) {
            LinkRouter linkRouter = LinkRouter.getInstance(this);
            if (!i_2.n0(linkRouter.baseUrl)) {
                linkRouter.route(linkRouter.baseUrl);
                // Cleared after routing, so the same link is not routed again on the next resume.
                linkRouter.baseUrl = null;
            }
        } else {
            this.handleDeepLink();
        }
    }

    public void hideHomeButton() {
        this.getSupportActionBar().n(false);
        this.getSupportActionBar().p(false);
    }

    /**
     * internal_link wins over external_link, and only internal links have the base URL stripped.
     * pendingLink is cleared even when neither key is present, so a link is handled at most once.
     */
    public void handleDeepLink() {
        JSONObject pendingLink = Application.instance.pendingLink;
        if (pendingLink != null) {
            String destinationLink = null;
            if (pendingLink.has("internal_link")) {
                destinationLink = LinkRouter.stripBaseUrl(pendingLink.optString("internal_link"));
            } else if (pendingLink.has("external_link")) {
                destinationLink = pendingLink.optString("external_link");
            }

            if (destinationLink != null) {
                LinkRouter.getInstance(this).route(destinationLink);
            }

            Application.instance.pendingLink = null;
        }
    }

    public void clearCartStack() {
        if (tabStacks.get("tab_cart") != null) {
            if (tabStacks.get("tab_cart").size() > 1) {
                for (int i = 0; i < tabStacks.get("tab_cart").size(); i++) {
                    tabStacks.get("tab_cart").pop();
                }
            }
        }
    }

    @Override
    public boolean g(MenuItem item) {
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
     * Unknown tab IDs throw on the null stack. An empty stack gets a new root fragment pushed;
     * otherwise the top fragment is shown again without pushing.
     */
    public final void selectTab(String tabID) {
        currentTab = tabID;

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
        getSupportActionBar().n(true);
        getSupportActionBar().p(true);
    }

    public void hideActionBar() {
        getSupportActionBar().s();
    }

    public void showFragment(Fragment fragment, String title) {
        hideActionBar();
        showActionBar();

        replaceFragment(currentTab, fragment, true);
    }

    /**
     * isNew pushes the fragment onto the tab's stack before showing it. Pass false only for a
     * fragment already on that stack, or the stack and screen drift apart.
     */
    public void replaceFragment(String tabID, Fragment fragment, boolean isNew) {
        if (isNew) {
            tabStacks.get(tabID).push(fragment);
        }

        y fragmentManager = getSupportFragmentManager();
        g0 fragmentTransaction = new f.m.d.a(fragmentManager);
        fragmentTransaction.i(R.id.nav_host_fragment, fragment);
        fragmentTransaction.d();
    }

    /**
     * Needs at least two fragments on the current stack. It shows the one below the top, then
     * drops the top.
     */
    public void popTab() {
        Fragment fragment = tabStacks.get(currentTab).elementAt(tabStacks.get(currentTab).size() - 2);
        tabStacks.get(currentTab).pop();

        y fragmentManager = getSupportFragmentManager();
        g0 fragmentTransaction = new f.m.d.a(fragmentManager);
        fragmentTransaction.i(R.id.nav_host_fragment, fragment);
        fragmentTransaction.d();
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so only tabStacks drives it. With just the root left, it asks
        // for confirmation and finishes on yes; otherwise it pops the current tab.
        if (tabStacks.get(currentTab).size() == 1) {
            h_2.a alertDialog = new g.g.a.e.z.b(this);
            alertDialog.a_4.f = alertDialog.a_4.a.getText(R.string.alert_confirm_exit);
            alertDialog.a_4.h = alertDialog.a_4.a.getText(R.string.alert_confirm_exit_text);
            alertDialog.a_4.i = alertDialog.a_4.a.getText(android.R.string.yes);
            alertDialog.a_4.j = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            };
            alertDialog.a_4.k = alertDialog.a_4.a.getText(android.R.string.no);
            alertDialog.a_4.l = null;
            alertDialog.a().show();
        } else {
            this.popTab();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the cart item count as a badge on the cart tab, creating the badge on first use. With
     * zero items the badge is taken off the item view and removed.
     */
    public void updateCartBadge() {
        int cartItemNum = CartManager.getInstance(this).items.size();
        if (cartItemNum > 0) {
            g.g.a.e.r.e_2 item = bottomNav.m;
            item.f(R.id.navigation_cart);
            g.g.a.e.o.a badge = item.I.get(R.id.navigation_cart);
            if (badge == null) {
                badge = g.g.a.e.o.a.b(item.getContext());
                item.I.put(R.id.navigation_cart, badge);
            }
            g.g.a.e.r.b itemView = item.d(R.id.navigation_cart);
            if (itemView != null) {
                itemView.setBadge(badge);
            }
            badge.l(cartItemNum);
        } else {
            g.g.a.e.r.e_2 item = bottomNav.m;
            item.f(R.id.navigation_cart);
            g.g.a.e.o.a removedBadge = item.I.get(R.id.navigation_cart);
            g.g.a.e.r.b itemView = item.d(R.id.navigation_cart);
            if (itemView != null) {
                itemView.c();
            }
            if (removedBadge != null) {
                item.I.remove(R.id.navigation_cart);
            }
        }
    }
}

/*
 * Runs the shell activities, SplashActivity followed by MainActivity, under Robolectric against
 * StandInServer. Some tests reach MainActivity through ScreenCase.launch, which follows the
 * splash, and others build it directly. The tests act on the activity's public state: bottomNav,
 * the per-tab fragment stacks in tabStacks keyed by currentTab, titleView and the cart badge.
 * Static singletons (ShopifyManager, CartManager, Application.pendingLink) are shared across
 * tests, so they are reset or set before the launch that reads them.
 */
package it.zenvevex.move.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ui.MoreFragment;
import app.checkout.CheckoutFragment;
import app.checkout2.CartManager;
import app.checkout2.ShopifyManager;

import it.zenvevex.move.R;
import it.zenvevex.move.app.Application;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Await;
import standin.ScreenCase;
import standin.StandInServer;

/** The shell's jobs on SplashActivity and MainActivity: the greeting, the tabs, back, the cart badge, push links. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clearing these static singletons keeps a manager or cart built in an earlier test from being
     * reused by this one.
     */
    @Before
    public void start() throws Exception {
        StandInServer.start();
        ShopifyManager.instance = null;
        CartManager.ourInstance = null;
    }

    @Test
    public void aNewUserStartsSignedOutAndOpensEveryTab() throws Exception {
        List<Activity> started = new ArrayList<>();
        // launch records every activity it starts in order, so index 0 is the splash and the
        // returned value is the MainActivity it led to.
        MainActivity main = ScreenCase.launch(started);
        assertEquals("Ciao!", ((SplashActivity) started.get(0)).titleView.getText().toString());
        assertTrue(started.get(0).isFinishing());
        assertFalse(ShopifyManager.getInstance(main).isLoggedIn());
        // Each selection waits until the top fragment of the newly current tab is resumed. The
        // loop ends on home, so the cart and more selections below are real tab switches.
        for (int item : new int[]{R.id.navigation_search, R.id.navigation_brands, R.id.navigation_cart,
                R.id.navigation_more, R.id.navigation_home}) {
            main.bottomNav.setSelectedItemId(item);
            Await.until(() -> main.tabStacks.get(main.currentTab).peek().isResumed());
        }
        main.bottomNav.setSelectedItemId(R.id.navigation_cart);
        CheckoutFragment cart = (CheckoutFragment) main.tabStacks.get("tab_cart").peek();
        // The province list loads asynchronously; waiting for it ensures the cart screen has
        // finished filling in before the email field is read.
        Await.until(() -> cart.provinces != null);
        assertEquals("", cart.emailInput.getEditText().getText().toString());
        main.bottomNav.setSelectedItemId(R.id.navigation_more);
        MoreFragment more = (MoreFragment) main.tabStacks.get("tab_more").peek();
        Await.until(more::isResumed);
        assertEquals(View.GONE, more.profileArea.getVisibility());
    }

    @Test
    public void aReturningCustomerIsGreetedAndSignedInUnlessTheTokenExpiredOrIsRefused() throws Exception {
        ShopifyManager manager = ShopifyManager.getInstance(RuntimeEnvironment.getApplication());
        ScreenCase.signUp(manager, "Anna");
        // Keeps the value read from the signed-up manager's token, so the loop below can store it
        // back with an expiry in the past.
        String token = manager.token.i();
        List<Activity> started = new ArrayList<>();
        // Dropping the signed-in manager makes the relaunch's getInstance call not return this
        // same object.
        ShopifyManager.instance = null;
        MainActivity returning = ScreenCase.launch(started);
        assertEquals("Ciao Anna!", ((SplashActivity) started.get(0)).titleView.getText().toString());
        assertTrue(ShopifyManager.getInstance(returning).isLoggedIn());
        returning.bottomNav.setSelectedItemId(R.id.navigation_more);
        Await.until(() -> returning.tabStacks.get("tab_more").peek().isResumed());
        assertTrue(texts(((MoreFragment) returning.tabStacks.get("tab_more").peek()).profileArea).startsWith("AR Anna Rossi "));

        // There are two stored cases. In the first, the real token expires at now − 60000 ms, a
        // minute in the past. In the second, a different token value expires a minute ahead. Both
        // must lead to the nameless greeting, a signed-out manager and an empty cart email.
        // commit() writes synchronously, so the stored values are in place before launch reads
        // them.
        for (String[] stored : new String[][]{{token, "-60000"}, {"sconosciuto", "60000"}}) {
            ShopifyManager.preferences().edit().putString(ShopifyManager.PREF_TOKEN, stored[0])
                    .putLong(ShopifyManager.PREF_EXPIRES, System.currentTimeMillis() + Long.parseLong(stored[1])).commit();
            ShopifyManager.instance = null;
            started.clear();
            MainActivity main = ScreenCase.launch(started);
            assertEquals("Ciao!", ((SplashActivity) started.get(0)).titleView.getText().toString());
            assertFalse(ShopifyManager.getInstance(main).isLoggedIn());
            main.bottomNav.setSelectedItemId(R.id.navigation_cart);
            CheckoutFragment cart = (CheckoutFragment) main.tabStacks.get("tab_cart").peek();
            Await.until(() -> cart.provinces != null);
            assertEquals("", cart.emailInput.getEditText().getText().toString());
        }
    }

    @Test
    public void theBrandsTabListsTheVendorsAndBackAtTheRootAsksToLeave() {
        // Building MainActivity directly skips the splash and its wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.navigation_brands);
        Await.until(() -> main.findViewById(R.id.brands) != null
                && ((RecyclerView) main.findViewById(R.id.brands)).getAdapter() != null);
        RecyclerView brands = main.findViewById(R.id.brands);
        // measure(0, 0) passes an UNSPECIFIED spec, and layout gives the list a 480×2000 area so
        // the RecyclerView creates its rows; without this it has no children to read.
        brands.measure(0, 0);
        brands.layout(0, 0, 480, 2000);
        assertEquals("tab_brands", main.currentTab);
        assertEquals("Brand", main.titleView.getText().toString());
        // Every TextView's text is followed by a space, which is why the expected string ends with
        // one.
        assertEquals("A Alpina C Corsa P Passo V Vento ", texts(brands));

        // up on a deeper screen pops back to the tab's root
        main.replaceFragment("tab_brands", new Fragment(), true);
        main.showActionBar();
        // replaceFragment with true leaves a second screen on the brands stack; the size dropping
        // back to 1 shows that up popped to the tab's root.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals(1, main.tabStacks.get("tab_brands").size());

        // At a tab's root, back shows a confirmation dialog instead of closing straight away.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Uscire?Vuoi chiudere l'app?", texts(dialog.findViewById(R.id.alertTitle)).trim()
                + texts(dialog.findViewById(android.R.id.message)).trim());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A zero duration runs the main-looper tasks already due, without advancing the clock, so
        // the work queued by the click executes.
        idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCartBadgeCountsItsItemsAndClearingTheCartStackLeavesItsRoot() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge reads only how many items there are, so null entries are enough to test it;
        // two items give the number 2.
        CartManager.getInstance(main).items.add(null);
        CartManager.getInstance(main).items.add(null);
        main.updateCartBadge();
        assertEquals(2, main.bottomNav.getBadge(R.id.navigation_cart).getNumber());
        CartManager.getInstance(main).items.clear();
        main.updateCartBadge();
        // With no items, the badge is removed rather than set to zero.
        assertNull(main.bottomNav.getBadge(R.id.navigation_cart));

        for (int i = 0; i < 4; i++) {
            main.tabStacks.get("tab_cart").push(new Fragment());
        }
        // However deep the stack is, clearing leaves just its root fragment.
        main.clearCartStack();
        assertEquals(1, main.tabStacks.get("tab_cart").size());
    }

    @Test
    public void aPendingPushLinkIsRoutedOnResume() throws Exception {
        // The link is set before the activity is built, so the resume during setup finds it,
        // routes it and clears it to null.
        Application.instance.pendingLink = new JSONObject().put("internal_link", "https://shop.example/collections/saldi");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(Application.instance.pendingLink);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Unlike the print in Start, this collects hidden TextViews as well and includes empty texts.
     * Each text is followed by a space, and the result gathers the whole subtree depth first.
     */
    private static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}

package it.zenvevex.move.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout2.CartManager;
import app.checkout2.ShopifyManager;

import it.zenvevex.move.R;
import it.zenvevex.move.app.Application;

import java.time.Duration;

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

    @Before
    public void start() throws Exception {
        StandInServer.start();
        ShopifyManager.instance = null;
        CartManager.ourInstance = null;
    }

    @Test
    public void theSplashGreetsThenOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> splash.titleView.getText().length() > 0);
        assertEquals("Ciao!", splash.titleView.getText().toString());

        ScreenCase.signUp(ShopifyManager.getInstance(RuntimeEnvironment.getApplication()), "Anna");
        ShopifyManager.instance = null;
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> again.titleView.getText().length() > 0);
        assertEquals("Ciao Anna!", again.titleView.getText().toString());
        idle(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.splash_time));
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBrandsTabListsTheVendorsAndBackAtTheRootAsksToLeave() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.navigation_brands);
        Await.until(() -> main.findViewById(R.id.brands) != null
                && ((RecyclerView) main.findViewById(R.id.brands)).getAdapter() != null);
        RecyclerView brands = main.findViewById(R.id.brands);
        brands.measure(0, 0);
        brands.layout(0, 0, 480, 2000);
        assertEquals("tab_brands", main.currentTab);
        assertEquals("Brand", main.titleView.getText().toString());
        assertEquals("A Alpina C Corsa P Passo V Vento ", texts(brands));

        // up on a deeper screen pops back to the tab's root
        main.replaceFragment("tab_brands", new Fragment(), true);
        main.showActionBar();
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals(1, main.tabStacks.get("tab_brands").size());

        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Uscire?Vuoi chiudere l'app?", texts(dialog.findViewById(R.id.alertTitle)).trim()
                + texts(dialog.findViewById(android.R.id.message)).trim());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCartBadgeCountsItsItemsAndClearingTheCartStackLeavesItsRoot() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CartManager.getInstance(main).items.add(null);
        CartManager.getInstance(main).items.add(null);
        main.updateCartBadge();
        assertEquals(2, main.bottomNav.getBadge(R.id.navigation_cart).getNumber());
        CartManager.getInstance(main).items.clear();
        main.updateCartBadge();
        assertNull(main.bottomNav.getBadge(R.id.navigation_cart));

        for (int i = 0; i < 4; i++) {
            main.tabStacks.get("tab_cart").push(new Fragment());
        }
        main.clearCartStack();
        assertEquals(1, main.tabStacks.get("tab_cart").size());
    }

    @Test
    public void aPendingPushLinkIsRoutedOnResume() throws Exception {
        Application.instance.pendingLink = new JSONObject().put("internal_link", "https://shop.example/collections/saldi");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(Application.instance.pendingLink);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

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

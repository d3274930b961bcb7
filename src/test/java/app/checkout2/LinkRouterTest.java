/*
 * Drives LinkRouter on the running main screen and through launcher intents, checking which in-app
 * screen each kind of link opens and that any other link opens WebActivity with the whole address
 * in its view_url extra. Some routes resolve only after a reply from the shop, so those tests wait
 * for the started activity or the loaded post before asserting.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.feed.PostFragment;
import app.filters.ui.ProductDetailFragment;
import app.filters.ui.ProductListFragment;

import com.onesignal.OneSignal;

import it.zenvevex.move.app.Application;
import it.zenvevex.move.controllers.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.ScreenCase;

@RunWith(RobolectricTestRunner.class)
public class LinkRouterTest extends ScreenCase {

    @Test
    public void productCollectionAndNewsLinksOpenTheirScreens() {
        // Each route pushes a screen onto the current tab, so the three links below stack up on
        // the home tab.
        LinkRouter router = LinkRouter.getInstance(main);
        router.route("https://shop.example/products/vento-trail-gtx");
        assertEquals("Vento Trail GTX", top(ProductDetailFragment.class).nameTextView.getText().toString());

        router.route("https://www.shop.example/collections/saldi?discount=20");
        ProductListFragment list = top(ProductListFragment.class);
        assertEquals("Saldi saldi", list.title + " " + list.collection);
        // The query discount=20 becomes a band from 20.0 to 29.0 in the list's min_sconto_web and
        // max_sconto_web params.
        assertEquals(20.0, list.params.get("min_sconto_web"));
        assertEquals(29.0, list.params.get("max_sconto_web"));

        router.route("https://shop.example/blogs/notizie/maratona-di-milano");
        // The post id is the last path segment of the blog link.
        assertEquals("maratona-di-milano", top(PostFragment.class).postId);
        // One entry more than the three screens routed above.
        assertEquals(4, main.tabStacks.get("tab_home").size());
    }

    @Test
    public void otherLinksAndProductsTheShopLacksOpenInTheWebPage() {
        LinkRouter router = LinkRouter.getInstance(main);
        router.route("https://shop.example/pages/chi-siamo");
        assertEquals("https://shop.example/pages/chi-siamo", startedPage());
        router.route("https://shop.example/products/scarpa-che-non-ce");
        // The product lookup answers asynchronously, so the wait uses peek, which leaves the
        // intent in place for startedPage to take.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("https://shop.example/products/scarpa-che-non-ce", startedPage());

        // while another screen of the app is in front, links are dropped
        Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("view_url", "about:blank")).setup();
        router.route("https://shop.example/pages/chi-siamo");
        // startedPage already consumed the earlier intent, so anything here would have been
        // started by this route.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aShopLinkOrAPushedLinkWithNoScreenOpensTheWholeAddressFromTheLauncher() throws Exception {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/pages/contatti")));
        assertEquals("https://shop.example/pages/contatti", startedPage());

        launch(notification("https://www.shop.example/products/scarpa-che-non-ce"));
        // A product the shop lacks is only known after the lookup, so the web page opens
        // asynchronously.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("https://www.shop.example/products/scarpa-che-non-ce", startedPage());
    }

    @Test
    public void aShopLinkOrAPushedLinkToAPostShowsItsArticleFromTheLauncher() throws Exception {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/blogs/notizie/maratona-di-milano")));
        // The post loads its article asynchronously; the title bar shows the article's title once
        // post is set.
        Await.until(() -> top(PostFragment.class).post != null);
        assertEquals("Verso la maratona di Milano", main.titleView.getText().toString());

        launch(notification("https://shop.example/blogs/notizie/camminare-in-inverno"));
        Await.until(() -> top(PostFragment.class).post != null);
        assertEquals("Camminare in inverno", main.titleView.getText().toString());
    }

    /** Taps a pushed notification with the link; returns the launch it asks for. */
    private static Intent notification(String link) throws Exception {
        // The payload carries the link both under i and under a.internal_link, with custom
        // serialized to a string.
        JSONObject bundle = new JSONObject().put("alert", "Novità").put("custom",
                new JSONObject().put("i", link).put("a", new JSONObject().put("internal_link", link)).toString());
        // Hands the payload to OneSignal as an opened notification; whatever activity that starts
        // is taken from the shadow application and returned.
        OneSignal.handleNotificationOpen(Application.instance, new JSONArray().put(bundle), false, link);
        return shadowOf(Application.instance).getNextStartedActivity();
    }

    static String startedPage() {
        // Consumes the next started intent, so each call sees a new one, and fails unless it
        // targets WebActivity.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("view_url");
    }
}

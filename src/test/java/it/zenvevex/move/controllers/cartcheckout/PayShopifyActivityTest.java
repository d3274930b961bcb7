/*
 * Drives PayShopifyActivity under Robolectric with a checkout URL passed in the shopify_url extra.
 * The activity loads that URL into its WebView and stays open while the unpaid page starts. It
 * finishes with RESULT_OK once the page the paid checkout redirects to starts, and with
 * RESULT_CANCELED on up. checkoutPage builds a real checkout against StandInServer by chaining
 * three asynchronous manager calls, and each call's callback writes to one shared AtomicReference
 * that Await polls.
 */
package it.zenvevex.move.controllers.cartcheckout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.checkout2.CartManager;
import app.checkout2.CheckoutLoader;
import app.checkout2.ShopifyManager;
import app.product.ProductDetail;

import g.j.a.a8;
import g.j.a.b;
import g.j.a.c7;

import it.zenvevex.move.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.Await;
import standin.StandInServer;
import standin.StorefrontStandIn;

@RunWith(RobolectricTestRunner.class)
public class PayShopifyActivityTest {

    @Test
    public void thePaidCheckoutPageLeadingToThankYouEndsWithOk() throws Exception {
        StandInServer.start();
        // Fresh singletons ensure the cart holds only the product added below.
        ShopifyManager.instance = null;
        CartManager.ourInstance = null;
        ShopifyManager manager = ShopifyManager.getInstance(RuntimeEnvironment.getApplication());
        String url = checkoutPage(manager);

        Activity page = Robolectric.buildActivity(PayShopifyActivity.class,
                new Intent().putExtra("shopify_url", url)).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        // Robolectric's WebView fetches nothing, so the test only checks which URL it was given
        // and then drives the page events by hand.
        assertEquals(url, web.getLastLoadedUrl());
        // the unpaid page shows, and the activity stays
        web.getWebViewClient().onPageStarted(webView, url, null);
        assertFalse(page.isFinishing());

        // The checkout id is the URL's last path segment: everything after the final '/'.
        StorefrontStandIn.markPaid(url.substring(url.lastIndexOf('/') + 1));
        // The redirect target of a paid checkout is what ends the activity, and the test feeds it
        // in the way a WebView would report following it.
        web.getWebViewClient().onPageStarted(webView, location(url), null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void backOrUpEndsCanceled() {
        Activity page = Robolectric.buildActivity(PayShopifyActivity.class,
                new Intent().putExtra("shopify_url", "http://127.0.0.1:18080/checkouts/x")).setup().get();
        // Up does not wait for any page, so this test needs no server checkout.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    /** The page of a checkout of one pair of shoes, as the cart makes it. */
    private static String checkoutPage(ShopifyManager manager) {
        // Every step sets this on success or error, and the waits poll it for a non-null value, so
        // it must be null again before the next step starts.
        AtomicReference<Object> reply = new AtomicReference<>();
        a8 query = ShopifyManager.newQuery();
        ShopifyManager.appendProductQuery("vento-run-3", query);
        query.a.append('}');
        manager.query(query, result -> manager.handleProductResponse(new ShopifyManager.ProductLookupCallback() {
            public void onSuccess(boolean success, c7 product, String error) { reply.set(product); }
            public void onError(String error) { reply.set(error); }
        }, (b) result));
        Await.until(() -> reply.get() != null);
        // getAndSet(null) reads the product and clears the reference in one step, so the
        // addProduct wait below cannot return on the old value.
        ProductDetail shoe = new ProductDetail((c7) reply.getAndSet(null));
        manager.addProduct(new ShopifyManager.ResultCallback() {
            public void onResult(boolean success, String error) { reply.set(success); }
            public void onError(String error) { reply.set(error); }
        }, shoe, "VR3-42", null);
        Await.until(() -> reply.get() != null);
        // Clearing the addProduct result is required; otherwise the checkout wait would pass at
        // once.
        reply.set(null);
        manager.runWithCheckout(new CheckoutLoader(manager, new ShopifyManager.CheckoutCallback() {
            public void onResult(boolean success, String error) { reply.set(success); }
            public void onError(String error) { reply.set(error); }
        }));
        Await.until(() -> reply.get() != null);
        // The page URL is read from the checkout the manager holds after runWithCheckout succeeds.
        return (String) manager.checkout.get("webUrl");
    }

    /** Where the page sends the browser on, as a WebView would follow it. */
    private static String location(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Turning off redirect following keeps the first response, so its Location header can be
        // read instead of the page it points to.
        connection.setInstanceFollowRedirects(false);
        assertFalse(connection.getResponseCode() >= 400);
        // This returns null when the response carries no Location header.
        return connection.getHeaderField("Location");
    }
}

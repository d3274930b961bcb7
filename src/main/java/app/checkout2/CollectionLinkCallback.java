/*
 * Receives the result of a collection lookup that LinkRouter starts for a collection link. When a
 * collection comes back, it opens the product list on the UI thread with the collection's title,
 * its handle and any discount range taken from the link. When no collection comes back, the
 * original link opens in the web view.
 */
package app.checkout2;

import android.net.Uri;

import g.j.a.m2;

import app.util.Toasts;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import java.util.HashMap;

public class CollectionLinkCallback implements ShopifyManager.CollectionLookupCallback {

    public final LinkRouter router;
    public final MainActivity activity;
    public final Uri uri;
    public final String url;

    public CollectionLinkCallback(LinkRouter router, MainActivity activity, Uri uri, String fullUrl) {
        this.router = router;
        this.activity = activity;
        this.uri = uri;
        this.url = fullUrl;
    }

    /**
     * Only collection is checked; success and error are not read.
     */
    public void onSuccess(boolean success, m2 collection, String error) {
        if (collection != null) {
            HashMap filters = new HashMap<>();
            // A discount parameter becomes a range one step wide: discount 20 with step 10 gives
            // 20 to 29. Both bounds are stored as Double, as FilterBuilder reads them.
            if (uri != null && !Toasts.isEmpty(uri.getQueryParameter("discount"))) {
                try {
                    int discount = Integer.parseInt(uri.getQueryParameter("discount"));
                    filters.put("min_sconto_web", (double) discount);
                    filters.put("max_sconto_web", (double) (discount + router.context.getResources().getInteger(R.integer.sale_filter_step) - 1));
                } catch (NumberFormatException e) {
                    // A discount that is not a number leaves filters empty, and the list still
                    // opens without a discount range.
                    e.printStackTrace();
                }
            }
            // Title and handle are read from the collection by field name and cast to String.
            String title = (String) collection.a("title");
            String handle = (String) collection.a("handle");
            activity.runOnUiThread(new ProductListRunnable(router, activity, filters, title, handle));
        } else {
            LinkRouter.openWebPage(router, this.url);
        }
    }

    /**
     * This path also runs when the device is offline, because LinkRouter reports that before
     * making any request.
     */
    @Override
    public void onError(String error) {
        LinkRouter.openWebPage(router, this.url);
    }
}

/*
 * Receives the result of a product lookup that LinkRouter starts. A returned product is wrapped as
 * a Product and opened on the UI thread through ProductClickRunnable. A missing product or an
 * error, including being offline, opens the original link in the web view.
 */
package app.checkout2;

import g.j.a.c7;

import app.shop.product.Product;

import it.zenvevex.move.controllers.MainActivity;

public class ProductLinkCallback implements ShopifyManager.ProductLookupCallback {


    public final LinkRouter router;
    public final MainActivity activity;
    public final String url;

    public ProductLinkCallback(LinkRouter router, MainActivity activity, String fullUrl) {
        this.router = router;
        this.activity = activity;
        this.url = fullUrl;
    }

    /**
     * Only product is checked; success and error are not read.
     */
    public void onSuccess(boolean success, c7 product, String error) {
        if (product != null) {
            Product clickedProduct = new Product(product);
            activity.runOnUiThread(new ProductClickRunnable(router, clickedProduct, activity));
        } else {
            LinkRouter.openWebPage(router, this.url);
        }
    }

    @Override
    public void onError(String error) {
        LinkRouter.openWebPage(router, this.url);
    }
}

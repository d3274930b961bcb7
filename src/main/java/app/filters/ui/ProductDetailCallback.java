/*
 * Applies the result of a cart update to the ProductDetailFragment it was built with. On success
 * it refreshes the cart badge, shows the chosen variant, swaps the cart area for the checkout area
 * and records an addToCart event; on failure it shows the error.
 */
package app.filters.ui;

import android.view.View;

import app.checkout2.ShopifyManager;
import app.notice.NoticeLevel;

import app.util.Toasts;

import it.zenvevex.move.app.Application;

public class ProductDetailCallback implements ShopifyManager.ResultCallback {

    public final ProductDetailFragment fragment;

    public ProductDetailCallback(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, String error) {
        // Nothing happens once the fragment is detached; the UI changes then run on the main
        // thread.
        if(!fragment.isAdded()) return;

        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(success) {
                    fragment.activity.updateCartBadge();
                    // selectedSize holds a variant sku, the value VariantPickerListener stores, so
                    // looking it up by sku yields the picked variant's title.
                    fragment.selectedSizeTextView.setText(fragment.productDetail.findVariantBySku(fragment.selectedSize).title);
                    fragment.cartArea.setVisibility(View.GONE);
                    fragment.checkoutArea.setVisibility(View.VISIBLE);
                    // The event is sent only when a push client exists, with the product code
                    // under the key prodotto.
                    if (Application.pushClient != null) {
                        app.sdk.PropertyMap p = new app.sdk.PropertyMap();
                        String prodotto = fragment.productDetail.getProductCode();
                        p.values.put("prodotto", new app.event.PropertyType(prodotto, app.event.ValueType.STRING));
                        ((app.sdk.EventTracker) Application.pushClient).trackEvent("addToCart", p, app.event.AnalyticsEvent.EventType.CLICKED);
                    }
                }
                else {
                    Toasts.showNotice(NoticeLevel.ERROR, error);
                }
            }
            });
        }

    @Override
    public void onError(String error) {
        Toasts.showNotice(NoticeLevel.ERROR, error);
    }
}

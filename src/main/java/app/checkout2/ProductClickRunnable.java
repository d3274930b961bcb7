/*
 * Opens the detail screen for a product reached from a link and records the visit. When a push
 * client exists, it logs a click event whose prodotto property holds the product title. The detail
 * fragment then replaces the current tab's content. ProductLinkCallback runs it on the UI thread.
 */
package app.checkout2;

import androidx.fragment.app.Fragment;

import app.filters.ui.ProductDetailFragment;
import app.shop.product.Product;

import app.sdk.EventTracker;
import app.sdk.PropertyMap;
import app.event.ValueType;
import app.event.AnalyticsEvent;
import app.event.PropertyType;

import it.zenvevex.move.app.Application;
import it.zenvevex.move.controllers.MainActivity;

public class ProductClickRunnable implements Runnable {

    public final Product product;
    public final MainActivity activity;

    public ProductClickRunnable(LinkRouter router, Product product, MainActivity activity) {
        this.product = product;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a push client, no event is logged and the detail screen still opens.
        if (Application.pushClient != null) {
            PropertyMap properties = new PropertyMap();
            String title = product.title;
            properties.values.put("prodotto", new PropertyType(title, ValueType.STRING));
            ((EventTracker) Application.pushClient).trackEvent("click", properties, AnalyticsEvent.EventType.CLICKED);
        }

        Fragment detailFragment = ProductDetailFragment.newInstance(product);

        activity.hideActionBar();
        activity.showActionBar();
        activity.replaceFragment(activity.currentTab, detailFragment, true);
    }
}

/*
 * Builds Firebase Analytics item bundles from shop products and cart items, and logs checkout
 * events. One shared tracker is reached through getInstance, which keeps the application context
 * in the static context field. The FirebaseAnalytics handle is created from that context the first
 * time trackCheckout runs. buildProductBundle turns one Product into an item bundle, while
 * trackCheckout logs one event per cart item and picks the event from the checkout step.
 */
package app.checkout2;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.cart.CartItem;
import app.shop.product.Attribute;
import app.shop.product.Brand;
import app.shop.product.Product;
import app.shop.product.ProductType;

public class AnalyticsTracker {

    public static AnalyticsTracker instance;
    /**
     * Static, so every constructor call replaces the context that initAnalytics and trackCheckout
     * read.
     */
    public static Context context;

    public FirebaseAnalytics analytics;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create a single tracker. Later calls ignore
     * their argument and return the first tracker.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context.getApplicationContext());
        }
        return instance;
    }

    public final Bundle buildProductBundle(Product product) {
        Bundle bundle = new Bundle();
        // The item id is the product's minOrder number as text. Products built from search results
        // carry their numeric id in that field.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + product.minOrder);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.title);
        ProductType productType = product.productType;
        if (productType != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productType.label.localize());
        }
        Brand brand = product.brand;
        if (brand != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brand.brandName);
        }
        // Only the first entry of images is used, and it becomes the variant.
        Attribute[] attributes = product.images;
        if (attributes != null && attributes.length > 0) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, attributes[0].value);
        }
        return bundle;
    }

    public void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void trackCheckout(int step, CartItem[] items) {

        // The handle is created on first use, so callers never need to call initAnalytics
        // themselves.
        if (analytics == null) {
            initAnalytics();
        }

        // Each cart item goes out as its own event with a one-element items array, so a cart of
        // three items logs three events.
        for (CartItem item : items) {

            CartManager.getInstance(context);

            Bundle product = new Bundle();

            product.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
            product.putString(FirebaseAnalytics.Param.ITEM_NAME, item.source.title);
            ProductType productType = item.source.productType;
            if (productType != null) {
                product.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productType.label.localize());
            }
            Brand brand = item.source.vendor;
            if (brand != null) {
                product.putString(FirebaseAnalytics.Param.ITEM_BRAND, brand.brandName);
            }
            product.putDouble(FirebaseAnalytics.Param.PRICE,
                    item.source.price.amount);
            product.putLong(FirebaseAnalytics.Param.QUANTITY, item
                    .quantity);

            Bundle params = new Bundle();
            params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{product});

            // Step 1 logs begin_checkout; any other step, such as 0 or 3, logs add_payment_info.
            analytics.logEvent((step == 1) ? FirebaseAnalytics.Event.BEGIN_CHECKOUT : FirebaseAnalytics.Event.ADD_PAYMENT_INFO, params);
        }
    }
}

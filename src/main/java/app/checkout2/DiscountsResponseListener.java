/*
 * Replaces the catalog's stored discounts with a new list, building one Discount from each entry
 * of the JSON array. It then hands the same discounts, as an array, to the SearchResultCallback.
 */
package app.checkout2;

import app.discount.Discount;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DiscountsResponseListener implements Response.Listener<JSONArray> {
    public final ProductCatalog catalog;
    public final ProductCatalog.ListCallback callback;

    public DiscountsResponseListener(ProductCatalog catalog, ProductCatalog.ListCallback callback) {
        this.catalog = catalog;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONArray response) {
        catalog.products = new ArrayList<Discount>();
        for (int i = 0; i < response.length(); i++) {
            // optJSONObject returns null for an entry that is not an object, and that null is
            // passed to the Discount constructor as it is.
            Discount discount = new Discount(response.optJSONObject(i));
            catalog.products.add(discount);
        }

        ProductCatalog.ListCallback listener = callback;
        List products = catalog.products;
        Discount[] deals = (Discount[]) products.toArray(new Discount[products.size()]);
        ((SearchResultCallback) listener).onResult(true, deals, "");
    }
}

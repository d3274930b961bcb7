/*
 * Receives the catalog's discounts and shows a promotion on the product detail screen. onResult
 * picks the first stored deal that matchesFilter accepts for the given product, and onError shows
 * the error message instead. Both paths cast the callback to ProductDetailFragment.
 */
package app.checkout2;

import app.discount.Discount;
import app.filters.ui.ProductDetailFragment;
import app.product.ProductDetail;

import java.util.Iterator;

public class SearchResultCallback implements ProductCatalog.ListCallback {
    public final ProductCatalog catalog;
    public final ProductCatalog.ResultCallback callback;
    public final ProductDetail filter;

    public SearchResultCallback(ProductCatalog catalog, ProductCatalog.ResultCallback callback, ProductDetail filter) {
        this.catalog = catalog;
        this.callback = callback;
        this.filter = filter;
    }

    @Override
    public void onError(String error) {
        ((ProductDetailFragment) callback).showPromo(false, null, error);
    }

    public void onResult(boolean isSuccess, Discount[] response, String error) {
        ProductCatalog.ResultCallback callback = this.callback;
        ProductCatalog catalog = this.catalog;
        ProductDetail filter = this.filter;
        // the first stored deal that applies to the product is shown
        Discount discount = null;
        // The scan reads catalog.products rather than the response array;
        // DiscountsResponseListener fills both from the same list. When no deal matches, showPromo
        // still receives success with a null discount.
        Iterator<Discount> it = catalog.products.iterator();
        while (it.hasNext()) {
            Discount element = it.next();
            if (ProductCatalog.matchesFilter(filter, element)) {
                discount = element;
                break;
            }
        }
        ((ProductDetailFragment) callback).showPromo(true, discount, null);
    }
}

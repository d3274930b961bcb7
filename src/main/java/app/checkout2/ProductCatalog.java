/*
 * Keeps a single catalog of discounts and decides whether a discount applies to a product.
 * getDiscountsByProduct requests the backend's discount list through ApiClient.
 * DiscountsResponseListener stores the parsed deals in products and passes them to the callback,
 * which shows the first deal that matchesFilter accepts. Every constructor call overwrites the
 * static context, and both listeners read it.
 */
package app.checkout2;

import android.content.Context;

import com.android.volley.Request;

import app.discount.Discount;
import app.discount.DiscountConditions;
import app.product.ProductDetail;

import it.zenvevex.move.R;

import app.util.Toasts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ProductCatalog {
    public List<Discount> products;
    public static ProductCatalog instance;
    public static Context context;

    public ProductCatalog(Context context) {
        products = new ArrayList<>();
        ProductCatalog.context = context;
    }

    /**
     * Stores the application context rather than the caller's context, because the static field
     * outlives any single screen.
     */
    public static synchronized ProductCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new ProductCatalog(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Loads the shop's current deals; the callback (a SearchResultCallback) matches them to its
     * product.
     */
    public void getDiscountsByProduct(ListCallback callback) {
        // The URL is the backend_url string resource followed by /discounts.
        String url = context.getString(R.string.backend_url) + "/discounts";
        ApiClient.getInstance(context).clearCacheAndAdd(new ApiRequest(Request.Method.GET, url, null,
                new DiscountsResponseListener(this, callback), new DiscountsErrorListener(this, callback), context));
    }

    /**
     * Rejects the deal when the product is marked loaded, when the product already has a discount
     * and the deal excludes discounted items, when both dates parse and now lies outside them, or
     * when the deal is hidden or only for first purchases. After that, every condition list must
     * be empty or contain its wildcard for the deal to apply.
     */
    public static boolean matchesFilter(ProductDetail productInfo, Discount deal) {
        final Date dealStart = Toasts.parseDate(deal.startDate, "yyyy-MM-dd HH:mm:ss");
        // The end bound is parsed from deal.endDate. The date window is checked only when both bounds
        // parse, so a missing bound removes the limit.
        final Date dealEnd = Toasts.parseDate(deal.endDate, "yyyy-MM-dd HH:mm:ss");
        Date now = new Date();

        if (productInfo.loaded) return false;
        if (productInfo.price.discountPercent > 0.0 && deal.excludeDiscounted) return false;

        if (dealStart != null && dealEnd != null
                && (now.before(dealStart)
                || now.after(dealEnd)))
            return false;

        if (deal.hidden) return false;
        if (deal.firstPurchase) return false;

        boolean result = true;
        {
            // Wrapping the single conditions object in a one-element array lets break end the
            // checks at the first failing condition.
            DiscountConditions[] input = new DiscountConditions[1];
            input[0] = deal.conditions;
            for (DiscountConditions filters : input) {
                // Seasons pass only when the list is empty or contains null or an empty string; no
                // value of the product is compared with them.
                boolean hasDataMatch = filters.seasons.length == 0 || Arrays.asList(filters.seasons).contains(null) || Arrays.asList(filters.seasons).contains("");
                if (!hasDataMatch) {
                    result = false;
                    break;
                }
                String searchString = "" + productInfo.variantCount;
                // The annotation has to be empty or match the product's variant count as text,
                // ignoring case; for example, variantCount 3 passes with annotation "3".
                hasDataMatch = Toasts.isEmpty(filters.annotation) || searchString.equalsIgnoreCase(filters.annotation);
                if (!hasDataMatch) {
                    result = false;
                    break;
                }


                // Brands, and likewise categories and articles below, pass only when the list is
                // empty or contains "0" or an empty string.
                hasDataMatch = filters.brands.length == 0 || Arrays.asList(filters.brands).contains("0") || Arrays.asList(filters.brands).contains("");
                if (!hasDataMatch) {
                    result = false;
                    break;
                }

                searchString = "" + productInfo.productType.typeId;
                // The product type id is compared as a string; for example, typeId 12 passes with
                // mainCategories {"12"} and fails with {"7"}.
                hasDataMatch = filters.mainCategories.length == 0 || Arrays.asList(filters.mainCategories).contains(searchString) || Arrays.asList(filters.mainCategories).contains("");
                if (!hasDataMatch) {
                    result = false;
                    break;
                }
                hasDataMatch = filters.categories.length == 0 || Arrays.asList(filters.categories).contains("0") || Arrays.asList(filters.categories).contains("");
                if (!hasDataMatch) {
                    result = false;
                    break;
                }
                hasDataMatch = filters.articles.length == 0 || Arrays.asList(filters.articles).contains("0") || Arrays.asList(filters.articles).contains("");
                if (!hasDataMatch) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Both interfaces add nothing to the error method. The listeners cast ListCallback to
     * SearchResultCallback, and SearchResultCallback casts ResultCallback to
     * ProductDetailFragment, so other implementations fail at those casts.
     */
    public interface ListCallback extends ApiClient.ErrorListener {}

    public interface ResultCallback extends ApiClient.ErrorListener {}
}

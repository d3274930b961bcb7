/*
 * Holds the application context for search requests and sends product searches to the backend.
 * searchProducts builds a GET URL and hands the request to ApiClient. ProductsResponseListener and
 * ProductsErrorListener then deliver the outcome to the same ProductsCallback.
 */
package app.checkout2;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;

import app.net.json.JsonObjectRequest;

import it.zenvevex.move.R;

public class AppContext {

    /**
     * Static and set by the constructor. ProductsErrorListener reads it to build its message, so
     * an AppContext must exist before a search fails.
     */
    public static Context context;
    public static AppContext instance = null;

    public AppContext(Context context) {
        this.context = context;
    }

    public static synchronized AppContext getInstance(Context context) {
        if (instance == null) {
            instance = new AppContext(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Asks the shop's search backend for a page of products matching the text; the answer reaches
     * the callback as a ProductGroup.
     */
    public void searchProducts(String query, int page, DeliveryDateHelper.ProductsCallback callback) {
        // Query and page are added as encoded query parameters, so spaces or ampersands in the
        // search text stay inside the query value.
        Uri url = Uri.parse(context.getString(R.string.backend_url) + "/search").buildUpon()
                .appendQueryParameter("query", query)
                .appendQueryParameter("page", String.valueOf(page)).build();
        ApiClient.getInstance(context).clearCacheAndAdd(new JsonObjectRequest(Request.Method.GET, url.toString(), null,
                new ProductsResponseListener(this, callback), new ProductsErrorListener(this, callback)));
    }
}

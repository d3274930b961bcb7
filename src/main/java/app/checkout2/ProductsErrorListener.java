/*
 * Reports any failed search request to the ProductsCallback as the generic connection error,
 * whatever the cause. The message comes from the static context in AppContext.
 */
package app.checkout2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.zenvevex.move.R;

public class ProductsErrorListener implements Response.ErrorListener {

    public final DeliveryDateHelper.ProductsCallback callback;

    public ProductsErrorListener(AppContext appContext, DeliveryDateHelper.ProductsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(AppContext.context.getString(R.string.error_connection));
    }
}

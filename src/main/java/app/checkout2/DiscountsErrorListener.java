/*
 * Turns a failed discounts request into a single error message for the SearchResultCallback. The
 * response body is decoded as UTF-8 JSON: a status of "unauthorized" in any letter case sends that
 * status text, and any other body sends its code field. A missing body, or a body that cannot be
 * decoded or parsed, sends the generic error string.
 */
package app.checkout2;

import android.content.Context;

import com.android.volley.VolleyError;

import com.android.volley.Response;

import it.zenvevex.move.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountsErrorListener implements Response.ErrorListener {
    public final ProductCatalog.ListCallback callback;

    public DiscountsErrorListener(ProductCatalog catalog, ProductCatalog.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // This static context is set by the ProductCatalog constructor, so a catalog must exist
        // before any error arrives.
        Context context = ProductCatalog.context;
        ProductCatalog.ListCallback callback = this.callback;

        // Without error.networkResponse or its data there is no body to read, so the generic message is sent.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                String json = new String(error.networkResponse.data, "UTF-8");
                JSONObject jsonObject = new JSONObject(json);
                // optString is used so that a non-string status is compared as text; the message
                // sent is the status exactly as the server wrote it.
                if(jsonObject.has("status") && jsonObject.optString("status").equalsIgnoreCase("unauthorized")) {
                    String msg = jsonObject.optString("status");
                    ((SearchResultCallback) callback).onError(msg);
                } else {
                    // optString returns an empty string when code is absent, so the callback can
                    // receive an empty message.
                    String msg = jsonObject.optString("code");
                    ((SearchResultCallback) callback).onError(msg);
                }
            } catch (UnsupportedEncodingException e) {
                String msg = context.getString(R.string.error_generic);
                ((SearchResultCallback) callback).onError(msg);
                e.printStackTrace();
            } catch (JSONException e) {
                String msg = context.getString(R.string.error_generic);
                ((SearchResultCallback) callback).onError(msg);
                e.printStackTrace();
            }
        } else {
            String msg = context.getString(R.string.error_generic);
            ((SearchResultCallback) callback).onError(msg);
        }
    }
}

/*
 * A Volley JSON-array request whose getHeaders builds a new map on each call. The map holds a
 * fixed Host value and an Accept-Language of "it" or "en" taken from ApiClient.getLanguage.
 */
package app.checkout2;

import android.content.Context;

import com.android.volley.Response;

import app.net.json.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ApiRequest extends JsonArrayRequest {

    public final Context context;

    public ApiRequest(int method, String url,
                      JSONArray requestJsonArray,
                      Response.Listener<JSONArray> responseListener,
                      Response.ErrorListener errorListener, Context context) {

        super(method, url, requestJsonArray, responseListener, errorListener);
        this.context = context;

    }

    @Override
    public Map<String, String> getHeaders() {
        // Only the two headers put below come from this override.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Host", "backend.example");
        headers.put("Accept-Language", ApiClient.getLanguage());
        ContextSingleton.getInstance(context);
        return headers;
    }

}

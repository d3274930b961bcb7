package app.net.json;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

import common.util.Utils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/** A request for retrieving a {@link JSONArray} response body at a given URL. */
public class JsonArrayRequest extends JsonRequest<JSONArray> {

    /**
     * Creates a new request.
     *
     * @param method The HTTP method to use
     * @param url URL to fetch the JSON at
     * @param jsonRequest A {@link JSONArray} to post with the request. Null is allowed and
     *                    indicates no parameters will be posted along with request.
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public JsonArrayRequest(int method, String url, JSONArray jsonRequest,
                            Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null array is passed on as a null body, so nothing is posted; otherwise the array's
        // JSON text becomes the body.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(),
                listener, errorListener);
    }

    @Override
    public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body bytes are decoded with the charset Utils.parseCharset picks from the
            // headers, with "utf-8" given as the default.
            String jsonString =
                    new String(response.data,
                            Utils.parseCharset(response.headers, "utf-8"));
            // The parsed array and the cache entry are built from the same response.
            return Response.success(new JSONArray(jsonString),
                    Utils.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset is reported to the error listener instead of escaping as an
            // exception.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // A body that is not a JSON array also becomes a ParseError.
            return Response.error(new ParseError(je));
        }
    }
}

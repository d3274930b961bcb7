/*
 * Volley request that sends a JSON string body and turns the reply into a typed response object
 * with Gson. The constructor keeps the body text and the target class. Volley then calls getBody
 * to encode that text in PROTOCOL_CHARSET, and parseNetworkResponse to decode the reply bytes, log
 * the HTTP status and headers, and map the JSON to the stored class.
 */
package it.evroza.xpay.WebApi.Communication;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.android.volley.toolbox.HttpHeaderParser;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Utils.XPayLogger;

import java.io.UnsupportedEncodingException;

/**
 * Class for Volley request
 */

public class BaseRequest<RESPONSE extends ApiBaseResponse> extends JsonRequest<RESPONSE> {
    public static final String TAG = "BaseRequest";

    public Gson gson = new Gson();
    public String mRequestBody;
    /**
     * Gson target for fromJson, so it must be the class of RESPONSE; a different class would not
     * yield the type the listener expects.
     */
    public Class<RESPONSE> cls;


    public BaseRequest(int method, String url, String requestBody, Response.Listener<RESPONSE> listener,
            Response.ErrorListener errorListener, final Class<RESPONSE> cls) {
        super(method, url, requestBody, listener, errorListener);
        this.mRequestBody = requestBody;
        this.cls = cls;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body is sent as no body at all; anything else is encoded with
            // PROTOCOL_CHARSET.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            XPayLogger.logError(new StringBuilder("Unsupported Encoding while trying to get the bytes of ")
                    .append(mRequestBody).append(" using ").append(PROTOCOL_CHARSET).append("\nError: ")
                    .append(e.getMessage())
                    .toString());
            return null;
        }
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    @Override
    public Response<RESPONSE> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the Content-Type header, or PROTOCOL_CHARSET when the header
            // names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));

            StringBuilder buffer = new StringBuilder();
            for (Object object : response.headers.entrySet()) {
                buffer.append("\t").append(object);
            }
            XPayLogger.logInfo("Response of network with " + "\nHTTP STATUS CODE: "
                    + response.statusCode + "\nHEADERS: " + buffer);

            // Gson returns null for an empty body, so the success listener can receive a null
            // response.
            RESPONSE targetResponse = gson.fromJson(json, cls);
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(targetResponse, cacheEntry);
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // A charset or malformed-JSON failure becomes a ParseError, which Volley passes to the
            // error listener instead of the success listener.
            return Response.error(new ParseError(e));
        }
    }
}

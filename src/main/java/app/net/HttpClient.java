/*
 * Sends HTTP GET and POST requests with HttpURLConnection, and switches to HttpsURLConnection with
 * ApiHostnameVerifier when the URL's protocol is https. GETs carry the encoded params in the query
 * string built by buildUrl. Form POSTs write the params as the body through executePost, and
 * postJson sends a JSON string. Every path disconnects in a finally block, and sendAsync wraps
 * sendGet for background use and hands the Response to a ResponseCallback.
 */
package app.net;

import android.os.AsyncTask;

import app.sdk.tracking.ExecutorHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

    /**
     * Runs sendGet on ExecutorHolder.executor through AsyncTask. The request comes from the
     * enclosing parameter, so the task starts with no arguments. onPostExecute runs on the main
     * thread, and an IOException becomes a null response that reaches onFailure, so callbacks must
     * handle null.
     */
    public static void sendAsync(final Request request, final ResponseCallback callback) {
        new AsyncTask<Request, Void, Response>() {
            @Override
            protected Response doInBackground(Request... params) {
                Response response = null;
                try {
                    response = sendGet(request);
                } catch (IOException e) {
                }
                return response;
            }

            @Override
            protected void onPostExecute(Response response) {
                // Any status other than 200 counts as failure, for example 204. Statuses of 400
                // and up normally never get here, because getInputStream throws for them and the
                // response becomes null.
                if (response == null || response.statusCode != HttpURLConnection.HTTP_OK) {
                    callback.onFailure(response);
                } else {
                    callback.onSuccess(response);
                }
            }
        }.executeOnExecutor(ExecutorHolder.executor);
    }

    /**
     * The protocol is checked on the bare request URL before buildUrl adds the query. Both
     * branches use 2-second connect and read timeouts.
     */
    public static Response sendGet(Request request) throws IOException {
        Response response = null;
        if (request.url.getProtocol().equals("https")) {
            HttpsURLConnection urlConnection = (HttpsURLConnection) buildUrl(request).openConnection();
            urlConnection.setHostnameVerifier(new ApiHostnameVerifier());
            urlConnection.setReadTimeout(2000);
            urlConnection.setConnectTimeout(2000);
            response = readGetResponse(request, urlConnection);
        } else {
            HttpURLConnection urlConnection = (HttpURLConnection) buildUrl(request).openConnection();
            urlConnection.setReadTimeout(2000);
            urlConnection.setConnectTimeout(2000);
            response = readGetResponse(request, urlConnection);
        }
        return response;
    }

    /**
     * getInputStream performs the connection, so the method must be set before it. The disconnect
     * in finally releases the connection even when reading throws.
     */
    public static Response readGetResponse(Request request, HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("GET");
        try {
            byte[] body = readFully(new BufferedInputStream(connection.getInputStream()));
            return new Response(connection.getResponseCode(), connection.getResponseMessage(),
                    connection.getHeaderFields(), body, request);
        } finally {
            connection.disconnect();
        }
    }

    public static Response sendPost(Request request) throws IOException {
        Response response = null;
        if (request.url.getProtocol().equals("https")) {
            // Use HTTPS connection
            HttpsURLConnection urlConnection = openHttps(request.url);

            urlConnection.setReadTimeout(2000);
            urlConnection.setConnectTimeout(2000);

            response = executePost(request, urlConnection);
        } else {
            // Use HTTP connection
            HttpURLConnection urlConnection = (HttpURLConnection) request.url.openConnection();

            urlConnection.setReadTimeout(2000);
            urlConnection.setConnectTimeout(2000);
            response = executePost(request, urlConnection);
        }
        return response;
    }

    /**
     * Posts the raw body as UTF-8 JSON and reports only whether the status is exactly 200. The
     * response body is never read, and I/O errors propagate as IOException.
     */
    public static Boolean postJson(PostRequest request) throws IOException {
        HttpURLConnection connection;
        if (request.url.getProtocol().equals("https")) {
            // Use HTTPS connection
            connection = openHttps(request.url);
        } else {
            // Use HTTP connection
            connection = (HttpURLConnection) request.url.openConnection();
        }
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);

        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);

        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        try {
            connection.connect();

            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            os.write(request.body.getBytes("UTF-8"));
            os.flush();
            os.close();

            return connection.getResponseCode() == 200;
        } finally {
            connection.disconnect();
        }
    }


    /**
     * Sets its own 15-second timeouts, which replace any the caller set earlier. Calling
     * getOutputStream opens the connection, so the later connect() has no further effect. The body
     * is then read fully and wrapped with the status and headers.
     */
    public static Response executePost(Request request, HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);

        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);

        try {
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            // For params (a, "1") and (b, "x y"), the body is "a=1&b=x+y".
            os.write(encodeParams(request.params).getBytes("UTF-8"));
            os.flush();
            os.close();
            connection.connect();

            byte[] body = readFully(new BufferedInputStream(connection.getInputStream()));
            return new Response(connection.getResponseCode(), connection.getResponseMessage(),
                    connection.getHeaderFields(), body, request);
        } finally {
            connection.disconnect();
        }
    }

    public static URL buildUrl(Request request) throws UnsupportedEncodingException, MalformedURLException {
        StringBuilder builder = new StringBuilder(request.url.toString() + "?");
        String params = encodeParams(request.params);
        builder.append(params);
        return new URL(builder.toString());
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, holding the whole body in
     * memory.
     */
    public static byte[] readFully(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        int count;
        while ((count = in.read(buffer)) != -1) {
            baos.write(buffer, 0, count);
        }
        return baos.toByteArray();
    }

    public static HttpsURLConnection openHttps(URL url) throws IOException {
        HttpsURLConnection conn;
        conn = (HttpsURLConnection) url.openConnection();
        conn.setHostnameVerifier(new ApiHostnameVerifier());
        return conn;
    }

    /**
     * Joins name=value pairs with "&" after encoding both as UTF-8. A null value is sent empty, so
     * (c, null) gives "c=". A null name adds nothing, but the separator is still written, so
     * (a,1),(null,x),(b,2) gives "a=1&&b=2". An empty list yields an empty string.
     */
    public static String encodeParams(List<Param> paramList) throws UnsupportedEncodingException {
        boolean first = true;
        StringBuilder builder = new StringBuilder();
        for (Param param : paramList) {
            if (!first) {
                builder.append("&");
            } else {
                first = false;
            }
            if (param.name != null) {
                builder.append(URLEncoder.encode(param.name, "UTF-8"));
                builder.append("=");
                builder.append(URLEncoder.encode(param.value != null ? param.value : "", "UTF-8"));
            }
        }
        return builder.toString();
    }
}

package g.j.a;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.graphql.support.TopLevelResponse;

import g.j.a.d9.e_2;
import g.j.a.d9.f_2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the storefront SDK: its GraphQL client. a(mutation) and b(query) make calls whose
 * c(callback) posts the query text as JSON {"query": text} to the storefront URL, with the
 * storefront access token, on a background thread, and hands the result to the callback on the
 * main looper: b.a with the exception when the call fails, else b.b_2 with the response.
 */
public class GraphClient {

    /** Public so that tests can wait for the calls still out. */
    public static final ThreadPoolExecutor EXECUTOR = (ThreadPoolExecutor) Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "storefront");
        thread.setDaemon(true);
        return thread;
    });

    public final String url;
    public final String storefrontAccessToken;

    public GraphClient(String url, String storefrontAccessToken) {
        this.url = url;
        this.storefrontAccessToken = storefrontAccessToken;
    }

    public k_2 a(a6 mutation) {
        return new e_2(this, mutation.a.toString());
    }

    public l_2 b(a8 query) {
        return new f_2(this, query.a.toString());
    }

    public void enqueue(String text, boolean mutation, Function1<? super b, ?> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            b result;
            try {
                result = new b.b_2(execute(text, mutation));
            } catch (Exception e) {
                result = new b.a(e);
            }
            b done = result;
            main.post(() -> callback.invoke(done));
        });
    }

    private g_2 execute(String text, boolean mutation) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("X-Shopify-Storefront-Access-Token", storefrontAccessToken);
        JsonObject body = new JsonObject();
        body.addProperty("query", text);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                TopLevelResponse response = new TopLevelResponse(JsonParser.parseReader(in).getAsJsonObject());
                JsonObject data = response.getData();
                return new g_2(data == null ? null : mutation ? new z5(data) : new z7(data), response.getErrors());
            }
        } finally {
            connection.disconnect();
        }
    }
}

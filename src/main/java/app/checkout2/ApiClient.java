/*
 * Keeps one process-wide Volley request queue behind a synchronized, lazily created singleton and
 * sends requests through it after clearing the response cache. The first getInstance call stores
 * its context in a static field. Later calls return the same client and ignore the context they
 * pass. getLanguage supplies the Accept-Language value that ApiRequest sends.
 */
package app.checkout2;

import android.content.Context;
import android.content.res.Resources;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

public class ApiClient {

    public static ApiClient instance;

    public static Context appContext;

    public RequestQueue requestQueue;

    public ApiClient(Context context) {
        appContext = context;

        requestQueue = getRequestQueue();
        VolleyLog.DEBUG = false;
    }

    /**
     * Returns "it" only when the system locale's display language equals "italiano", ignoring
     * case. Any other name, such as "English" or "Italian", gives "en".
     */
    public static String getLanguage() {
        String language = Resources.getSystem().getConfiguration().locale.getDisplayLanguage();
        boolean isIt = language.equalsIgnoreCase("italiano");

        return isIt ? "it" : "en";
    }

    public static synchronized ApiClient getInstance(Context context) {

        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public <T> void clearCacheAndAdd(Request<T> req) {

        // Sets a 30000 ms timeout, one retry and a backoff multiplier of 1, so Volley raises the
        // retry's timeout to 30000 + 30000 = 60000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1f));

        // Every add empties the cache before enqueuing.
        getRequestQueue().getCache().clear();

        getRequestQueue().add(req);
    }

    /**
     * The constructor calls this before returning, so appContext must already be set. Every later
     * call reuses the same queue, which is built from the application context rather than the
     * caller's context.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }

        return requestQueue;
    }

    public interface ErrorListener {

        void onError(String error);
    }
}

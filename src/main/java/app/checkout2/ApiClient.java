package app.checkout2;

import android.content.Context;
import android.content.res.Resources;

import f.w.t;

import g.b.c.d;
import g.b.c.j_2;
import g.b.c.k_2;
import g.b.c.o_2;
import app.net.json.n_2;

import java.io.File;

public class ApiClient {

    public static ApiClient instance;

    public static Context appContext;

    public k_2 requestQueue;

    public ApiClient(Context context) {
        appContext = context;

        requestQueue = getRequestQueue();
        o_2.a_4 = false;
    }

    /**
     * Returns "it" only when the display language equals "italiano", ignoring case. Every other
     * value gives "en".
     */
    public static String getLanguage() {
        String language = Resources.getSystem().getConfiguration().locale.getDisplayLanguage();
        boolean isIt = language.equalsIgnoreCase("italiano");

        return isIt ? "it" : "en";
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Only the first
     * caller's context is kept.
     */
    public static synchronized ApiClient getInstance(Context context) {

        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public <T> void clearCacheAndAdd(j_2<T> req) {

        // Each request added here gets this retry policy, replacing any policy set earlier.
        req.setRetryPolicy(new d(
                30000,
                1,
                1f));

        g.b.c.q.d cache = (g.b.c.q.d) getRequestQueue().e;
        // Every add empties the cache under its lock before enqueuing. listFiles returns null when
        // the directory is missing, and files that fail to delete are ignored.
        synchronized (cache) {
            g.b.c.q.d.c rootSupplier = cache.c;

            n_2 provider = (n_2) rootSupplier;
            File[] files = provider.a().listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }

            cache.a_4.clear();
            // The counter is reset together with the entry map, so both describe the now empty
            // cache.
            cache.b = 0L;
            o_2.a("Cache cleared.");
        }

        getRequestQueue().a(req);
    }

    public k_2 getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = t.u0(appContext.getApplicationContext());
        }

        return requestQueue;
    }

    public interface ErrorListener {

        void onError(String error);
    }
}

/*
 * Keeps one shared instance, created by the first getInstance call from the application context;
 * the context itself is not stored.
 */
package app.checkout2;

import android.content.Context;

public class ContextSingleton {

    public static ContextSingleton instance = null;

    public ContextSingleton(Context context) {
    }

    public static synchronized ContextSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new ContextSingleton(context.getApplicationContext());
        }
        return instance;
    }
}

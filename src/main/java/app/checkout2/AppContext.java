package app.checkout2;

import android.content.Context;

public class AppContext {

    public static Context context;
    public static AppContext instance = null;

    /**
     * Writes the shared static field, so the latest instance's context wins.
     */
    public AppContext(Context context) {
        this.context = context;
    }
}

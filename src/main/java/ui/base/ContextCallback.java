package ui.base;

import android.content.Context;

import app.push.Push;

/**
 * Push opened handler that only holds the context it was given.
 */
public class ContextCallback implements Push.OpenedHandler {

    public Context context;

    public ContextCallback(Context context) {
        this.context = context;
    }

}

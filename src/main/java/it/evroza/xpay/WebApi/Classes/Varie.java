package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

/**
 * A final BaseManagement subclass that only passes the context to its superclass.
 */
public final class Varie extends BaseManagement {

    public Varie(Context context) {
        super(context);
    }
}

/*
 * A final BaseManagement subclass that only passes the context to its superclass.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public final class ControlliSicurezza extends BaseManagement {

    public ControlliSicurezza(Context context) {
        super(context);
    }
}

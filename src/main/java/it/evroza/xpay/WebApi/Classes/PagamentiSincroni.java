/*
 * A final BaseManagement subclass that only passes the context to its superclass.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public final class PagamentiSincroni extends BaseManagement {

    public PagamentiSincroni(Context context) {
        super(context);
    }
}

/*
 * A final BaseManagement subclass that only passes the context to its superclass.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public final class BackOffice extends BaseManagement {

    public BackOffice(Context context) {
        super(context);
    }
}

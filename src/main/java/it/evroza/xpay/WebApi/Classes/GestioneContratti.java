/*
 * A final BaseManagement subclass that only passes the context to its superclass.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public final class GestioneContratti extends BaseManagement {

    public GestioneContratti(Context context) {
        super(context);
    }
}

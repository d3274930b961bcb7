package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Picks the browser that serves custom tabs, preferring the default one.
 */
public class CustomTabsHelper {

    public static String getPackageNameToUse(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}

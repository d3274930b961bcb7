/*
 * Reuses the QP activity's loading steps and overrides only its two hooks, giving an XP web client
 * and XP page parameters. The parameters are the integer CURRENCY extra as text (0 if missing),
 * then each PAGE_KEYS string extra under its own name, then the fixed result, cancel and error
 * addresses.
 */
package it.evroza.xpay.webviews;

import android.net.Uri;
import android.webkit.WebViewClient;

import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientXP;
import it.evroza.xpay.Parameters.FrontOffice.FrontOfficeParametersXP;
import it.evroza.xpay.WebApi.Classes.FrontOffice;

/**
 * Shows the gateway's payment page for an XP request; BaseWebViewClientXP catches the return to
 * the result, cancel or error address and reports it to the FrontOffice callback.
 */
public class ActivityFrontOfficeXP extends ActivityFrontOfficeQP {

    /**
     * Each key is both the intent extra's name and the query parameter's name, and this order is
     * the order in the address.
     */
    public static final String[] PAGE_KEYS = {"TERMINAL_ID", "TRANSACTION_ID", "AMOUNT", "ACTION_CODE", "LANGUAGE",
            "NOTIFICATION_URL", "VERSION_CODE", "EMAIL", "CO_PLATFORM", "ORDER_DESC", "MESSAGE_TYPE", "MAC"};

    @Override
    public WebViewClient pageClient(FrontOffice frontOffice) {
        return new BaseWebViewClientXP(frontOffice, this);
    }

    @Override
    public void addPageParameters(Uri.Builder page) {
        page.appendQueryParameter(FrontOfficeParametersXP.CURRENCY, String.valueOf(getIntent().getIntExtra("CURRENCY", 0)));
        for (String key : PAGE_KEYS) {
            page.appendQueryParameter(key, getIntent().getStringExtra(key));
        }
        page.appendQueryParameter(FrontOfficeParametersXP.RESULT_URL_KEY, FrontOfficeParametersXP.CONFIRM_URL)
                .appendQueryParameter(FrontOfficeParametersXP.ANNULMENT_URL_KEY, FrontOfficeParametersXP.ANNULMENT_URL)
                .appendQueryParameter(FrontOfficeParametersXP.ERROR_URL_KEY, FrontOfficeParametersXP.ERROR_URL);
    }
}

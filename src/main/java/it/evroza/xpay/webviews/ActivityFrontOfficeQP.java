/*
 * Builds a GET address for the dispatcher page and loads it in a JavaScript-enabled WebView.
 * onCreate runs these steps in order: read the FrontOffice from the intent, install the client
 * from pageClient, append parameters via addPageParameters, append any "extraKeys" pairs, then
 * load. A subclass changes only the pageClient and addPageParameters hooks.
 */
package it.evroza.xpay.webviews;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.evroza.xpay.Models.WebViewClients.BaseChromeClient;
import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientQP;
import it.evroza.xpay.R;
import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.WebApi.Classes.FrontOffice;

import java.util.Map;

/**
 * Shows the gateway's payment page for a QP request; BaseWebViewClientQP catches the return to
 * the callback address and reports it to the FrontOffice callback.
 */
public class ActivityFrontOfficeQP extends Activity {

    public WebView webView;
    public boolean navigation;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpay_activity_webview);
        FrontOffice frontOffice = getIntent().getParcelableExtra(EnvironmentUtils.ACTIVITY_CALLER);
        // Defaults to false, so without this extra Back always closes the activity.
        navigation = getIntent().getBooleanExtra("navigation", false);

        webView = findViewById(R.id.xpay_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(pageClient(frontOffice));
        webView.setWebChromeClient(new BaseChromeClient(this));

        Uri.Builder page = Uri.parse(APIUrls.BASE_DOMAIN + "/ecomm/ecomm/DispatcherServlet").buildUpon();
        addPageParameters(page);
        // A missing extra gives null and adds nothing; otherwise its pairs are appended after the
        // fixed parameters.
        Map<String, String> extraKeys = (Map<String, String>) getIntent().getSerializableExtra("extraKeys");
        if (extraKeys != null) {
            for (Map.Entry<String, String> extra : extraKeys.entrySet()) {
                page.appendQueryParameter(extra.getKey(), extra.getValue());
            }
        }
        webView.loadUrl(page.build().toString());
    }

    /** The client that reports the page's result to the FrontOffice callback. */
    public WebViewClient pageClient(FrontOffice frontOffice) {
        return new BaseWebViewClientQP(frontOffice, this);
    }

    /** The payment's parameters, from the extras FrontOffice.paga put. */
    public void addPageParameters(Uri.Builder page) {
        // The long importo is sent as text, 0 when the extra is missing; url and url_back are
        // fixed addresses the page returns to after payment or cancellation.
        page.appendQueryParameter("alias", getIntent().getStringExtra("alias"))
                .appendQueryParameter("codTrans", getIntent().getStringExtra("codTrans"))
                .appendQueryParameter("divisa", getIntent().getStringExtra("divisa"))
                .appendQueryParameter("importo", String.valueOf(getIntent().getLongExtra("importo", 0)))
                .appendQueryParameter("mac", getIntent().getStringExtra("mac"))
                .appendQueryParameter("url", "https://sdk.xpay.it/")
                .appendQueryParameter("url_back", "https://sdk.xpay.it/annulment");
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page only when navigation is on and the WebView has history;
        // otherwise the activity closes.
        if (navigation && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

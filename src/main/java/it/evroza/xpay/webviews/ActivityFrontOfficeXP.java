package it.evroza.xpay.webviews;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import it.evroza.xpay.Models.WebViewClients.BaseChromeClient;
import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientXP;
import it.evroza.xpay.Parameters.FrontOffice.FrontOfficeParametersXP;
import it.evroza.xpay.R;
import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.WebApi.Classes.FrontOffice;

import java.util.Map;

/**
 * Shows the gateway's payment page for an XP request; BaseWebViewClientXP catches the return to
 * the result, cancel or error address and reports it to the FrontOffice callback.
 */
public class ActivityFrontOfficeXP extends Activity {

    public static final String[] PAGE_KEYS = {"TERMINAL_ID", "TRANSACTION_ID", "AMOUNT", "ACTION_CODE", "LANGUAGE",
            "NOTIFICATION_URL", "VERSION_CODE", "EMAIL", "CO_PLATFORM", "ORDER_DESC", "MESSAGE_TYPE", "MAC"};

    public WebView webView;
    public boolean navigation;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpay_activity_webview);
        FrontOffice frontOffice = getIntent().getParcelableExtra(EnvironmentUtils.ACTIVITY_CALLER);
        navigation = getIntent().getBooleanExtra("navigation", false);

        webView = findViewById(R.id.xpay_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BaseWebViewClientXP(frontOffice, this));
        webView.setWebChromeClient(new BaseChromeClient(this));

        Uri.Builder page = Uri.parse(APIUrls.BASE_DOMAIN + "/ecomm/ecomm/DispatcherServlet").buildUpon()
                .appendQueryParameter(FrontOfficeParametersXP.CURRENCY, String.valueOf(getIntent().getIntExtra("CURRENCY", 0)));
        for (String key : PAGE_KEYS) {
            page.appendQueryParameter(key, getIntent().getStringExtra(key));
        }
        page.appendQueryParameter(FrontOfficeParametersXP.RESULT_URL_KEY, FrontOfficeParametersXP.CONFIRM_URL)
                .appendQueryParameter(FrontOfficeParametersXP.ANNULMENT_URL_KEY, FrontOfficeParametersXP.ANNULMENT_URL)
                .appendQueryParameter(FrontOfficeParametersXP.ERROR_URL_KEY, FrontOfficeParametersXP.ERROR_URL);
        Map<String, String> extraKeys = (Map<String, String>) getIntent().getSerializableExtra("extraKeys");
        if (extraKeys != null) {
            for (Map.Entry<String, String> extra : extraKeys.entrySet()) {
                page.appendQueryParameter(extra.getKey(), extra.getValue());
            }
        }
        webView.loadUrl(page.build().toString());
    }

    @Override
    public void onBackPressed() {
        if (navigation && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Loads the "html" extra into a JavaScript-enabled WebView, with BASE_DOMAIN as the base URL so
 * the page's relative addresses resolve against it. The type of the "HP_CALLER" extra chooses the
 * flow object to read from the intent and give to Secure3DWebClient. HPCaller gets a
 * HostedPayments, PrimiPagamentiCaller gets a PrimiPagamentiRecurring, and anything else gets a
 * Ricorrenze.
 */
package it.evroza.xpay.webviews;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import it.evroza.xpay.Models.WebViewClients.BaseChromeClient;
import it.evroza.xpay.Models.WebViewClients._3DSecureClients.Secure3DWebClient;
import it.evroza.xpay.R;
import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.Utils.HostedPayments.ParcelUtils;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;

import java.io.Serializable;

/**
 * Shows the 3-D Secure page that a nonce answer carries; Secure3DWebClient catches its redirect
 * and reports the result to the flow that asked (HP_CALLER).
 */
public class Activity3DSecure extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpay_activity_webview);
        WebView webView = findViewById(R.id.xpay_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new BaseChromeClient(this));

        // The branches test the caller's type in order; a caller of neither of the first two types
        // takes the Ricorrenze branch and is cast to RicorrenzeCaller.
        Serializable caller = getIntent().getSerializableExtra("HP_CALLER");
        if (caller instanceof ParcelUtils.HPCaller) {
            HostedPayments hostedPayments = getIntent().getParcelableExtra(EnvironmentUtils.ACTIVITY_HP);
            webView.setWebViewClient(new Secure3DWebClient(hostedPayments, this, (ParcelUtils.HPCaller) caller));
        } else if (caller instanceof ParcelUtils.PrimiPagamentiCaller) {
            PrimiPagamentiRecurring primiPagamenti = getIntent().getParcelableExtra(EnvironmentUtils.ACTIVITY_PRIMI_PAGAMENTI);
            webView.setWebViewClient(new Secure3DWebClient(primiPagamenti, this, (ParcelUtils.PrimiPagamentiCaller) caller));
        } else {
            Ricorrenze ricorrenze = getIntent().getParcelableExtra(EnvironmentUtils.ACTIVITY_RICORRENZE);
            webView.setWebViewClient(new Secure3DWebClient(ricorrenze, this, (ParcelUtils.RicorrenzeCaller) caller));
        }
        // The clients are installed before loading, so the web client sees every navigation of the
        // page, including its final redirect.
        webView.loadDataWithBaseURL(APIUrls.BASE_DOMAIN, getIntent().getStringExtra("html"), "text/html", "UTF-8", null);
    }
}

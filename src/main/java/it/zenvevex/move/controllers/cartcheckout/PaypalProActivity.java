/*
 * Hosts a payment page in a WebView and reports the outcome to the calling activity. The starting
 * address comes from the "paypal_url" intent extra. The WebView client watches each page start for
 * two fixed address prefixes. One means success and finishes with RESULT_OK. The other means
 * cancellation and finishes with RESULT_CANCELED, the same result that back and the toolbar up
 * arrow produce. Any other address simply loads, with the progress bar shown until onPageFinished
 * hides it.
 */
package it.zenvevex.move.controllers.cartcheckout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.notice.NoticeLevel;

import app.util.Toasts;

import it.zenvevex.move.R;

public class PaypalProActivity extends AppCompatActivity {

    public TextView titleView;

    public String paypalUrl;

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed(), because that call finishes the activity and the result
        // has to be in place first.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_pro);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.navbar_back);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.paypal_modal_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webview);

        WebViewClient webViewClient = new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Matching is by prefix, so a success address with a query string appended still
                // counts. A matched address is never passed to super, and the progress bar is not
                // shown for it.
                if(url.startsWith("https://api.store.example/v1/_paypalpromobile/success")){
                    // payment completed
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (url.startsWith("https://api.store.example/v1/_paypalpromobile/cancel")) {
                    // payment canceled
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    super.onPageStarted(view, url, favicon);
                    // Shown on every other page start, including redirects, and hidden again by
                    // onPageFinished.
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Installed before the first loadUrl, so even the initial address is checked against both
        // prefixes.
        webView.setWebViewClient(webViewClient);

        if (getIntent() != null) {
            paypalUrl = getIntent().getStringExtra("paypal_url");
            webView.loadUrl(paypalUrl);
        } else {
            Toasts.showNotice(NoticeLevel.ERROR, R.string.error_generic);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The up arrow goes through onBackPressed, so it reports cancellation exactly as the back
        // key does.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }
}

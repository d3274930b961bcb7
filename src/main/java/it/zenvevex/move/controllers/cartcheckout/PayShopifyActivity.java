/*
 * Shows a checkout page in a WebView and tells the calling activity whether payment finished. The
 * page address arrives in the "shopify_url" intent extra. The WebView client inspects every page
 * start, treats any address containing "/thank_you" as completion and finishes with RESULT_OK.
 * Back and the toolbar up arrow both finish with RESULT_CANCELED. A progress bar is shown while a
 * page loads and hidden when it finishes.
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

public class PayShopifyActivity extends AppCompatActivity {

    public TextView titleView;

    public String shopifyUrl;

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed(), which finishes the activity;
        // setting it afterwards would be too late for the caller to receive it.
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
        titleView.setText(R.string.shopify_pay_title);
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
                // A plain substring test, so an address such as "/orders/42/thank_you?x=1" also
                // counts. On a match, super is not called and the progress bar stays as it is,
                // because the activity is closing.
                if (url.contains("/thank_you")) {
                    // payment completed
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    super.onPageStarted(view, url, favicon);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with the wide viewport below, this makes the page open zoomed out to fit the
        // screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // The client is installed before loadUrl, so the very first page start also goes through
        // the completion check.
        webView.setWebViewClient(webViewClient);

        if (getIntent() != null) {
            shopifyUrl = getIntent().getStringExtra("shopify_url");
            webView.loadUrl(shopifyUrl);
        } else {
            Toasts.showNotice(NoticeLevel.ERROR, R.string.error_generic);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Only the up arrow is handled here, and it is routed through onBackPressed so that it
        // yields the same canceled result.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }
}

/*
 * Loads the URL from the intent extra "view_url" into a WebView with JavaScript enabled, reusing
 * the layout of the payment pages. A WebViewClient set before the load shows the progress bar when
 * each page starts, hides it when the page finishes and then copies the finished page's title into
 * the toolbar's title view. The toolbar's up arrow is sent to onBackPressed, so up and back take
 * the same path.
 */
package it.zenvevex.move.controllers;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ui.base.BaseActivity;

import it.zenvevex.move.R;

/**
 * Shows a web page that no screen of the app shows (LinkRouter): the URL in the extra "view_url".
 * The toolbar shows the page's title; back and up close it.
 */
public class WebActivity extends BaseActivity {

    /**
     * Filled in onCreate and written by the WebViewClient callbacks, so it must be set before the
     * first page can finish.
     */
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same toolbar, progress_bar and webview as the payment pages.
        setContentView(R.layout.activity_paypal_pro);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.navbar_back);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden, so the only title text shown is toolbar_title,
        // filled from the page title when a page finishes.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webview);
        // JavaScript is enabled for every page this screen loads, not only the first one.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This runs on each page start, including later navigations inside the WebView, so
                // the bar comes back for every new page.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // The title is read only after the page finishes, so the toolbar shows the loaded
                // page's title and not the one before it.
                titleView.setText(view.getTitle());
            }
        });
        // The load comes last, after the client is set, so the start and finish of the first page
        // already reach the progress bar and the title.
        webView.loadUrl(getIntent().getStringExtra("view_url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the up arrow enabled above; it is handled here and consumed by
        // returning true.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

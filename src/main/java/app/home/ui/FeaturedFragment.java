/*
 * Shows a Shopify page in a WebView. onCreateView builds the base layout once, keeps rootView for
 * later calls, and inserts the WebView layout into contentView. onViewCreated asks ShopifyManager
 * for the page with handle "mobile-dashboard", and onContentLoaded loads that page's localized
 * body into the WebView. isLoading stays true until the first page finishes, so navigation during
 * that load is dropped, while later link taps go to LinkRouter.
 */
package app.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ui.base.BaseActivity;
import ui.base.BaseFragment;
import app.checkout2.LinkRouter;
import app.checkout2.ShopifyManager;
import app.article.content.ArticleContent;
import app.notice.NoticeLevel;

import app.util.Toasts;

import it.zenvevex.move.R;

import java.nio.charset.StandardCharsets;

public class FeaturedFragment extends BaseFragment
        implements ShopifyManager.PageCallback {

    public BaseActivity activity;
    public WebView webView;
    public boolean isLoading = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Because rootView is reused, a recreated view keeps the same WebView and its loaded page,
        // yet onViewCreated still requests the page again.
        if (rootView == null) {

            rootView = super.onCreateView(inflater, container, savedInstanceState);

            View fragmentView = inflater.inflate(
                    R.layout.fragment_featured,
                    contentView,
                    false);

            webView = fragmentView.findViewById(R.id.web_view);

            WebViewClient webViewClient = new WebViewClient() {

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    isLoading = false;

                    // Paired with switchView(true, false) below: the first call happens before any
                    // content and this one once a page has finished.
                    switchView(false, true);
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        WebResourceRequest request) {
                    // Every request returns true, so the WebView never leaves the loaded page
                    // itself. After the first load the URL goes to LinkRouter.route; during
                    // loading it is dropped.
                    if (!isLoading)
                        LinkRouter.getInstance(activity).route(request.getUrl().toString());

                    return true;
                }
            };

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebViewClient(webViewClient);

            switchView(true, false);
            contentView.addView(fragmentView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Get from Shopify
        ShopifyManager.getInstance(activity).loadPageByHandle("mobile-dashboard", this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onContentLoaded(boolean success, ArticleContent article, String errorMessage) {

        // Results arriving while isAdded() is false are ignored.
        if (!isAdded())
            return;

        Runnable successRunnable = new Runnable() {
            public void run() {

                // Encoding the body as Base64 and loading it with "base64" stops characters such
                // as # or % in the HTML from being read as URL syntax. NO_PADDING leaves out the
                // trailing '=' characters. A null article leaves the WebView as it was.
                if (article != null)
                    webView.loadData(Base64.encodeToString(article.body.localize().getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html", "base64");
            }
        };
        activity.runOnUiThread(successRunnable);
    }

    @Override
    public void onError(String errorMessage) {

        // As with content results, an error arriving while isAdded() is false shows nothing.
        if (!isAdded())
            return;

        Runnable successRunnable = new Runnable() {
            public void run() {
                Toasts.showNotice(NoticeLevel.ERROR, errorMessage);
            }
        };
        activity.runOnUiThread(successRunnable);
    }
}

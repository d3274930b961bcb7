/*
 * Supplies popup windows for a WebView. When a page asks for a new window, onCreateWindow builds a
 * child WebView with script, multiple windows and cookies enabled, stacks it full size inside the
 * opener, and hands it back to the engine through the message it was given. The Context stored at
 * construction is the one each new WebView is created with.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class BaseChromeClient extends WebChromeClient {

    public Context context;

    public BaseChromeClient(Context context) {
        this.context = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        // Cookies are turned on process-wide before the popup loads, so a page opened in the new
        // window can keep its session cookies.
        CookieManager.getInstance().setAcceptCookie(true);

        WebView newWebView = new WebView(context);
        newWebView.setVerticalScrollBarEnabled(false);
        newWebView.setHorizontalScrollBarEnabled(false);
        // A plain WebViewClient keeps navigation inside this child view, but it has none of the
        // sdk URL handling of the QP and XP clients.
        newWebView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = newWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        newWebView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        view.addView(newWebView);

        // The engine passes a WebViewTransport in resultMsg.obj. Setting the new view on it and
        // sending the message makes the engine load the requested page there, and returning true
        // tells it that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        return true;
    }
}

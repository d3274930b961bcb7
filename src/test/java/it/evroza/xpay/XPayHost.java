package it.evroza.xpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.Await;

/**
 * Plays the host for the SDK's pages under Robolectric, where a WebView loads nothing and no
 * browser is installed: it opens the activity the SDK started, fetches what its WebView was told
 * to show, and hands the address that page leads on to back to the activity's WebViewClient, as the
 * WebView would. For custom tabs it installs a browser whose service takes the SDK's session.
 */
public final class XPayHost {

    /** Builds the activity the SDK started from caller. */
    public static Activity open(Activity caller) throws ClassNotFoundException {
        Await.until(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The address the page shown in the activity leads on to. */
    public static String next(Activity page) throws IOException {
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.xpay_webview));
        String html = web.getLastLoadedUrl() != null ? get(web.getLastLoadedUrl()) : web.getLastLoadDataWithBaseURL().data;
        Matcher refresh = Pattern.compile("content=\"0;url=([^\"]+)\"").matcher(html);
        return refresh.find() ? refresh.group(1) : null;
    }

    /** Hands url to the page's WebViewClient, as the WebView does when the page navigates. */
    public static boolean go(Activity page, String url) {
        WebView webView = page.findViewById(R.id.xpay_webview);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    public static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Installs a browser that serves custom tabs: its service accepts every session. */
    public static void installBrowser(Context context) {
        ComponentName service = new ComponentName("org.browser.standin", "org.browser.standin.TabsService");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = service.getPackageName();
        viewer.activityInfo.name = "org.browser.standin.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), viewer);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = service.getPackageName();
        tabs.serviceInfo.name = service.getClassName();
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(service.getPackageName()), tabs);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, new ICustomTabsService.Stub() {
            public boolean warmup(long flags) { return true; }
            public boolean newSession(ICustomTabsCallback callback) { return true; }
            public boolean newSessionWithExtras(ICustomTabsCallback callback, Bundle extras) { return true; }
            public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> others) { return true; }
            public Bundle extraCommand(String name, Bundle args) { return null; }
            public boolean updateVisuals(ICustomTabsCallback callback, Bundle bundle) { return false; }
            public boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri origin) { return false; }
            public boolean requestPostMessageChannelWithExtras(ICustomTabsCallback callback, Uri origin, Bundle extras) { return false; }
            public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) { return 0; }
            public boolean validateRelationship(ICustomTabsCallback callback, int relation, Uri origin, Bundle extras) { return false; }
            public boolean receiveFile(ICustomTabsCallback callback, Uri uri, int purpose, Bundle extras) { return false; }
        });
    }
}

/*
 * Push action for URL pushes: it reports ACTION_TAKEN, then requests a deep-link JSON endpoint on
 * the host named by the push's url extra. The request passes vendor, application and push ids as
 * parameters and hands the response to UrlOpenHandler. Every payload is accepted.
 */
package app.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import app.net.HttpClient;
import app.net.Param;
import app.net.Request;
import app.sdk.AppConfig;
import app.sdk.UrlOpenHandler;
import app.event.AnalyticsEvent;
import app.push.payload.PushPayload;
import app.sdk.EventTracker;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UrlAction implements PushAction {
    @Override
    public void execute(Context context, Bundle extras) {
        PushPayload payload = new PushPayload(extras);
        EventTracker.sendInBackground(context, payload, PushStatus.ACTION_TAKEN, AnalyticsEvent.EventType.PUSH_CALLBACK, null);

        AppConfig config = new AppConfig(context);
        String vendor = config.getVendorId();
        String appId = config.getApplicationId();
        String pushId = payload.pushId;

        List<Param> params = new ArrayList<Param>();
        params.add(new Param("vendorId", vendor));
        params.add(new Param("applicationId", appId));
        params.add(new Param("pushId", pushId));

        try {
            // Any failure here, such as a missing or malformed url extra, is swallowed after the
            // callback has already been issued.
            String baseUrl = buildDeepLinkUrl(extras.getString("url"), extras.getString("cid"));
            Request deepLinkRequest = new Request("GET", baseUrl, params);
            HttpClient.sendAsync(deepLinkRequest, new UrlOpenHandler(context));
        } catch (Exception e) {
        }
    }

    /**
     * Keeps only the protocol, host and any explicit port of urlConf, dropping its path, query and
     * fragment, then appends a fixed path. The lint suppression covers String.format being called
     * without a locale.
     */
    @SuppressLint("DefaultLocale")
    public final String buildDeepLinkUrl(String urlConf, String cid) throws MalformedURLException {
        URL url = new URL(urlConf);
        String baseUrl;
        // getPort gives -1 when the URL names no port, so the default port stays implicit.
        if (url.getPort() == -1) {
            baseUrl = String.format("%s://%s", url.getProtocol(), url.getHost());
        } else {
            baseUrl = String.format("%s://%s:%d", url.getProtocol(), url.getHost(), url.getPort());
        }
        String path;
        // Only the exact test conversion key selects the test path; any other cid, including null,
        // uses the api path.
        if ("TEST_PUSH_CONV_KEY".equals(cid)) {
            path = "/p/test/deepLink.json";
        } else {
            path = "/api/push/deepLink.json";
        }
        baseUrl += path;
        return baseUrl;
    }

    @Override
    public boolean isValid(Map<String, String> extras) {
        return true;
    }
}

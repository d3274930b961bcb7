/*
 * Drives the push listener service with data messages of each type under Robolectric and checks
 * what each one leaves behind: a posted notification, a started activity, or requests to the local
 * server that TrackingCase checks through received. message builds a full data map, deliver hands
 * it to a freshly created service, and the helpers then read the shadow NotificationManager and
 * the started-activity queue. Foreground is the default state. inBackground empties the process
 * list, so later deliveries in the same test behave as if the app were in the background.
 */
package com.norrovio.lib.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import app.sdk.TrackingCase;
import app.sdk.tracking.AppPrefs;

import com.google.firebase.messaging.RemoteMessage;
import com.norrovio.lib.push.AdvancedPushActionInApp;
import com.norrovio.lib.push.DialogCreator;
import com.norrovio.lib.push.PushActionInApp;

import it.zenvevex.move.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import standin.Await;
import standin.TrackingStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends TrackingCase {

    /**
     * Every key a message needs is present here. pushId and the url path both derive from type, so
     * type "D" gives pushId push-D and payload path /api/push/push-D.json, which the dialog tests
     * key their payloads on.
     */
    private static Map<String, String> message(String type) {
        Map<String, String> data = new HashMap<>();
        data.put("sender", "norrovio");
        data.put("type", type);
        data.put("pushId", "push-" + type);
        data.put("title", "Saldi");
        data.put("msg", "Fino al 50%");
        data.put("url", "http://127.0.0.1:18080/api/push/push-" + type + ".json");
        data.put("cid", "campaign-1");
        data.put("mid", "message-1");
        return data;
    }

    /**
     * A new service instance per delivery, built and created through Robolectric so that its
     * onCreate has run before a message reaches it.
     */
    private static AmFirebaseListenerService service() {
        return Robolectric.buildService(AmFirebaseListenerService.class).create().get();
    }

    private static void deliver(Map<String, String> data) {
        service().onMessageReceived(new RemoteMessage.Builder("123456789012@fcm.googleapis.com").setData(data).build());
    }

    private Notification notification() {
        // Only the first posted notification is read; the result is null when none has been
        // posted, which the negative tests assert.
        List<Notification> all = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    private Intent startedActivity() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits until an activity has been started. getNextStartedActivity then removes it from
        // the queue, so each call returns the next activity rather than the same one again.
        Await.until(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    private Intent tapNotification() throws Exception {
        // Sends the notification's PendingIntent as a tap would; this throws a
        // NullPointerException if no notification was posted.
        notification().contentIntent.send();
        return startedActivity();
    }

    private void inBackground() {
        // An empty process list reports no app process as running, which these tests use to put
        // the app in the background.
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
    }

    @Test
    public void notificationMessageIsShownAndItsTapLaunchesTheApp() throws Exception {
        deliver(message("N"));
        assertEquals("Saldi", notification().extras.getString(Notification.EXTRA_TITLE));

        Intent launch = tapNotification();
        // A plain notification tap goes to the splash activity and carries the pushId as an extra.
        assertEquals("it.zenvevex.move.controllers.SplashActivity", launch.getComponent().getClassName());
        assertEquals("push-N", launch.getStringExtra("pushId"));
    }

    @Test
    public void urlMessageOpensTheLinkTheServerHoldsForThePush() throws Exception {
        // Holds the deep link the server answers for push-U; the tap must open this address, not
        // the url in the message.
        TrackingStandIn.deepLinks.put("push-U", "https://shop.example/saldi");
        deliver(message("U"));

        Intent view = tapNotification();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/saldi", view.getDataString());
        // The deep-link request sent for push-U must also have carried the vendor id.
        assertEquals("move-vendor", received("/api/push/deepLink.json", "pushId", "push-U").get("vendorId"));
    }

    @Test
    public void dialogMessageDownloadsItsPayloadAndShowsTheDialog() throws Exception {
        TrackingStandIn.payloads.put("/api/push/push-D.json", new JSONObject()
                .put("dialogTitle", "Coupon").put("dialogMsg", "Usa SALDI10").put("dialogOk", "Vai")
                .put("dialogCancel", "No").put("payload", "https://shop.example/coupon").toString());
        deliver(message("D"));

        // For a dialog message the tap opens DialogCreator. Building that activity shows the alert
        // with the payload's message, and its positive button opens the payload address.
        Intent dialog = tapNotification();
        assertEquals(DialogCreator.class.getName(), dialog.getComponent().getClassName());
        Robolectric.buildActivity(DialogCreator.class, dialog).setup();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Usa SALDI10", shadowOf(shown).getMessage().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://shop.example/coupon", startedActivity().getDataString());
    }

    @Test
    public void dialogPayloadMissingAKeyShowsNothing() throws Exception {
        // Only dialogTitle is given, so dialogMsg, dialogOk, dialogCancel and payload are all
        // missing.
        TrackingStandIn.payloads.put("/api/push/push-D.json", new JSONObject().put("dialogTitle", "Coupon").toString());
        deliver(message("D"));

        notification().contentIntent.send();
        // Confirms the payload was requested and lets the SDK's tasks finish, so the null check
        // below comes after the download was handled.
        received("/api/push/push-D.json", "path", "/api/push/push-D.json");
        awaitSdkTasks();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void inAppMessageOpensItsPageInTheForegroundOnly() {
        deliver(message("I"));
        Intent page = startedActivity();
        PushActionInApp activity = Robolectric.buildActivity(PushActionInApp.class, page).setup().get();
        // In the foreground, the page's WebView loads the message's url.
        assertEquals("http://127.0.0.1:18080/api/push/push-I.json",
                shadowOf((WebView) activity.findViewById(R.id.am_inapp_webview)).getLastLoadedUrl());

        // The second delivery, made in the background, must neither start the page nor post a
        // notification.
        inBackground();
        deliver(message("I"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(notification());
    }

    @Test
    public void advancedInAppMessageShowsInTheForegroundAndNotifiesInTheBackground() {
        // In the foreground the advanced card shows the message title as its header. In the
        // background the same message is posted as a notification with msg as its text.
        deliver(message("A"));
        Intent card = startedActivity();
        AdvancedPushActionInApp activity = Robolectric.buildActivity(AdvancedPushActionInApp.class, card).setup().get();
        assertEquals("Saldi", ((TextView) activity.findViewById(R.id.topLayoutHeader)).getText().toString());

        inBackground();
        deliver(message("A"));
        assertEquals("Fino al 50%", notification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void messageMissingARequiredKeyIsIgnored() {
        Map<String, String> data = message("N");
        // Without mid the message is dropped before any notification is posted.
        data.remove("mid");
        deliver(data);
        assertNull(notification());
    }

    @Test
    public void tokenRefreshSyncsTheNewToken() {
        // registered() returns the uuid that the sync must carry along with the new token.
        String uuid = registered();
        service().onNewToken("token-refreshed");

        // Waits for the stored flag first, so the sync request has been sent before received is
        // read.
        Await.until(() -> new AppPrefs(context).isRegIdStored());
        assertTrue(received("/tracking/regIdSync.json", "requestType", "ID_SYNC").get("data").contains("token-refreshed"));
        assertTrue(received("/tracking/regIdSync.json", "requestType", "ID_SYNC").get("data").contains(uuid));
    }
}

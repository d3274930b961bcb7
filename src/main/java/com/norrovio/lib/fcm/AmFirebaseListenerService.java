/*
 * Turns Firebase data messages into push handling. The payload is copied into a Bundle and passed
 * to PushNotifier, then filtered by sender, type, a registered PushAction and a fixed set of
 * required keys. A message that passes is either run in-app through its PushAction or shown as a
 * notification, depending on its type and whether the app is in the foreground. A token refresh
 * subscribes the device to the "global" topic and passes the token to EventTracker.
 */
package com.norrovio.lib.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.sdk.EventTracker;
import app.push.PushAction;
import app.push.PushNotifier;
import app.push.PushType;

import common.util.Utils;

import java.util.Map;

public class AmFirebaseListenerService extends FirebaseMessagingService {

    /**
     * Only data messages with sender "norrovio" and a type that has a registered PushAction are
     * acted on; anything else is dropped.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> notification = remoteMessage.getData();
        Bundle data = new Bundle();
        // PushNotifier takes a Bundle, so each string entry of the data map is copied across under
        // the same key.
        for (Map.Entry<String, String> entry : notification.entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        if ("norrovio".equals(data.getString("sender"))) {
            String type = data.getString("type");
            if (Utils.isNotEmpty(type)) {
                PushNotifier notifier = new PushNotifier(data, getApplicationContext());
                if (Utils.isNotEmpty(type)) {
                    PushAction action = PushNotifier.handlers.get(type);
                    if (action != null) {
                        Bundle pushData = notifier.extras;
                        // The check runs on notifier.extras, not on the raw data. The first empty
                        // or missing key stops the loop, and the message is then dropped without
                        // any notification. For example, a payload without "mid" ends with
                        // complete false.
                        String[] requiredKeys = {"pushId", "title", "msg", "url", "type", "cid", "mid"};
                        boolean complete = true;
                        for (String key : requiredKeys) {
                            if (!Utils.isNotEmpty(pushData.getString(key))) {
                                complete = false;
                                break;
                            }
                        }
                        if (complete) {
                            // An IN_APP push that arrives while the app is in the background is
                            // neither executed nor shown.
                            if (type.equals(PushType.IN_APP.getCode())) {
                                if (notifier.isAppInForeground(notifier.context)) {
                                    action.execute(notifier.context, notifier.extras);
                                }
                                return;
                            }
                            // ADVANCED_IN_APP falls back to a system notification when the app is
                            // not in the foreground.
                            if (type.equals(PushType.ADVANCED_IN_APP.getCode())) {
                                if (notifier.isAppInForeground(notifier.context)) {
                                    action.execute(notifier.context, notifier.extras);
                                    return;
                                }
                                notifier.showNotification();
                                return;
                            }
                            // Any other registered type always shows a notification, whatever the
                            // foreground state.
                            notifier.showNotification();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // If subscribeToTopic throws, syncRegistrationId is skipped for this token, because both
        // calls share one try block.
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("global");
            EventTracker.create(getApplicationContext()).syncRegistrationId(token);
        } catch (Exception e) {
            // token sync is retried on the next token refresh
        }
    }
}

package com.norrovio.lib.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.sdk.EventTracker;
import app.push.PushAction;
import app.push.PushNotifier;
import app.push.PushType;

import f.f.a;
import f.w.t;

import g.g.b.u.g0;

import java.util.Map;

public class AmFirebaseListenerService extends FirebaseMessagingService {

    /**
     * Only data messages with sender "norrovio" and a type that has a registered PushAction are
     * acted on; anything else is dropped.
     */
    @Override
    public void f(g0 remoteMessage) {
        remoteMessage.l.getString("from");
        // Builds the message's data map from its extras once, skipping the reserved keys.
        if (remoteMessage.m == null) {
            Bundle extras = remoteMessage.l;
            a<String, String> messageData = new a<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // Values that are not strings, and the reserved keys, never reach the data
                    // map.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        messageData.put(key, stringValue);
                    }
                }
            }
            // Cached on the message so a later read reuses this map.
            remoteMessage.m = messageData;
        }
        Map<String, String> notification = remoteMessage.m;
        Bundle data = new Bundle();
        for (Map.Entry<String, String> stringStringEntry : notification.entrySet()) {
            data.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        if ("norrovio".equals(data.getString("sender"))) {
            String type = data.getString("type");
            if (t.b0(type)) {
                PushNotifier notifier = new PushNotifier(data, getApplicationContext());
                if (t.b0(type)) {
                    PushAction action = PushNotifier.actions.get(type);
                    if (action != null) {
                        Bundle pushData = notifier.data;
                        // All seven keys must pass the check; if any fails, the message is dropped
                        // without a notification.
                        String[] requiredKeys = {"pushId", "title", "msg", "url", "type", "cid", "mid"};
                        boolean complete = true;
                        for (String key : requiredKeys) {
                            if (!t.b0(pushData.getString(key))) {
                                complete = false;
                                break;
                            }
                        }
                        if (complete) {
                            // Plain in-app messages show only while the app is in the foreground
                            // and never fall back to a system notification.
                            if (type.equals(PushType.IN_APP.getValue())) {
                                if (notifier.isAppInForeground(notifier.context)) {
                                    action.handle(notifier.context, notifier.data);
                                }
                                return;
                            }
                            // Advanced in-app messages show in the app when it is in the
                            // foreground; otherwise they post a system notification.
                            if (type.equals(PushType.ADVANCED_IN_APP.getValue())) {
                                if (notifier.isAppInForeground(notifier.context)) {
                                    action.handle(notifier.context, notifier.data);
                                    return;
                                }
                                notifier.notifyPush();
                                return;
                            }
                            // Every other type with a registered action posts a notification.
                            notifier.notifyPush();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void h(String token) {
        try {
            // Any exception from either call is swallowed, so a throw from the subscription skips
            // the token sync.
            FirebaseMessaging.d().i.l(subscriber -> FirebaseMessaging.h("global", subscriber));
            EventTracker.create(getApplicationContext()).syncRegistrationId(token);
        } catch (Exception e) {
            // token sync is retried on the next token refresh
        }
    }
}

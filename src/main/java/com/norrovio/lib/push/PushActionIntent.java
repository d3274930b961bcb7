package com.norrovio.lib.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.push.PayloadDownloadTask;
import app.push.PushAction;
import app.push.PushNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the tap on a push notification. The handler for the message type runs at once when the
 * pushed data is enough for it; otherwise the data it needs is first downloaded from the message's
 * url (PayloadDownloadTask).
 */
public class PushActionIntent extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        Bundle extras = intent.getExtras();
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            data.put(key, extras.getString(key));
        }
        if (dispatchAction(this, data, type)) {
            PushNotifier.handlers.get(type).execute(context, extras);
        } else if (PushNotifier.handlers.containsKey(type)) {
            new PayloadDownloadTask(this, type, intent, context).execute(intent.getStringExtra("url"));
        }
    }

    /**
     * True when the handler for type accepts the data.
     */
    public static boolean dispatchAction(PushActionIntent receiver, Map<String, String> data, String type) {
        PushAction action = PushNotifier.handlers.get(type);
        return action != null && action.isValid(data);
    }
}

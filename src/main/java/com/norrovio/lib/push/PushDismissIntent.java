/*
 * Wraps the notification intent's extras in a PushPayload and hands it to
 * EventTracker.sendInBackground with the DISMISSED status and the push-callback event type.
 */
package com.norrovio.lib.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.event.AnalyticsEvent;
import app.push.PushStatus;
import app.push.payload.PushPayload;
import app.sdk.EventTracker;

/**
 * Receives the dismissal of a push notification and reports it.
 */
public class PushDismissIntent extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventTracker.sendInBackground(context, new PushPayload(intent.getExtras()), PushStatus.DISMISSED, AnalyticsEvent.EventType.PUSH_CALLBACK, null);
    }
}

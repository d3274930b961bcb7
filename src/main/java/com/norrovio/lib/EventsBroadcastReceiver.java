/*
 * Forwards every broadcast it receives to PostEventsService's work queue.
 */
package com.norrovio.lib;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class EventsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // setComponent changes the incoming intent and returns it, so the action and extras go to
        // the service unchanged.
        final Intent service = intent.setComponent(new ComponentName(context.getPackageName(), PostEventsService.class.getName()));
        PostEventsService.enqueueWork(context, service);
    }
}

/*
 * Runs the shared periodic sync once, then cancels its own broadcast PendingIntent (request code
 * 3) and any alarm registered with a matching one.
 */
package com.norrovio.lib.periodic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class UserSyncActionIntent extends PeriodicSyncIntent {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentUser = new Intent(context, UserSyncActionIntent.class);
        PendingIntent alarmIntentUser = PendingIntent.getBroadcast(context, 3, intentUser, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT returns the existing matching PendingIntent if there is one, so this
        // cancel and the alarm cancel reach the one used for scheduling.
        alarmIntentUser.cancel();
        alarmManager.cancel(alarmIntentUser);
    }
}

/*
 * Scheduled task that sets up the repeating, inexact alarm behind the periodic sync broadcast.
 */
package app.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.sdk.AppConfig;

import com.norrovio.lib.periodic.PeriodicSyncIntent;

import common.util.Utils;

public class PeriodicSyncTask extends ScheduledTask {

    public PeriodicSyncTask(Context context, AppConfig config) {
        super(context, config);
    }

    /**
     * Schedules PeriodicSyncIntent now and then every norrovio_sync_meantime minutes, unless its
     * alarm (request code 1) is already set.
     */
    @Override
    public void run() {
        if (!Utils.isIntentScheduled(context, 1, PeriodicSyncIntent.class)) {
            // The setting is read as whole minutes, e.g. "15" gives 900000 ms; a missing or
            // non-numeric value makes Long.parseLong throw.
            long interval = Long.parseLong(config.getString("norrovio_sync_meantime")) * 60 * 1000;
            // Request code 1 matches the code passed to the isIntentScheduled check above.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, PeriodicSyncIntent.class), PendingIntent.FLAG_UPDATE_CURRENT);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                    .setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), interval, pendingIntent);
        }
    }
}

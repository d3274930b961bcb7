/*
 * Registers a repeating broadcast alarm for the GPS sync receiver, using the context and config
 * that ScheduledTask holds.
 */
package app.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.sdk.AppConfig;

import com.norrovio.lib.periodic.PeriodicGpsSyncIntent;

import common.util.Utils;

public class PeriodicGpsSyncTask extends ScheduledTask {

    public PeriodicGpsSyncTask(Context context, AppConfig config) {
        super(context, config);
    }

    /**
     * Schedules PeriodicGpsSyncIntent now and then every norrovio_gps_sync_time minutes, unless its
     * alarm (request code 2) is already set.
     */
    @Override
    public void run() {
        // The check and getBroadcast must use the same request code and receiver class, or the
        // check would miss the existing alarm and each run would set it again.
        if (!Utils.isIntentScheduled(context, 2, PeriodicGpsSyncIntent.class)) {
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent rather than making a second one;
            // RTC does not wake the device, so a firing due during sleep waits until it wakes.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, new Intent(context, PeriodicGpsSyncIntent.class), PendingIntent.FLAG_UPDATE_CURRENT);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                    .setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), config.getGpsSyncTime(), pendingIntent);
        }
    }
}

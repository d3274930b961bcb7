/*
 * Process-wide singleton that arms a one-shot alarm broadcasting UserSyncActionIntent after the
 * configured events-sync delay.
 */
package app.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.sdk.AppConfig;

import com.norrovio.lib.periodic.UserSyncActionIntent;

public class AlarmScheduler {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile AlarmScheduler instance;
    public AppConfig config;
    public Context context;

    public AlarmScheduler(Context context) {
        this.config = new AppConfig(context);
        this.context = context;
    }

    /**
     * The context from the first call is kept for the life of the process, and later calls ignore
     * their argument.
     */
    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler(context);
                }
            }
        }
        return instance;
    }

    public final void scheduleEventsSync() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, UserSyncActionIntent.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 3 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new call replaces
        // the earlier alarm rather than adding another. AppEventsTask checks for this same code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String interval = config.getString("norrovio_seconds_between_events_sync");
        if (interval == null) {
            AppConfig.cache.putIfAbsent("norrovio_seconds_between_events_sync", String.valueOf(360));
            interval = String.valueOf(360);
        }
        Integer seconds = Integer.valueOf(interval);
        // Delays under 60 seconds are raised to 60: "30" gives 60000 ms, and the default "360"
        // gives 360000 ms. A non-numeric value makes Integer.valueOf throw.
        if (seconds >= 60) {
            seconds *= 1000;
        } else {
            seconds = 60 * 1000;
        }

        // RTC alarms do not wake the device; the broadcast arrives when the device next wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + seconds, pendingIntent);
    }
}

package app.scheduling;

import android.content.Context;

import app.sdk.AppConfig;

import com.norrovio.lib.periodic.UserSyncActionIntent;

import common.util.Utils;

public class AppEventsTask extends ScheduledTask {

    public AppEventsTask(Context context, AppConfig config) {
        super(context, config);
    }

    /**
     * Schedules the events sync, as a session stop does, so events stored in an earlier run are sent.
     */
    @Override
    public void run() {
        if (!Utils.isIntentScheduled(context, 3, UserSyncActionIntent.class)) {
            AlarmScheduler.getInstance(context).scheduleEventsSync();
        }
    }
}

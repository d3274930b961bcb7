package app.scheduling;

import android.content.Context;

import app.sdk.AppConfig;
import app.sdk.EventTracker;
import app.sdk.tracking.AppPrefs;

public class PushTokenTask extends ScheduledTask {

    public PushTokenTask(Context context, AppConfig config) {
        super(context, config);
    }

    /**
     * Resends the stored push token; syncRegistrationId skips it once the server has stored it.
     */
    @Override
    public void run() {
        new EventTracker(context, config).syncRegistrationId(new AppPrefs(context).getRegId());
    }
}

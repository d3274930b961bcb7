package app.scheduling;

import com.norrovio.lib.periodic.PeriodicSyncIntent;

import f.w.t;

public class PeriodicSyncTask extends ScheduledTask {

    public PeriodicSyncTask() {
    }

    @Override
    public void run() {
        if (!t.d0(null, 1, PeriodicSyncIntent.class)) throw null;
    }
}

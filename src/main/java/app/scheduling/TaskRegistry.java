/*
 * Static, ordered list of the scheduled task classes, each wrapped with a processed flag; entries
 * hold classes, not instances.
 */
package app.scheduling;

import java.util.ArrayList;
import java.util.List;

public class TaskRegistry {

    public static List<TaskWrapper> tasks = new ArrayList<TaskWrapper>();

    static {
        // Explicit indices fix the order: periodic sync, app events, push token, then GPS sync.
        tasks.add(0, new TaskWrapper<>(PeriodicSyncTask.class));
        tasks.add(1, new TaskWrapper<>(AppEventsTask.class));
        tasks.add(2, new TaskWrapper<>(PushTokenTask.class));
        tasks.add(3, new TaskWrapper<>(PeriodicGpsSyncTask.class));
    }
}

/*
 * Base for scheduled jobs: subclasses receive the context and config, fixed at construction, and
 * implement run.
 */
package app.scheduling;

import android.content.Context;

import app.sdk.AppConfig;

public abstract class ScheduledTask {

    public final Context context;
    public final AppConfig config;

    public ScheduledTask(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
    }

    public abstract void run();
}

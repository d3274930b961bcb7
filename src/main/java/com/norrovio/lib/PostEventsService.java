package com.norrovio.lib;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.sdk.tracking.EventSyncTask;

public class PostEventsService extends JobIntentService {

    /**
     * A null work intent is rejected before the lock is taken.
     */
    static public void enqueueWork(Context context, Intent work) {
        // Hands the work to the base class's enqueuer under its lock, with a fixed job id.
        enqueueWork(context, PostEventsService.class, 1113131, work);
    }

    /**
     * Posts the stored events; this already runs off the main thread.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        new EventSyncTask(getApplicationContext()).doInBackground();
    }
}

package com.norrovio.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import f.i.e.f_2;

public class PostEventsService extends f_2 {

    /**
     * A null work intent is rejected before the lock is taken.
     */
    static public void enqueueWork(Context context, Intent work) {
        ComponentName component = new ComponentName(context, PostEventsService.class);
        if (work == null) {
            throw new IllegalArgumentException("work must not be null");
        } else {
            // Hands the work to the base class's enqueuer under its lock, with a fixed job id.
            synchronized (f_2.r) {
                // Both calls use the same fixed job id; change them together.
                f_2.h_2 workEnqueuer = f_2.b(context, component, true, 1113131);
                workEnqueuer.b(1113131);
                workEnqueuer.a(work);
            }
        }
    }
}

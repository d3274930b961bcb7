package com.norrovio.lib.periodic;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import app.sdk.AppConfig;
import app.sdk.EventTracker;
import app.priority.Priority;

import g.g.a.d.e.l.g.d1;
import g.g.a.d.e.l.g.e1;
import g.g.a.d.e.l.g.e_2;
import g.g.a.d.e.l.g.h_2;
import g.g.a.d.e.l.g.j_2;
import g.g.a.d.e.l.g.l_2;
import g.g.a.d.e.l.g.q1;
import g.g.a.d.h.f.t;
import g.g.a.d.i.d;
import g.g.a.d.i.m_2;
import g.g.a.d.i.n_2;

import java.io.IOException;
import java.util.List;

public class PeriodicGpsSyncIntent extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        AppConfig conf = new AppConfig(context);
        // With the flag at "1", location is requested only while the app's process is in the
        // foreground; any other value requests it unconditionally.
        if ("1".equals(conf.getString2("norrovio_gps_front_available"))) {
            // Only sync while the app's own process is in the foreground.
            List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningAppProcesses();
            boolean appIsInForeground = false;
            // A null process list counts as background, so nothing is requested.
            if (processes != null) {
                String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // An exact name match means only the main process counts, not a separately
                    // named process of the same app.
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && info.processName.equals(packageName)) {
                        appIsInForeground = true;
                        break;
                    }
                }
            }
            if (!appIsInForeground) {
                return;
            }
        }
        g.g.a.d.i.b locationCallback = new g.g.a.d.i.b() {
            @Override
            public void a(LocationResult locationResult) {
                sendLocation(PeriodicGpsSyncIntent.this, locationResult, context);
            }
        };
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.b(conf.getGpsAccuracy().value);
        mLocationRequest.q = 1;

        long interval = conf.getGpsSyncTime();
        LocationRequest.c(interval);
        mLocationRequest.m = interval;
        if (!mLocationRequest.o) {
            // While o is false, n is one sixth of the interval, truncated: 60000 gives 10000, and
            // 100 gives 16.
            mLocationRequest.n = (long) (interval / 6.0d);
        }
        // The maximum wait is fixed at 10 seconds, whatever the sync interval.
        long maxWaitTime = 10000;
        LocationRequest.c(maxWaitTime);
        mLocationRequest.s = maxWaitTime;

        // For passive accuracy, p is the sync time plus the elapsed-realtime clock, capped at
        // Long.MAX_VALUE, and never negative.
        if (Priority.PASSIVE.equals(conf.getGpsAccuracy())) {
            long minutes = conf.getGpsSyncTime();
            long currentTimeMillis = SystemClock.elapsedRealtime();
            // Comparing against MAX_VALUE minus now avoids the wraparound that the plain sum could
            // cause.
            if (minutes > Long.MAX_VALUE - currentTimeMillis) {
                mLocationRequest.p = Long.MAX_VALUE;
            } else {
                mLocationRequest.p = minutes + currentTimeMillis;
            }

            if (mLocationRequest.p < 0) {
                mLocationRequest.p = 0;
            }
        }

        // Both location permissions must yield 0; otherwise nothing is registered and the callback
        // never runs.
        if (f.i.f.a.a(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                && f.i.f.a.a(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            // Registers the callback with the fused location provider on the current looper.
            g.g.a.d.i.a client = d.a(context);
            t internalRequest = t.b(mLocationRequest);
            Looper looper = f.w.t.D1();
            String listenerType = g.g.a.d.i.b.class.getSimpleName();
            f.w.t.m(locationCallback, "Listener must not be null");
            f.w.t.m(looper, "Looper must not be null");
            f.w.t.m(listenerType, "Listener type must not be null");
            h_2 listenerHolder = new h_2<>(looper, locationCallback, listenerType);
            j_2 registerMethod = new m_2(listenerHolder, internalRequest, listenerHolder);
            l_2 unregisterMethod = new n_2(client, listenerHolder.c);
            f.w.t.p(registerMethod);
            f.w.t.p(unregisterMethod);
            f.w.t.m(registerMethod.a.c, "Listener has already been released.");
            f.w.t.m(unregisterMethod.a, "Listener has already been released.");
            f.w.t.f(registerMethod.a.c.equals(unregisterMethod.a),
                    "Listener registration and unregistration methods must be constructed with the same ListenerHolder.");
            e_2 apiManager = client.g_3;
            g.g.a.d.m.h_2<Void> taskSource = new g.g.a.d.m.h_2<>();
            q1 registration = new q1(new e1(registerMethod, unregisterMethod), taskSource);
            Handler handler = apiManager.m;
            // Registration is posted to the api manager's handler rather than run on this thread.
            handler.sendMessage(handler.obtainMessage(8, new d1(registration, apiManager.h.get(), client)));
        }
    }

    /**
     * Only the last location in the result is sent; an empty result sends nothing.
     */
    public static void sendLocation(PeriodicGpsSyncIntent receiver, LocationResult locationResult, Context context) {
        Location location = null;
        int n = locationResult.l.size();
        if (n != 0) {
            location = locationResult.l.get(n - 1);
        }
        if (location != null) {
            try {
                // Coordinates are sent as the decimal strings from String.valueOf(double).
                EventTracker.create(context).trackLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            } catch (IOException e) {
                // location upload is best effort
            } catch (Exception ex){
                // location upload is best effort
            }
            location.toString();
        }
    }
}

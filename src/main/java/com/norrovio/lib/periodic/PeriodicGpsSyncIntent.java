/*
 * On each broadcast, asks the fused location provider for one location fix and reports its
 * coordinates through EventTracker.trackLocation. When the config flag
 * norrovio_gps_front_available is "1", the request is made only if the app's own process is in the
 * foreground. Priority, interval and passive expiry come from AppConfig. The request is sent only
 * when both fine and coarse location permissions are granted.
 */
package com.norrovio.lib.periodic;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.norrovio.exception.NotFoundRequiredPropertiesException;

import app.sdk.AppConfig;
import app.sdk.EventTracker;
import app.priority.Priority;

import java.util.List;

public class PeriodicGpsSyncIntent extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        AppConfig conf = new AppConfig(context);
        // Any other value, including a missing one, skips the foreground test, so the location is
        // requested in every app state.
        if ("1".equals(conf.getString("norrovio_gps_front_available"))) {
            // Only sync while the app's own process is in the foreground.
            List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningAppProcesses();
            boolean appIsInForeground = false;
            // A null process list leaves appIsInForeground false, so onReceive returns without
            // requesting a location.
            if (processes != null) {
                String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Only a process whose name equals the package name counts; a secondary
                    // process named like "package:worker" does not.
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
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                sendLocation(locationResult, context);
            }
        };
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(conf.getGpsAccuracy().value);
        // With one update, the provider delivers at most one LocationResult and then drops the
        // request, so sendLocation runs at most once per broadcast.
        mLocationRequest.setNumUpdates(1);

        long interval = conf.getGpsSyncTime();
        mLocationRequest.setInterval(interval);
        // A 10 000 ms max wait lets the provider batch fixes, so one result can carry several
        // locations; this is why sendLocation takes the last one.
        long maxWaitTime = 10000;
        mLocationRequest.setMaxWaitTime(maxWaitTime);

        // For passive accuracy, the request expires after the sync time.
        if (Priority.PASSIVE.equals(conf.getGpsAccuracy())) {
            mLocationRequest.setExpirationDuration(conf.getGpsSyncTime());
        }

        // If either permission is missing, nothing is requested and no error is raised.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Registers the callback with the fused location provider on the current looper.
            Looper looper = Looper.myLooper();
            // The callback is delivered on the looper of the thread running onReceive.
            LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(mLocationRequest, locationCallback, looper);
        }
    }

    /**
     * Sends the newest location in the result, the one at index size-1. With three batched fixes,
     * index 2 is sent; an empty list sends nothing. Latitude and longitude go out as strings, for
     * example 52.5 becomes "52.5".
     */
    public static void sendLocation(LocationResult locationResult, Context context) {
        Location location = null;
        int n = locationResult.getLocations().size();
        if (n != 0) {
            location = locationResult.getLocations().get(n - 1);
        }
        if (location != null) {
            try {
                EventTracker.create(context).trackLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            } catch (NotFoundRequiredPropertiesException e) {
                // location upload is best effort
            } catch (Exception ex){
                // location upload is best effort
            }
        }
    }
}

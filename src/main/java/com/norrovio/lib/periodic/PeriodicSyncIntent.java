/*
 * Periodic sync entry point. A static lock means a broadcast that arrives while another sync holds
 * the lock is skipped, not queued. A device with a stored uuid has its device mapping refreshed;
 * otherwise uuid registration is started. updateMapping compares the device info saved in the
 * preferences file with the current DeviceInfo. When they differ and a uuid exists, it sends an
 * UPDATE_MAPPING request handled by DeviceInfoSaver, then queues an EventSyncTask in every case.
 */
package com.norrovio.lib.periodic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.event.DeviceInfo;
import app.net.HttpClient;
import app.net.Param;
import app.net.Request;
import app.sdk.AppConfig;
import app.sdk.TrackingSession;
import app.sdk.DeviceInfoSaver;
import app.sdk.UuidSyncTask;
import app.sdk.tracking.EventSyncTask;
import app.sdk.tracking.ExecutorHolder;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class PeriodicSyncIntent extends WakefulBroadcastReceiver {

    /**
     * The lock is static and public, so it is shared by every instance and subclass, including
     * UserSyncActionIntent, across the whole process.
     */
    public final static ReentrantLock syncLock = new ReentrantLock();

    @Override
    public void onReceive(Context context, Intent intent) {
        // tryLock returns false at once when another thread holds the lock, and that broadcast
        // then does nothing.
        if (syncLock.tryLock()) {
            try {
                AppConfig conf = new AppConfig(context);
                conf.getString("norrovio_sender_id");
                final String applicationId = conf.getApplicationId();
                final String vendorId = conf.getVendorId();
                String uuid = context.getSharedPreferences("com.norrovio.lib.proprties.", Context.MODE_PRIVATE)
                        .getString("com.norrovio.lib.app.uuid", "");
                // An empty stored uuid means the device has not been registered yet.
                if (uuid.length() > 0) {
                    updateMapping(context);
                } else {
                    // This branch runs only when the preferences file has no uuid. The session's
                    // own stored uuid decides whether a UuidSyncTask is started.
                    final TrackingSession trackingSession = new TrackingSession(context, applicationId, vendorId);
                    String token = trackingSession.preferences.getUuid();
                    trackingSession.uuid = token;
                    if (token == null || token.length() <= 0) {
                        new UuidSyncTask(trackingSession).executeOnExecutor(ExecutorHolder.executor);
                    }
                }
            } finally {
                // Unlocking in finally keeps an exception in the sync code from leaving the lock
                // held for later broadcasts.
                syncLock.unlock();
            }
        }
    }

    public final void updateMapping(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.norrovio.lib.proprties.", Context.MODE_PRIVATE);
        // Keys missing from the preferences file read as empty strings in the stored copy compared
        // below.
        DeviceInfo localDeviceInfo = new DeviceInfo();
        localDeviceInfo.locale = sharedPreferences.getString("com.norrovio.lib.app.ump.locale", "");
        localDeviceInfo.osVersion = sharedPreferences.getString("com.norrovio.lib.app.ump.os", "");
        localDeviceInfo.optOut = sharedPreferences.getString("com.norrovio.lib.app.ump.optout", "");
        localDeviceInfo.timeZone = sharedPreferences.getString("com.norrovio.lib.app.ump.tmz", "");
        localDeviceInfo.deviceModel = sharedPreferences.getString("com.norrovio.lib.app.ump.phone.model", "");
        final DeviceInfo deviceInfoNow = new DeviceInfo(context);
        // The request is built only when DeviceInfo.equals reports a difference; an unchanged
        // device goes straight to the event sync.
        if (!deviceInfoNow.equals(localDeviceInfo)) {
            Request request = null;
            Map<String, String> metrics = new HashMap<>();
            metrics.put("locale", deviceInfoNow.locale);
            metrics.put("os_version", deviceInfoNow.osVersion);
            metrics.put("optout", deviceInfoNow.optOut);
            metrics.put("time_zone", deviceInfoNow.timeZone);
            metrics.put("deviceModel", deviceInfoNow.deviceModel);
            ArrayList<Param> params = new ArrayList<>();
            // HashMap iteration order is unspecified, so the five metric params can come in any
            // order; requestType is always added after them.
            for (Map.Entry<String, String> entry : metrics.entrySet()) {
                params.add(new Param(entry.getKey(), entry.getValue()));
            }
            Request.RequestType requestType = Request.RequestType.UPDATE_MAPPING;
            params.add(new Param("requestType", "UPDATE_MAPPING"));
            DeviceInfoSaver listener = new DeviceInfoSaver(context, deviceInfoNow);
            String uuid = context.getSharedPreferences("com.norrovio.lib.proprties.", Context.MODE_PRIVATE)
                    .getString("com.norrovio.lib.app.uuid", "");
            // An empty uuid becomes null, so no mapping request is sent, but the EventSyncTask
            // below still runs.
            if (uuid.length() <= 0) {
                uuid = null;
            }
            if (uuid != null) {
                String serverUrl = new AppConfig(context).getEndpoint();
                // The uuid is added to a copy, leaving params without it.
                ArrayList<Param> uuidParams = new ArrayList<>(params);
                uuidParams.add(new Param("uuid", uuid));
                String url = serverUrl + "/tracking/updateUuidMapping.json";
                try {
                    // If the Request constructor throws, request stays null and the send below is
                    // skipped.
                    request = new Request("GET", url, null, requestType, uuidParams);
                } catch (Exception e) {
                    // no request is sent for an invalid url
                }
                if (request != null) {
                    HttpClient.sendAsync(request, listener);
                }
            }
        }
        // Runs whether or not a mapping request was sent.
        new EventSyncTask(context).executeOnExecutor(ExecutorHolder.executor);
    }
}

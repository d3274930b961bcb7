package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for OneSignal 3.x (com.onesignal:OneSignal, served only with support-library classes that
 * cannot load here): the init builder chain the app calls, which reads the app id and the sender id
 * from the manifest's meta-data and keeps the handlers. The push service is a host: a run or a test
 * hands the app an opened notification through handleNotificationOpen, as the library does when the
 * user taps one.
 */
public class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface InAppMessageClickHandler {
        void inAppMessageClicked(OSInAppMessageAction result);
    }

    static LOG_LEVEL logCatLevel = LOG_LEVEL.WARN;
    static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    static Builder initBuilder;
    static String appId;
    static String googleProjectNumber;

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLogLevel) {
        OneSignal.logCatLevel = logCatLevel;
        OneSignal.visualLogLevel = visualLogLevel;
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        Context context;
        NotificationOpenedHandler notificationOpenedHandler;
        InAppMessageClickHandler inAppMessageClickHandler;
        OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        boolean unsubscribeWhenNotificationsAreDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public Builder setInAppMessageClickHandler(InAppMessageClickHandler handler) {
            inAppMessageClickHandler = handler;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        /** Reads onesignal_app_id and onesignal_google_project_number ("str:" + number) from the meta-data. */
        public void init() {
            initBuilder = this;
            try {
                Bundle metaData = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String number = metaData == null ? null : metaData.getString("onesignal_google_project_number");
                googleProjectNumber = number != null && number.startsWith("str:") ? number.substring(4) : number;
                appId = metaData == null ? null : metaData.getString("onesignal_app_id");
            } catch (PackageManager.NameNotFoundException e) {
                appId = null;
            }
        }
    }

    /**
     * The user opened a notification: data holds its push bundles as JSON, each with "custom" =
     * {"i": id, "a": additional data}. The opened handler gets it, then the launcher activity opens
     * unless the meta-data com.onesignal.NotificationOpened.DEFAULT is "DISABLE".
     */
    public static void handleNotificationOpen(Context context, JSONArray data, boolean fromAlert, String notificationId) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        try {
            JSONObject custom = new JSONObject(data.getJSONObject(0).optString("custom", "{}"));
            result.notification.payload.additionalData = custom.optJSONObject("a");
        } catch (JSONException e) {
            result.notification.payload.additionalData = null;
        }
        if (initBuilder != null && initBuilder.notificationOpenedHandler != null) {
            initBuilder.notificationOpenedHandler.notificationOpened(result);
        }
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && "DISABLE".equals(metaData.getString("com.onesignal.NotificationOpened.DEFAULT"))) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(launch);
        }
    }
}

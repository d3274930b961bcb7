/*
 * Reads SDK settings from the host app's string resources by resource name and memoizes them in a
 * process-wide static map that every AppConfig instance shares. Each getter goes through
 * getString. The typed getters parse its text and fall back to defaults when a value is missing or
 * bad. EventTracker.create checks the keys array before any tracking starts.
 */
package app.sdk;

import android.content.Context;

import app.priority.Priority;

import common.util.Utils;

import java.util.concurrent.ConcurrentHashMap;

public class AppConfig {

    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    /**
     * EventTracker.create requires each of these settings to resolve to a non-empty string.
     */
    public static final String[] keys = new String[]{"norrovio_launch_time"
            , "norrovio_sync_meantime"
            , "norrovio_endpoint"
            , "norrovio_vendor_id"
            , "norrovio_application_id"
            , "norrovio_sender_id",
            "norrovio_gps_sync_time"};
    public Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    public final int getResourceId(String id, String type) {
        return context.getResources().getIdentifier(id, type, context.getApplicationContext().getPackageName());
    }

    /**
     * Any failure to map the text to a Priority constant yields PASSIVE, including a missing
     * resource (null) or an unknown name.
     */
    public Priority getGpsAccuracy() {
        Priority accuracy;
        try {
            String stringFromXml = getString("norrovio_gps_accuracy");

            if (!Utils.isNotEmpty(stringFromXml)) {
                cache.putIfAbsent("norrovio_gps_accuracy", "PASSIVE");
            }

            accuracy = Priority.valueOf(stringFromXml);

        } catch (Exception ex) {
            accuracy = Priority.PASSIVE;
        }

        return accuracy;

    }

    /**
     * Configured minutes become milliseconds, e.g. "15" gives 15 * 60 * 1000 = 900000; negative or
     * non-numeric values give 0.
     */
    public long getGpsSyncTime() {
        String str = getString("norrovio_gps_sync_time");
        int min;
        try {
            min = Integer.parseInt(str);
            if (min < 0) {
                min = 0;
            }
        } catch (Exception ex) {
            min = 0;
        }
        return min * 60 * 1000;
    }

    public String getEndpoint() {
        return getString("norrovio_endpoint");
    }

    public String getVendorId() {
        return getString("norrovio_vendor_id");
    }

    public String getApplicationId() {
        return getString("norrovio_application_id");
    }


    public boolean isVibrationEnabled() {
        String vibrations = getString("norrovio_notification_vibrations");
        if (vibrations == null) {
            vibrations = "true";
            AppConfig.cache.putIfAbsent("norrovio_notification_vibrations", "true");
        }
        // Parsing ignores case, and anything other than "true" reads as false.
        return Boolean.parseBoolean(vibrations);
    }

    public String getString(String cacheKey) {
        String result;
        int id = getResourceId(cacheKey, "string");

        // getIdentifier returns 0 when no string resource has this name, so a missing setting
        // yields null without touching the cache.
        if (id != 0) {
            if (cache.containsKey(cacheKey))
                result = cache.get(cacheKey);
            else {
                result = context.getResources().getString(id);
                cache.putIfAbsent(cacheKey, result);
            }
        } else result = null;

        return result;
    }

}

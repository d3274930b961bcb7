package common.util;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the tracking SDK and the network code.
 */
public class Utils {

    /** A flat JSON object as a map of its values' texts; empty for null or malformed text. */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }

    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        return HttpHeaderParser.parseCharset(headers, defaultCharset);
    }

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /** True when millis is empty or more than windowMs in the past. */
    public static boolean hasElapsed(String millis, long windowMs) {
        return !isNotEmpty(millis) || System.currentTimeMillis() - Long.parseLong(millis) > windowMs;
    }

    /** True while a broadcast PendingIntent for the receiver with this request code exists. */
    public static boolean isIntentScheduled(Context context, int requestCode, Class<?> receiver) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiver), PendingIntent.FLAG_NO_CREATE) != null;
    }

    /** True when the app's own main process is in the foreground. */
    public static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static JSONObject buildEmailSyncJson(String applicationId, String uuid, String email, String vendorId) throws JSONException {
        return new JSONObject()
                .put("uuid", uuid)
                .put("applicationId", applicationId)
                .put("email", email)
                .put("vendorId", vendorId);
    }
}

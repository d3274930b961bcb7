/*
 * Builds and posts the system notification for an incoming push, and holds the registry that maps
 * push type codes to their handlers. On Android O and later, showNotification first ensures a
 * DEFAULT channel exists. It then wires a dismiss broadcast and a tap broadcast carrying the push
 * extras, and records the last push time in shared preferences. Next it applies icon, text, sound,
 * vibration and an optional downloaded picture, posts the notification and reports it as
 * displayed. Settings come from AppConfig, and defaults for missing channel and sound values are
 * also put into AppConfig.cache.
 */
package app.push;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import app.event.AnalyticsEvent;
import app.push.payload.PushPayload;
import app.sdk.AppConfig;
import app.sdk.EventTracker;

import com.norrovio.lib.push.PushActionIntent;
import com.norrovio.lib.push.PushDismissIntent;

import common.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushNotifier {

    /**
     * Keyed by the upper-case letter from PushType.getCode, e.g. "U" for URL; PayloadDownloadTask
     * looks handlers up here by that key.
     */
    public static Map<String, PushAction> handlers = new HashMap<String, PushAction>();

    static {
        // Each of the five PushType values gets one handler at class load, with NOTIFICATION
        // mapped to LaunchAppAction.
        handlers.put(PushType.URL.getCode(), new UrlAction());
        handlers.put(PushType.IN_APP.getCode(), new InAppHandler());
        handlers.put(PushType.ADVANCED_IN_APP.getCode(), new AdvancedInAppHandler());
        handlers.put(PushType.DIALOG.getCode(), new DialogHandler());
        handlers.put(PushType.NOTIFICATION.getCode(), new LaunchAppAction());
    }

    public Context context;
    public Bundle extras;
    public AppConfig config;

    public PushNotifier(Bundle extras, Context context) {
        this.extras = extras;
        this.context = context;
        this.config = new AppConfig(context);
    }

    public final void showNotification() {
        // Channels exist only on Android O (API 26) and later, so older versions skip straight to
        // building the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = config.getString("norrovio_notification_channel_id");
            // A missing channel id falls back to DEFAULT, which is also put into AppConfig.cache
            // when that key has no entry there.
            if (channelId == null) {
                AppConfig.cache.putIfAbsent("norrovio_notification_channel_id", "DEFAULT");
                channelId = "DEFAULT";
            }
            // Only the DEFAULT channel is created here, and only if it does not exist yet; a
            // configured custom channel id is used as given and is not created here.
            if (mNotificationManager != null && channelId.equals("DEFAULT") && mNotificationManager.getNotificationChannel(channelId) == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, "Notifications", importance);
                mChannel.setDescription("Receiving notification");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.GREEN);
                // Channel vibration follows the same config flag as the vibrate pattern below;
                // once a channel exists, the platform keeps its original settings.
                mChannel.enableVibration(config.isVibrationEnabled());
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        Intent dismissIntent = new Intent(context, PushDismissIntent.class);
        dismissIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dismissIntent.putExtras(extras);
        // Time-stamped actions keep the dismiss and tap intents distinct from each other and from
        // earlier pushes. Because of this, getBroadcast with request code 0 does not return an
        // existing PendingIntent holding an older push's extras.
        dismissIntent.setAction("dismissNotification" + System.currentTimeMillis());
        PendingIntent pendingDismissIntent = PendingIntent.getBroadcast(context, 0, dismissIntent, 0);

        Intent actionIntent = new Intent(context, PushActionIntent.class);
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        actionIntent.putExtras(extras);
        actionIntent.setAction("actionNotification" + System.currentTimeMillis());
        PendingIntent pendingActionIntent = PendingIntent.getBroadcast(context, 0, actionIntent, 0);

        // The current epoch milliseconds are stored as text under the last push time key.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.norrovio.lib.proprties.", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("com.norrovio.lib.app.last.push.time", String.valueOf(System.currentTimeMillis()));
        editor.apply();

        // fall back to the application icon when no small icon resource is configured
        int icon;
        if (config.getResourceId("norrovio_notification_small_icon", "drawable") == 0) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
            }
            icon = appInfo.icon;
        } else {
            icon = config.getResourceId("norrovio_notification_small_icon", "drawable");
        }

        // The channel id is read again with the same DEFAULT fallback, because the first read
        // happens only on Android O and later.
        String channelId = config.getString("norrovio_notification_channel_id");
        if (channelId == null) {
            AppConfig.cache.putIfAbsent("norrovio_notification_channel_id", "DEFAULT");
            channelId = "DEFAULT";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(icon);
        Resources resources = null;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // The app's own Resources are needed to decode its application icon into the
            // large-icon bitmap.
            resources = packageManager.getResourcesForApplication(appInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The large icon is always the application icon, independent of the configured small icon.
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, appInfo.icon));
        builder.setContentTitle(extras.getString("title"));
        // Big-text style shows the full message when expanded, while the content text is the
        // collapsed line; a loaded picture replaces this style below.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(extras.getString("msg")));
        builder.setContentText(extras.getString("msg"));
        // Tapping the notification removes it.
        builder.setAutoCancel(true);

        String notificationSound = config.getString("norrovio_notification_sound");
        // Sound stays on unless the setting is something other than "true". Boolean.parseBoolean
        // ignores case, so "TRUE" enables it and "yes" disables it.
        if (notificationSound == null) {
            AppConfig.cache.putIfAbsent("norrovio_notification_sound", "true");
            notificationSound = "true";
        }
        if (Boolean.parseBoolean(notificationSound)) {
            String soundName = extras.getString("sn");
            // The sn name must be letters, digits or underscores: "chime_2" becomes the raw
            // resource chime_2 of this package. Anything else, or no name, uses the system default
            // notification sound.
            if (soundName != null && !soundName.isEmpty() && soundName.matches("^[a-zA-Z0-9_]*$")) {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName));
            } else {
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            }
        }

        if (config.isVibrationEnabled()) {
            // The pattern alternates off and on durations in milliseconds: wait 500, then vibrate
            // 500.
            builder.setVibrate(new long[]{500, 500});
        }

        // Swiping the notification away fires the PushDismissIntent broadcast, and tapping it
        // fires PushActionIntent.
        builder.setDeleteIntent(pendingDismissIntent);
        builder.setContentIntent(pendingActionIntent);

        String type = this.extras.getString("att-type");
        String url = this.extras.getString("att-url");
        // Only attachments whose type mentions jpg or png, in any case, get a picture; e.g.
        // "image/PNG" qualifies and "gif" does not.
        if (Utils.isNotEmpty(type) && Utils.isNotEmpty(url) && (type.toLowerCase().contains("jpg") || type.toLowerCase().contains("png"))) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            // The image is fetched synchronously on the calling thread, and a failed download
            // leaves the big-text style in place.
            try (InputStream in = (InputStream) new URL(url).getContent()) {
                style.bigPicture(BitmapFactory.decodeStream(in));
                builder.setStyle(style);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is used for every push, so each new notification replaces the previous one instead
        // of stacking.
        manager.notify(0, builder.build());

        // send 'displayed' push status after the notification is displayed
        try {
            PushPayload ap = new PushPayload(extras);
            // Any failure building or sending the status is swallowed, so it never reaches the
            // caller after the notification is already shown.
            EventTracker.sendInBackground(context, ap, PushStatus.DISPLAYED, AnalyticsEvent.EventType.PUSH_CALLBACK, null);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when a running process named exactly like the package has foreground
     * importance; a null process list counts as background, and suffixed process names such as
     * package:remote do not match.
     */
    public final boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> foregroundTaskInfo = activityManager.getRunningAppProcesses();
        if (foregroundTaskInfo == null) return false;
        String foregroundTaskPackageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : foregroundTaskInfo) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(foregroundTaskPackageName)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Records analytics events and sends user identifiers to the configured endpoint. Screen,
 * lifecycle and push events become AnalyticsEvent objects, which are handed to EventSaveTask on
 * the shared ExecutorHolder executor. Navigation path state, the last stop time and contact
 * details live in the SharedPreferences held by AppPrefs. trackEvent sets sessionStart, and
 * trackAppStop reads it to compute the session length; the time trackAppStop stores is what
 * trackAppStart compares against. Email, phone and push token updates are saved locally first and
 * are sent only once a uuid exists.
 */
package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import app.event.AnalyticsEvent;
import app.net.HttpClient;
import app.net.Param;
import app.net.PostRequest;
import app.net.Request;
import app.push.PushStatus;
import app.push.payload.PushPayload;
import app.sdk.registration.RegistrationTask;
import app.scheduling.AlarmScheduler;
import app.scheduling.ScheduledTask;
import app.scheduling.TaskRegistry;
import app.scheduling.TaskWrapper;
import app.sdk.tracking.AppPrefs;
import app.sdk.tracking.ExecutorHolder;
import app.sdk.tracking.UserSyncTask;
import app.ui.listeners.NetworkUtils;

import com.norrovio.exception.NotFoundRequiredPropertiesException;
import com.norrovio.lib.periodic.UserSyncActionIntent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import common.util.Utils;

import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker implements PushClient {

    public Context context;
    public AppConfig config;

    public AppPrefs preferences;
    /**
     * Time of the latest monitored trackEvent call; it stays 0 until one runs, and trackAppStop
     * subtracts it to get the session duration.
     */
    public long sessionStart;

    public EventTracker(Context context, AppConfig config) {
        this.context = context;
        this.preferences = new AppPrefs(context);
        this.config = config;
    }

    /**
     * Throws NotFoundRequiredPropertiesException unless every key in AppConfig.keys resolves to a
     * non-empty string. Being synchronized on the class keeps two callers from both seeing a task
     * as unprocessed and running it twice.
     */
    public static synchronized EventTracker create(Context context) throws NotFoundRequiredPropertiesException {

        AppConfig config = new AppConfig(context);

        for (String key : AppConfig.keys) {
            if (Utils.isNotEmpty(config.getString(key))) continue;
            throw new NotFoundRequiredPropertiesException();
        }

        EventTracker eventTracker = new EventTracker(context, config);

        // Each registered task not yet processed is built by reflection through a (Context,
        // AppConfig) constructor and then run. processed is set only after run returns, so a task
        // whose lookup, construction or run throws stays pending and is tried again on the next
        // create.
        for (TaskWrapper wrapper : TaskRegistry.tasks) {
            if (!wrapper.processed) {

                try {
                    Constructor<?> constructor = wrapper.taskClass.getConstructor(Context.class, AppConfig.class);

                    ((ScheduledTask)constructor.newInstance(context, config)).run();

                    wrapper.processed = true;

                } catch (Exception ex) {
                }

            }
        }

        return eventTracker;
    }

    /**
     * Sends a LAUNCH event once the launch interval has passed since the last stop, then a START event.
     */
    public void trackAppStart(String eventAppId, PropertyMap props) {

        // Despite its name, trackAppStop writes the stop time under this key, so the launch window
        // is measured from the last stop.
        String lastLaunchedTimeKey = "com.norrovio.lib.app.last.app.start";

        SharedPreferences prefs = this.preferences.prefs;

        String lastLaunchedTime = prefs.getString(lastLaunchedTimeKey, "");


        String sLaunchWindow = config.getString("norrovio_launch_time");
        // Minutes become milliseconds, e.g. "30" gives 1800000. The key is among those create
        // requires, but a non-numeric value throws NumberFormatException here.
        long launchWindow = Long.valueOf(sLaunchWindow) * 60 * 1000;

        if (Utils.hasElapsed(lastLaunchedTime, launchWindow)) {
            trackEvent(eventAppId, props, AnalyticsEvent.EventType.LAUNCH);
        }
        trackEvent(eventAppId, props, AnalyticsEvent.EventType.START);
    }

    /**
     * True only when the new value equals the saved one and the saved one is flagged as stored,
     * which lets callers skip resending it. first must be non-null, since equals is called on it.
     */
    public final boolean matches(String first, String second, boolean isFirstStored) {
        return first.equals(second) && isFirstStored;
    }


    /**
     * Records a screen event; START and CLICKED events also advance the navigation path.
     */

    public final void trackEvent(String eventAppId,
                                 PropertyMap props,
                                 AnalyticsEvent.EventType type) {

        // While monitoring is off nothing is recorded and sessionStart stays unchanged.
        if (!preferences.isMonitored()) return;

        sessionStart = System.currentTimeMillis();

        SharedPreferences prefs = preferences.prefs;

        int stepNumber = 1;

        String refererSimpleId = "";

        // Only CLICKED and START events take part in the path; every other type is sent with step
        // 0 and leaves the stored path untouched.
        if (type != AnalyticsEvent.EventType.CLICKED && type != AnalyticsEvent.EventType.START) {
            stepNumber = 0;
        } else {
            SharedPreferences.Editor editor = prefs.edit();

            // Defaults to 5 minutes when the resource is missing, and the default is also put in
            // the shared cache.
            String pathValidTime = config.getString("norrovio_path_valid_time");
            if (pathValidTime == null) {
                AppConfig.cache.putIfAbsent("norrovio_path_valid_time", "5");
                pathValidTime = "5";
            }
            long pathWindow = Long.valueOf(pathValidTime) * 60L * 1000L;

            String lastActivityTime = prefs.getString("com.norrovio.lib.app.last.activity.time", "");

            // A new module extends the path. For example, with stored step 2 and last module A, a
            // START for B within the window gives step 3 with referer A and makes B the last
            // module. A CLICKED on C that follows gives step 4 with referer B.
            if (!prefs.getString("com.norrovio.lib.app.last.module.simple.id", "").equals(eventAppId)) {
                // Once the path window has passed, the path starts over at step 1
                if (Utils.hasElapsed(lastActivityTime, pathWindow)) {
                    // The event itself keeps step 1 and an empty referer.
                    editor.putInt("com.norrovio.lib.app.step.number", 1);
                } else {
                    stepNumber = 1 + prefs.getInt("com.norrovio.lib.app.step.number", 0);
                    editor.putInt("com.norrovio.lib.app.step.number", stepNumber);
                    refererSimpleId = prefs.getString("com.norrovio.lib.app.last.module.simple.id", null);
                }
                // Only START moves the last-module marker, so CLICKED events are measured against
                // the most recently started module.
                if (type == AnalyticsEvent.EventType.START) {
                    editor.putString("com.norrovio.lib.app.last.module.simple.id", eventAppId);
                }
            } else {
                // Repeating the current module is sent as step 0, and the stored step is kept.
                stepNumber = 0;
            }

            // Each path event refreshes the activity time, so the window counts from the latest
            // CLICKED or START event, not from the path's first step.
            editor.putString("com.norrovio.lib.app.last.activity.time", String.valueOf(new Date().getTime()));
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so the next event already sees these values.
            editor.apply();
        }

        // Duration is 0 here; in this class only the END event from trackAppStop carries a session
        // length.
        AnalyticsEvent event = new AnalyticsEvent(eventAppId,
                TimeZone.getDefault().getID(),
                System.currentTimeMillis(),
                0L,
                props.getValues(),
                type,
                stepNumber,
                refererSimpleId
        );

        new EventSaveTask(context, event).executeOnExecutor(ExecutorHolder.executor);
    }


    /**
     * Unlike trackEvent, this is not gated on monitoring. It stores the stop time that
     * trackAppStart reads and sends an END event whose duration is the time since sessionStart. It
     * then refreshes the path's activity time, so the path window also counts from the stop.
     */
    public void trackAppStop(String eventAppId, PropertyMap props) {

        SharedPreferences.Editor editor = this.preferences.prefs.edit();
        editor.putString("com.norrovio.lib.app.last.app.start", String.valueOf(System.currentTimeMillis()));
        editor.apply();

        AnalyticsEvent analyticsEvent =
                new AnalyticsEvent(eventAppId,
                        TimeZone.getDefault().getID(),
                        System.currentTimeMillis(),
                        System.currentTimeMillis() - this.sessionStart,
                        props.getValues(),
                        AnalyticsEvent.EventType.END,
                        0,
                        ""
                );

        new EventSaveTask(context, analyticsEvent).executeOnExecutor(ExecutorHolder.executor);

        editor = this.preferences.prefs.edit();
        editor.putString("com.norrovio.lib.app.last.activity.time", String.valueOf(new Date().getTime()));
        editor.apply();

        AlarmScheduler alarmScheduler = AlarmScheduler.getInstance(context);

        // Event sync is scheduled only when Utils.isIntentScheduled reports no pending
        // UserSyncActionIntent; scheduling errors are swallowed and do not reach the caller.
        if (!Utils.isIntentScheduled(alarmScheduler.context, 3, UserSyncActionIntent.class)) {
            try {
                alarmScheduler.scheduleEventsSync();
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Records a user interaction with a push notification.
     */

    public final void trackPushEvent(PushPayload payload, PushStatus actionType, AnalyticsEvent.EventType evType, String actionId) {

        // Push events need a registered uuid and are dropped without one. They are not gated on
        // monitoring and are attributed to the configured application id.
        String uuid = preferences.getUuid();

        if (uuid == null) return;

        HashMap<String, String> data = new HashMap<>();

        data.put("cid", payload.campaignId);
        data.put("mid", payload.messageId);
        data.put("pushId", payload.pushId);
        data.put("actionId", actionId);
        data.put("actionType", actionType.name());

        AnalyticsEvent analyticsEvent = new AnalyticsEvent(
                config.getApplicationId(),
                TimeZone.getDefault().getID(),
                System.currentTimeMillis(),
                0L,
                data,
                evType,
                0,
                ""
        );

        new EventSaveTask(context, analyticsEvent).executeOnExecutor(ExecutorHolder.executor);

        AlarmScheduler alarmScheduler = AlarmScheduler.getInstance(context);

        if (!Utils.isIntentScheduled(alarmScheduler.context, 3, UserSyncActionIntent.class)) {

            try {
                alarmScheduler.scheduleEventsSync();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds a tracker and records the push event on a new thread, so create's resource reads and
     * any pending registered tasks run off the caller's thread. Missing required settings drop the
     * event silently.
     */
    public static void sendInBackground(final Context context, final PushPayload payload, final PushStatus actionType, final AnalyticsEvent.EventType eventType, final String actionId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EventTracker tracker = EventTracker.create(context);

                    tracker.trackPushEvent(payload, actionType, eventType, actionId);

                } catch (NotFoundRequiredPropertiesException ignored) {
                }
            }
        }).start();
    }

    /**
     * Fetches the Firebase instance id asynchronously. On the main thread, the listener subscribes
     * to the "global" topic and passes the token to syncRegistrationId. A failed task, a null
     * result or any exception is ignored.
     */
    public void registerForPush() {
        Task<InstanceIdResult> tsk = FirebaseInstanceId.getInstance().getInstanceId();

        tsk.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                try {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    if (task.getResult() == null) return;

                    String token = task.getResult().getToken();

                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    syncRegistrationId(token);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Sends the email only when a uuid exists and the device is online; otherwise it returns
     * without error. The locally saved email is resent by pushAllUpdates after uuid registration.
     */
    public final void syncEmail(String email) throws MalformedURLException, JSONException {

        String uuid;

        if (!Utils.isNotEmpty(uuid = preferences.getUuid())
                || !NetworkUtils.isConnected(context)) return;

        new UserSyncTask(preferences).executeOnExecutor(ExecutorHolder.executor,
                new PostRequest(
                        config.getEndpoint() + "/tracking/emailAddressSync.json",
                        Utils.buildEmailSyncJson(config.getApplicationId(),
                                uuid,
                                email,
                                config.getVendorId())
                                .toString()));
    }

    /**
     * Same preconditions as syncEmail; the JSON body carries the uuid, application id, phone and
     * vendor id.
     */
    public final void syncPhone(String phone) throws MalformedURLException, JSONException {

        String uuid;

        if (!Utils.isNotEmpty(uuid = preferences.getUuid())
                || !NetworkUtils.isConnected(context)) return;

        new UserSyncTask(preferences).executeOnExecutor(ExecutorHolder.executor,
                new PostRequest(
                        config.getEndpoint() + "/tracking/msisdnSync.json",
                        new JSONObject()
                                .put("uuid", uuid)
                                .put("applicationId", config.getApplicationId())
                                .put("phone", phone)
                                .put("vendorId", config.getVendorId())
                                .toString()));
    }

    /**
     * Sends the coordinates with a timestamp as GET parameters when monitoring is on and a uuid
     * exists; NullResponseHandler discards the reply.
     */
    public final void trackLocation(String latitude, String longitude) {

        if (!preferences.isMonitored()) return;

        String uuid;
        if (!Utils.isNotEmpty(uuid = preferences.getUuid())) return;

        List<Param> params = new ArrayList<>();

        params.add(new Param("uuid", preferences.getUuid()));
        params.add(new Param("latitude", latitude));
        params.add(new Param("longitude", longitude));
        params.add(new Param("timestamp", String.valueOf(System.currentTimeMillis())));

        Request req = new Request("GET",
                config.getEndpoint() + "/tracking/recordLocation.json",
                null,
                Request.RequestType.RECORD_LOCATION,
                params);

        HttpClient.sendAsync(req, new NullResponseHandler());

    }

    public void updatePhone(String phone) {
        // An unchanged phone that is already flagged stored is not resent. Otherwise the stored
        // flag is cleared before the new phone is saved, so a sync that fails or is skipped leaves
        // it marked unsent for pushAllUpdates to resend.
        if (!matches(phone, preferences.getPhone(), preferences.isPhoneStored())) {

            SharedPreferences.Editor editor = this.preferences.prefs.edit();

            String phoneStoredKey = "com.norrovio.lib.app.user.phone.stored";
            String userPhoneKey = "com.norrovio.lib.app.user.phone";

            editor.putBoolean(phoneStoredKey, false);
            editor.apply();

            editor = this.preferences.prefs.edit();

            editor.putString(userPhoneKey, phone);

            editor.apply();

            try {
                syncPhone(phone);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Mirrors updatePhone for the email address, with the same clear-then-save order and swallowed
     * sync errors.
     */
    public void updateEmail(String email) {
        if (!matches(email, this.preferences.getEmail(), this.preferences.isEmailStored())) {

            SharedPreferences.Editor editor = this.preferences.prefs.edit();

            String emailStoredKey = "com.norrovio.lib.app.user.email.stored";
            String userEmailKey = "com.norrovio.lib.app.user.email";

            editor.putBoolean(emailStoredKey, false);
            editor.apply();

            editor = this.preferences.prefs.edit();

            editor.putString(userEmailKey, email);

            editor.apply();

            try {
                syncEmail(email);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Saves a new or unsent push token together with the current app version code, then posts it
     * to regIdSync once a uuid exists. Empty tokens and tokens already stored are ignored.
     */
    public void syncRegistrationId(String token) {

        String oldRegId = preferences.getRegId();
        boolean regStored = preferences.isRegIdStored();


        if(!Utils.isNotEmpty(token)) return;
        if(matches(token, oldRegId, regStored)) return;

        int appVersion = AppPrefs.getVersionCode(context);

        SharedPreferences.Editor editor = this.preferences.prefs.edit();

        String regIdKey = "com.norrovio.lib.reg.id";
        String appVersionKey = "com.norrovio.lib.app.version";

        editor.putString(regIdKey, token);
        editor.putInt(appVersionKey, appVersion);

        editor.apply();

        boolean hasUuid = Utils.isNotEmpty(preferences.getUuid());

        // Clearing the flag makes the matches check fail next time, so pushAllUpdates resends this
        // token after a uuid is registered.
        if (!hasUuid) {
            preferences.setRegIdStored(false);
        }

        // Without a uuid the registration id cannot be synced yet
        if (!hasUuid) return;

        try {

            String timestamp = String.valueOf(System.currentTimeMillis());

            List<Param> params = new ArrayList<>();

            params.add(new Param("data", new JSONObject()
                    .put("registrationId", token)
                    .put("uuid", preferences.getUuid())
                    .put("timestamp", timestamp)
                    .put("applicationId", config.getApplicationId())
                    .put("vendorId", config.getVendorId())
                    .toString()));

            new RegistrationTask(preferences).executeOnExecutor(ExecutorHolder.executor, new Request("POST",
                    config.getEndpoint() + "/tracking/regIdSync.json",
                    "",
                    Request.RequestType.ID_SYNC,
                    params));
        } catch (Exception e) {
            // Any failure while building or queuing the request leaves the token marked unsent for
            // a later attempt.
            preferences.setRegIdStored(false);
        }
    }
}

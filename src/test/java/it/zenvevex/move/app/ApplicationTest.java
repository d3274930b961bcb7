/*
 * Checks how the app's Application behaves under Robolectric. It records itself in the static
 * Application.instance and picks an EventTracker as its push client. With location granted and a
 * simulated GPS fix, firing the periodic GPS alarm sends that fix to TrackingStandIn under the
 * device's uuid. Opening a OneSignal notification stores its link on the Application and starts
 * SplashActivity. Every test reads or writes state through the static Application.instance.
 */
package it.zenvevex.move.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import app.sdk.EventTracker;
import app.sdk.tracking.AppPrefs;

import com.google.android.gms.common.GoogleApiAvailability;
import com.norrovio.lib.periodic.PeriodicGpsSyncIntent;
import com.onesignal.OneSignal;

import it.zenvevex.move.controllers.SplashActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.Await;
import standin.StandInServer;
import standin.TrackingStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsWithItsTrackingClientOnADeviceWithoutUsablePlayServices() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric creates the Application before each test, so by now onCreate has stored it
        // in the static field.
        assertEquals(app, Application.instance);
        assertTrue(Application.pushClient instanceof EventTracker);
        // the start went through the warning for resolvable Play services errors, with no activity yet
        GoogleApiAvailability playServices = GoogleApiAvailability.getInstance();
        // isGooglePlayServicesAvailable returns a status code, and isUserResolvableError is true
        // only for statuses the user could fix, so the EventTracker check above holds under that
        // condition.
        assertTrue(playServices.isUserResolvableError(playServices.isGooglePlayServicesAvailable(app)));
    }

    @Test
    public void startedFromTheLauncherWithLocationGrantedItsGpsAlarmRecordsTheDevicesFix() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the splash is launched, so any permission check made
        // during the start already sees them granted.
        shadowOf(Application.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.4642);
        fix.setLongitude(9.19);
        // The simulated fix becomes the GPS provider's last known location, which is the value
        // later read when the alarm runs.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // a device the tracking server has registered, as the uuid sync leaves it
        String uuid = "uuid-gps-" + System.nanoTime();
        TrackingStandIn.uuids.add(uuid);
        new AppPrefs(app).setUuid(uuid);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Takes the first alarm whose PendingIntent targets PeriodicGpsSyncIntent; get() throws if
        // the start scheduled none, and that fails the test.
        ShadowAlarmManager.ScheduledAlarm gps = alarms.getScheduledAlarms().stream().filter(alarm -> shadowOf(alarm.operation)
                .getSavedIntent().getComponent().getClassName().equals(PeriodicGpsSyncIntent.class.getName())).findFirst().get();
        // 15 * 60 * 1000 = 900000 ms, a repeat interval of fifteen minutes.
        assertEquals(15 * 60 * 1000, gps.interval);
        alarms.fireAlarm(gps);
        Await.until(() -> recorded(uuid) != null);
        // The request map holds strings, so they must match the exact decimal text of the
        // coordinates set above.
        assertEquals("45.4642 9.19", recorded(uuid).get("latitude") + " " + recorded(uuid).get("longitude"));
    }

    /**
     * Returns the first recordLocation request carrying this uuid, or null while none has arrived;
     * the Await above polls on that null.
     */
    private static Map<String, String> recorded(String uuid) {
        return TrackingStandIn.requests("/tracking/recordLocation.json").stream().filter(r -> uuid.equals(r.get("uuid"))).findFirst().orElse(null);
    }

    @Test
    public void anOpenedNotificationLeavesItsLinkAndOpensTheLauncher() throws Exception {
        // The custom value is put as a JSON string, not an object; its i matches the id passed as
        // the last argument below.
        JSONObject bundle = new JSONObject().put("alert", "Saldi!").put("custom",
                new JSONObject().put("i", "n-1").put("a", new JSONObject().put("internal_link", "https://shop.example/collections/saldi")).toString());
        OneSignal.handleNotificationOpen(Application.instance, new JSONArray().put(bundle), false, "n-1");

        assertEquals("https://shop.example/collections/saldi", Application.instance.pendingLink.getString("internal_link"));
        Intent started = shadowOf(Application.instance).getNextStartedActivity();
        assertEquals("it.zenvevex.move.controllers.SplashActivity", started.getComponent().getClassName());
    }
}

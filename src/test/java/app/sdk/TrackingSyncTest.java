/*
 * Tests how the tracker syncs with the tracking endpoints, reading what they received through
 * TrackingCase.received. A periodic sync broadcast registers the device, then sends its stored
 * events and its registration token under the new uuid, and the accepted events are deleted.
 * Events sent under a uuid the server doesn't know stay stored. The user sync alarm runs the uuid
 * sync and cancels itself until a stop schedules it again. Token, email and phone are each sent
 * with the device's uuid, and AppPrefs marks each as stored.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import app.sdk.tracking.AppPrefs;

import com.norrovio.lib.periodic.PeriodicSyncIntent;
import com.norrovio.lib.periodic.UserSyncActionIntent;

import common.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.Await;

@RunWith(RobolectricTestRunner.class)
public class TrackingSyncTest extends TrackingCase {

    @Test
    public void registersTheDeviceThenSendsItsTokenAndTheEventsTheServerAccepts() throws Exception {
        // The token is given before any uuid exists, yet must still reach the server later under
        // the uuid the sync obtains.
        tracker.syncRegistrationId("token-before-uuid");
        tracker.trackAppStart("Home", new PropertyMap());
        // A start on a fresh tracker stores two events, LAUNCH and START.
        Await.until(() -> storedEvents().size() == 2);

        // Broadcasting the intent explicitly runs the sync without waiting for its alarm.
        context.sendBroadcast(new Intent(context, PeriodicSyncIntent.class));
        // An empty store is the sign that the batch was accepted and its events deleted.
        Await.until(() -> storedEvents().isEmpty());

        // The uuid is read only after the sync, so it is the one the registration produced.
        String uuid = new AppPrefs(context).getUuid();
        JSONObject batch = new JSONObject(received("/tracking/batchSync.json", "requestType", "EVENTS_BATCH").get("data"));
        assertEquals(uuid, batch.getString("uuid"));
        assertEquals(2, batch.getJSONArray("events").length());
        JSONObject token = new JSONObject(received("/tracking/regIdSync.json", "requestType", "ID_SYNC").get("data"));
        assertEquals("token-before-uuid", token.getString("registrationId"));
        assertEquals(uuid, token.getString("uuid"));
        received("/tracking/updateUuidMapping.json", "uuid", uuid);
    }

    @Test
    public void eventsTheServerRefusesStayStored() {
        // Unlike registered(), this uuid is never added to TrackingStandIn.uuids, so the server
        // refuses the batch.
        new AppPrefs(context).setUuid("uuid-the-server-never-gave");
        tracker.trackAppStop("Home", new PropertyMap());
        Await.until(() -> storedEvents().size() == 1);

        context.sendBroadcast(new Intent(context, PeriodicSyncIntent.class));
        received("/tracking/batchSync.json", "requestType", "EVENTS_BATCH");
        // Waiting for the tasks after the request is seen lets the response handling finish before
        // the events are counted.
        awaitSdkTasks();

        assertEquals(1, storedEvents().size());
    }

    @Test
    public void theSyncAlarmRunsTheSyncCancelsItselfAndAStopSetsItAgain() {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only the alarm whose saved intent targets UserSyncActionIntent is fired, not the
            // periodic sync.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(UserSyncActionIntent.class.getName())) {
                alarms.fireAlarm(alarm);
            }
        }
        Await.until(() -> new AppPrefs(context).getUuid() != null);
        received("/tracking/updateUuidMapping.json", "uuid", new AppPrefs(context).getUuid());
        assertFalse(Utils.isIntentScheduled(context, 3, UserSyncActionIntent.class));

        tracker.trackAppStop("Home", new PropertyMap());
        // The stop schedules the intent again at once, since it is checked with no wait.
        assertTrue(Utils.isIntentScheduled(context, 3, UserSyncActionIntent.class));
    }

    @Test
    public void tokenEmailAndPhoneAreSyncedAndMarkedStored() {
        // Starting from a registered uuid lets the token, email and phone syncs go out without a
        // registration first.
        String uuid = registered();
        tracker.syncRegistrationId("token-1");
        tracker.updateEmail("anna@example.it");
        tracker.updatePhone("+393331234567");

        AppPrefs prefs = new AppPrefs(context);
        // All three stored flags are awaited before the requests are checked for the uuid.
        Await.until(() -> prefs.isRegIdStored() && prefs.isEmailStored() && prefs.isPhoneStored());
        assertEquals(uuid, received("/tracking/emailAddressSync.json", "email", "anna@example.it").get("uuid"));
        assertEquals(uuid, received("/tracking/msisdnSync.json", "phone", "+393331234567").get("uuid"));
    }
}

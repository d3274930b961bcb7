package it.zenvevex.move.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.sdk.EventTracker;

import com.google.android.gms.common.GoogleApiAvailability;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsWithItsTrackingClientOnADeviceWithoutUsablePlayServices() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app, Application.instance);
        assertTrue(Application.pushClient instanceof EventTracker);
        // the start went through the warning for resolvable Play services errors, with no activity yet
        GoogleApiAvailability playServices = GoogleApiAvailability.getInstance();
        assertTrue(playServices.isUserResolvableError(playServices.isGooglePlayServicesAvailable(app)));
    }

    @Test
    public void anOpenedNotificationLeavesItsLinkAndOpensTheLauncher() throws Exception {
        JSONObject bundle = new JSONObject().put("alert", "Saldi!").put("custom",
                new JSONObject().put("i", "n-1").put("a", new JSONObject().put("internal_link", "https://shop.example/collections/saldi")).toString());
        OneSignal.handleNotificationOpen(Application.instance, new JSONArray().put(bundle), false, "n-1");

        assertEquals("https://shop.example/collections/saldi", Application.instance.pendingLink.getString("internal_link"));
        Intent started = shadowOf(Application.instance).getNextStartedActivity();
        assertEquals("it.zenvevex.move.controllers.SplashActivity", started.getComponent().getClassName());
    }
}

/*
 * Tests EventTracker as TrackingCase creates it before each test. Creation reads the endpoint from
 * the settings, schedules two sync intents and is refused when the vendor id setting is blank.
 * Start, click and stop calls are stored as events carrying a step count and the screen as
 * referrer. A LAUNCH event comes only with a start that opens a launch, not with every start.
 * types renders event types the way a list prints them.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.event.AnalyticsEvent;
import app.event.BaseEvent;
import app.event.PropertyType;
import app.event.ValueType;

import com.norrovio.exception.NotFoundRequiredPropertiesException;
import com.norrovio.lib.periodic.PeriodicSyncIntent;
import com.norrovio.lib.periodic.UserSyncActionIntent;

import common.util.Utils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Await;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest extends TrackingCase {

    @Test
    public void createdFromTheSettingsSchedulesTheSyncsAndIsRefusedWithoutThem() {
        assertEquals("http://127.0.0.1:18080", tracker.config.getEndpoint());
        // The two sync intents are checked under the numbers 1 and 3 given to isIntentScheduled.
        assertTrue(Utils.isIntentScheduled(context, 1, PeriodicSyncIntent.class));
        assertTrue(Utils.isIntentScheduled(context, 3, UserSyncActionIntent.class));

        // A blank vendor id makes create throw; the finally removes the key so later tests see no
        // entry for it.
        AppConfig.cache.put("norrovio_vendor_id", "");
        try {
            assertThrows(NotFoundRequiredPropertiesException.class, () -> EventTracker.create(context));
        } finally {
            AppConfig.cache.remove("norrovio_vendor_id");
        }
    }

    @Test
    public void screenStartClickAndStopAreStoredWithTheirPath() {
        PropertyMap product = new PropertyMap();
        product.values.put("prodotto", new PropertyType("Borsa", ValueType.STRING));

        tracker.trackAppStart("Home", new PropertyMap());
        tracker.trackEvent("click", product, AnalyticsEvent.EventType.CLICKED);
        tracker.trackAppStop("Home", new PropertyMap());
        // Three calls give four events, because the first start of the fresh tracker also stores a
        // LAUNCH before its START.
        Await.until(() -> storedEvents().size() == 4);

        List<BaseEvent> events = storedEvents();
        assertEquals("[LAUNCH, START, CLICKED, END]", types(events));
        AnalyticsEvent click = (AnalyticsEvent) events.get(2);
        assertEquals("Borsa", click.details.get("prodotto"));
        // Steps count up within the screen: START is 1 and the click that follows is 2, with
        // "Home" as its referrer.
        assertEquals(2, click.step);
        assertEquals("Home", click.referrer);
        assertEquals(1, ((AnalyticsEvent) events.get(1)).step);
    }

    @Test
    public void aSecondStartWithinTheLaunchWindowIsNoLaunch() {
        // The stop and start come right after the tracker was created, so the start adds no LAUNCH
        // and only two events are stored.
        tracker.trackAppStop("Home", new PropertyMap());
        tracker.trackAppStart("Home", new PropertyMap());
        Await.until(() -> storedEvents().size() == 2);
        assertEquals("[END, START]", types(storedEvents()));
    }

    private static String types(List<BaseEvent> events) {
        StringBuilder text = new StringBuilder();
        for (BaseEvent event : events) {
            // The separator is skipped for the first type; START then END gives "[START, END]".
            text.append(text.length() == 0 ? "" : ", ").append(((AnalyticsEvent) event).eventType);
        }
        return "[" + text + "]";
    }
}

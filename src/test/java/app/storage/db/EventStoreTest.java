/*
 * Writes two analytics events straight into the "events" table through toContentValues, then reads
 * them back through SimpleEventStore. The read returns the later-inserted event first, with its
 * details and referrer intact, and deleteEvents removes only the event it is given.
 */
package app.storage.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.event.AnalyticsEvent;
import app.event.BaseEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void storedEventsAreReadBackNewestFirstAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        SimpleEventStore store = new SimpleEventStore(context);
        // The rows are inserted directly rather than through a tracker, so only these two events
        // are in the table.
        SQLiteDatabase db = DatabaseManager.getInstance().acquire(context).getWritableDatabase();
        Map<String, String> details = new HashMap<>();
        details.put("screen", "Home");
        db.insert("events", null, SimpleEventStore.toContentValues(
                new AnalyticsEvent("s1", "Europe/Rome", 100L, 0L, details, AnalyticsEvent.EventType.START, 1, null)));
        db.insert("events", null, SimpleEventStore.toContentValues(
                new AnalyticsEvent("s1", "Europe/Rome", 200L, 100L, details, AnalyticsEvent.EventType.END, 2, "Home")));

        Cursor cursor = store.queryAll(store.readableDb());
        cursor.moveToFirst();
        List<BaseEvent> events = store.readAll(cursor);
        cursor.close();

        assertEquals(2, events.size());
        // Index 0 is the END event, the second one inserted with time 200, so readAll returns
        // newest first.
        AnalyticsEvent newest = (AnalyticsEvent) events.get(0);
        assertEquals(AnalyticsEvent.EventType.END, newest.eventType);
        assertEquals("Home", newest.details.get("screen"));
        assertEquals("Home", newest.referrer);

        // Deleting the END event leaves one row, the START event.
        store.deleteEvents(Collections.singletonList(newest));
        cursor = store.queryAll(store.readableDb());
        cursor.moveToFirst();
        assertEquals(AnalyticsEvent.EventType.START, ((AnalyticsEvent) store.readAll(cursor).get(0)).eventType);
        // getCount is taken on the new cursor after readAll and reports the single remaining row.
        assertEquals(1, cursor.getCount());
    }
}

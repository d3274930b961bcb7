package app.sdk;

import android.content.Context;
import android.database.Cursor;

import app.event.BaseEvent;
import app.scheduling.AlarmScheduler;
import app.scheduling.TaskRegistry;
import app.scheduling.TaskWrapper;
import app.sdk.tracking.AppPrefs;
import app.storage.db.AppDatabaseHelper;
import app.storage.db.DatabaseManager;
import app.storage.db.SimpleEventStore;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.sdk.tracking.ExecutorHolder;

import standin.Await;
import standin.StandInServer;
import standin.TrackingStandIn;

/** Starts each test on a fresh application with the SDK's process-wide state cleared, as at app start. */
public abstract class TrackingCase {

    protected Context context;
    protected EventTracker tracker;

    @Before
    public void startSdk() throws Exception {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        // Android starts the manifest's FirebaseInitProvider with the process; Robolectric leaves it to the test.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "it.zenvevex.move.firebaseinitprovider");
        for (TaskWrapper<?> task : TaskRegistry.tasks) {
            task.processed = false;
        }
        AlarmScheduler.instance = null;
        AppDatabaseHelper.instance = null;
        DatabaseManager.instance = null;
        tracker = EventTracker.create(context);
    }

    /**
     * Lets the SDK's background work of this test end before the next test starts, and leaves it no
     * database of this test's (each test has its own files).
     */
    @After
    public void drainSdk() {
        awaitSdkTasks();
        awaitSdkTasks();
        AppDatabaseHelper.instance = null;
        DatabaseManager.instance = null;
    }

    /** A device the stand-in has registered, as the uuid sync leaves it. */
    protected String registered() {
        String uuid = "uuid-test-" + System.nanoTime();
        TrackingStandIn.uuids.add(uuid);
        new AppPrefs(context).setUuid(uuid);
        return uuid;
    }

    /** The stored analytics events, oldest first. */
    protected List<BaseEvent> storedEvents() {
        SimpleEventStore store = new SimpleEventStore(context);
        try (Cursor cursor = store.queryAll(store.readableDb())) {
            cursor.moveToFirst();
            List<BaseEvent> events = store.readAll(cursor);
            events.sort(Comparator.comparing(BaseEvent::getId));
            return events;
        } finally {
            DatabaseManager.getInstance().release();
        }
    }

    /** Waits until the SDK's background tasks queued so far have run. */
    protected static void awaitSdkTasks() {
        AtomicBoolean done = new AtomicBoolean();
        ExecutorHolder.executor.execute(() -> done.set(true));
        Await.until(done::get);
    }

    /** The last request the stand-in received on path, waiting for one that has field=value. */
    protected static Map<String, String> received(String path, String field, String value) {
        Await.until(() -> find(path, field, value) != null);
        return find(path, field, value);
    }

    private static Map<String, String> find(String path, String field, String value) {
        List<Map<String, String>> requests = TrackingStandIn.requests(path);
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (value.equals(requests.get(i).get(field))) {
                return requests.get(i);
            }
        }
        return null;
    }
}

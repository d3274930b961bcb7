package app.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.event.AnalyticsEvent;
import app.storage.db.DatabaseManager;
import app.storage.db.SimpleEventStore;

/**
 * Inserts one event off the main thread, then writes the new row id back into the same event
 * object.
 */
public class EventSaveTask extends AsyncTask<Void, Void, Void> {


    public SimpleEventStore dbHelper;
    public AnalyticsEvent event;

    public EventSaveTask(Context context, AnalyticsEvent event) {

        dbHelper = new SimpleEventStore(context);
        this.event = event;
    }

    @Override
    public Void doInBackground(Void... params) {

        // The acquire call here is paired with release in the finally block, so the shared
        // manager is released even when insert throws.
        SQLiteDatabase db = DatabaseManager.getInstance().acquire(dbHelper.context).getWritableDatabase();
        try {
            // the inserted row id becomes the event's id
            event.setId(db.insert("events", null, SimpleEventStore.toContentValues(event)));
        } finally {
            DatabaseManager.getInstance().release();
        }
        return null;
    }
}

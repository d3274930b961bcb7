/*
 * Uploads stored events in a background task. When the device is connected and a uuid exists, it
 * reads every row from the analytics store and then from the custom event store, splits each list
 * into batches of up to 50, and posts each batch as a JSON data parameter. A batch's rows are
 * deleted only after that batch gets HTTP 200, so unsent or rejected events stay for a later run.
 */
package app.sdk.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.event.AnalyticsEvent;
import app.event.BaseEvent;
import app.event.CustomEvent;
import app.net.HttpClient;
import app.net.Param;
import app.net.Request;
import app.net.Response;
import app.sdk.AppConfig;
import app.storage.db.CustomEventStore;
import app.storage.db.DatabaseManager;
import app.storage.db.EventStore;
import app.storage.db.SimpleEventStore;
import app.ui.listeners.NetworkUtils;

import common.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSyncTask extends AsyncTask<Request, Void, Void> {


    public final Context context;
    public SimpleEventStore dbHelper;
    public CustomEventStore customDbHelper;
    public AppPrefs prefs;


    public EventSyncTask(Context context) {
        this.context = context;
        dbHelper = new SimpleEventStore(context);
        customDbHelper = new CustomEventStore(context);
        prefs = new AppPrefs(context);
    }

    @Override
    public Void doInBackground(Request... requests) {
        try {
            // Any exception from either sync call is swallowed here, and one thrown during the
            // first call also skips the custom event upload.
            if (NetworkUtils.isConnected(context) && Utils.isNotEmpty(prefs.getUuid())) {
                sync(dbHelper, "/tracking/batchSync.json", AnalyticsEvent.class, Request.RequestType.EVENTS_BATCH);
                sync(customDbHelper, "/tracking/batchSyncCustomEvents.json", CustomEvent.class, Request.RequestType.CUSTOM_EVENTS_BATCH);
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * eventClass only selects the requestType written into the payload; reqType is the type the
     * Request itself carries.
     */
    public final <T> void sync(EventStore store, String urlEndpoint, Class<T> eventClass, Request.RequestType reqType) throws IOException, JSONException {
        AppConfig config = new AppConfig(context);
        SQLiteDatabase db = store.readableDb();
        List<BaseEvent> all = null;

        Cursor cursor = null;
        try {
            cursor = store.queryAll(db);
            cursor.moveToFirst();
            all = store.readAll(cursor);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The shared DatabaseManager is released in the finally block whether or not reading
            // succeeded.
            DatabaseManager.getInstance().release();
        }
        // events are uploaded in batches of at most 50
        List<List<BaseEvent>> chunks = new ArrayList<>();
        final int N = all.size();
        final int byChunks = 50;
        // For 120 events, i takes 0, 50 and 100, which gives the ranges 0-50, 50-100 and 100-120;
        // Math.min cuts the last one short.
        for (int i = 0; i < N; i = i + byChunks) {
            // Each chunk is copied into its own ArrayList, so a batch is no longer a view backed
            // by the full list.
            chunks.add(new ArrayList<>(all.subList(i, Math.min(N, i + byChunks))));
        }

        for (List<BaseEvent> oneBatch : chunks) {

            String url = config.getEndpoint() + urlEndpoint;
            ArrayList<Param> params = new ArrayList<>();
            // The uuid is read from preferences again for every batch rather than taken from
            // AppPrefs.
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.norrovio.lib.proprties.", Context.MODE_PRIVATE);
            String uuid = sharedPreferences.getString("com.norrovio.lib.app.uuid", "");
            // An empty stored uuid becomes null before the isNotEmpty check.
            if (uuid.length() <= 0) {
                uuid = null;
            }
            String batchJson;
            // When the isNotEmpty check fails, the batch is still posted, but with a null data value.
            if (!Utils.isNotEmpty(uuid)) {
                batchJson = null;
            } else {
                JSONObject json = new JSONObject();
                json.put("uuid", uuid);
                json.put("applicationId", config.getApplicationId());
                json.put("vendorId", config.getVendorId());
                json.put("timezone", TimeZone.getDefault().getID());
                // the request type in the payload follows the event class
                json.put("requestType",
                        eventClass == AnalyticsEvent.class ? Request.RequestType.EVENTS_BATCH : Request.RequestType.CUSTOM_EVENTS_BATCH);
                JSONArray events = new JSONArray();
                for (BaseEvent event : oneBatch) {
                    events.put(event.toJson());
                }
                json.put("events", events);
                batchJson = json.toString();
            }
            params.add(new Param("data", batchJson));

            Response response = HttpClient.sendPost(new Request("POST", url, null, reqType, params));
            // Any other status keeps the batch in the store, where the next sync reads it again.
            if (response.statusCode == 200) {
                store.deleteEvents(oneBatch);
            }
        }
    }

}

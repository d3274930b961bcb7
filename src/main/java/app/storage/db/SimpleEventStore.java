/*
 * Stores analytics events in the events table. toContentValues turns an AnalyticsEvent into a row,
 * queryAll returns rows newest first by eventTimestamp, and mapEvent rebuilds events from them.
 * Reads and deletes go through the reference-counted DatabaseManager, and deleteEvents releases
 * its acquire in a finally block.
 */
package app.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.event.AnalyticsEvent;
import app.event.BaseEvent;

import common.util.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SimpleEventStore extends EventStore {

  /**
   * This order differs from the table's create order: eventTimezone is index 2 and eventTimestamp
   * index 3, and mapEvent relies on this order.
   */
  public static final String[] columns = new String[]{"_id", "simpleId", "eventTimezone", "eventTimestamp", "eventElapsedTime", "eventDetails", "eventType", "eventStep", "eventReferrer"};

  public SimpleEventStore(Context context) {
    super(context);
  }

  @Override
  public SQLiteDatabase readableDb() {
    return DatabaseManager.getInstance().acquire(context).getReadableDatabase();
  }

  @Override
  public Cursor queryAll(SQLiteDatabase db) {
    return db.query("events",
        columns,
        null, null, null, null, "eventTimestamp DESC");
  }

  @Override
  public BaseEvent mapEvent(Cursor cursor) {
    // Indexes 1 to 8 follow the columns array. eventType holds the enum constant name written by
    // toContentValues, and valueOf throws on a name with no matching constant.
    return new AnalyticsEvent(
        cursor.getString(1),
        cursor.getString(2),
        cursor.getLong(3),
        cursor.getLong(4),
        Utils.jsonToMap(cursor.getString(5)),
        AnalyticsEvent.EventType.valueOf(cursor.getString(6)),
        cursor.getInt(7),
        cursor.getString(8)
    );
  }

  /**
   * Deletes one _id at a time; an exception on one row sets the result to false without stopping
   * the loop.
   */
  @Override
  public boolean deleteEvents(List<BaseEvent> events) {
    SQLiteDatabase db = DatabaseManager.getInstance().acquire(context).getWritableDatabase();
    boolean deleted = true;
    try {
      for (BaseEvent event : events) {
        String[] whereArgs = {String.valueOf(event.getId())};
        try {
          db.delete("events", "_id =?", whereArgs);
        } catch (Exception ex) {
          deleted = false;
        }
      }
      return deleted;
    } finally {
      DatabaseManager.getInstance().release();
    }
  }

  public static ContentValues toContentValues(AnalyticsEvent event) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("simpleId", event.simpleId);
    contentValues.put("eventTimezone", event.timeZone);
    contentValues.put("eventTimestamp", event.timestamp);
    contentValues.put("eventElapsedTime", event.elapsedTime);
    Map<String, String> detailsMap = event.details;
    String details = "";
    // Details are stored as a JSON object string such as {"a":"1"}; if building it throws, an
    // empty string is stored instead.
    try {
      JSONObject jsonDetails = new JSONObject();
      for (Map.Entry<String, String> entry : detailsMap.entrySet()) {
        jsonDetails.put(entry.getKey(), entry.getValue());
      }
      details = jsonDetails.toString();
    } catch (Exception e) {
    }
    contentValues.put("eventDetails", details);
    contentValues.put("eventType", event.eventType.name());
    contentValues.put("eventStep", event.step);
    contentValues.put("eventReferrer", event.referrer);

    return contentValues;
  }


}

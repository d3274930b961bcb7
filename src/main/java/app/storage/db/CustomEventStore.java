/*
 * Reads and deletes rows of the CustomEvents table for the EventStore base class. Each database
 * use acquires the shared helper from DatabaseManager. deleteEvents releases it in a finally
 * block; whoever calls readableDb must pair it with a release.
 */
package app.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.event.BaseEvent;
import app.event.CustomEvent;

import common.util.Utils;

import java.util.List;

public class CustomEventStore extends EventStore {

  /**
   * Column order fixes the indexes mapEvent reads: index 0 is _id, which readAll uses for the id,
   * and 1 to 4 feed the CustomEvent constructor.
   */
  public static final String[] columns = new String[]{"_id", "timestamp", "params", "eventType", "timezone"};

  public CustomEventStore(Context context) {
    super(context);
  }

  @Override
  public SQLiteDatabase readableDb() {

    return DatabaseManager.getInstance().acquire(context).getReadableDatabase();
  }

  @Override
  public Cursor queryAll(SQLiteDatabase db) {
    return db.query("CustomEvents",
        columns,
        null, null, null, null, "timestamp DESC");
  }

  @Override
  public BaseEvent mapEvent(Cursor cursor) {
    return new CustomEvent(
        cursor.getLong(1),
        Utils.jsonToMap(cursor.getString(2)),
        cursor.getString(3),
        cursor.getString(4)
    );
  }

  /**
   * Deletes by _id one row at a time; a throwing delete clears the flag but later rows are still
   * tried, so false means at least one delete failed.
   */
  @Override
  public boolean deleteEvents(List<BaseEvent> events) {
    SQLiteDatabase db = DatabaseManager.getInstance().acquire(context).getWritableDatabase();
    boolean deleted = true;
    try {
      for (BaseEvent event : events) {
        String[] whereArgs = {String.valueOf(event.getId())};
        try {
          db.delete("CustomEvents", "_id =?", whereArgs);
        } catch (Exception ex) {
          deleted = false;
        }
      }
      return deleted;
    } finally {
      DatabaseManager.getInstance().release();
    }
  }
}

/*
 * Base for stored-event tables. Subclasses supply the database, the query, row mapping and
 * deletion, while readAll turns a cursor into events.
 */
package app.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class EventStore {
  public Context context;

  public EventStore(Context context) {
    this.context = context;
  }

  public abstract SQLiteDatabase readableDb();

  public abstract Cursor queryAll(SQLiteDatabase readableDb);

  public abstract BaseEvent mapEvent(Cursor cursor);

  /**
   * Reads from the cursor's current row to the end, so the caller must move it to the first row;
   * column 0 must hold the row id.
   */
  public List<BaseEvent> readAll(Cursor cursor) {
    List<BaseEvent> eventsList = new ArrayList<BaseEvent>();
    while (!cursor.isAfterLast()) {
      BaseEvent event = mapEvent(cursor);
      event.setId(cursor.getLong(0));
      eventsList.add(event);
      cursor.moveToNext();
    }
    return eventsList;
  }

  public abstract boolean deleteEvents(List<BaseEvent> events);

}

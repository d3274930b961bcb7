/*
 * Opens the app's SQLite database, which holds three tables: analytics events, custom events and
 * user properties. Callers share one process-wide helper obtained through getInstance. Any schema
 * version change, up or down, drops all three tables and recreates them, so stored rows are lost.
 */
package app.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {

  public static AppDatabaseHelper instance;


  /**
   * Built from the application context so the shared instance keeps no passed-in activity alive;
   * synchronized so concurrent first calls create only one helper.
   */
  public static synchronized AppDatabaseHelper getInstance(Context context) {
    if (instance == null) {
      instance = new AppDatabaseHelper(context.getApplicationContext());
    }
    return instance;
  }

  public AppDatabaseHelper(Context context) {
    super(context, "Norrovio.db", null, 18);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE events (" +
        "_id INTEGER PRIMARY KEY," +
        "simpleId TEXT," +
        "eventTimestamp INTEGER," +
        "eventTimezone TEXT," +
        "eventElapsedTime INTEGER," +
        "eventDetails TEXT," +
        "eventType TEXT," +
        "eventStep INTEGER," +
        "eventReferrer TEXT " +
        ")");

    db.execSQL("CREATE TABLE CustomEvents (" +
        "_id INTEGER PRIMARY KEY," +
        "timestamp INTEGER," +
        "params TEXT," +
        "eventType TEXT," +
        "timezone TEXT " +
        ")");

    // key is UNIQUE, so inserting an existing key fails unless the caller uses a conflict
    // strategy.
    db.execSQL("CREATE TABLE UserProperties (" +
        "_id INTEGER PRIMARY KEY," +
        "key TEXT UNIQUE," +
        "value TEXT," +
        "type TEXT," +
        "isSend NUMERIC " +
        ")");
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    onUpgrade(db, oldVersion, newVersion);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS events");
    db.execSQL("DROP TABLE IF EXISTS CustomEvents");
    db.execSQL("DROP TABLE IF EXISTS UserProperties");
    onCreate(db);
  }
}

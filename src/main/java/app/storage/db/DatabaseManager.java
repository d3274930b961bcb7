/*
 * Reference-counts users of the shared AppDatabaseHelper. acquire increments the count and release
 * decrements it, closing the helper at zero or below, so every acquire needs a matching release.
 */
package app.storage.db;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {


  public static DatabaseManager instance;

  public static AppDatabaseHelper helper;


  public AtomicInteger openCount = new AtomicInteger(0);


  public static synchronized DatabaseManager getInstance() {
    if (instance == null) {
      instance = new DatabaseManager();
    }

    return instance;
  }

  public synchronized void release() {

    try {
      openCount.decrementAndGet();
      if (openCount.get() <= 0) {
        if (helper != null) {
          helper.close();
        }
      }
    } catch (Exception ex) {
      //Ignore exception on close database
    }
  }

  public synchronized AppDatabaseHelper acquire(Context context) {
    openCount.incrementAndGet();
    // Only the first user after the count reaches zero fetches the helper; later acquires reuse
    // it.
    if (openCount.get() == 1) {
      helper = AppDatabaseHelper.getInstance(context);
    }
    return helper;
  }
}

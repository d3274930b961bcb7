/*
 * Registers the device uuid on a background thread; once it has one, it stores the uuid and
 * resends pending user data. The Boolean result decides in onPostExecute whether
 * PeriodicSyncIntent is broadcast.
 */
package app.sdk;

import android.content.Intent;
import android.os.AsyncTask;

import com.norrovio.lib.periodic.PeriodicSyncIntent;

public class UuidSyncTask extends AsyncTask<Void, Void, Boolean> {

    public final TrackingSession session;

    public UuidSyncTask(TrackingSession session) {
        this.session = session;
    }

    @Override
    public Boolean doInBackground(Void... aVoids) {

        Boolean autoRetry = false;

        // If another registration holds the static lock, this run does nothing and returns false,
        // so no broadcast follows.
        if(TrackingSession.syncLock.tryLock()) {
            try {
                String uuid = new UuidRegistrar(this).runWithRetry();

                session.uuid = uuid;

                session.preferences.setUuid(session.uuid);


                if(session.uuid == null || session.uuid.length() <= 0) {
                    return true;
                }

                TrackingSession.pushAllUpdates(session, session.context);

                autoRetry = true;

            } catch (Exception e) {
            } finally {

                // Runs on every path after tryLock succeeds, including the early return and
                // swallowed exceptions, so the lock is always released.
                TrackingSession.syncLock.unlock();
            }
        }

        return autoRetry;
    }

    @Override
    public void onPostExecute(Boolean doRetry) {
        if (doRetry) {
            session.context.sendBroadcast(new Intent(session.context, PeriodicSyncIntent.class));
        }
    }
}

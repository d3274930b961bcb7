/*
 * Holds the application id, vendor id, context and uuid for one registration run, along with
 * helpers that describe the device and resend stored user data. syncLock is static, and
 * UuidSyncTask takes it with tryLock, so only one of its registrations runs at a time.
 */
package app.sdk;

import android.content.Context;
import android.os.Build;

import app.sdk.tracking.AppPrefs;

import com.norrovio.exception.NotFoundRequiredPropertiesException;

import java.util.concurrent.locks.ReentrantLock;

public class TrackingSession {

    public String applicationId;
    public String vendorId;
    public String uuid;

    public final static ReentrantLock syncLock = new ReentrantLock();
    public Context context;

    public AppPrefs preferences;

    public TrackingSession(Context context, String applicationId, String vendorId) {
        this.preferences = new AppPrefs(context);

        this.context = context;
        this.applicationId = applicationId;
        this.vendorId = vendorId;
    }

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.startsWith("Unknown")) manufacturer = "Emulator";

        String model = Build.MODEL;
        // Avoids repeating the maker's name, e.g. manufacturer "samsung" and model "SM-G960F" give
        // "Samsung SM-G960F"; the prefix check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String capitalize(String s) {
        if (s.length() == 0) return "";

        char first = s.charAt(0);

        return Character.isUpperCase(first) ? s
                : Character.toUpperCase(first) + s.substring(1);
    }

    /**
     * Resends the stored push token, phone and email through a fresh tracker; UuidSyncTask calls
     * it once a uuid is known. Missing required settings skip it silently.
     */
    public static void pushAllUpdates(TrackingSession session, Context context) {
        try {
            EventTracker tracker = EventTracker.create(context);

            tracker.syncRegistrationId(session.preferences.getRegId());
            tracker.updatePhone(session.preferences.getPhone());
            tracker.updateEmail(session.preferences.getEmail());

        } catch (NotFoundRequiredPropertiesException ignored) {
        }
    }
}

/*
 * Wraps the SDK's private shared preferences file. It stores the uuid together with the app
 * version code current at that moment, reads user contact values and stored flags, and checks a
 * saved registration id against the running version.
 */
package app.sdk.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class AppPrefs {
    public final Context context;
    public final SharedPreferences prefs;

    /**
     * Reads the installed package's versionCode. A NameNotFoundException is rethrown as an
     * unchecked RuntimeException, so setUuid and getRegId have no checked exception to handle.
     */
    public static int getVersionCode(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
        return versionCode;
    }

    public AppPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("com.norrovio.lib.proprties.", Context.MODE_PRIVATE);
    }

    /**
     * getRegId compares against the version key written here, so a registration id counts as
     * current only while the app version matches the one in effect at the last setUuid.
     */
    public void setUuid(String uuid) {
        int versionCode = getVersionCode(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.norrovio.lib.app.uuid", uuid);
        editor.putInt("com.norrovio.lib.app.version", versionCode);
        editor.apply();
    }

    /**
     * An absent or empty uuid is returned as null rather than as an empty string.
     */
    public String getUuid() {
        String uuid = prefs.getString("com.norrovio.lib.app.uuid", "");
        if (uuid.length() > 0) {
            return uuid;
        }
        return null;
    }

    public String getEmail() {
        return prefs.getString("com.norrovio.lib.app.user.email", "");
    }

    public String getPhone() {
        return prefs.getString("com.norrovio.lib.app.user.phone", "");
    }

    public boolean isEmailStored() {
        return prefs.getBoolean("com.norrovio.lib.app.user.email.stored", false);
    }

    public boolean isPhoneStored() {
        return prefs.getBoolean("com.norrovio.lib.app.user.phone.stored", false);
    }

    /**
     * Returns one of three results. It gives null when no id is stored, and an empty string when
     * the version saved by setUuid differs from the running one: for example, saved under 12 while
     * 13 runs, or nothing saved, so the MIN_VALUE default never matches. Otherwise it returns the
     * stored id.
     */
    public String getRegId() {
        String regId = prefs.getString("com.norrovio.lib.reg.id", "");
        if (regId.length() > 0) {
            int versionCode = getVersionCode(context);
            int regIdSetVersion = prefs.getInt("com.norrovio.lib.app.version", Integer.MIN_VALUE);
            if (regIdSetVersion != versionCode) {
                return "";
            }
            return regId;
        }
        return null;

    }

    public boolean isRegIdStored() {
        return prefs.getBoolean("com.norrovio.lib.app.regid.stored", false);
    }

    /**
     * Nothing in the SDK turns monitoring off, so events and locations are always tracked.
     */
    public boolean isMonitored() {
        return true;
    }

    public void setRegIdStored(boolean stored) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("com.norrovio.lib.app.regid.stored", stored);
        editor.apply();
    }

}

/*
 * Captures a snapshot of the device's locale, OS release, default time zone and model, plus an
 * opt-out flag stored as text. The Context constructor fills every field at once. equals and
 * hashCode compare all five fields with null-safe checks, so two snapshots are equal only when
 * each field matches, and equal snapshots hash alike.
 */
package app.event;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import app.sdk.TrackingSession;

import java.util.TimeZone;

public class DeviceInfo {
    public String locale;
    /**
     * The no-argument constructor keeps these defaults and leaves locale, timeZone and deviceModel
     * null.
     */
    public String osVersion = "";
    public String optOut = "false";
    public String timeZone;
    public String deviceModel;

    public DeviceInfo() {

    }

    public DeviceInfo(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        // Locale.toString gives forms such as "en_US".
        locale = conf.locale.toString();
        osVersion = Build.VERSION.RELEASE;
        optOut = "false";
        timeZone = TimeZone.getDefault().getID();
        deviceModel = TrackingSession.getDeviceModel();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceInfo that = (DeviceInfo) o;

        if (locale != null ? !locale.equals(that.locale) : that.locale != null) return false;
        if (osVersion != null ? !osVersion.equals(that.osVersion) : that.osVersion != null)
            return false;
        if (optOut != null ? !optOut.equals(that.optOut) : that.optOut != null) return false;
        if (timeZone != null ? !timeZone.equals(that.timeZone) : that.timeZone != null)
            return false;
        return deviceModel != null ? deviceModel.equals(that.deviceModel) : that.deviceModel == null;

    }

    @Override
    public int hashCode() {
        // Combines the field hashes with the usual multiplier 31 and uses 0 for a null field.
        int result = locale != null ? locale.hashCode() : 0;
        result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
        result = 31 * result + (optOut != null ? optOut.hashCode() : 0);
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        result = 31 * result + (deviceModel != null ? deviceModel.hashCode() : 0);
        return result;
    }
}

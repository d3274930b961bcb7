/*
 * Acts as a network response callback that, on success, copies five fields of a DeviceInfo into
 * the SDK's private shared preferences file; a failed response leaves the stored values as they
 * were.
 */
package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import app.event.DeviceInfo;
import app.net.Response;
import app.net.ResponseCallback;

public class DeviceInfoSaver implements ResponseCallback {

    public Context context;
    public DeviceInfo deviceInfo;

    public DeviceInfoSaver(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onSuccess(Response response) {
        // This is the same preferences file that AppPrefs and EventSyncTask read, so these keys
        // sit beside the uuid and the registration and contact flags.
        SharedPreferences.Editor editor = context.getSharedPreferences("com.norrovio.lib.proprties.", Context.MODE_PRIVATE).edit();
        editor.putString("com.norrovio.lib.app.ump.locale", deviceInfo.locale);
        editor.putString("com.norrovio.lib.app.ump.os", deviceInfo.osVersion);
        editor.putString("com.norrovio.lib.app.ump.optout", deviceInfo.optOut);
        editor.putString("com.norrovio.lib.app.ump.tmz", deviceInfo.timeZone);
        editor.putString("com.norrovio.lib.app.ump.phone.model", deviceInfo.deviceModel);
        editor.apply();
    }

    @Override
    public void onFailure(Response response) {

    }
}

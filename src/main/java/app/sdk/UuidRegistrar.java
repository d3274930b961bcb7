/*
 * Makes one attempt at obtaining the device uuid, and RetryingTask.runWithRetry repeats it. A uuid
 * already in the properties preferences is returned without network access. Otherwise device
 * details go as GET parameters to registerUuid, and the reply must be HTTP 200 with JSON status
 * "OK" and a non-empty uuid. A bad status or an unusable body throws IOException, which makes the
 * base class retry.
 */
package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import app.net.HttpClient;
import app.net.Param;
import app.net.Request;
import app.net.Response;

import common.util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UuidRegistrar extends RetryingTask<String> {

    public final UuidSyncTask task;

    public UuidRegistrar(UuidSyncTask task) {
        this.task = task;
    }

    @Override
    public String attempt() throws IOException {

        TrackingSession session = this.task.session;
        Context context = session.context;
        String vendorId = session.vendorId;
        String applicationId = session.applicationId;

        final String UUID = "com.norrovio.lib.app.uuid";
        final String PROPERTIES_PREFERENCES = "com.norrovio.lib.proprties.";

        // A uuid registered earlier is reused
        String storedUuid;
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES_PREFERENCES, Context.MODE_PRIVATE);
        if (Utils.isNotEmpty(storedUuid = prefs.getString(UUID, "")))
            return storedUuid;

        String endpoint = new AppConfig(context).getEndpoint();

        List<Param> params = new ArrayList<>();

        params.add(new Param("vendorId", vendorId));
        params.add(new Param("applicationId", applicationId));
        params.add(new Param("locale", context.getResources().getConfiguration().locale.toString()));
        // A screen size class of LARGE or above, which includes XLARGE, is reported as TABLET;
        // anything smaller is reported as PHONE.
        params.add(new Param("deviceType",
                (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                        >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "TABLET" : "PHONE"));
        params.add(new Param("system", "ANDROID"));
        params.add(new Param("deviceModel", TrackingSession.getDeviceModel()));

        Request req = new Request("GET",
                endpoint + "/tracking/registerUuid.json",
                null,
                Request.RequestType.EVENT,
                params);

        Response resp = HttpClient.sendGet(req);

        if (resp.statusCode == HttpURLConnection.HTTP_OK) {
            String result = null;
            try {
                // The body bytes are decoded with the platform default charset. Malformed JSON or
                // a missing field leaves result null.
                JSONObject jsonObject = new JSONObject(new String(resp.body));
                String status = jsonObject.getString("status");
                if ("OK".equals(status))
                    result = jsonObject.getString("uuid");
            } catch (JSONException ignored) {
            }

            if (Utils.isNotEmpty(result)) return result;
        }

        // Also reached for a 200 reply with an unusable body, in which case the message shows
        // status 200.
        throw new IOException("Error during registering UUID: server responded with status " + resp.statusCode);
    }
}

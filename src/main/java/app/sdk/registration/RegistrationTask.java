/*
 * Posts a registration request off the main thread and, when the server answers with HTTP 200,
 * marks the registration id as stored in AppPrefs.
 */
package app.sdk.registration;

import android.os.AsyncTask;

import app.net.HttpClient;
import app.net.Request;
import app.net.Response;
import app.sdk.tracking.AppPrefs;

import java.io.IOException;

public class RegistrationTask extends AsyncTask<Request, Void, Response> {

    public AppPrefs prefs;

    public RegistrationTask(AppPrefs appPrefs) {
        this.prefs = appPrefs;
    }

    @Override
    public Response doInBackground(Request... requests) {
        Response response = null;
        try {
            // Only the first request is sent, and an IOException leaves the result null.
            response = HttpClient.sendPost(requests[0]);
        } catch (IOException e) {
        }
        return response;
    }

    @Override
    public void onPostExecute(Response response) {
        super.onPostExecute(response);
        // A null result or any status other than 200 leaves the stored flag untouched.
        if (response != null) {
            if (response.statusCode == 200)
                prefs.setRegIdStored(true);
        }
    }
}

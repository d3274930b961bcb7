/*
 * Fetches a URL with a GET request on a background thread and returns the response body decoded as
 * UTF-8, or an empty string if building the request or the transfer throws.
 */
package app.sdk.tracking;

import android.os.AsyncTask;

import app.net.HttpClient;
import app.net.Request;

import java.io.IOException;
import java.net.MalformedURLException;

public class ConfigFetchTask extends AsyncTask<String, Void, String> {

    @Override
    public String doInBackground(String... params) {
        String body = "";
        try {
            Request request = new Request("", params[0], "", Request.RequestType.IN_APP_JSON);
            body = HttpClient.sendGet(request).decodeBody("UTF-8");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }
}

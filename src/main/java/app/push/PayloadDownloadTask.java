/*
 * Fetches a JSON payload off the main thread and flattens its top-level fields into strings. If
 * PushActionIntent.dispatchAction accepts them for the push type, it copies them into the held
 * intent and runs the handler registered under that type in PushNotifier.handlers. The URL is the
 * first execute argument, and type must be a key of that map.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.norrovio.lib.push.PushActionIntent;

import app.net.HttpClient;
import app.net.Request;
import app.net.Response;

import common.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadDownloadTask extends AsyncTask<String, Void, Response> {
    public final String type;
    public final Context context;
    public final Intent intent;
    public final PushActionIntent pushAction;

    public PayloadDownloadTask(PushActionIntent pushAction, String type, Intent intent, Context context) {
        super();
        this.pushAction = pushAction;
        this.type = type;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public Response doInBackground(String[] objects) {
        Response resp = null;
        try {
            // Only objects[0] is read; an IOException leaves the result null, which onPostExecute
            // treats as failure.
            Request req = new Request("GET", objects[0], null, Request.RequestType.PAYLOAD_DOWNLOAD);
            resp = HttpClient.sendGet(req);
        } catch (IOException e) {

        }
        return resp;
    }

    @Override
    public void onPostExecute(Response result) {
        super.onPostExecute(result);
        // No response, or any status but 200, ends the task quietly.
        boolean ok = (result != null) && (result.statusCode == 200);
        if (ok) {
            String json = result.decodeBody("UTF-8");
            //processing custom data
            if (Utils.isNotEmpty(json)) {
                Map<String, String> map = new HashMap<String, String>();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Iterator<String> keys = jsonObject.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString turns non-string values into text, e.g. {"count":3} stores
                        // "count" as "3".
                        String value = jsonObject.getString(key);
                        map.put(key, value);
                    }
                } catch (JSONException e) {
                    // illegal format
                }
                if (PushActionIntent.dispatchAction(pushAction, map, type)) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // Downloaded keys overwrite extras of the same name already in the intent.
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                    PushNotifier.handlers.get(type).execute(context, intent.getExtras());
                }
            }
        }

    }

}

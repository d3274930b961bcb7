/*
 * Opens a link from a server reply. On success the body is decoded as UTF-8 and parsed by Gson
 * into an EventBuilder, and its url is launched with an ACTION_VIEW intent; failures do nothing.
 */
package app.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.event.EventBuilder;
import app.net.Response;
import app.net.ResponseCallback;

import com.google.gson.Gson;

public class UrlOpenHandler implements ResponseCallback {

    public Context context;

    public UrlOpenHandler(Context context){
        this.context = context;
    }

    @Override
    public void onSuccess(Response response) {
        EventBuilder eventBuilder = new Gson().fromJson(response.decodeBody("UTF-8"), EventBuilder.class);

        String url = eventBuilder.url;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // startActivity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onFailure(Response response) {

    }
}

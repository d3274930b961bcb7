/*
 * Posts a JSON request in the background and, when it succeeds, sets the email or phone stored
 * flag chosen by the request's URL path.
 */
package app.sdk.tracking;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.net.HttpClient;
import app.net.PostRequest;

public class UserSyncTask extends AsyncTask<PostRequest, Void, Void> {

    public AppPrefs prefs;

    public UserSyncTask(AppPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public Void doInBackground(PostRequest... postRequests) {
        // An exception from the post is swallowed, which leaves both flags unchanged.
        try {
            if (HttpClient.postJson(postRequests[0])) {
                // The flag is chosen by a substring match on the URL, so a successful post to any
                // other path changes nothing.
                if (postRequests[0].url.toString().contains("/tracking/emailAddressSync.json")) {
                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putBoolean("com.norrovio.lib.app.user.email.stored", true);
                    editor.apply();
                } else if (postRequests[0].url.toString().contains("/tracking/msisdnSync.json")) {
                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putBoolean("com.norrovio.lib.app.user.phone.stored", true);
                    editor.apply();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}

/*
 * Push action that shows the AdvancedPushActionInApp activity with the push extras. When the app
 * is not in the foreground, it starts the app's own launch activity first. Every payload passes
 * isValid.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrovio.lib.push.AdvancedPushActionInApp;

import common.util.Utils;

import java.util.Map;

public class AdvancedInAppHandler implements PushAction {

    public final void startInAppActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, AdvancedPushActionInApp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        // The action embeds the current time, so intents built at different moments differ by
        // action.
        intent.setAction("dialogCode" + System.currentTimeMillis());
        context.startActivity(intent);
    }

    @Override
    public boolean isValid(Map<String, String> extras) {
        return true;
    }

    @Override
    public void execute(Context context, Bundle extras) {
        if (Utils.isAppInForeground(context)) {
            startInAppActivity(context, extras);
        } else {
            // Opens the app before the in-app screen, then uses the same helper as the foreground
            // branch.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(launchIntent);
            startInAppActivity(context, extras);
        }
    }
}

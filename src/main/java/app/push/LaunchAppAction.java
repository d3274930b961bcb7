/*
 * Push action for plain notifications: it reports ACTION_TAKEN for the push, then starts the app's
 * launch activity in a new task with the push extras. Every payload is accepted.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.event.AnalyticsEvent;
import app.push.payload.PushPayload;
import app.sdk.EventTracker;

import java.util.Map;

public class LaunchAppAction implements PushAction {

    @Override
    public void execute(Context context, Bundle extras) {
        launchApp(context, extras);
    }

    public void launchApp(Context context, Bundle extras) {
        PushPayload payload = new PushPayload(extras);
        // The callback is issued before the launch, so it goes out even if starting the activity
        // throws.
        EventTracker.sendInBackground(context, payload, PushStatus.ACTION_TAKEN, AnalyticsEvent.EventType.PUSH_CALLBACK, null);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setAction("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public boolean isValid(Map<String, String> extras) {
        return true;
    }
}

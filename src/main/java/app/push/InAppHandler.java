/*
 * Push action that starts the PushActionInApp activity in a new task with the push extras, under a
 * time-stamped action so each launch differs. Every payload is accepted.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrovio.lib.push.PushActionInApp;

import java.util.Map;

public class InAppHandler implements PushAction {

    @Override
    public void execute(Context context, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, PushActionInApp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        intent.setAction("dialogCode" + System.currentTimeMillis());
        context.startActivity(intent);
    }

    @Override
    public boolean isValid(Map<String, String> extras) {
        return true;
    }
}

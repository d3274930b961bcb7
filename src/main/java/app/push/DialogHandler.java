/*
 * Push action that opens the DialogCreator activity in a new task with the push extras; isValid
 * demands every dialog field.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrovio.lib.push.DialogCreator;

import common.util.Utils;

import java.util.Map;

public class DialogHandler implements PushAction {

    @Override
    public void execute(Context context, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, DialogCreator.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        intent.setAction("dialogCode" + System.currentTimeMillis());
        context.startActivity(intent);
    }

    @Override
    public boolean isValid(Map<String, String> extras) {
        // Each key must map to a non-empty value. The loop stops at the first failure, so a map
        // lacking only dialogCancel returns false.
        String[] commonKeys = {"dialogTitle", "dialogMsg", "dialogOk", "dialogCancel", "payload"};
        for (String commonKey : commonKeys) {
            if (!Utils.isNotEmpty(extras.get(commonKey))) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Turns the launching intent's extras into an alert dialog, with the button labels also taken from
 * extras. The positive button opens the "payload" extra with a view intent. The activity sets no
 * layout and shows only the dialog.
 */
package com.norrovio.lib.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * A dialog message: dialogTitle and dialogMsg, dialogOk opens the payload link, dialogCancel
 * closes it.
 */
public class DialogCreator extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        // Either button dismisses the dialog, and the dismiss listener then finishes the activity,
        // so no empty activity is left behind.
        new AlertDialog.Builder(this)
                .setTitle(extras.getString("dialogTitle"))
                .setMessage(extras.getString("dialogMsg"))
                .setPositiveButton(extras.getString("dialogOk"),
                        (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("payload")))))
                .setNegativeButton(extras.getString("dialogCancel"), null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}

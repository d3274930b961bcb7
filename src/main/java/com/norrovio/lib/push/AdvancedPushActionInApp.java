/*
 * Fills a two-text layout from the launching intent's extras: "title" goes to the header and "msg"
 * to the body. The first button opens the "url" extra with a view intent. Either button finishes
 * the activity, so the message never stays open after a choice.
 */
package com.norrovio.lib.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import it.zenvevex.move.R;

/**
 * An advanced in-app message: the message's title and text, a button that opens its url and an
 * exit button.
 */
public class AdvancedPushActionInApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.am_inapp_advanced);
        final Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.topLayoutHeader)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.middleLayoutText)).setText(extras.getString("msg"));
        findViewById(R.id.firstButton).setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("url"))));
            finish();
        });
        findViewById(R.id.exitButton).setOnClickListener(v -> finish());
    }
}

package com.norrovio.lib.push;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import it.zenvevex.move.R;

/**
 * An in-app message: the page at the message's url, with a close button.
 */
public class PushActionInApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am_inapp);
        ((WebView) findViewById(R.id.am_inapp_webview)).loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.am_inapp_close_button).setOnClickListener(v -> finish());
    }
}

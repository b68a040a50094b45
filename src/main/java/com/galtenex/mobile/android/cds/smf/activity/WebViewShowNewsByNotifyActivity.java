package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;

/**
 * Shows a pushed news page, with the extras of WebViewActivity. Opened from a notification it
 * may be the only screen of its task; leaving it then starts the app from its launcher screen.
 */
public class WebViewShowNewsByNotifyActivity extends WebViewActivity {

    @Override
    protected void close() {
        if (isTaskRoot()) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        finish();
    }
}

/*
 * Turns two system broadcasts into listener calls: screen-off becomes onScreenOff, and a
 * close-system-dialogs broadcast becomes onHomePressed or onHomeLongPressed according to its
 * reason extra. The outer class and its inner receiver share the listener field.
 * setOnHomePressedListener must come before startWatch, because it creates the receiver and
 * startWatch registers nothing without one. stopWatch unregisters that receiver and may be called
 * when it is not registered.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a screen that the user pressed Home, long-pressed it (recent apps) or turned the screen
 * off, from the system's broadcasts, between startWatch and stopWatch.
 */
public class HomeWatcher {

    /** The extra and values the system puts on ACTION_CLOSE_SYSTEM_DIALOGS. */
    static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();

        void onScreenOff();
    }

    private final Context mContext;
    private final IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Each call makes a new receiver, so call it before startWatch; stopWatch only reaches the
        // receiver stored last.
        mReceiver = new InnerReceiver();
    }

    public void startWatch() {
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            // Android throws IllegalArgumentException for a receiver that is not registered, for
            // example stopWatch before any startWatch, or twice in a row.
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mListener == null) {
                return;
            }
            // Screen-off carries no reason extra, so it is handled first.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mListener.onScreenOff();
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // A missing reason, or any other value, calls nothing.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mListener.onHomeLongPressed();
            }
        }
    }
}

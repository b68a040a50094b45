package com.huawei.hms.hatool;

import android.util.Log;

/** Stand-in for the HiAnalytics tool's logger. */
public final class HaLogger {
    private HaLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/** Stand-in for the vivo push SDK's logger; debug lines are written only in debug mode. */
public final class RootChecker {
    private static volatile boolean debug;

    private RootChecker() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void logDebug(String tag, String message) {
        if (debug) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void clientInfo(Context context, String message) {
        Log.i(context.getPackageName(), String.valueOf(message));
    }

    public static void clientError(Context context, String message) {
        Log.e(context.getPackageName(), String.valueOf(message));
    }
}

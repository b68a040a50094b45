package com.alibaba.mtl.log.network;

import android.util.Log;

import com.alibaba.mtl.log.AppContext;

import java.util.Arrays;

/** Stand-in for the analytics SDK's debug log; writes to the Android log only while the SDK's debug flag is on. */
public class DebugLogger {
    public static void log(String tag, Object... args) {
        if (AppContext.debug) {
            Log.d(String.valueOf(tag), Arrays.deepToString(args));
        }
    }

    public static void debug(String tag, Object... args) {
        log(tag, args);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(String.valueOf(tag), message, t);
    }

    public static void logError(String tag, String message, Throwable t) {
        error(tag, message, t);
    }
}

package com.tencent.wxop.stat.device;

import android.util.Log;

/** Stand-in for the Tencent MTA logger: android.util.Log under one tag, once enabled. */
public final class StatLogger {
    private final String tag;
    private volatile boolean enabled;

    public StatLogger(String tag) {
        this.tag = tag;
    }

    public void enable() {
        enabled = true;
    }

    public void debug(Object message) {
        if (enabled) {
            Log.d(tag, text(message), cause(message));
        }
    }

    public void info(Object message) {
        if (enabled) {
            Log.i(tag, text(message), cause(message));
        }
    }

    public void warn(Object message) {
        if (enabled) {
            Log.w(tag, text(message), cause(message));
        }
    }

    public void error(Object message) {
        if (enabled) {
            Log.e(tag, text(message), cause(message));
        }
    }

    private static String text(Object message) {
        return message instanceof Throwable ? String.valueOf(((Throwable) message).getMessage()) : String.valueOf(message);
    }

    private static Throwable cause(Object message) {
        return message instanceof Throwable ? (Throwable) message : null;
    }
}

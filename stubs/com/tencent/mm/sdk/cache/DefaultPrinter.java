package com.tencent.mm.sdk.cache;

import android.util.Log;

/** Stand-in for the WeChat SDK's default log printer: android.util.Log at Log2's level. */
final class DefaultPrinter implements Log2.Printer {
    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public int getLevel() {
        return Log2.level;
    }

    @Override
    public void print(String tag, String message) {
        Log.i(tag, message);
    }
}

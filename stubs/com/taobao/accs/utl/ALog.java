package com.taobao.accs.utl;

import android.util.Log;

/** Stand-in for the ACCS channel SDK's logger: writes to android.util.Log, extra values as key/value pairs. */
public class ALog {

    public enum Level { V, D, I, W, E }

    private static Level level = Level.I;

    public static boolean isPrintLog(Level l) {
        return l.ordinal() >= level.ordinal();
    }

    public static void d(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.D)) Log.d(tag, join(msg, kv));
    }

    public static void i(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.I)) Log.i(tag, join(msg, kv));
    }

    public static void w(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.W)) Log.w(tag, join(msg, kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        Log.e(tag, join(msg, kv));
    }

    public static void e(String tag, String msg, Throwable t, Object... kv) {
        Log.e(tag, join(msg, kv), t);
    }

    private static String join(String msg, Object[] kv) {
        if (kv == null || kv.length == 0) return msg;
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(' ').append(kv[i]);
            if (i + 1 < kv.length) sb.append(':').append(kv[i + 1]);
        }
        return sb.toString();
    }
}

package anet.channel.util;

import android.util.Log;

/** Stand-in for the network SDK's logger: writes to android.util.Log, with the request's sequence number and key/value pairs. */
public class ALog {

    public static final int LEVEL_D = 1, LEVEL_I = 2, LEVEL_W = 3, LEVEL_E = 4;

    public static boolean isPrintLog(int level) {
        return level >= LEVEL_I;
    }

    public static void i(String tag, String msg, String seq, Object... kv) {
        Log.i(tag, join(msg, seq, kv));
    }

    public static void w(String tag, String msg, String seq, Object... kv) {
        Log.w(tag, join(msg, seq, kv));
    }

    public static void w(String tag, String msg, String seq, Throwable t, Object... kv) {
        Log.w(tag, join(msg, seq, kv), t);
    }

    public static void e(String tag, String msg, String seq, Object... kv) {
        Log.e(tag, join(msg, seq, kv));
    }

    public static void e(String tag, String msg, String seq, Throwable t, Object... kv) {
        Log.e(tag, join(msg, seq, kv), t);
    }

    private static String join(String msg, String seq, Object[] kv) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) sb.append('[').append(seq).append("] ");
        sb.append(msg);
        for (int i = 0; kv != null && i < kv.length; i += 2) {
            sb.append(' ').append(kv[i]);
            if (i + 1 < kv.length) sb.append(':').append(kv[i + 1]);
        }
        return sb.toString();
    }
}

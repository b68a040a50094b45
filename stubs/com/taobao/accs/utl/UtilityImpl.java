package com.taobao.accs.utl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.accs.client.AdapterGlobalClientInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Stand-in for the ACCS channel SDK's utilities: the channel's saved state (init classes, service id, times) and the network type. */
public final class UtilityImpl {

    private static final String PREFS = "accs_state";

    private UtilityImpl() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the channel is switched off for this app; this app never switches it off. */
    public static boolean b(Context context, boolean check) {
        return false;
    }

    /** Whether the app names its own agoo service. */
    public static boolean d(Context context) {
        return !TextUtils.isEmpty(AdapterGlobalClientInfo.getAgooCustomServiceName(context));
    }

    public static List<String> getChannelInitClassNames(Context context) {
        String names = prefs(context).getString("init_classes", "");
        return names.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names.split(",")));
    }

    public static void saveClassNames(Context context, ArrayList<String> names) {
        prefs(context).edit().putString("init_classes", TextUtils.join(",", names)).apply();
    }

    public static void saveServiceId(Context context, String serviceId) {
        prefs(context).edit().putString("service_id", serviceId).apply();
    }

    public static void saveTime(Context context, String key, long time) {
        context.getSharedPreferences(PREFS + "_times", Context.MODE_PRIVATE).edit().putLong(key, time).apply();
    }

    /** The time between the earliest and the latest time saved: the last run's life, start to stop. */
    public static long getLastLifetime(Context context) {
        long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
        Map<String, ?> all = context.getSharedPreferences(PREFS + "_times", Context.MODE_PRIVATE).getAll();
        for (Object v : all.values()) {
            if (v instanceof Long) {
                min = Math.min(min, (Long) v);
                max = Math.max(max, (Long) v);
            }
        }
        return all.size() < 2 ? 0L : max - min;
    }

    public static String getClientInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT;
    }

    public static String getEventInfo(Context context) {
        return context.getPackageName() + "|" + getNetworkType(context);
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static String toStatusString(int status) {
        return String.valueOf(status);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

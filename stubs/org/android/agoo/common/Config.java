package org.android.agoo.common;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the agoo SDK's saved config: app key (b), channel tag (c), device token, and the failed-send mark (a). */
public final class Config {

    private Config() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("agoo_config", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String appKey, String configTag) {
        prefs(context).edit().putString("app_key", appKey).putString("config_tag", configTag).apply();
    }

    public static String b(Context context) {
        return prefs(context).getString("app_key", null);
    }

    public static String c(Context context) {
        return prefs(context).getString("config_tag", null);
    }

    public static void a(Context context, int mark) {
        prefs(context).edit().putInt("send_fail", mark).apply();
    }

    public static String getDeviceToken(Context context) {
        return prefs(context).getString("device_token", null);
    }

    public static void setDeviceToken(Context context, String token) {
        prefs(context).edit().putString("device_token", token).apply();
    }
}

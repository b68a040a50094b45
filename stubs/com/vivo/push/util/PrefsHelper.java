package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the vivo push SDK's preferences helper over one named preferences file. */
public final class PrefsHelper {
    private SharedPreferences prefs;

    public void init(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clear() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }
}

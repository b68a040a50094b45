package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the vivo push SDK's client configuration, kept in preferences. */
public final class ClientConfigManagerImpl {
    private static volatile ClientConfigManagerImpl instance;
    private final SharedPreferences prefs;

    private ClientConfigManagerImpl(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_push_client_config", Context.MODE_PRIVATE);
    }

    public static ClientConfigManagerImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (ClientConfigManagerImpl.class) {
                if (instance == null) {
                    instance = new ClientConfigManagerImpl(context);
                }
            }
        }
        return instance;
    }

    public boolean isDebug() {
        return prefs.getBoolean("debug", false);
    }

    /** Records the debug flag a command carries and gives it back. */
    public boolean isDebug(boolean flag) {
        prefs.edit().putBoolean("debug", flag).apply();
        return flag;
    }

    public void clearPush() {
        prefs.edit().clear().putBoolean("debug", isDebug()).apply();
    }
}

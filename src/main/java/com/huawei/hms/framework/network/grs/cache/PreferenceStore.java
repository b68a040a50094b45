/*
 * Wraps a PLSharedPreferences file named by spName plus the package name. A static map shares that
 * object across instances, so every store for the same name uses one underlying object and one
 * lock. Every read and write synchronizes on it, and returns the default or does nothing when it
 * is null. On construction the store compares the app's version code with the one it saved, clears
 * the file when they differ and saves the new code.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import strings.StringTable;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreferenceStore {
    private static final String LOG_TAG = null;

    /**
     * Keyed by spName + packageName; for example spName "a" in package "p.q" gives "ap.q", which
     * is also the file name handed to PLSharedPreferences.
     */
    private static final Map<String, PLSharedPreferences> instances;

    private final PLSharedPreferences prefs;

    static {
        StringTable.register(PreferenceStore.class, 1093);
        instances = new ConcurrentHashMap<>(16);
    }

    public PreferenceStore(Context context, String spName) {
        String packageName = context.getPackageName();
        Logger.d(LOG_TAG, StringTable.get(29029), packageName);
        if (instances.containsKey(spName + packageName)) {
            prefs = instances.get(spName + packageName);
        } else {
            prefs = new PLSharedPreferences(context, spName + packageName);
            instances.put(spName + packageName, prefs);
        }
        checkAppVersion(context);
    }

    /**
     * Uses the application context from ContextHolder when there is one. If the package lookup
     * fails, the stored data is kept unchanged. Any change of version code, up or down, clears
     * every key in the shared file, including data written by other users of it, before the new
     * code is saved so the next start matches. On first use the saved version reads as the default
     * string.
     */
    private void checkAppVersion(Context context) {
        Logger.i(LOG_TAG, StringTable.get(29030) + ContextHolder.getAppContext());
        if (ContextHolder.getAppContext() != null) {
            context = ContextHolder.getAppContext();
        }
        String appVersion;
        try {
            appVersion = Long.toString(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 16384).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(LOG_TAG, StringTable.get(29034));
            return;
        }
        String defaultVersion = StringTable.get(29031);
        String versionKey = StringTable.get(29032);
        String oldAppVersion = getString(versionKey, defaultVersion);

        if (!appVersion.equals(oldAppVersion)) {
            Logger.i(LOG_TAG, StringTable.get(29033),
                    oldAppVersion, appVersion);
            clear();
            putString(versionKey, appVersion);
        }
    }

    public String getString(String key, String value) {
        if (prefs == null) {
            return value;
        }
        // Locking on the shared prefs object serializes access across all PreferenceStore
        // instances that use the same file.
        synchronized (prefs) {
            return prefs.getString(key, value);
        }
    }

    public Map<String, ?> getAll() {
        if (prefs == null) {
            return new HashMap<>();
        }
        synchronized (prefs) {
            return prefs.getAll();
        }
    }

    public void remove(String key) {
        if (prefs == null) {
            return;
        }
        synchronized (prefs) {
            prefs.remove(key);
        }
    }

    public void clear() {
        if (prefs == null) {
            return;
        }
        synchronized (prefs) {
            prefs.clear();
        }
    }

    public void putString(String key, String value) {
        if (prefs == null) {
            return;
        }
        synchronized (prefs) {
            prefs.putString(key, value);
        }
    }
}

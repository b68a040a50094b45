/*
 * Keeps service lookup responses in two layers: an in-memory map keyed by the string that
 * GrsBaseInfo.getGrsParasKey builds, backed by a persistent PreferenceStore, with a second store
 * passed to every refresh task. loadCache seeds memory from the store and schedules a GrsQueryTask
 * through the dispatcher when the saved expiry has passed. getCachedResponse serves from memory
 * and schedules the same refresh. updateCache takes a response and the task that produced it and
 * writes both layers. clearCache overwrites a stored entry, drops the memory copy and cancels the
 * dispatched work for the key.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.text.TextUtils;

import strings.StringTable;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsJsonParser;
import com.huawei.hms.framework.network.grs.response.GrsResponse;
import com.huawei.hms.framework.network.grs.response.GrsTaskExecutor;
import com.huawei.hms.framework.network.grs.response.task.GrsQueryTask;
import com.huawei.hms.framework.network.grs.util.GrsTimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsCacheManager {

    private static final String LOG_TAG = null;

    /**
     * Outer key is the parameter key; the value is the parsed JSON body, whose inner maps
     * getCachedResponse selects by the brand argument.
     */
    private final Map<String, Map<String, Map<String,String>>> responseCache = new ConcurrentHashMap<>(16);
    /**
     * Expiry per parameter key, parsed from a response or from the stored string; a missing entry
     * makes checkAndRefresh report status 2 and skip the refresh.
     */
    private final Map<String, Long> cacheExpireTimes = new ConcurrentHashMap<>(16);

    private final PreferenceStore backupPreferences;
    private final PreferenceStore preferences;

    private final GrsTaskExecutor dispatcher;

    static {
        StringTable.register(GrsCacheManager.class, 1242);
    }

    /**
     * All three fields are assigned before dispatcher.register(this), so the dispatcher sees them
     * set if it uses this manager during registration.
     */
    public GrsCacheManager(PreferenceStore preferenceStore,PreferenceStore backupPreferenceStore, GrsTaskExecutor dispatcher) {
        this.backupPreferences = backupPreferenceStore;
        this.preferences = preferenceStore;
        this.dispatcher = dispatcher;
        dispatcher.register(this);
    }

    /**
     * Reports status 2 and stops when no expiry is known for the key. Otherwise it hands a new
     * GrsQueryTask to the dispatcher if isExpired accepts the time with the 300000 margin, then
     * reports status 1, so the stale entry is still returned while the refresh runs.
     */
    private void checkAndRefresh(GrsBaseInfo grsBaseInfo, StatLogger statLogger, Context context, String serviceName) {
        String key = grsBaseInfo.getGrsParasKey(true, true, context);
        Long expireTime = cacheExpireTimes.get(key);
        if (GrsTimeUtils.isNull(expireTime)) {
            statLogger.onStatus(2);
            return;
        }
        if (GrsTimeUtils.isExpired(expireTime, 300000L)) {
            dispatcher.execute(new GrsQueryTask(grsBaseInfo, context), null, serviceName, backupPreferences);
        }
        statLogger.onStatus(1);
    }

    /**
     * Same expiry check as checkAndRefresh, but with no status reporting and no service name;
     * loadCache calls it right after storing the expiry, which may be 0.
     */
    private void refreshIfStale(GrsBaseInfo grsBaseInfo, String key, Context context) {
        Long expireTime = cacheExpireTimes.get(key);
        if (GrsTimeUtils.isExpired(expireTime, 300000L)) {
            dispatcher.execute(new GrsQueryTask(grsBaseInfo, context), null, null, backupPreferences);
        }
    }

    public PreferenceStore getPreferences() {
        return preferences;
    }

    /**
     * An absent or empty entry returns a new empty map and schedules no refresh. Otherwise the
     * expiry is checked first and then the brand's inner map is returned, which is null if that
     * brand is absent.
     */
    public Map<String, String> getCachedResponse(GrsBaseInfo grsBaseInfo, String brand, StatLogger statLogger, Context context) {
        String key = grsBaseInfo.getGrsParasKey(true, true, context);
        final Map<String, Map<String, String>> cachedResponse = responseCache.get(key);
        if (cachedResponse == null || cachedResponse.isEmpty()) {
            return new HashMap<>();
        }
        checkAndRefresh(grsBaseInfo, statLogger, context, brand);
        return cachedResponse.get(brand);
    }

    /**
     * The suffixed entry in the persistent store is overwritten with a fixed value rather than
     * removed, while the memory copy is dropped and the dispatcher is asked to cancel work for the
     * key.
     */
    public void clearCache(GrsBaseInfo grsBaseInfo, Context context) {
        String key = grsBaseInfo.getGrsParasKey(true, true, context);
        String keySuffix = StringTable.get(29169);
        preferences.putString(key + keySuffix, StringTable.get(29170));
        cacheExpireTimes.remove(key + keySuffix);
        responseCache.remove(key);
        dispatcher.cancel(key);
    }

    /**
     * A response with status 2 is ignored. With no task errors, a not-modified response re-parses
     * the body already stored under the key; otherwise the new body is stored and parsed. The
     * service name, when present, and the expiry go to suffixed keys. Long.parseLong throws on a
     * non-numeric expiry after the body is already stored and cached. With errors, body and expiry
     * go to fixed keys that do not contain the parameter key, and memory is left as it was.
     */
    public void updateCache(GrsBaseInfo grsBaseInfo, GrsResponse grsResponse, Context context, GrsQueryTask queryTask) {
        if (grsResponse.getStatus() == 2) {
            Logger.w(LOG_TAG, StringTable.get(29171));
            return;
        }
        if (queryTask.getErrors().size() == 0) {
            String key = grsBaseInfo.getGrsParasKey(true, true, context);
            if (grsResponse.isNotModified()) {
                String sp = preferences.getString(key, StringTable.get(29172));
                responseCache.put(key, GrsJsonParser.parse(sp));
            } else {
                preferences.putString(key, grsResponse.getServiceInfo());
                responseCache.put(key, GrsJsonParser.parse(grsResponse.getServiceInfo()));
            }
            if (!TextUtils.isEmpty(grsResponse.getServiceName())) {
                preferences.putString(key + StringTable.get(29173), grsResponse.getServiceName());
            }
            preferences.putString(key + StringTable.get(29174), grsResponse.getExpireTime());
            cacheExpireTimes.put(key, Long.parseLong(grsResponse.getExpireTime()));
        } else {
            preferences.putString(StringTable.get(29175), grsResponse.getServiceInfo());
            preferences.putString(StringTable.get(29176), grsResponse.getExpireTime());
        }
    }

    public GrsTaskExecutor getDispatcher() {
        return dispatcher;
    }

    public void loadCache(GrsBaseInfo grsBaseInfo, Context context) {
        String key = grsBaseInfo.getGrsParasKey(true, true, context);
        // Initialize the memory cache responseCache and expiration time cacheExpireTimes from the persistent cache PreferenceStore.
        String content = preferences.getString(key, StringTable.get(29177));
        String timeStr = preferences.getString(key + StringTable.get(29178), StringTable.get(29179));
        long expire = 0;
        // Only a non-empty string that matches the stored pattern is parsed, and anything else
        // leaves expire at 0; the catch covers a string that passes the pattern but still does not
        // fit a long.
        if (!TextUtils.isEmpty(timeStr) && timeStr.matches(StringTable.get(29180))) {
            try {
                expire = Long.parseLong(timeStr);
            } catch (NumberFormatException e) {
                Logger.w(LOG_TAG, StringTable.get(29181), e);
            }
        }
        // The entry is put even when content is the default value, so later reads see whatever
        // GrsJsonParser returns for it.
        responseCache.put(key, GrsJsonParser.parse(content));
        cacheExpireTimes.put(key, expire);

        refreshIfStale(grsBaseInfo, key, context);
    }

    public PreferenceStore getBackupPreferences() {
        return backupPreferences;
    }
}

/*
 * Builds one BaseLocalConfig per package name and GrsBaseInfo unique code from the app's asset
 * files and serves lookups from it under a lock shared by all managers. loadLocalConfig first
 * makes an ArrayConfigParser with no file, replaces it with one that reads files when a marker
 * asset exists or an app config name is set, and then with a ServiceConfigParser if that one did
 * not load and its asset exists. It then passes the asset names to validateCountryCodes. After
 * reloadConfig flags the model, a lookup that comes back empty rebuilds the config, applies the
 * caller's country codes and retries once.
 */
package com.huawei.hms.framework.network.grs.localconfig;

import android.content.Context;
import android.text.TextUtils;

import strings.StringTable;

import com.huawei.hms.framework.common.AssetsUtil;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalConfigManager {
    /**
     * Keyed by package name + uniqueCode(); the constructor and each rebuild store the manager
     * under that key, so a later manager for the same key replaces the earlier one.
     */
    private static final Map<String, LocalConfigManager> instances = new ConcurrentHashMap<>(16);

    /**
     * Static, so lookups and reloads are serialized across every manager, not only within one.
     */
    private static final Object lock = new Object();

    private BaseLocalConfig config;

    /**
     * The config is loaded before the manager is put in instances. Country codes are not applied
     * here, so countryValues stays empty until applyCountryCodes is called.
     */
    public LocalConfigManager(Context context, GrsBaseInfo mGrsBaseInfo, boolean isDefaultMapAbroad) {
        loadLocalConfig(context, isDefaultMapAbroad);
        instances.put(context.getPackageName() + mGrsBaseInfo.uniqueCode(), this);
    }

    public static LocalConfigManager getInstance(String name, GrsBaseInfo mGrsBaseInfo) {
        return instances.get(name + mGrsBaseInfo.uniqueCode());
    }

    /**
     * Does nothing when no manager exists for this package and info; otherwise it only flags the
     * model, and the rebuild happens in the next empty getConfigValue or getConfigMap.
     */
    public static void reloadConfig(Context context, GrsBaseInfo mGrsBaseInfo) {
        LocalConfigManager instance = getInstance(context.getPackageName(), mGrsBaseInfo);
        if (instance != null) {
            Logger.i(StringTable.get(459),StringTable.get(460));
            synchronized (lock) {
                instance.config.reloadModel();
            }
        }
    }

    public LocalConfig getLocalModel() {
        return config.getLocalModel();
    }

    public String getConfigValue(Context context, GrsCacheManager grsCacheManager, GrsBaseInfo grsBaseInfo, String serviceName, String keyName,
                                 boolean trimPathLastSlash) {
        // A rebuild happens only when the first answer is empty and the model was flagged; the
        // retried answer is returned as is.
        synchronized (lock) {
            String value = config.getConfigValue(context, grsCacheManager, grsBaseInfo, serviceName, keyName, trimPathLastSlash);
            if (TextUtils.isEmpty(value)) {
                if (config.isConfigUpdated()) {
                    loadLocalConfig(context, true);
                    applyCountryCodes(grsBaseInfo);
                    instances.put(context.getPackageName() + grsBaseInfo.uniqueCode(), this);
                    return config.getConfigValue(context, grsCacheManager, grsBaseInfo, serviceName, keyName, trimPathLastSlash);
                }
            }
            return value;
        }
    }

    public Map<String, String> getConfigMap(Context context, GrsCacheManager grsCacheManager, GrsBaseInfo grsBaseInfo, String serviceName, boolean trimPathLastSlash) {
        synchronized (lock) {
            Map<String, String> value = config.getConfigMap(context, grsCacheManager, grsBaseInfo, serviceName, trimPathLastSlash);
            if (value == null || value.isEmpty()) {
                if (config.isConfigUpdated()) {
                    loadLocalConfig(context, true);
                    applyCountryCodes(grsBaseInfo);
                    instances.put(context.getPackageName() + grsBaseInfo.uniqueCode(), this);
                    return config.getConfigMap(context, grsCacheManager, grsBaseInfo, serviceName, trimPathLastSlash);
                }
            }
            return value;
        }
    }

    /**
     * A null list from AssetsUtil counts as no files. The parser built first, with no file, stays
     * in place when neither condition below holds. isCountryCodeMap reaches every parser, and the
     * rebuild paths pass true.
     */
    public void loadLocalConfig(Context context, boolean isCountryCodeMap) {
        String brand = GrsApp.getInstance().getBrand(StringTable.get(461));
        String[] localConfigFileNames = AssetsUtil.list(context, brand);
        List<String> localConfigFileNameList = localConfigFileNames == null ? new ArrayList<>() : Arrays.asList(localConfigFileNames);
        String appConfigFileName = GrsApp.getInstance().getAppConfigName();
        Logger.i(StringTable.get(463),StringTable.get(462) + appConfigFileName);
        config = new ArrayConfigParser(false, isCountryCodeMap);
        if (localConfigFileNameList.contains(StringTable.get(464))
                || !TextUtils.isEmpty(appConfigFileName)) {
            config = new ArrayConfigParser(context, appConfigFileName, isCountryCodeMap);
        }

        if (!config.isLoaded()) {
            if (localConfigFileNameList.contains(StringTable.get(465))) {
                config = new ServiceConfigParser(context, isCountryCodeMap);
            }
        }
        // Runs on whichever parser was chosen, so country files are merged into that config.
        config.validateCountryCodes(context, localConfigFileNameList);
    }

    public void applyCountryCodes(GrsBaseInfo grsBaseInfo) {
        config.applyCountryCodes(grsBaseInfo);
    }

    public Set<String> getParsedServices() {
        return config.getParsedServices();
    }

}

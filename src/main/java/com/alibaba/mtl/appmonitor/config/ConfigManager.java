/*
 * Decides whether monitored events of each EventType may be sent, and applies remote JSON
 * configuration that changes those decisions. The constructor fills one ModuleConfig per
 * EventType, and the ALARM type gets a SampleGroup. Every check passes the shared sampleSeed down
 * to that config. updateConfig hands each type's sub-object of the JSON text to its ModuleConfig.
 * init should run before checks, because sampleSeed stays 0 until resetSampleSeed is called.
 */
package com.alibaba.mtl.appmonitor.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import com.alibaba.mtl.appmonitor.stat.EventType;
import com.alibaba.mtl.appmonitor.batch.StringChecker;
import com.alibaba.mtl.log.network.DebugLogger;

/**
 * Provides an entry point for applying configuration data that controls the sampling of monitored events
 * per {@link EventType}.
 */
public class ConfigManager {
    /**
     * Passed as the log tag when each per-type sub-config is logged during updateConfig.
     */
    private static final String TAG = null;

    /**
     * Volatile so that a thread reading a non-null instance in the unsynchronized first check of
     * getInstance sees a fully constructed object.
     */
    private static volatile ConfigManager instance = null;
    /**
     * Built lazily from character arithmetic on the first updateConfig call, then cached and
     * interned.
     */
    private static String logTag;
    private static String updateLogMessage;
    /**
     * Range 0 to 9999 once resetSampleSeed has run. The same value is compared by every check
     * until the next reset.
     */
    private int sampleSeed;
    /**
     * Text of the last configuration that parsed without error. It is used to skip re-applying
     * identical text.
     */
    private String lastConfig;

    /**
     * Entries are put only in the constructor, one per EventType value. Later methods only read
     * the map and mutate the configs in it.
     */
    private Map<EventType, ModuleConfig> configs = new HashMap<EventType, ModuleConfig>();

    private ConfigManager() {
        // 初始化默认采样率配置
        for (EventType monitorType : EventType.values()) {
            // ALARM needs a SampleGroup because checkAlarmAllowed casts to it to call
            // shouldSampleNamed.
            if (monitorType == EventType.ALARM) {
                configs.put(monitorType, new SampleGroup(monitorType, monitorType.getDefaultSampling()));
            } else {
                configs.put(monitorType, new ModuleConfig(monitorType, monitorType.getDefaultSampling()));
            }
        }
    }

    /**
     * 获取配置管理器单例.
     *
     * @return ConfigManager实例
     */
    public static ConfigManager getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two threads that both passed the first one from each building an instance.
        if (instance == null) {
            //采用双reload
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }

        }

        return instance;
    }

    /**
     * Resets the sample seed.
     */
    public void init(Context context) {
        resetSampleSeed();
    }

    /**
     * Determines whether the specified {@link com.alibaba.mtl.appmonitor.stat.EventType}, module name and monitor point
     * allow transmission to proceed.
     */
    public static boolean isAllowed(EventType monitor, String module, String monitorPoint) {
        return getInstance().checkAllowed(monitor, module, monitorPoint, null);
    }

    /**
     * Determines whether the specified {@link com.alibaba.mtl.appmonitor.stat.EventType}, module name, monitor point
     * and dimension values allow transmission to proceed.
    */
    public static boolean isAllowedWithTags(EventType monitor, String module, String monitorPoint, Map<String, String> tags) {
        return getInstance().checkAllowed(monitor, module, monitorPoint, tags);
    }

    /**
     * Determines whether the specified module name, monitor point, success flag
     * and dimension values allow transmission of an alarm to proceed.
     */
    public static boolean isAlarmAllowed(String module, String monitorPoint, Boolean isSuccess, Map<String, String> tags) {
        return getInstance().checkAlarmAllowed(module,monitorPoint, isSuccess, tags);
    }

    /**
     * Returns false when no config exists for the type. Otherwise the ModuleConfig decides, first
     * by module name and then by monitor point and tags.
     */
    public boolean checkAllowed(EventType monitor, String module, String monitorPoint, Map<String, String> tags) {
        boolean result = false;
        ModuleConfig config = configs.get(monitor);
        if (config != null) {
            result = config.shouldSample(sampleSeed, module, monitorPoint, tags);
        }

        return result;
    }

    public boolean checkAlarmAllowed(String module, String monitorPoint, Boolean isSuccess, Map<String, String> tags) {
        boolean result = false;
        ModuleConfig config = configs.get(EventType.ALARM);
        // The instanceof guard makes this return false, rather than throw, if the ALARM entry were
        // not a SampleGroup.
        if (config != null && config instanceof SampleGroup) {
            result = ((SampleGroup) config).shouldSampleNamed(sampleSeed, module, monitorPoint, isSuccess, tags);
        }

        return result;
    }

    /**
     * 重新设置采样种子
     */
    public void resetSampleSeed() {
        // nextInt(10000) yields 0 to 9999, for example 4321. With a limit of 5000, every check
        // against that limit passes until the seed is reset.
        sampleSeed = new Random(System.currentTimeMillis()).nextInt(10000);
    }

    /**
     * Applies new configuration data.
     *
     * @param config The new configuration
     */
    public void updateConfig(String config) {
        // The tag and message are derived once and reused, so later calls skip the character
        // arithmetic.
        if (logTag == null) {
            char[] chars = new char[11];
            chars[0] = (char) (0x42d2 ^ 0x4281);
            chars[4] = (char) (chars[0] ^ 0x3f);
            chars[7] = (char) (chars[4] ^ 0x19);
            chars[1] = (char) (chars[7] ^ 0x14);
            chars[9] = (char) (chars[4] ^ 9);
            chars[3] = (char) (chars[4] ^ 0x1c);
            chars[10] = (char) (chars[4] ^ 0x1f);
            chars[8] = (char) (chars[1] ^ 0xd);
            chars[2] = (char) (chars[1] ^ 0xc);
            chars[5] = (char) (chars[9] ^ 0);
            chars[6] = (char) (chars[5] ^ 0x37);
            logTag = new String(chars).intern();
        }
        if (updateLogMessage == null) {
            char[] chars = new char[7];
            chars[1] = (char) (0x645 ^ 0x62a);
            chars[4] = (char) (chars[1] ^ 6);
            chars[6] = (char) (chars[4] ^ 0x53);
            chars[2] = (char) (chars[1] ^ 1);
            chars[0] = (char) (chars[6] ^ 0x59);
            chars[3] = (char) (chars[2] ^ 8);
            chars[5] = (char) (chars[2] ^ 9);
            updateLogMessage = new String(chars).intern();
        }
        // The raw text is logged before the blank and duplicate checks, so ignored updates are
        // logged too.
        DebugLogger.debug(logTag, updateLogMessage, config);

        synchronized (this) {
            // Blank text, or text equal to the last applied text, returns before any parsing.
            if (StringChecker.isBlank(config) || (lastConfig != null && lastConfig.equals(config))) {
                return;
            }
        }

        try {
            // Malformed text throws here and is swallowed by the catch below. All type configs are
            // then left as they were, and lastConfig is not updated.
            JSONObject json = new JSONObject(config);

            // 处理各监控类型
            for (EventType monitorType : EventType.values()) {
                // Sub-objects are keyed by each EventType's toString(). A type with no sub-object
                // keeps its current config untouched.
                JSONObject subConfig = json.optJSONObject(monitorType.toString());
                ModuleConfig moduleConfig = configs.get(monitorType);
                if (subConfig != null && moduleConfig != null) {
                    DebugLogger.debug(TAG, monitorType, subConfig);
                    moduleConfig.updateConfig(subConfig);
                }
            }

            // Set only after every type has been processed, so a failed parse leaves the same text
            // eligible to be retried.
            lastConfig = config;
        } catch (Throwable t) {
        }

    }

    /**
     * Overwrites the limit of that type's config directly. An EventType without a config is
     * ignored.
     */
    public void setSampling(EventType eventType, int sampling) {
        ModuleConfig config = configs.get(eventType);
        if(config != null){
            config.setSampling(sampling);
        }
    }
}

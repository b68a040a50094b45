/*
 * Holds the sampling configuration of one EventType: a base limit plus a map of MetricConfig keyed
 * by module name. shouldSample uses the module's MetricConfig when one exists, and otherwise
 * compares the seed to the limit. updateConfig parses the limit, may raise the EventType's default
 * sampling, then discards and rebuilds every module config from the JSON module array. JSON keys
 * and log text are built lazily and cached in static fields.
 */
package com.alibaba.mtl.appmonitor.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alibaba.mtl.appmonitor.stat.EventType;
import com.alibaba.mtl.appmonitor.batch.StringChecker;
import com.alibaba.mtl.log.network.DebugLogger;

/**
 * Holds overall configuration data for an event type and stores sampling {@link MetricConfig} for named modules.
 */
class ModuleConfig extends AbstractRule<JSONObject> {
    /**
     * Static fields set on first use and shared by all instances, so each string is built at most
     * once per process.
     */
    private static String modulesKey;
    private static String moduleNameKey;
    private static String samplingKey;
    private static String logTag;
    private static String samplingErrorMessage;
    private static String configLogMessage;

    protected int defaultSampling = -1;                     //默认采样率
    /**
     * The EventType whose default sampling applySamplingConfig may change.
     */
    private EventType monitor;                              //监控类型

    /**
     * Keyed by module name. The map is cleared and rebuilt on each updateConfig, and the
     * synchronized wrapper serializes each single get, put and clear.
     */
    protected Map<String, MetricConfig> metricConfigs;      //具体指标的采样规则（名字->采样规则)

    /**
     * The default sampling becomes the starting limit held by AbstractRule.
     */
    public ModuleConfig(EventType monitor, int defaultSampling) {
        super(defaultSampling);
        this.monitor = monitor;
        this.metricConfigs = Collections.synchronizedMap(new HashMap<String, MetricConfig>());
    }

    /**
     * Example: with no config for the module and a limit of 3000, a seed of 2999 samples and a
     * seed of 3000 does not.
     */
    public boolean shouldSample(int sampleSeed, String moduleName, String monitorPointName, Map<String, String> dimensionValues) {
        if (metricConfigs != null) {
            MetricConfig config = metricConfigs.get(moduleName);
            if (config != null) {
                return config.shouldSample(sampleSeed, monitorPointName, dimensionValues);
            }
        }

        return sampleSeed < limit;
    }

    @Override
    public void updateConfig(JSONObject config) {
        //更新采样配置，以json配置为准，如果没有则用传入的设置
        parseLimit(config);

        applySamplingConfig(config);

        // Modules missing from the new JSON lose their rules and fall back to this object's limit.
        metricConfigs.clear();

        //根据自定义的模块更新监控
        try {
            // Built once and cached. If the array under this key is absent, the map stays empty
            // after the clear above.
            if (modulesKey == null) {
                char[] chars = new char[7];
                chars[4] = (char) (0x583e ^ 0x5857);
                chars[6] = (char) (chars[4] ^ 0x1a);
                chars[1] = (char) (chars[4] ^ 0xc);
                chars[5] = (char) (chars[6] ^ 0x10);
                chars[3] = (char) (chars[4] ^ 0x1b);
                chars[0] = (char) (chars[6] ^ 0x1e);
                chars[2] = (char) (chars[5] ^ 0x17);
                modulesKey = new String(chars).intern();
            }
            JSONArray arrays = config.optJSONArray(modulesKey);
            if (arrays != null) {
                for (int i = 0; i < arrays.length(); i++) {
                    // An entry that is not an object is skipped, and the remaining modules are read.
                    JSONObject json = arrays.optJSONObject(i);
                    if (json == null) {
                        continue;
                    }
                    if (moduleNameKey == null) {
                        char[] chars = new char[6];
                        chars[2] = (char) (0x352f ^ 0x354b);
                        chars[0] = (char) (chars[2] ^ 9);
                        chars[3] = (char) (chars[0] ^ 0x18);
                        chars[4] = (char) (chars[2] ^ 8);
                        chars[1] = (char) (chars[0] ^ 2);
                        chars[5] = (char) (chars[3] ^ 0x10);
                        moduleNameKey = new String(chars).intern();
                    }
                    // A missing name yields an empty string, which the blank check skips.
                    String key = json.optString(moduleNameKey);
                    if (StringChecker.isNotBlank(key)) {
                        // A module name that appears twice in the array updates the same
                        // MetricConfig twice.
                        MetricConfig metConfig = metricConfigs.get(key);
                        if (metConfig == null) {
                            metConfig = new MetricConfig(key, limit);
                            metricConfigs.put(key, metConfig);
                        }
                        metConfig.updateConfig(json);
                    }
                }
            }
        } catch (Exception e) {
            // logTag is set by this point, because applySamplingConfig built it at 485. Modules
            // parsed before the failure remain in the map.
            DebugLogger.error(logTag, "module config update failed", e);
        }
    }

    /**
     * 实际执行采样配置更新 : 使用请求后台配置中的采样信息来更新
     *
     * @param dccConfig
     */
    protected void applySamplingConfig(JSONObject dccConfig) {
        // The log message and tag are built once, then reused by every instance.
        if (configLogMessage == null) {
            char[] chars = new char[29];
            chars[14] = (char) (0xffff873c ^ 0xffff874c);
            chars[27] = (char) (chars[14] ^ 4);
            chars[25] = (char) (chars[27] ^ 1);
            chars[17] = (char) (chars[25] ^ 7);
            chars[21] = (char) (chars[17] ^ 0x17);
            chars[10] = (char) (chars[14] ^ 0x1e);
            chars[3] = (char) (chars[21] ^ 1);
            chars[5] = (char) (chars[25] ^ 1);
            chars[15] = (char) (chars[3] ^ 1);
            chars[12] = (char) (chars[10] ^ 0x3a);
            chars[16] = (char) (chars[10] ^ 0x3a);
            chars[0] = (char) (chars[5] ^ 0x2f);
            chars[23] = (char) (chars[15] ^ 0x26);
            chars[24] = (char) (chars[17] ^ 0x1d);
            chars[7] = (char) (chars[14] ^ 0x35);
            chars[22] = (char) (chars[23] ^ 0x31);
            chars[4] = (char) (chars[25] ^ 0x14);
            chars[9] = (char) (chars[10] ^ 0xb);
            chars[11] = (char) (chars[4] ^ 0x15);
            chars[19] = (char) (chars[5] ^ 0x13);
            chars[13] = (char) (chars[4] ^ 0x18);
            chars[2] = (char) (chars[24] ^ 0x1f);
            chars[6] = (char) (chars[21] ^ 0);
            chars[26] = (char) (chars[2] ^ 0x1e);
            chars[1] = (char) (chars[24] ^ 0x1a);
            chars[20] = (char) (chars[5] ^ 0x13);
            chars[18] = (char) (chars[27] ^ 0x1d);
            chars[8] = (char) (chars[23] ^ 0x35);
            chars[28] = (char) (chars[10] ^ 0x33);
            configLogMessage = new String(chars).intern();
        }
        Object[] logArgs = {configLogMessage, this, dccConfig};
        if (logTag == null) {
            char[] chars = new char[17];
            chars[8] = (char) (0xffffbebb ^ 0xffffbede);
            chars[5] = (char) (chars[8] ^ 0x31);
            chars[11] = (char) (chars[5] ^ 0x39);
            chars[14] = (char) (chars[8] ^ 0xc);
            chars[15] = (char) (chars[5] ^ 0x3a);
            chars[12] = (char) (chars[15] ^ 0x1e);
            chars[1] = (char) (chars[15] ^ 0x18);
            chars[9] = (char) (chars[5] ^ 7);
            chars[3] = (char) (chars[15] ^ 0);
            chars[10] = (char) (chars[14] ^ 8);
            chars[6] = (char) (chars[15] ^ 0x17);
            chars[13] = (char) (chars[15] ^ 2);
            chars[0] = (char) (chars[8] ^ 0x20);
            chars[4] = (char) (chars[5] ^ 0x20);
            chars[16] = (char) (chars[13] ^ 0xb);
            chars[2] = (char) (chars[11] ^ 8);
            chars[7] = (char) (chars[8] ^ 0x15);
            logTag = new String(chars).intern();
        }
        // Logged before the null check, so a null config is also logged.
        DebugLogger.debug(logTag, logArgs);

        if (dccConfig == null) {
            return;
        }

        // 从JSON对象中读取采样信息
        try {
            if (samplingKey == null) {
                char[] chars = new char[10];
                chars[4] = (char) (0xffffe795 ^ 0xffffe7f0);
                chars[9] = (char) (chars[4] ^ 0x11);
                chars[8] = (char) (chars[4] ^ 0xb);
                chars[1] = (char) (chars[4] ^ 4);
                chars[7] = (char) (chars[9] ^ 1);
                chars[2] = (char) (chars[7] ^ 0x16);
                chars[0] = (char) (chars[7] ^ 0x16);
                chars[3] = (char) (chars[0] ^ 0xb);
                chars[5] = (char) (chars[9] ^ 0x37);
                chars[6] = (char) (chars[0] ^ 0xc);
                samplingKey = new String(chars).intern();
            }
            // optInt returns 0 when the key is missing or not a number, so the guard leaves the
            // default unchanged. For example, a value of 500 sets the EventType default to 500.
            // This method changes only the EventType's default, never this object's limit.
            int limit = dccConfig.optInt(samplingKey);
            if (limit > 0 && monitor != null) {
                monitor.setDefaultSampling(limit);
            }
        } catch (Throwable t) {
            if (samplingErrorMessage == null) {
                char[] chars = new char[18];
                chars[15] = (char) (0x5614 ^ 0x5661);
                chars[8] = (char) (chars[15] ^ 0x1c);
                chars[14] = (char) (chars[8] ^ 6);
                chars[9] = (char) (chars[8] ^ 0xe);
                chars[13] = (char) (chars[15] ^ 0x36);
                chars[0] = (char) (chars[13] ^ 0x36);
                chars[1] = (char) (chars[9] ^ 0x17);
                chars[2] = (char) (chars[15] ^ 0x11);
                chars[3] = (char) (chars[8] ^ 8);
                chars[16] = (char) (chars[15] ^ 0x1b);
                chars[11] = (char) (chars[1] ^ 0x15);
                chars[12] = (char) (chars[0] ^ 7);
                chars[17] = (char) (chars[0] ^ 1);
                chars[10] = (char) (chars[17] ^ 0x13);
                chars[5] = (char) (chars[0] ^ 0x10);
                chars[7] = (char) (chars[15] ^ 7);
                chars[6] = (char) (chars[7] ^ 0x26);
                chars[4] = (char) (chars[2] ^ 0x10);
                samplingErrorMessage = new String(chars).intern();
            }
            DebugLogger.error(logTag, samplingErrorMessage, t);
        }
    }

    /**
     * Called through ConfigManager.setSampling. It replaces the limit used by the fallback
     * comparison in shouldSample.
     */
    public void setSampling(int sampling) {
        limit = sampling;
    }

    /**
     * Parses only the limit, without touching module configs or the EventType default.
     */
    protected void parseBaseConfig(JSONObject config) {
        parseLimit(config);
    }
}

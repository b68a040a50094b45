/*
 * Holds the sampling configuration of one module, with a RuleSetConfig per metric name; a name
 * that has no rule set falls back to this object's own limit. updateConfig reads an array of
 * metric entries. Each entry builds or updates a rule set, copies a detail value onto a matching
 * Metric in MetricRepo, and, when it carries a measure array, swaps in a new ConfigMetric
 * registered under prefixed names. JSON key strings are produced lazily by the private char
 * builders and cached in static fields.
 */
package com.alibaba.mtl.appmonitor.config;

import com.alibaba.mtl.appmonitor.model.ConfigMetric;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.MetricRepo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alibaba.mtl.appmonitor.batch.StringChecker;

/**
 * Represents configuration details for a named metric, including a collection of {@link RuleSetConfig} objects which
 * provide context specific sampling.
 */
class MetricConfig extends AbstractRule<JSONObject> {
    /**
     * Keyed by the metric name read from each config entry. This class only adds entries, it never
     * removes them.
     */
    protected Map<String, RuleSetConfig> ruleSets;

    /**
     * Prepended to both the module and the metric name when the ConfigMetric is looked up, removed
     * and added in MetricRepo. The existing-metric lookup at 266 uses the plain names.
     */
    private static String repoPrefix;
    /**
     * Module name this config belongs to, used for every MetricRepo lookup.
     */
    private String module;
    private static String metricsKey;
    private static String metricNameKey;
    private static String commitDetailKey;
    private static String measureListKey;
    private static String measureNameKey;
    private static String measureValueKey;
    private static String measureMaxKey;

    /**
     * The limit goes to AbstractRule and is also handed to each RuleSetConfig created by
     * updateConfig.
     */
    public MetricConfig(String module, int limit) {
        super(limit);
        this.module = module;
        ruleSets = new HashMap<String, RuleSetConfig>();
    }

    /**
     * See if the request meets the sampling requirements
     */
    public boolean shouldSample(int sampleSeed, String name, Map<String, String> dimensionValues) {
        // A rule set for the name takes precedence. Only when there is none does the decision come
        // from this object's own limit.
        if (ruleSets != null) {
            RuleSetConfig config = ruleSets.get(name);
            if (config != null) {
                return config.shouldSample(sampleSeed, dimensionValues);
            }
        }

        return isBelowLimit(sampleSeed);
    }

    @Override
    public void updateConfig(JSONObject config) {
        if (repoPrefix == null) {
            // Computed once per process and interned; the argument to repoPrefixChars fixes every
            // character of the result.
            char[] chars = repoPrefixChars(1013694568 + 463231101 - 97);
            repoPrefix = new String(chars).intern();
        }

        //更新限制
        parseLimit(config);

        //根据自定义的Metric更新监控
        try {
            // Each key is built on first use inside the expression and cached, so the builder runs
            // only while the field is null. When the array is absent, only the limit is updated.
            JSONArray arrays = config.optJSONArray(metricsKey == null ? (metricsKey = new String(metricsKeyChars((0x3ec36817 ^ 0x591c7816) + 123)).intern()) : metricsKey);
            if (arrays != null) {
                // getJSONObject throws on a non-object entry. The catch at the end then abandons
                // all remaining entries, while entries already processed keep their effects.
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject json = arrays.getJSONObject(i);
                    // optString returns an empty string when the field is missing, so such entries
                    // fail the blank check and are skipped.
                    String key = json.optString(metricNameKey == null ? (metricNameKey = new String(metricNameKeyChars(1793200183 - 1015203841 - 109)).intern()) : metricNameKey);
                    String commitDetailUrl = json.optString(commitDetailKey == null ? (commitDetailKey = new String(commitDetailKeyChars(1992014654 - 1213004414 + 96)).intern()) : commitDetailKey);

                    if (StringChecker.isNotBlank(key)) {
                        // ModuleConfig creates a fresh MetricConfig on each of its updates. A
                        // reused rule set therefore only comes from a second entry with the same
                        // name in this same array.
                        RuleSetConfig ruleConfig = ruleSets.get(key);
                        if (ruleConfig == null) {
                            ruleConfig = new RuleSetConfig(key, limit);
                            ruleSets.put(key, ruleConfig);
                        }
                        ruleConfig.updateConfig(json);

                        // Only a metric already registered under the plain module and name
                        // receives the detail value. If that value is missing from the entry, it
                        // is an empty string.
                        Metric metric = MetricRepo.getRepo().getMetric(module, key);
                        if (metric != null) {
                            //更新detail
                            metric.setCommitDetailFromConfig(commitDetailUrl);
                        }

                        //更新metrics
                        Object measuresObject = json.opt(measureListKey == null ? (measureListKey = new String(measureListKeyChars(650914935 - -1024025868 - 44)).intern()) : measureListKey);

                        if (measuresObject instanceof JSONArray) {
                            JSONArray array = (JSONArray) measuresObject;

                            MeasureSet measureSet = MeasureSet.create();

                            int size = array.length();

                            for (int j = 0; j < size; j++) {
                                // As with the outer loop, a non-object measure entry throws and
                                // ends the whole update.
                                JSONObject measureJson = array.getJSONObject(j);

                                if (measureJson != null) {

                                    String measureName = measureJson.optString(measureNameKey == null ? (measureNameKey = new String(measureNameKeyChars((0x4d05b413 ^ 0x60df914e) - 44)).intern()) : measureNameKey);
                                    // optDouble yields NaN rather than null when a field is
                                    // missing or not numeric, and it autoboxes to a non-null
                                    // Double. Such a measure is still added, with NaN bounds.
                                    Double value = measureJson.optDouble(measureValueKey == null ? (measureValueKey = new String(measureValueKeyChars((0x252b0dde ^ 0x241e6cd7) - 31)).intern()) : measureValueKey);
                                    Double max = measureJson.optDouble(measureMaxKey == null ? (measureMaxKey = new String(measureMaxKeyChars((0x68dd1729 ^ 0x5b8f88df) - 50)).intern()) : measureMaxKey);

                                    if (measureName != null && value != null && max != null) {

                                        // The value and max read above are passed as the last two
                                        // constructor arguments, after the name and 0d.
                                        Measure measure = new Measure(measureName, 0d, value, max);
                                        measureSet.addMeasure(measure);
                                    }
                                }
                            }

                            // Any earlier ConfigMetric for the same prefixed pair is removed
                            // before the new one is added, so repeated updates do not keep the
                            // stale instance.
                            Metric oldMetric = MetricRepo.getRepo().getMetric(repoPrefix + module, repoPrefix + key);
                            if (oldMetric != null) {
                                MetricRepo.getRepo().remove(oldMetric);
                            }

                            // Registered even when the measure array was empty, in which case the
                            // set holds no measures.
                            ConfigMetric configMetric = new ConfigMetric(repoPrefix + module, repoPrefix + key, measureSet);
                            MetricRepo.getRepo().add(configMetric);

                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Every character is an XOR of chars[0], which depends on the seed, so the caller's argument
     * determines the whole string.
     */
    private static char[] measureNameKeyChars(int seed) {
        char[] chars = new char[4];
        chars[0] = (char) (0x255f ^ seed);
        chars[2] = (char) (chars[0] ^ 3);
        chars[3] = (char) (chars[0] ^ 0xb);
        chars[1] = (char) (chars[0] ^ 0xf);
        return chars;
    }

    /**
     * The same scheme as the other builders: chars[0] comes from the seed, and the rest follow
     * from it.
     */
    private static char[] measureValueKeyChars(int seed) {
        char[] chars = new char[3];
        chars[0] = (char) (0x6087 ^ seed);
        chars[1] = (char) (chars[0] ^ 4);
        chars[2] = (char) (chars[0] ^ 3);
        return chars;
    }

    /**
     * Characters are chained from chars[4], which is the only one that depends on the seed.
     */
    private static char[] metricNameKeyChars(int seed) {
        char[] chars = new char[12];
        chars[4] = (char) (0x47bd ^ seed);
        chars[9] = (char) (chars[4] ^ 0x1d);
        chars[2] = (char) (chars[9] ^ 7);
        chars[10] = (char) (chars[2] ^ 0);
        chars[7] = (char) (chars[10] ^ 0x3e);
        chars[8] = (char) (chars[9] ^ 6);
        chars[1] = (char) (chars[10] ^ 1);
        chars[11] = (char) (chars[10] ^ 0x1a);
        chars[5] = (char) (chars[11] ^ 0x1b);
        chars[3] = (char) (chars[8] ^ 6);
        chars[0] = (char) (chars[9] ^ 4);
        chars[6] = (char) (chars[4] ^ 6);
        return chars;
    }

    /**
     * Characters are chained from chars[8], which is seed-derived. The result is cached in
     * repoPrefix.
     */
    private static char[] repoPrefixChars(int seed) {
        char[] chars = new char[13];
        chars[8] = (char) (0x18f6 ^ seed);
        chars[5] = (char) (chars[8] ^ 0x15);
        chars[4] = (char) (chars[5] ^ 0xe);
        chars[1] = (char) (chars[8] ^ 0x1d);
        chars[12] = (char) (chars[8] ^ 0xa);
        chars[10] = (char) (chars[4] ^ 0xf);
        chars[2] = (char) (chars[12] ^ 0x16);
        chars[3] = (char) (chars[5] ^ 1);
        chars[6] = (char) (chars[1] ^ 0x30);
        chars[7] = (char) (chars[1] ^ 0x1f);
        chars[11] = (char) (chars[10] ^ 0xf);
        chars[9] = (char) (chars[2] ^ 0xb);
        chars[0] = (char) (chars[11] ^ 0xa);
        return chars;
    }

    /**
     * The chain starts at chars[11], the only seed-dependent character.
     */
    private static char[] metricsKeyChars(int seed) {
        char[] chars = new char[13];
        chars[11] = (char) (0x1008 ^ seed);
        chars[10] = (char) (chars[11] ^ 0x1a);
        chars[3] = (char) (chars[10] ^ 7);
        chars[9] = (char) (chars[3] ^ 0);
        chars[0] = (char) (chars[10] ^ 3);
        chars[1] = (char) (chars[10] ^ 1);
        chars[5] = (char) (chars[11] ^ 0x1b);
        chars[2] = (char) (chars[1] ^ 1);
        chars[7] = (char) (chars[9] ^ 0x39);
        chars[12] = (char) (chars[10] ^ 0x1d);
        chars[6] = (char) (chars[1] ^ 0x1d);
        chars[4] = (char) (chars[1] ^ 0x1b);
        chars[8] = (char) (chars[10] ^ 1);
        return chars;
    }

    /**
     * The chain starts at chars[10]. The constant's high bits are truncated by the char cast.
     */
    private static char[] commitDetailKeyChars(int seed) {
        char[] chars = new char[21];
        chars[10] = (char) (0xffffc14d ^ seed);
        chars[5] = (char) (chars[10] ^ 0xe);
        chars[13] = (char) (chars[5] ^ 0x17);
        chars[6] = (char) (chars[5] ^ 0x3c);
        chars[20] = (char) (chars[10] ^ 1);
        chars[16] = (char) (chars[6] ^ 0x3a);
        chars[7] = (char) (chars[16] ^ 6);
        chars[4] = (char) (chars[16] ^ 0xc);
        chars[14] = (char) (chars[16] ^ 0x3a);
        chars[9] = (char) (chars[5] ^ 0xe);
        chars[17] = (char) (chars[13] ^ 0);
        chars[8] = (char) (chars[5] ^ 0xc);
        chars[11] = (char) (chars[16] ^ 0);
        chars[12] = (char) (chars[9] ^ 3);
        chars[15] = (char) (chars[10] ^ 9);
        chars[3] = (char) (chars[15] ^ 0x16);
        chars[1] = (char) (chars[10] ^ 8);
        chars[0] = (char) (chars[1] ^ 8);
        chars[2] = (char) (chars[16] ^ 0x11);
        chars[19] = (char) (chars[13] ^ 0x1d);
        chars[18] = (char) (chars[14] ^ 0x3e);
        return chars;
    }

    /**
     * The chain starts at chars[7], and the char cast keeps the low 16 bits.
     */
    private static char[] measureListKeyChars(int seed) {
        char[] chars = new char[8];
        chars[7] = (char) (0xffff9124 ^ seed);
        chars[2] = (char) (chars[7] ^ 0x12);
        chars[6] = (char) (chars[7] ^ 0x16);
        chars[4] = (char) (chars[6] ^ 0x10);
        chars[0] = (char) (chars[4] ^ 0x18);
        chars[3] = (char) (chars[0] ^ 0x1e);
        chars[1] = (char) (chars[4] ^ 0x10);
        chars[5] = (char) (chars[2] ^ 0x13);
        return chars;
    }

    /**
     * The chain starts at chars[0], and the two remaining characters derive from it through
     * chars[2].
     */
    private static char[] measureMaxKeyChars(int seed) {
        char[] chars = new char[3];
        chars[0] = (char) (0xffff9fa9 ^ seed);
        chars[2] = (char) (chars[0] ^ 0x15);
        chars[1] = (char) (chars[2] ^ 0x19);
        return chars;
    }
}

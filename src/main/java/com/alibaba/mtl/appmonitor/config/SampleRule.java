/*
 * One named sampling rule set with its own foreground and background thresholds, layered on the
 * ConstraintRule list held in rules. shouldSample logs its inputs and lets the first constraint
 * rule that gives a non-null answer decide. Otherwise it falls back to isWithinRate, which samples
 * when eventId is below the threshold for the current state. updateConfig lets the base class
 * parse first, resets both thresholds to limit, then overrides them from JSON and logs the result.
 * Key, label and log-tag strings are built once and cached in static fields that all instances
 * share.
 */
package com.alibaba.mtl.appmonitor.config;

import java.util.Map;

import org.json.JSONObject;

import com.alibaba.mtl.log.network.DebugLogger;

/**
 * 指标采样规则--前台采样率，后台采样率 基于规则的监控数据采样
 */
public class SampleRule extends RuleSetConfig {

    /**
     * These keys, labels and log tags are static and built on first use, so every instance shares
     * one copy of each.
     */
    private static String keyForegroundRate;
    private static String keyBackgroundRate;
    private static String updateLogTag;
    private static String labelConfig;
    private static String labelConfigForegroundRate;
    private static String labelConfigBackgroundRate;
    private static String labelEventId;
    private static String labelForeground;
    private static String labelForegroundRate;
    private static String labelBackgroundRate;
    private static String sampleLogTag;
    /**
     * Thresholds compared against eventId in isWithinRate. They are set by the constructor and
     * replaced on every updateConfig.
     */
    private int         foregroundRate;
    private int         backgroundRate;

    public SampleRule(String name, int foregroundRate, int backgroundRate) {
        // The base limit is passed as 0. The thresholds come from the arguments instead, until
        // updateConfig resets them to the parsed limit.
        super(name, 0);
        this.foregroundRate = foregroundRate;
        this.backgroundRate = backgroundRate;
    }

    /**
     * eventId 事件， foreground 是否FOREGROUND状态， params 指标维度 true sample false not sample
     * */
    public boolean shouldSample(int eventId, Boolean foreground, Map<String, String> params) {
        // Boxed so these values can go into the Object[] handed to the logger.
        Integer _inte = eventId;
        Integer fore = foregroundRate;
        Integer backRate = backgroundRate;

        // Builds the 13-character event id label once. Each slot after chars[4] is XORed from one
        // assigned earlier, so the order of these lines matters. The blocks below, for the other
        // labels and the log tag, follow the same pattern.
        if (labelEventId == null) {
            char[] chars = new char[13];
            chars[4] = (char) (31509 ^ 31609);
            chars[2] = (char) (chars[4] ^ 1);
            chars[1] = (char) (chars[4] ^ 13);
            chars[0] = (char) (chars[1] ^ 18);
            chars[6] = (char) (chars[0] ^ 29);
            chars[12] = (char) (chars[4] ^ 86);
            chars[7] = (char) (chars[6] ^ 9);
            chars[5] = (char) (chars[6] ^ 7);
            chars[3] = (char) (chars[2] ^ 29);
            chars[8] = (char) (chars[4] ^ 63);
            chars[10] = (char) (chars[7] ^ 2);
            chars[9] = (char) (chars[12] ^ 95);
            chars[11] = (char) (chars[1] ^ 5);
            labelEventId = new String(chars).intern();
        }
        String eventIdLabel = labelEventId;

        if (labelForeground == null) {
            char[] chars = new char[10];
            chars[6] = (char) (27270 ^ 27363);
            chars[0] = (char) (chars[6] ^ 12);
            chars[5] = (char) (chars[6] ^ 6);
            chars[9] = (char) (chars[0] ^ 83);
            chars[7] = (char) (chars[9] ^ 73);
            chars[2] = (char) (chars[7] ^ 32);
            chars[1] = (char) (chars[5] ^ 16);
            chars[8] = (char) (chars[0] ^ 26);
            chars[3] = (char) (chars[9] ^ 79);
            chars[4] = (char) (chars[6] ^ 6);
            labelForeground = new String(chars).intern();
        }
        String foregroundLabel = labelForeground;

        if (labelForegroundRate == null) {
            char[] chars = new char[16];
            chars[0] = (char) (9296 ^ 9251);
            chars[7] = (char) (chars[0] ^ 32);
            chars[3] = (char) (chars[0] ^ 16);
            chars[13] = (char) (chars[7] ^ 61);
            chars[12] = (char) (chars[13] ^ 7);
            chars[2] = (char) (chars[12] ^ 10);
            chars[10] = (char) (chars[2] ^ 19);
            chars[6] = (char) (chars[10] ^ 3);
            chars[14] = (char) (chars[3] ^ 4);
            chars[8] = (char) (chars[10] ^ 17);
            chars[11] = (char) (chars[8] ^ 13);
            chars[9] = (char) (chars[8] ^ 12);
            chars[1] = (char) (chars[9] ^ 24);
            chars[4] = (char) (chars[11] ^ 9);
            chars[5] = (char) (chars[2] ^ 16);
            chars[15] = (char) (chars[8] ^ 91);
            labelForegroundRate = new String(chars).intern();
        }
        String foregroundRateLabel = labelForegroundRate;

        if (labelBackgroundRate == null) {
            char[] chars = new char[13];
            chars[5] = (char) (23403 ^ 23306);
            chars[9] = (char) (chars[5] ^ 8);
            chars[2] = (char) (chars[5] ^ 8);
            chars[11] = (char) (chars[5] ^ 6);
            chars[8] = (char) (chars[5] ^ 13);
            chars[3] = (char) (chars[11] ^ 11);
            chars[4] = (char) (chars[3] ^ 63);
            chars[6] = (char) (chars[3] ^ 1);
            chars[1] = (char) (chars[9] ^ 8);
            chars[12] = (char) (chars[3] ^ 86);
            chars[10] = (char) (chars[5] ^ 15);
            chars[7] = (char) (chars[2] ^ 25);
            chars[0] = (char) (chars[9] ^ 15);
            labelBackgroundRate = new String(chars).intern();
        }
        // The arguments alternate label and value: event id, foreground flag, foreground rate,
        // then background rate.
        Object[] params1 = new Object[] { eventIdLabel, _inte, foregroundLabel, foreground, foregroundRateLabel,
                fore, labelBackgroundRate, backRate };

        if (sampleLogTag == null) {
            char[] chars = new char[25];
            chars[4] = (char) (51430 ^ 51339);
            chars[10] = (char) (chars[4] ^ 2);
            chars[15] = (char) (chars[10] ^ 1);
            chars[21] = (char) (chars[4] ^ 1);
            chars[11] = (char) (chars[4] ^ 31);
            chars[13] = (char) (chars[10] ^ 0);
            chars[23] = (char) (chars[13] ^ 1);
            chars[16] = (char) (chars[10] ^ 27);
            chars[3] = (char) (chars[21] ^ 30);
            chars[24] = (char) (chars[11] ^ 21);
            chars[14] = (char) (chars[16] ^ 29);
            chars[19] = (char) (chars[16] ^ 25);
            chars[0] = (char) (chars[15] ^ 47);
            chars[6] = (char) (chars[24] ^ 8);
            chars[1] = (char) (chars[3] ^ 30);
            chars[7] = (char) (chars[0] ^ 47);
            chars[18] = (char) (chars[4] ^ 12);
            chars[20] = (char) (chars[10] ^ 31);
            chars[5] = (char) (chars[10] ^ 34);
            chars[2] = (char) (chars[1] ^ 13);
            chars[22] = (char) (chars[4] ^ 4);
            chars[12] = (char) (chars[14] ^ 57);
            chars[17] = (char) (chars[19] ^ 62);
            chars[9] = (char) (chars[7] ^ 26);
            chars[8] = (char) (chars[12] ^ 57);
            sampleLogTag = new String(chars).intern();
        }
        // Logged on every call, before any rule or rate check.
        DebugLogger.debug(sampleLogTag, params1);

        // Constraint rules are consulted only when both the rule list and params are present;
        // otherwise the decision goes straight to the rate check.
        if (rules != null && params != null) {
            for (ConstraintRule rule : rules) {
                // A null result means this rule gives no verdict for the event, and the loop moves
                // on. The first non-null result decides, so list order sets precedence. Example:
                // if the first rule returns null and the second returns false, the event is not
                // sampled and no rate is checked.
                Boolean result = rule.matches(eventId, params);
                if (result != null) {
                    return result.booleanValue();
                }
            }
        }

        // Reached only when no rule gave a verdict, or when the rules were skipped.
        return isWithinRate(eventId, foreground);
    }

    /**
     * check , return true to sample current event
     */
    protected boolean isWithinRate(int eventId, boolean foreground) {
        // Example: backgroundRate 50, eventId 30 and foreground false give 30 < 50, so the event
        // is sampled. eventId 50 is not sampled, because the bound is exclusive.
        if (foreground) {
            return eventId < foregroundRate;
        }
        else {
            return eventId < backgroundRate;
        }
    }

    @Override
    public void updateConfig(JSONObject config) {
        // The base class parses first, so limit holds the new value before both thresholds are
        // reset to it. A key missing from this config therefore falls back to the new limit, not
        // to the earlier threshold.
        super.updateConfig(config);
        this.foregroundRate = limit;
        this.backgroundRate = limit;

        try {
            // Builds the 15-character foreground key once per class. stringChar[7] comes from a
            // constant, and every other slot is XORed from one set before it.
            if (keyForegroundRate == null) {
                char[] stringChar = new char[15];
                stringChar[7] = (char) (46260 ^ 46311);
                stringChar[12] = (char) (stringChar[7] ^ 58);
                stringChar[8] = (char) (stringChar[12] ^ 8);
                stringChar[14] = (char) (stringChar[12] ^ 14);
                stringChar[0] = (char) (stringChar[14] ^ 20);
                stringChar[6] = (char) (stringChar[7] ^ 32);
                stringChar[11] = (char) (stringChar[6] ^ 31);
                stringChar[5] = (char) (stringChar[6] ^ 0);
                stringChar[2] = (char) (stringChar[11] ^ 15);
                stringChar[13] = (char) (stringChar[2] ^ 13);
                stringChar[3] = (char) (stringChar[7] ^ 48);
                stringChar[9] = (char) (stringChar[5] ^ 30);
                stringChar[1] = (char) (stringChar[8] ^ 20);
                stringChar[4] = (char) (stringChar[1] ^ 16);
                stringChar[10] = (char) (stringChar[1] ^ 5);
                keyForegroundRate = new String(stringChar).intern();
            }
            // optInt falls back to limit when the key is missing or not numeric, so the
            // background key and the log below are still read.
            Integer foreint = config.optInt(keyForegroundRate, limit);

            if (foreint != null) {
                this.foregroundRate = foreint.intValue();
            }

            // The background key is built the same way: 12 characters, starting from
            // stringChar[10].
            if (keyBackgroundRate == null) {
                char[] stringChar = new char[12];
                stringChar[10] = (char) (6042 ^ 6132);
                stringChar[7] = (char) (stringChar[10] ^ 30);
                stringChar[1] = (char) (stringChar[7] ^ 17);
                stringChar[0] = (char) (stringChar[7] ^ 22);
                stringChar[9] = (char) (stringChar[0] ^ 15);
                stringChar[6] = (char) (stringChar[1] ^ 12);
                stringChar[4] = (char) (stringChar[0] ^ 53);
                stringChar[8] = (char) (stringChar[1] ^ 13);
                stringChar[5] = (char) (stringChar[10] ^ 15);
                stringChar[11] = (char) (stringChar[1] ^ 6);
                stringChar[2] = (char) (stringChar[7] ^ 25);
                stringChar[3] = (char) (stringChar[2] ^ 5);
                keyBackgroundRate = new String(stringChar).intern();
            }
            // getInt throws when the key is missing or not numeric, and the catch then skips
            // everything after it. backgroundRate stays at limit and nothing is logged. Example: a
            // config with the foreground key set to 8000 and no background key ends with
            // foregroundRate 8000 and backgroundRate equal to limit.
            Integer backInt = config.getInt(keyBackgroundRate);

            if (backInt != null) {
                this.backgroundRate = backInt.intValue();
            }

            // The log tag and the three labels for the update message are each built once here,
            // using the same chained XOR pattern as the keys.
            if (updateLogTag == null) {
                char[] chars = new char[25];
                chars[0] = (char) (19297 ^ 19232);
                chars[13] = (char) (chars[0] ^ 46);
                chars[15] = (char) (chars[13] ^ 1);
                chars[3] = (char) (chars[15] ^ 28);
                chars[18] = (char) (chars[0] ^ 32);
                chars[9] = (char) (chars[0] ^ 53);
                chars[20] = (char) (chars[0] ^ 49);
                chars[10] = (char) (chars[18] ^ 14);
                chars[7] = (char) (chars[10] ^ 1);
                chars[17] = (char) (chars[7] ^ 61);
                chars[1] = (char) (chars[7] ^ 2);
                chars[22] = (char) (chars[7] ^ 7);
                chars[14] = (char) (chars[15] ^ 7);
                chars[12] = (char) (chars[0] ^ 17);
                chars[6] = (char) (chars[20] ^ 31);
                chars[16] = (char) (chars[13] ^ 27);
                chars[11] = (char) (chars[12] ^ 34);
                chars[23] = (char) (chars[10] ^ 1);
                chars[4] = (char) (chars[22] ^ 4);
                chars[5] = (char) (chars[15] ^ 35);
                chars[24] = (char) (chars[6] ^ 8);
                chars[19] = (char) (chars[16] ^ 25);
                chars[2] = (char) (chars[12] ^ 49);
                chars[8] = (char) (chars[20] ^ 25);
                chars[21] = (char) (chars[14] ^ 5);

                updateLogTag = new String(chars).intern();
            }
            String tag = updateLogTag;

            if (labelConfig == null) {
                char[] chars = new char[20];
                chars[15] = (char) (46957 ^ 46849);
                chars[13] = (char) (chars[15] ^ 1);
                chars[12] = (char) (chars[15] ^ 13);
                chars[6] = (char) (chars[12] ^ 4);
                chars[17] = (char) (chars[12] ^ 15);
                chars[5] = (char) (chars[15] ^ 24);
                chars[7] = (char) (chars[5] ^ 39);
                chars[1] = (char) (chars[6] ^ 16);
                chars[9] = (char) (chars[12] ^ 13);
                chars[14] = (char) (chars[13] ^ 29);
                chars[3] = (char) (chars[14] ^ 20);
                chars[18] = (char) (chars[14] ^ 23);
                chars[2] = (char) (chars[5] ^ 4);
                chars[11] = (char) (chars[3] ^ 55);
                chars[0] = (char) (chars[18] ^ 60);
                chars[16] = (char) (chars[11] ^ 58);
                chars[10] = (char) (chars[14] ^ 22);
                chars[19] = (char) (chars[11] ^ 14);
                chars[4] = (char) (chars[11] ^ 50);
                chars[8] = (char) (chars[13] ^ 8);
                labelConfig = new String(chars).intern();
            }
            String configLabel = labelConfig;

            if (labelConfigForegroundRate == null) {
                char[] chars = new char[16];
                chars[12] = (char) (49760 ^ 49673);
                chars[1] = (char) (chars[12] ^ 28);
                chars[9] = (char) (chars[12] ^ 4);
                chars[11] = (char) (chars[12] ^ 5);
                chars[3] = (char) (chars[12] ^ 10);
                chars[6] = (char) (chars[3] ^ 16);
                chars[10] = (char) (chars[11] ^ 28);
                chars[5] = (char) (chars[11] ^ 31);
                chars[7] = (char) (chars[12] ^ 58);
                chars[14] = (char) (chars[7] ^ 52);
                chars[4] = (char) (chars[14] ^ 2);
                chars[13] = (char) (chars[12] ^ 7);
                chars[2] = (char) (chars[3] ^ 0);
                chars[8] = (char) (chars[6] ^ 18);
                chars[0] = (char) (chars[1] ^ 6);
                chars[15] = (char) (chars[7] ^ 105);
                labelConfigForegroundRate = new String(chars).intern();
            }
            String foreLabel = labelConfigForegroundRate;

            if (labelConfigBackgroundRate == null) {
                char[] stringChar = new char[12];
                stringChar[2] = (char) (33261 ^ 33156);
                stringChar[4] = (char) (stringChar[2] ^ 58);
                stringChar[6] = (char) (stringChar[2] ^ 4);
                stringChar[8] = (char) (stringChar[4] ^ 63);
                stringChar[0] = (char) (stringChar[2] ^ 15);
                stringChar[9] = (char) (stringChar[6] ^ 4);
                stringChar[10] = (char) (stringChar[4] ^ 61);
                stringChar[5] = (char) (stringChar[6] ^ 12);
                stringChar[11] = (char) (stringChar[6] ^ 10);
                stringChar[1] = (char) (stringChar[6] ^ 12);
                stringChar[3] = (char) (stringChar[11] ^ 11);
                stringChar[7] = (char) (stringChar[9] ^ 25);
                labelConfigBackgroundRate = new String(stringChar).intern();
            }
            String backLabel = labelConfigBackgroundRate;
            // Logs the whole config object together with both parsed rate values. It is reached
            // only when both rate reads succeed.
            DebugLogger.debug(tag, configLabel, config, foreLabel, foreint, backLabel, backInt);
        } catch (Exception e) {
        }
    }
}

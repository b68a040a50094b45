package com.alibaba.mtl.appmonitor.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maintains a collection of {@link ConstraintRule} objects to apply content-aware sampling.
 */
class RuleSetConfig extends AbstractRule<JSONObject> {
    private String name;                       //名称
    protected List<ConstraintRule> rules;      //规则列表

    private static String ruleListKey;

    public RuleSetConfig(String name, int limit) {
        super(limit);
        this.name = name;
    }

    /**
     * Uses rules included within the profile to determine whether the request should be sent to the server.
     */
    public boolean shouldSample(int sampleSeed, Map<String, String> contents) {
        if (rules != null && contents != null) {
            for (ConstraintRule rule : rules) {
                Boolean sampled = rule.matches(sampleSeed, contents);

                if (sampled != null) {
                    return sampled.booleanValue();
                }
            }
        }

        return isBelowLimit(sampleSeed);
    }

    @Override
    public void updateConfig(JSONObject config) {
        //更新基本配置
        parseLimit(config);

        //根据自定义的RuleSet 更新监控
        try {
            if (ruleListKey == null) {
                char[] chars = new char[5];
                chars[4] = (char) (0x6b75 ^ 0x6b14);
                chars[0] = (char) (chars[4] ^ 4);
                chars[3] = (char) (chars[0] ^ 0x17);
                chars[2] = (char) (chars[4] ^ 0x15);
                chars[1] = (char) (chars[0] ^ 0x1d);
                ruleListKey = new String(chars).intern();
            }
            JSONArray arrays = config.optJSONArray(ruleListKey);
            if (arrays != null) {
                for (int i = 0; i < arrays.length(); i++) {
                    // An entry that is not an object is skipped, and the remaining entries are read.
                    JSONObject json = arrays.optJSONObject(i);
                    if (json == null) {
                        continue;
                    }

                    // Each rule starts with this set's limit, which parseLimit has just updated.
                    ConstraintRule rule = new ConstraintRule(limit);
                    // Created on first use and never cleared. Repeated updates on one instance
                    // append more rules, and earlier rules then take precedence.
                    if (rules == null) {
                        rules = new ArrayList<ConstraintRule>();
                    }
                    // Added before load, so a rule whose load throws stays in the list. The
                    // remaining entries are then skipped.
                    rules.add(rule);

                    rule.load(json);
                }
            }
        } catch (Exception e) {
        }
    }
}

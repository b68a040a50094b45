/*
 * Parses local routing configuration JSON whose top level holds arrays, filling state inherited
 * from BaseLocalConfig. parseStructuredConfig rebuilds localModel from the first element of one
 * array. parseExtendedConfig rebuilds pendingCountryRules from an array of rule objects.
 * parseFallbackConfig passes the text to the inherited parseServicesConfig. Each parse method
 * returns 0 on success or -1 on failure, and logs JSON errors with anonymized messages.
 */
package com.huawei.hms.framework.network.grs.localconfig;

import android.content.Context;
import android.text.TextUtils;

import strings.StringTable;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.local.model.CountryRule;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayConfigParser extends BaseLocalConfig {
    /**
     * A null or empty config falls back to a fixed value from the string table before
     * checkBrandConfig runs.
     */
    public ArrayConfigParser(Context context, String config, boolean format) {
        if (TextUtils.isEmpty(config)) {
            config = StringTable.get(1014);
        }
        extendedFormat = format;
        // loaded becomes true only when checkBrandConfig returns 0; otherwise it keeps its
        // inherited value.
        if (checkBrandConfig(config, context) == 0) {
            loaded = true;
        }
    }

    public ArrayConfigParser(boolean preloaded, boolean format) {
        extendedFormat = format;
        loaded = preloaded;
    }

    @Override
    public int parseStructuredConfig(String rawJson) {
        String hostsKey = StringTable.get(1015);
        // localModel is replaced before parsing, so a failed call still leaves a fresh, partly
        // filled model rather than the previous one.
        localModel = new LocalConfig();
        try {
            JSONObject json = new JSONObject(rawJson);
            JSONArray configArray = json.getJSONArray(StringTable.get(1016));
            // Only the first element is read; an empty array makes getJSONObject throw, which ends
            // in the -1 branch below.
            JSONObject configObj = configArray.getJSONObject(0);
            String countryCode = configObj.getString(StringTable.get(1017));
            localModel.setName(countryCode);
            JSONArray hostPairs = configObj.getJSONArray(StringTable.get(1018));
            if (hostPairs == null || hostPairs.length() == 0) {
                return -1;
            }
            if (configObj.has(hostsKey)) {
                JSONArray additionalHosts = configObj.getJSONArray(hostsKey);
                parseServiceEntries(additionalHosts);
            }
            return 0;
        } catch (JSONException ex) {
            Object[] values = {StringUtils.anonymizeMessage(ex.getMessage())};
            String tag = StringTable.get(1019);
            String message = StringTable.get(1020);
            Logger.w(tag, message, values);
            return -1;
        }
    }

    @Override
    public int parseExtendedConfig(String rawJson) {
        String hostListKey = StringTable.get(1021);
        String namesListKey = StringTable.get(1022);
        String defaultsKey = StringTable.get(1023);
        String rulesKey = StringTable.get(1024);
        String logTag = StringTable.get(1025);
        // Each call starts a new list, so rules from an earlier call are discarded even when this
        // call fails.
        pendingCountryRules = new ArrayList<>(16);
        try {
            JSONObject json = new JSONObject(rawJson);
            JSONArray ruleArray = null;
            // rulesKey wins when both keys are present; with neither, the error is logged and -1
            // is returned below, while an empty array is valid and yields 0 with no rules.
            if (json.has(rulesKey)) {
                ruleArray = json.getJSONArray(rulesKey);
            } else if (json.has(defaultsKey)) {
                ruleArray = json.getJSONArray(defaultsKey);
            } else {
                String tag = logTag;
                String message = StringTable.get(1026);
                Logger.e(tag, message);
            }
            if (ruleArray == null) {
                return -1;
            }
            if (ruleArray.length() != 0) {
                for (int i = 0; i < ruleArray.length(); i++) {
                    JSONObject ruleObject = ruleArray.getJSONObject(i);
                    CountryRule rule = new CountryRule();
                    rule.setId(ruleObject.getString(StringTable.get(1027)));
                    rule.setName(ruleObject.getString(StringTable.get(1028)));
                    String ruleString = ruleObject.getString(StringTable.get(1029));
                    rule.setDescription(ruleString);
                    JSONArray hosts = null;
                    // namesListKey is preferred over hostListKey for each rule.
                    if (ruleObject.has(namesListKey)) {
                        hosts = ruleObject.getJSONArray(namesListKey);
                    } else if (ruleObject.has(hostListKey)) {
                        hosts = ruleObject.getJSONArray(hostListKey);
                    } else {
                        String tag = logTag;
                        String message = StringTable.get(1030);
                        Logger.w(tag, message);
                    }
                    Set<String> hostSet = new HashSet<>(16);
                    // A rule without a usable list fails the whole call at once, but rules added
                    // before it stay in pendingCountryRules: with three rules where the second
                    // lacks both keys, the list holds one rule and -1 is returned.
                    if (hosts == null || hosts.length() == 0) {
                        return -1;
                    }
                    // Entries go into a set, so duplicates collapse: two equal strings plus one
                    // other give a set of two.
                    for (int j = 0; j < hosts.length(); j++) {
                        hostSet.add((String) hosts.get(j));
                    }
                    rule.setCountries(hostSet);
                    pendingCountryRules.add(rule);
                }
            }
            return 0;
        } catch (JSONException ex) {
            Object[] values = {StringUtils.anonymizeMessage(ex.getMessage())};
            Logger.w(logTag, StringTable.get(1031), values);
            return -1;
        }
    }

    @Override
    public int parseFallbackConfig(String rawJson) {
        return parseServicesConfig(rawJson);
    }
}

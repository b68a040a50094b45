/*
 * Parses local service configuration JSON whose parts are keyed objects, filling state inherited
 * from BaseLocalConfig. parseStructuredConfig reads a default group into a new localModel.
 * parseExtendedConfig turns a map of country groups into pendingCountryRules. parseFallbackConfig
 * adds each service not yet seen to localModel, with its hosts, addresses and country rules.
 * parseServiceMap is the shared step that converts a JSON object of groups into CountryRule
 * objects for both the extended and the fallback paths. Parse methods return 0 on success or -1 on
 * failure, and log JSON errors with anonymized messages.
 */
package com.huawei.hms.framework.network.grs.localconfig;

import android.content.Context;
import android.text.TextUtils;

import strings.StringTable;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.local.model.CountryRule;
import com.huawei.hms.framework.network.grs.local.model.HostEntry;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceConfigParser extends BaseLocalConfig {
    /**
     * The config name passed to checkBrandConfig is fixed by the string table; loaded becomes true
     * only when that check returns 0.
     */
    public ServiceConfigParser(Context context, boolean format) {
        String serviceJsonKey = StringTable.get(423);
        extendedFormat = format;
        if (checkBrandConfig(serviceJsonKey, context) == 0) {
            loaded = true;
        }
    }

    /**
     * Builds one CountryRule per key of configMap and uses the key as the rule id.
     */
    private List<CountryRule> parseServiceMap(JSONObject configMap) {
        String legacyCountryKey = StringTable.get(424);
        String preferredCountryKey = StringTable.get(425);
        String logTag = StringTable.get(426);
        try {
            List<CountryRule> rules = new ArrayList<>(16);
            Iterator<String> keys = configMap.keys();
            while (keys.hasNext()) {
                String groupName = keys.next();
                CountryRule rule = new CountryRule();
                rule.setId(groupName);
                JSONObject ruleObject = configMap.getJSONObject(groupName);
                rule.setName(ruleObject.getString(StringTable.get(427)));
                rule.setDescription(ruleObject.getString(StringTable.get(428)));
                JSONArray services;
                // preferredCountryKey wins when both keys exist.
                if (ruleObject.has(preferredCountryKey)) {
                    services = ruleObject.getJSONArray(preferredCountryKey);
                } else if (ruleObject.has(legacyCountryKey)) {
                    services = ruleObject.getJSONArray(legacyCountryKey);
                } else {
                    String tag = logTag;
                    String message = StringTable.get(429);
                    Logger.w(tag, message);
                    services = null;
                }
                Set<String> ids = new HashSet<>(16);
                // Any group without a usable country list makes the whole method return a new
                // empty list, dropping groups already converted: with groups A and B where B lacks
                // both keys, the result is empty, not [A].
                if (services == null || services.length() == 0) {
                    return new ArrayList();
                }
                // Countries go into a set, so repeated codes in the array are stored once.
                for (int i = 0; i < services.length(); i++) {
                    ids.add((String) services.get(i));
                }
                rule.setCountries(ids);
                rules.add(rule);
            }
            return rules;
        } catch (JSONException ex) {
            Object[] values = {StringUtils.anonymizeMessage(ex.getMessage())};
            Logger.w(logTag, StringTable.get(430), values);
            return new ArrayList();
        }
    }

    @Override
    public int parseStructuredConfig(String rawJson) {
        String defaultGroupKey = StringTable.get(431);
        String groupCountryKey = StringTable.get(432);
        String versionKey = StringTable.get(433);
        String servicesKey = StringTable.get(434);
        // localModel is replaced before parsing, so even a failed call discards the previous
        // model.
        localModel = new LocalConfig();
        try {
            JSONObject json = new JSONObject(rawJson);
            JSONObject defaultGroup = json.getJSONObject(defaultGroupKey);
            String country = defaultGroup.getString(groupCountryKey);
            long version = defaultGroup.getLong(versionKey);
            JSONArray services = defaultGroup.getJSONArray(servicesKey);
            // Name and version are stored before the services check, so a -1 result for an empty
            // services array still leaves them set on localModel.
            localModel.setName(country);
            localModel.setVersion(version);
            if (services == null || services.length() == 0) {
                return -1;
            }
            return 0;
        } catch (JSONException ex) {
            Object[] values = {StringUtils.anonymizeMessage(ex.getMessage())};
            String tag = StringTable.get(435);
            String message = StringTable.get(436);
            Logger.w(tag, message, values);
            return -1;
        }
    }

    /**
     * The first argument is not read; a null or empty serviceMap returns an empty list without
     * calling parseServiceMap.
     */
    public List<CountryRule> parseCountryRules(JSONArray ignored, JSONObject serviceMap) {
        if (serviceMap == null || serviceMap.length() == 0) {
            return new ArrayList();
        }
        return parseServiceMap(serviceMap);
    }

    @Override
    public int parseExtendedConfig(String rawJson) {
        String countryGroupsKey = StringTable.get(437);
        String namesServiceKey = StringTable.get(438);
        String logTag = StringTable.get(439);
        // pendingCountryRules is reset on each call, before the JSON is parsed.
        pendingCountryRules = new ArrayList<>(16);
        try {
            JSONObject json = new JSONObject(rawJson);
            JSONObject serviceMap = null;
            // namesServiceKey is preferred over countryGroupsKey; with neither, the error is
            // logged and -1 is returned.
            if (json.has(namesServiceKey)) {
                serviceMap = json.getJSONObject(namesServiceKey);
            } else if (json.has(countryGroupsKey)) {
                serviceMap = json.getJSONObject(countryGroupsKey);
            } else {
                String tag = logTag;
                String message = StringTable.get(440);
                Logger.e(tag, message);
            }
            if (serviceMap == null) {
                return -1;
            }
            // Because parseServiceMap reports failures as an empty list, a malformed group still
            // ends in 0 here, with no rules added.
            if (serviceMap.length() != 0) {
                List<CountryRule> rules = parseServiceMap(serviceMap);
                pendingCountryRules.addAll(rules);
            }
            return 0;
        } catch (JSONException ex) {
            Object[] values = {StringUtils.anonymizeMessage(ex.getMessage())};
            Logger.w(logTag, StringTable.get(441), values);
            return -1;
        }
    }

    @Override
    public int parseFallbackConfig(String rawJson) {
        String hostObjectKey = StringTable.get(442);
        String hostNameKey = StringTable.get(443);
        String secondHostKey = StringTable.get(444);
        String firstHostKey = StringTable.get(445);
        String logTag = StringTable.get(446);
        try {
            JSONObject json = new JSONObject(rawJson);
            JSONObject serviceObjects = json.getJSONObject(StringTable.get(447));
            // Each name is checked against the inherited parsedServices set, which persists across
            // calls, so the first definition of a name wins and later ones are ignored.
            Iterator<String> serviceNames = serviceObjects.keys();
            while (serviceNames.hasNext()) {
                String serviceName = serviceNames.next();
                ServiceConfig serviceConfig = new ServiceConfig();
                serviceConfig.setName(serviceName);
                boolean processService = true;
                if (parsedServices.contains(serviceName)) {
                    processService = false;
                }
                if (processService) {
                    // The name is recorded before its body is parsed, so a service whose body
                    // throws stays marked as seen and is skipped by any later call.
                    parsedServices.add(serviceName);
                    // Services are only recorded as seen unless the extended format is enabled
                    if (!extendedFormat) {
                        continue;
                    }
                    JSONObject currentService = serviceObjects.getJSONObject(serviceName);
                    serviceConfig.setRoutePolicy(currentService.getString(StringTable.get(448)));
                    JSONArray hostArray = currentService.getJSONArray(StringTable.get(449));
                    for (int i = 0; i < hostArray.length(); i++) {
                        JSONObject hostObj = (JSONObject) hostArray.get(i);
                        HostEntry hostEntry = new HostEntry();
                        String hostKey;
                        // hostNameKey is preferred over hostObjectKey; a host with neither gets a
                        // fixed default name from the table, so several unnamed hosts in one
                        // service share that name.
                        if (hostObj.has(hostNameKey)) {
                            hostKey = hostObj.getString(hostNameKey);
                        } else if (hostObj.has(hostObjectKey)) {
                            hostKey = hostObj.getString(hostObjectKey);
                        } else {
                            String tag = logTag;
                            String message = StringTable.get(450);
                            Logger.v(tag, message);
                            hostKey = StringTable.get(451);
                        }
                        hostEntry.setName(hostKey);
                        JSONObject addressObj = hostObj.getJSONObject(StringTable.get(452));
                        Map<String, String> addresses = new ConcurrentHashMap<>(16);
                        Iterator<String> addrKeys = addressObj.keys();
                        while (addrKeys.hasNext()) {
                            String key = addrKeys.next();
                            String value = addressObj.getString(key);
                            // Pairs with an empty key or value are dropped: an object with two
                            // entries, one of them with an empty value, yields a one-entry map.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                addresses.put(key, addressObj.getString(key));
                            }
                        }
                        hostEntry.setAddresses(addresses);
                        serviceConfig.addHostEntry(hostEntry.getName(), hostEntry);
                    }
                    List<CountryRule> countryRules = null;
                    // firstHostKey is checked before secondHostKey; when neither is present
                    // countryRules stays null and null is stored on the service.
                    if (currentService.has(firstHostKey)) {
                        JSONObject primaryObj = currentService.getJSONObject(firstHostKey);
                        countryRules = parseCountryRules(null, primaryObj);
                    } else if (!currentService.has(secondHostKey)) {
                        String tag = logTag;
                        String message = StringTable.get(453);
                        Logger.v(tag, message);
                    } else {
                        JSONObject secondaryObj = currentService.getJSONObject(secondHostKey);
                        countryRules = parseCountryRules(null, secondaryObj);
                    }
                    serviceConfig.setCountryRules(countryRules);
                    // localModel is created lazily because this method may run before
                    // parseStructuredConfig has built one.
                    if (localModel == null) {
                        localModel = new LocalConfig();
                    }
                    localModel.addService(serviceName, serviceConfig);
                }
            }
            return 0;
        } catch (JSONException ex) {
            Object[] values = {StringUtils.anonymizeMessage(ex.getMessage())};
            String tag = logTag;
            String message = StringTable.get(454);
            Logger.w(tag, message, values);
            return -1;
        }
    }
}

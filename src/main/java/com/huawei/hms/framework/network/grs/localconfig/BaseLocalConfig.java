/*
 * Parses local JSON service configuration into a LocalConfig of ServiceConfig and HostEntry
 * objects and answers lookups of a service's header map for the countries in a GrsBaseInfo.
 * Subclasses supply three parsers that validateConfig tries in order. parseServicesConfig fills
 * localModel, while parseCountriesConfig keeps global country rules in pendingCountryRules until
 * applyCountryCodes folds them into countryValues for one GrsBaseInfo and drops them. getConfigMap
 * resolves a country through CountryResolver, maps it to a host address through the service's own
 * rules or countryValues, and returns that host's headers. reloadModel resets the model and raises
 * configUpdated.
 */
package com.huawei.hms.framework.network.grs.localconfig;

import android.content.Context;
import android.text.TextUtils;

import strings.StringTable;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;
import com.huawei.hms.framework.network.grs.local.model.CountryRule;
import com.huawei.hms.framework.network.grs.local.model.HostEntry;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;
import com.huawei.hms.framework.network.grs.util.GrsKeyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLocalConfig {

    /**
     * contain all the pairs of country and group num.
     */
    protected Map<String, String> countryValues = new ConcurrentHashMap<>(16);

    /**
     * Created lazily by parseServiceEntries, only in extended format; while it is null,
     * getConfigMap returns null.
     */
    protected LocalConfig localModel;
    /**
     * Reported by isLoaded; nothing in this class changes it, so it stays false unless a subclass
     * sets it.
     */
    protected boolean loaded = false;
    /**
     * Decides whether validateConfig runs the extended parser, whether parseLocalContent reads the
     * countries list and whether parseServiceEntries builds hosts and rules at all.
     */
    protected boolean extendedFormat = false;
    /**
     * Set by reloadModel and never cleared here.
     */
    protected boolean configUpdated = false;
    /**
     * Names of every service seen, including ones skipped outside extended format; a name already
     * present is ignored on later parses, so the first definition wins.
     */
    protected Set<String> parsedServices = new HashSet<>(16);

    /**
     * Global rules waiting for applyCountryCodes, which sets this back to null; while it is
     * non-empty, parseLocalContent does not parse countries again.
     */
    protected List<CountryRule> pendingCountryRules;

    /**
     * Builds a fresh map for one request instead of touching countryValues: a fixed seed entry,
     * then for each rule, every one of the issue, registration and service countries and
     * defaultValue that the rule lists maps to its value. Later rules overwrite earlier ones, so
     * rules A {CN} and B {CN, DE} with issue country CN give CN -> B.
     */
    private Map<String, String> buildCountryMap(List<CountryRule> rules,
                                                   GrsBaseInfo grsBaseInfo, String defaultValue) {
        final Map<String, String> map = new ConcurrentHashMap<>(16);
        map.put(StringTable.get(498), StringTable.get(499));
        for (final CountryRule cr : rules) {
            if (cr.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                map.put(grsBaseInfo.getIssueCountry(), cr.getValue());
            }
            if (cr.getCountries().contains(grsBaseInfo.getRegCountry())) {
                map.put(grsBaseInfo.getRegCountry(), cr.getValue());
            }
            if (cr.getCountries().contains(grsBaseInfo.getSerCountry())) {
                map.put(grsBaseInfo.getSerCountry(), cr.getValue());
            }
            if (cr.getCountries().contains(defaultValue)) {
                Logger.v(StringTable.get(500), StringTable.get(501));
                map.put(defaultValue, cr.getValue());
            }
        }
        return map;
    }

    /**
     * check the config about the specified country code.
     *
     * @param countryCode country code
     * @param context application context
     * @return int, if load config succeed, return 0, otherwise return -1.
     */
    private int checkCountryConfig(String countryCode, Context context) {
        // The content that validateConfig checks comes from GrsKeyUtils.createKey on the country
        // code.
        String result = GrsKeyUtils.createKey(countryCode, context);
        if (validateConfig(result) == 0) {
            Logger.i(StringTable.get(502), StringTable.get(503), countryCode);
            return 0;
        }
        return -1;
    }

    /**
     * Stops at the first non-zero result in the order extended (only when extendedFormat),
     * structured, then fallback, so 0 means every parser that ran returned 0; empty content gives
     * -1 without calling any.
     */
    private int validateConfig(String content) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        if (extendedFormat) {
            int extendedRet = parseExtendedConfig(content);
            if (extendedRet != 0) {
                return extendedRet;
            }
        }
        int ret = parseStructuredConfig(content);
        if (ret != 0) {
            return ret;
        }
        return parseFallbackConfig(content);
    }

    /**
     * Countries are parsed only in extended format and only when no rules are pending, so the
     * first content that supplies rules is kept until applyCountryCodes uses them; a failure there
     * returns -1 before services are read.
     */
    private int parseLocalContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        if (extendedFormat
                && (pendingCountryRules == null || pendingCountryRules.isEmpty())
                && parseCountriesConfig(content) != 0) {
            return -1;
        }
        return parseServicesConfig(content);
    }

    /**
     * parse config to the service model.
     *
     * @param content config context.
     * @return "0" success, otherwise fail.
     */
    public abstract int parseStructuredConfig(String content);

    /**
     * loadBrandCountryCodes.
     *
     * @param country country.
     * @param context context.
     * @return int.
     */
    int checkBrandConfig(String country, Context context) {
        // The key is the brand prefix followed by the country, so brand "x" and country "DE" give
        // "xDE".
        if (checkCountryConfig(GrsApp.getInstance().getBrand(StringTable.get(504)) + country, context)
                != 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Return a single value under the serviceName service based on serviceName and keyName.
     *
     * @param context      context.
     * @param grsBaseInfo  grsBaseInfo.
     * @param serviceName  The unique identifier of different services.
     * @param keyName      map key.
     * @return a single value under the serviceName service
     */
    public String getConfigValue(Context context, GrsCacheManager grsCacheManager, GrsBaseInfo grsBaseInfo, String serviceName, String keyName,
                                 boolean trimPathLastSlash) {
        // A null map (no model, service, country or host) and a map without keyName both give
        // null, so the result alone does not tell the cases apart.
        Map<String, String> map = getConfigMap(
                context, grsCacheManager, grsBaseInfo, serviceName, trimPathLastSlash);
        if (map == null) {
            Logger.w(StringTable.get(505),StringTable.get(506),serviceName);
            return null;
        }
        return map.get(keyName);
    }

    /**
     * Each entry needs value, name and region strings and a country array under one of two keys,
     * the first preferred. An entry whose country array is missing or empty makes the whole method
     * return an empty list, discarding rules already built, and any JSONException does the same. A
     * non-string array element throws ClassCastException, which is not caught here.
     */
    public List<CountryRule> parseCountryRules(JSONArray countries) {
        if (countries == null || countries.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<CountryRule> mlst = new ArrayList<>(16);
            for (int i = 0; i < countries.length(); i++) {
                JSONObject country = countries.getJSONObject(i);
                CountryRule countryRule = new CountryRule();
                countryRule.setValue(country.getString(StringTable.get(510)));
                countryRule.setName(country.getString(StringTable.get(511)));
                countryRule.setRegion(country.getString(StringTable.get(512)));
                JSONArray group;
                if (country.has(StringTable.get(508))) {
                    group = country.getJSONArray(StringTable.get(508));
                } else if (country.has(StringTable.get(507))) {
                    group = country.getJSONArray(StringTable.get(507));
                } else {
                    Logger.w(StringTable.get(509), StringTable.get(513));
                    group = null;
                }
                Set<String> st = new HashSet<>(16);
                if (group == null || group.length() == 0) {
                    return new ArrayList<>();
                }
                for (int j = 0; j < group.length(); j++) {
                    st.add((String) group.get(j));
                }
                countryRule.setCountries(st);
                mlst.add(countryRule);
            }
            return mlst;
        } catch (JSONException e) {
            Logger.w(StringTable.get(509), StringTable.get(514), StringUtils.anonymizeMessage(e.getMessage()));
        }
        return new ArrayList<>();
    }

    /**
     * Return all information under the serviceName service based on serviceName.
     *
     * @param context      context.
     * @param grsBaseInfo  grsBaseInfo.
     * @param serviceName  The unique identifier of different services.
     * @return map
     */
    public Map<String, String> getConfigMap(Context context, GrsCacheManager grsCacheManager, GrsBaseInfo grsBaseInfo, String serviceName,
                                            boolean trimPathLastSlash) {
        // The service's own rules, when it has any, build the country map; otherwise the shared
        // countryValues filled by applyCountryCodes is used. The country value names a host
        // address matching the key parseServiceEntries used for putHost. For example, defaultValue
        // DE with DE -> g1 returns the headers of host g1; if DE has no entry, null is passed to
        // getHost.
        if (localModel == null) {
            Logger.w(StringTable.get(515), StringTable.get(516));
            return null;
        }
        ServiceConfig serviceConfig = localModel.getService(serviceName);
        if (serviceConfig == null) {
            Logger.w(StringTable.get(515), StringTable.get(517), serviceName);
            return null;
        }
        String defaultValue =
                CountryResolver.getCountry(context,grsCacheManager, serviceConfig.getName(), grsBaseInfo, trimPathLastSlash);
        if (defaultValue == null) {
            Logger.w(StringTable.get(515), StringTable.get(518),
                    serviceConfig.getName());
            return null;
        }
        Map<String, String> cm = countryValues;
        List<CountryRule> rules = serviceConfig.getCountryRules();
        if (rules != null && rules.size() != 0) {
            cm = buildCountryMap(rules, grsBaseInfo, defaultValue);
        }
        HostEntry he = serviceConfig.getHost(cm.get(defaultValue));
        if (he == null) {
            return null;
        }
        return he.getHeaders();
    }

    /**
     * reloadModel.
     */
    public void reloadModel() {
        // Does nothing without a model; otherwise the flag lets LocalConfigManager rebuild on the
        // next empty lookup.
        if (localModel != null) {
            localModel.reset();
            configUpdated = true;
        }
    }

    /**
     * apply the country codes of grsBaseInfo.
     *
     * @param grsBaseInfo grsBaseInfo.
     */
    public void applyCountryCodes(GrsBaseInfo grsBaseInfo) {
        // The fixed seed entry is added on every call, even with no pending rules. Pending rules
        // are applied only to this GrsBaseInfo's three countries and then dropped, so a later call
        // with other countries adds nothing unless countries are parsed again, while earlier
        // entries stay in countryValues.
        countryValues.put(StringTable.get(524), StringTable.get(525));
        if (pendingCountryRules == null || pendingCountryRules.isEmpty()) {
            return;
        }
        for (final CountryRule cr : pendingCountryRules) {
            if (cr.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                countryValues.put(grsBaseInfo.getIssueCountry(), cr.getValue());
            }
            if (cr.getCountries().contains(grsBaseInfo.getRegCountry())) {
                countryValues.put(grsBaseInfo.getRegCountry(), cr.getValue());
            }
            if (cr.getCountries().contains(grsBaseInfo.getSerCountry())) {
                countryValues.put(grsBaseInfo.getSerCountry(), cr.getValue());
            }
        }
        pendingCountryRules = null;
    }

    public abstract int parseExtendedConfig(String content);

    public LocalConfig getLocalModel() {
        return localModel;
    }

    /**
     * create ServiceConfigs.
     *
     * @param srvs jsonArray for  serviceConfigs.
     * @throws JSONException  JSONException.
     */
    protected void parseServiceEntries(JSONArray srvs) throws JSONException {
        // A name is marked as parsed before its body is read, so duplicates are skipped, and
        // outside extended format no ServiceConfig reaches localModel. Each host takes its address
        // from one of two keys, or a fixed fallback, and needs a headers object; headers with an
        // empty key or value are dropped. Hosts are stored by address, so the last host with a
        // given address wins. A missing required field throws JSONException to the caller, leaving
        // earlier services stored and this name marked.
        if (srvs == null || srvs.length() == 0) {
            return;
        }
        for (int i = 0; i < srvs.length(); i++) {
            JSONObject service = srvs.getJSONObject(i);
            ServiceConfig serviceConfig = new ServiceConfig();
            String sn = service.getString(StringTable.get(526));
            serviceConfig.setName(sn);
            if (parsedServices.contains(sn)) {
                continue;
            }
            parsedServices.add(sn);
            if (!extendedFormat) {
                continue;
            }
            serviceConfig.setPattern(service.getString(StringTable.get(527)));
            JSONArray hostArr = service.getJSONArray(StringTable.get(528));
            for (int j = 0; j < hostArr.length(); j++) {
                JSONObject host = (JSONObject) hostArr.get(j);
                HostEntry hostEntry = new HostEntry();
                String address;
                if (host.has(StringTable.get(530))) {
                    address = host.getString(StringTable.get(530));
                } else if (host.has(StringTable.get(531))) {
                    address = host.getString(StringTable.get(531));
                } else {
                    Logger.v(StringTable.get(529), StringTable.get(532), sn);
                    address = StringTable.get(533);
                }
                hostEntry.setAddress(address);
                JSONObject headers = host.getJSONObject(StringTable.get(534));
                Map<String, String> map = new ConcurrentHashMap<>(16);
                Iterator<String> keys;
                final Iterator<?> it = headers.keys();
                while (it.hasNext()) {
                    keys = (Iterator<String>) it;
                    String key = keys.next();
                    String value = headers.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        map.put(key, headers.getString(key));
                    }
                }
                hostEntry.setHeaders(map);
                serviceConfig.putHost(hostEntry.getAddress(), hostEntry);
            }
            List<CountryRule> rules;
            if (service.has(StringTable.get(535))) {
                rules = parseCountryRules(service.getJSONArray(StringTable.get(535)));
            } else if (service.has(StringTable.get(536))) {
                rules = parseCountryRules(service.getJSONArray(StringTable.get(536)));
            } else {
                Logger.i(StringTable.get(529), StringTable.get(537));
                rules = null;
            }
            serviceConfig.setCountryRules(rules);
            if (localModel == null) {
                localModel = new LocalConfig();
            }
            localModel.putService(sn, serviceConfig);
        }
    }

    /**
     * Any JSONException, from the top-level object, the services array or any single service,
     * returns -1; services parsed before the failure stay in localModel.
     */
    public int parseServicesConfig(String content) {
        JSONArray services;
        try {
            JSONObject obj = new JSONObject(content);
            services = obj.getJSONArray(StringTable.get(543));
            parseServiceEntries(services);
        } catch (JSONException e) {
            Logger.w(StringTable.get(544), StringTable.get(545),
                    StringUtils.anonymizeMessage(e.getMessage()));
            return -1;
        }
        return 0;
    }

    public boolean isConfigUpdated() {
        return configUpdated;
    }

    public abstract int parseFallbackConfig(String content);

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * pendingCountryRules is reset to an empty list first, so a failed parse leaves it empty
     * rather than null and parseLocalContent tries again on the next content. Two keys are
     * accepted, the first preferred. An empty list from parseCountryRules still counts as success
     * here.
     */
    public int parseCountriesConfig(String content) {
        JSONArray countries = null;
        pendingCountryRules = new ArrayList<>(16);
        try {
            JSONObject obj = new JSONObject(content);
            if (obj.has(StringTable.get(539))) {
                countries = obj.getJSONArray(StringTable.get(539));
            } else if (obj.has(StringTable.get(538))) {
                countries = obj.getJSONArray(StringTable.get(538));
            } else {
                Logger.e(StringTable.get(540), StringTable.get(541));
            }
            if (countries == null) {
                return -1;
            }
            pendingCountryRules.addAll(parseCountryRules(countries));
        } catch (JSONException e) {
            Logger.w(StringTable.get(540), StringTable.get(542),
                    StringUtils.anonymizeMessage(e.getMessage()));
            return -1;
        }
        return 0;
    }

    public Set<String> getParsedServices() {
        return parsedServices;
    }

    /**
     * Only names matching the stored pattern are used; each becomes a brand-prefixed key whose
     * content goes through parseLocalContent, and results are only logged, so one failing name
     * does not stop the rest.
     */
    public void validateCountryCodes(Context context, List<String> countryList) {
        if (countryList != null && countryList.size() > 0) {
            for (String e : countryList) {
                if (Pattern.matches(StringTable.get(519), e)) {
                    int result = parseLocalContent(GrsKeyUtils.createKey(GrsApp.getInstance().getBrand(StringTable.get(520)) + e, context));
                    if (result == 0) {
                        Logger.i(StringTable.get(521), StringTable.get(522), e);
                    } else {
                        Logger.i(StringTable.get(521), StringTable.get(523), e);
                    }
                }
            }
        }
    }
}

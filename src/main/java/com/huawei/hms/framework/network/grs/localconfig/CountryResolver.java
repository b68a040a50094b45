/*
 * Picks a country code for a routing policy by walking the policy's items in order and returning
 * the first usable source: the serving, registration or issue country from GrsBaseInfo, or a
 * country requested through CountryRequester. getCountry rejects an empty policy and
 * short-circuits two fixed policy values before it delegates to resolveCountry. countryKeys is the
 * read-only set of item names that resolveCountry will consider.
 */
package com.huawei.hms.framework.network.grs.localconfig;

import android.content.Context;
import android.text.TextUtils;

import strings.StringTable;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;
import com.huawei.hms.framework.network.grs.response.CountryRequester;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CountryResolver {
    /**
     * tag for log.
     */
    private static final String logTag = null;
    public static final Set<String> countryKeys;
    static {
        StringTable.initFields(CountryResolver.class, 681);
        Set<String> aSet = new HashSet<String>(16) {
            {
                add(StringTable.get(22028));
                add(StringTable.get(22029));
                add(StringTable.get(22030));
                add(StringTable.get(22031));
            }
        };
        countryKeys = Collections.unmodifiableSet(aSet);
    }
    private static String resolveCountry(Context context, GrsCacheManager cacheManager, String policy, GrsBaseInfo grsBaseInfo, boolean enableOobe) {
        final String CONTRY_SPLIT = StringTable.get(950);
        final String COUNTRY_SER = StringTable.get(951);
        final String COUNTRY_REG = StringTable.get(954);
        final String COUNTRY_ISSUE = StringTable.get(956);
        final String COUNTRY_HOMEZONE = StringTable.get(958);
        final String COUNTRY_NULL = StringTable.get(960);
        final String COUNTRY_FD_BEGIN = StringTable.get(952);
        String country = null;
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();
        // String.split treats the separator as a regular expression and drops trailing empty
        // items; each item is trimmed before every comparison, so spaces around separators do not
        // matter.
        String[] policies = policy.split(CONTRY_SPLIT);
        for (String item : policies) {
            // Items not in countryKeys are skipped. A source that is empty or equals
            // COUNTRY_FD_BEGIN does not end the loop: for a policy listing COUNTRY_SER then
            // COUNTRY_REG, with an empty serving country and a set registration country, the
            // registration country is returned.
            if (countryKeys.contains(item.trim())) {
                if (COUNTRY_SER.equals(item.trim())) {
                    if (!TextUtils.isEmpty(serCountry) && !COUNTRY_FD_BEGIN.equals(serCountry)) {
                        country = serCountry;
                        Logger.i(logTag, StringTable.get(953) + country);
                        return country;
                    }
                }
                if (COUNTRY_REG.equals(item.trim())) {
                    if (!TextUtils.isEmpty(regCountry) && !COUNTRY_FD_BEGIN.equals(regCountry)) {
                        country = regCountry;
                        Logger.i(logTag, StringTable.get(955) + country);
                        return country;
                    }
                }
                if (COUNTRY_ISSUE.equals(item.trim())) {
                    if (!TextUtils.isEmpty(issueCountry) && !COUNTRY_FD_BEGIN.equals(issueCountry)) {
                        country = issueCountry;
                        Logger.i(logTag, StringTable.get(957) + country);
                        return country;
                    }
                }
                // Unlike the three stored values, a COUNTRY_HOMEZONE item always returns whatever
                // CountryRequester yields, so items after it are never reached.
                if (COUNTRY_HOMEZONE.equals(item.trim())) {
                    serCountry = new CountryRequester(context, cacheManager, grsBaseInfo).requestCountry(enableOobe);
                    country = serCountry;
                    Logger.i(logTag, StringTable.get(959) + country);
                    return country;
                }
            }
        }
        // Reached when no item produced a country; callers then receive COUNTRY_NULL rather than
        // null.
        country = COUNTRY_NULL;
        return country;
    }
    /**
     * Resolves the country for the given policy.
     *
     * @return Country
     */
    public static String getCountry(Context context, GrsCacheManager cacheManager, String policy, GrsBaseInfo grsBaseInfo, boolean enableOobe) {
        // An empty or null policy gives null here, which differs from the COUNTRY_NULL value
        // resolveCountry returns when nothing matches.
        if (TextUtils.isEmpty(policy)) {
            Logger.w(logTag, StringTable.get(961));
            return null;
        }
        final String grsHomeCountry = StringTable.get(962);
        final String gprsHomeCountry = StringTable.get(963);
        final String countryFoundation = StringTable.get(965);
        // The policy must equal one of these two values exactly, not just contain one; such a
        // policy returns countryFoundation without reading grsBaseInfo.
        if (grsHomeCountry.equals(policy) || gprsHomeCountry.equals(policy)) {
            Logger.v(logTag, StringTable.get(964));
            return countryFoundation;
        }
        return resolveCountry(context, cacheManager, policy, grsBaseInfo, enableOobe);
    }
}

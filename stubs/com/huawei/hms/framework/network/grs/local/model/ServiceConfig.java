package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the GRS SDK's service of the local configuration: its hosts and country rules. */
public class ServiceConfig {
    private final Map<String, HostEntry> hosts = new ConcurrentHashMap<>(16);
    private String name;
    private String pattern;
    private String routePolicy;
    private List<CountryRule> countryRules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setRoutePolicy(String routePolicy) {
        this.routePolicy = routePolicy;
    }

    public List<CountryRule> getCountryRules() {
        return countryRules;
    }

    public void setCountryRules(List<CountryRule> countryRules) {
        this.countryRules = countryRules;
    }

    public void addHostEntry(String key, HostEntry entry) {
        hosts.put(key, entry);
    }

    public void putHost(String key, HostEntry entry) {
        hosts.put(key, entry);
    }

    /** A null key finds nothing. */
    public HostEntry getHost(String key) {
        return key == null ? null : hosts.get(key);
    }
}

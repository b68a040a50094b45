package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

/** Stand-in for the GRS SDK's country group of the local configuration. */
public class CountryRule {
    private String id;
    private String name;
    private String description;
    private String region;
    private String value;
    private Set<String> countries;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Set<String> getCountries() {
        return countries;
    }

    public void setCountries(Set<String> countries) {
        this.countries = countries;
    }
}

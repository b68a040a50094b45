package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the GRS SDK's parsed local configuration: its name, version and services. */
public class LocalConfig {
    private final Map<String, ServiceConfig> services = new ConcurrentHashMap<>(16);
    private String name;
    private long version;

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void addService(String serviceName, ServiceConfig config) {
        services.put(serviceName, config);
    }

    public void putService(String serviceName, ServiceConfig config) {
        services.put(serviceName, config);
    }

    public ServiceConfig getService(String serviceName) {
        return serviceName == null ? null : services.get(serviceName);
    }

    public void reset() {
        services.clear();
    }
}

package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/**
 * Stand-in for the GRS SDK's host entry of a service: its name, address and key/address map. The
 * two parsers fill the map as addresses or as headers; both are the one map getHeaders gives.
 */
public class HostEntry {
    private String name;
    private String address;
    private Map<String, String> addresses;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddresses(Map<String, String> addresses) {
        this.addresses = addresses;
    }

    public void setHeaders(Map<String, String> headers) {
        this.addresses = headers;
    }

    public Map<String, String> getHeaders() {
        return addresses;
    }
}

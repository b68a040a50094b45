/*
 * Groups the device fields udid, brand, model, os and os_version as strings. The underscore in
 * os_version carries into getOs_version and setOs_version, so a mapper that works by accessor name
 * sees a property called os_version, not osVersion.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.device;

public class DeviceInfo {
    private String udid;
    private String brand;
    private String model;
    private String os;
    private String os_version;

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }
}

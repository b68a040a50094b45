/*
 * Request that extends RequestBacisDto with the device fields udid, brand and model and a version
 * string. Its paired DownloadTokenResDto adds nothing, so the reply holds only
 * ResponseBasicEncodeDto's data string and the ResBasicDto members.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

public class DownloadTokenReqDto extends RequestBacisDto {
    private String udid;
    private String brand;
    private String model;
    private String version;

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

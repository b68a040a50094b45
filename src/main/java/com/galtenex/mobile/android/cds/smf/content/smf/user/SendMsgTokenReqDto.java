/*
 * Carries a token with os, udid, brand, model and version values and a numeric type, on top of
 * RequestBacisDto. Every field is stored as given and read back unchanged.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class SendMsgTokenReqDto extends RequestBacisDto {
    private String token;
    private Integer type;
    /**
     * os is an Integer code, not a name, so its values must match what the reader of this object
     * expects; it is null when unset.
     */
    private Integer os;
    private String udid;
    private String brand;
    private String model;
    private String version;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOs() {
        return os;
    }

    public void setOs(Integer os) {
        this.os = os;
    }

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

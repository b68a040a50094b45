/*
 * Request carrying userName, uaid and udid, a type string, an Integer platformType, a gps string
 * and a locale. Its paired IsShelfResponseDto carries a single url.
 */
package com.galtenex.mobile.android.cds.smf.content.model.shelf;

public class IsShelfRequestDto {
    private String userName;
    private String uaid;
    private String udid;
    /**
     * type is a String here while platformType is an Integer. The values either one accepts are
     * not defined in this class.
     */
    private String type;
    private Integer platformType;
    /**
     * gps is one free-form string, and this class imposes no coordinate format.
     */
    private String gps;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getPlatformType() {
        return platformType;
    }

    public void setPlatformType(Integer platformType) {
        this.platformType = platformType;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

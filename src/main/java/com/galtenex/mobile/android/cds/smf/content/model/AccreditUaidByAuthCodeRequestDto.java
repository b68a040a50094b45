/*
 * Holds five string bean properties of a request: a license key, a locale, queryUuid, uaid and a
 * user name, each null until its setter is called. It matches AuthUaidByAuthCodeRequestDto except
 * that licenseKey takes the place of authCode.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class AccreditUaidByAuthCodeRequestDto {
    private String licenseKey;
    private String locale;
    private String queryUuid;
    private String uaid;
    private String userName;

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getQueryUuid() {
        return queryUuid;
    }

    public void setQueryUuid(String queryUuid) {
        this.queryUuid = queryUuid;
    }

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

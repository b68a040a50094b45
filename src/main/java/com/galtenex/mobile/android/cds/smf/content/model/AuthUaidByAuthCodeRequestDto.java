/*
 * Holds five string properties of a request: an authorization code, a locale, queryUuid, uaid and
 * a user name, each null until set. It matches AccreditUaidByAuthCodeRequestDto except that
 * authCode replaces licenseKey.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class AuthUaidByAuthCodeRequestDto {
    private String authCode;
    private String locale;
    private String queryUuid;
    private String uaid;
    private String userName;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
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

/*
 * Holds the three strings of a token request: app id, app key and locale. The key's accessors are
 * spelled getAppkey and setAppkey, so a name-based mapper sees the property as appkey, not appKey.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class ApiTokenRequestDto {
    private String appId;
    private String appkey;
    private String locale;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

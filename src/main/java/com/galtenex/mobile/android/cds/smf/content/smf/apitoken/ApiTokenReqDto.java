/*
 * Holds an appId and appKey pair as two strings. Unlike RefreshTokenReqDto, it carries no token.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.apitoken;

public class ApiTokenReqDto {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}

/*
 * Carries a single token string, null until setToken is called.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.apitoken;

public class RefreshTokenReqDto {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

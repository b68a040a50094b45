/*
 * Token request holding clientId, redirectUri, userName, password and locale as strings. Its
 * clientId and redirectUri share names and types with GetClientIdByNameResponseDto, so a caller
 * can copy those two values across one by one.
 */
package com.galtenex.mobile.android.cds.smf.content.model.oauth;

public class OauthAccessTokenRequestDto {
    private String clientId;
    private String redirectUri;
    private String userName;
    private String password;
    private String locale;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the password exactly as stored. This class neither hashes nor masks it.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

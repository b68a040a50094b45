/*
 * Pairs a sendId with a token string on top of RequestBacisDto; both are stored as given with no
 * check and start null.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class ReceiveMessageReqDto extends RequestBacisDto {
    private String sendId;
    private String token;

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

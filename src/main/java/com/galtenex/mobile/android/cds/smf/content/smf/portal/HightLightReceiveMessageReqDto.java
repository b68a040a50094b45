/*
 * Pairs a user id with an rcId on top of RequestBacisDto; both are plain strings, null until set,
 * and nothing ties one to the other.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.portal;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class HightLightReceiveMessageReqDto extends RequestBacisDto {
    private String userId;
    private String rcId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRcId() {
        return rcId;
    }

    public void setRcId(String rcId) {
        this.rcId = rcId;
    }
}

/*
 * Pairs a user id with a targetId on top of RequestBacisDto; nothing here stops the two from being
 * equal or either one from being null.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class InsertFriendReqDto extends RequestBacisDto {
    private String userId;
    private String targetId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}

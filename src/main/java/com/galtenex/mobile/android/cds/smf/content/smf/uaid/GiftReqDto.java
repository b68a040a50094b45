/*
 * Names a verifyId, the receiving user's id and a gift type on top of RequestBacisDto, all stored
 * as given with no checks.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class GiftReqDto extends RequestBacisDto {
    private String verifyId;
    private String receiveUserId;
    /**
     * Boxed, so an unset gift type is null, not zero; nothing here says what each number means.
     */
    private Integer giftType;

    public String getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public Integer getGiftType() {
        return giftType;
    }

    public void setGiftType(Integer giftType) {
        this.giftType = giftType;
    }
}

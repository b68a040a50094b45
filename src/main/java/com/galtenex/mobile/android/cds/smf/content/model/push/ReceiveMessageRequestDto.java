/*
 * Request naming one message by its Integer msgId for the given userName and locale. msgId is
 * boxed, so an unset id reads back as null, not 0.
 */
package com.galtenex.mobile.android.cds.smf.content.model.push;

public class ReceiveMessageRequestDto {
    private String userName;
    private Integer msgId;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getMsgId() {
        return msgId;
    }

    public void setMsgId(Integer msgId) {
        this.msgId = msgId;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

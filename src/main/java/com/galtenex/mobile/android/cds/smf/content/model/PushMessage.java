/*
 * Holds a type Integer plus sendId and url Strings, all null until set; the url is kept as plain
 * text and never parsed here.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class PushMessage {
    /**
     * A boxed Integer, so a switch or comparison on it must handle null first.
     */
    private Integer type;
    private String sendId;
    private String url;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

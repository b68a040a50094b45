/*
 * Extends RibbonUaidInfoByRecordResponseDto, so it carries every field of that response, including
 * the error fields, plus auth, actStatus and actStatusMsg.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class RibbonUaidByAuthCodeResponseDto extends RibbonUaidInfoByRecordResponseDto {
    /**
     * A primitive int, so it reads 0 rather than null when never set, while actStatus is boxed and
     * reads null.
     */
    private int auth;
    private Integer actStatus;
    private String actStatusMsg;

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public Integer getActStatus() {
        return actStatus;
    }

    public void setActStatus(Integer actStatus) {
        this.actStatus = actStatus;
    }

    public String getActStatusMsg() {
        return actStatusMsg;
    }

    public void setActStatusMsg(String actStatusMsg) {
        this.actStatusMsg = actStatusMsg;
    }
}

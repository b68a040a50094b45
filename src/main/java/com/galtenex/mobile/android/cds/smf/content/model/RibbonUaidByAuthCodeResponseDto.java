package com.galtenex.mobile.android.cds.smf.content.model;

public class RibbonUaidByAuthCodeResponseDto extends RibbonUaidInfoByRecordResponseDto {
    private Integer auth;
    private Integer actStatus;
    private String actStatusMsg;

    public Integer getAuth() {
        return auth;
    }

    public void setAuth(Integer auth) {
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

/*
 * Base for the response classes that extend it, supplying errCode and errMsg with accessors; both
 * start null.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class ResponseBasicDto {
    /**
     * Boxed, so a check such as comparing it with zero must guard against null first.
     */
    private Integer errCode;
    private String errMsg;

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}

/*
 * Request holder for appType and sysType Integers and a locale String, all null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class UpdateRequestDto {
    /**
     * Both type fields are boxed, so unboxing either one while it is unset throws
     * NullPointerException.
     */
    private Integer appType;
    private Integer sysType;
    private String locale;

    public Integer getAppType() {
        return appType;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    public Integer getSysType() {
        return sysType;
    }

    public void setSysType(Integer sysType) {
        this.sysType = sysType;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

/*
 * Request for skins, filtered by companyCode, appCode and an Integer status, with a locale.
 */
package com.galtenex.mobile.android.cds.smf.content.skin;

public class GetSkinsReqDto {
    private String companyCode;
    private String appCode;
    /**
     * status is boxed, so leaving it unset reads back as null rather than 0. SkinBto carries a
     * status of the same Integer type.
     */
    private Integer status;
    private String locale;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

/*
 * Holds a company code, an app code and a version number on top of RequestBacisDto. The fields are
 * set one by one and read back through plain getters.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.portal;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class APPReqDto extends RequestBacisDto {
    private String companyCode;
    private String appCode;
    /**
     * Boxed, so it stays null until set.
     */
    private Integer versionNum;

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

    public Integer getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(Integer versionNum) {
        this.versionNum = versionNum;
    }
}

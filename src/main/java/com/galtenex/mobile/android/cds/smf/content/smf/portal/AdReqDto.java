/*
 * Carries a company code and a user id on top of RequestBacisDto; each getter returns the stored
 * value as is, and it is null until its setter runs.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.portal;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class AdReqDto extends RequestBacisDto {
    private String companyCode;
    private String userId;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

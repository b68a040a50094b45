/*
 * Holds a single companyId string as a plain bean that extends no base class.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

public class PointReqDto {
    private String companyId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}

/*
 * List request that extends RequestBacisDto with a companyCode and an Integer type. The values
 * type accepts are not defined here.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.blackwhite;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class GetListReqDto extends RequestBacisDto {
    private String companyCode;
    private Integer type;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

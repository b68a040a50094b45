/*
 * Asks by company code for one page, given by a page number and a page size, on top of
 * RequestBacisDto.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.portal;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class NewsReqDto extends RequestBacisDto {
    private String companyCode;
    /**
     * Boxed Integers, so an unset page number or size stays null rather than zero; nothing here
     * checks their range.
     */
    private Integer pageNo;
    private Integer pageSize;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}

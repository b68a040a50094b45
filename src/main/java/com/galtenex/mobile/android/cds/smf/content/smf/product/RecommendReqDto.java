/*
 * Holds a company code and a user id on top of RequestBacisDto, with the slice to return given by
 * a start row and a size rather than by a page number.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.product;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class RecommendReqDto extends RequestBacisDto {
    private String companyCode;
    private String userId;
    /**
     * Both stay null until set; nothing here checks that they are positive.
     */
    private Integer startRow;
    private Integer size;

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

    public Integer getStartRow() {
        return startRow;
    }

    public void setStartRow(Integer startRow) {
        this.startRow = startRow;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}

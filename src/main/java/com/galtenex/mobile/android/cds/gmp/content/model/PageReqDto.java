/*
 * Adds the page number and page size to the base request fields; both are Integer, so they stay
 * null until set.
 */
package com.galtenex.mobile.android.cds.gmp.content.model;

public class PageReqDto extends RequestBacisDto {
    private Integer pageNo;
    private Integer pageSize;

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

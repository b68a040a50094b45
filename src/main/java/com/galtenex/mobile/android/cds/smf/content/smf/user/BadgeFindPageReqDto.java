/*
 * Holds a user id with a page number and a page size on top of RequestBacisDto, set one by one
 * before use.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class BadgeFindPageReqDto extends RequestBacisDto {
    private String userId;
    /**
     * Boxed Integers, so unset values are null; no bounds are checked here.
     */
    private Integer pageNo;
    private Integer pageSize;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

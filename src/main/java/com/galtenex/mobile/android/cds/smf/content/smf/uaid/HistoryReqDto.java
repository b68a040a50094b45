/*
 * Holds a user id, a numeric type, a page number and a page size on top of RequestBacisDto, all
 * set one by one before use.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class HistoryReqDto extends RequestBacisDto {
    private String userId;
    /**
     * Each Integer is boxed, so any of them left unset is null rather than zero; no range is
     * checked here.
     */
    private Integer type;
    private Integer pageNo;
    private Integer pageSize;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

/*
 * Paged request for a user's upkeep list, with pageNum and pageSize as boxed Integers plus a
 * locale.
 */
package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

public class GetUpkeepListRequestDto {
    private String userName;
    /**
     * pageNum and pageSize are null until set. The class applies no default or lower bound, so 0
     * or negative values pass through unchanged.
     */
    private Integer pageNum;
    private Integer pageSize;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

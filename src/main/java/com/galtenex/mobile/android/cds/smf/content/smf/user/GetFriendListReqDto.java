/*
 * Asks for a slice of a list by a targetId, a searchName and a numeric type, with the slice set by
 * a start row and a size, on top of RequestBacisDto.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class GetFriendListReqDto extends RequestBacisDto {
    private String targetId;
    private String searchName;
    /**
     * type, startRow and size are boxed, so any of them left unset is null; no range is checked
     * here.
     */
    private Integer type;
    private Integer startRow;
    private Integer size;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

/*
 * Request for a user's push message list. It is narrowed by an Integer type, paged with
 * startNumber and perpageNumber, and carries a locale.
 */
package com.galtenex.mobile.android.cds.smf.content.model.push;

public class GetPushInfoListRequestDto {
    private String userName;
    private Integer type;
    /**
     * The paging start is named startNumber here, not startPage as in RecommendRequestDto. The
     * class does not say whether it counts pages or items, so the sender and reader must agree on
     * that.
     */
    private Integer startNumber;
    private Integer perpageNumber;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(Integer startNumber) {
        this.startNumber = startNumber;
    }

    public Integer getPerpageNumber() {
        return perpageNumber;
    }

    public void setPerpageNumber(Integer perpageNumber) {
        this.perpageNumber = perpageNumber;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

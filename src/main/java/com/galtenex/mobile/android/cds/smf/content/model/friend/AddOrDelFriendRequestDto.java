/*
 * Request holder with userName, targetId, type and locale, all null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.model.friend;

public class AddOrDelFriendRequestDto {
    private String userName;
    /**
     * targetId and type are boxed Integers, so unboxing either before it is set throws
     * NullPointerException; nothing limits type to particular values.
     */
    private Integer targetId;
    private Integer type;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

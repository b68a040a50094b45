/*
 * Holds a password-change request as nullable properties: a user name, the old and new password, a
 * change type and a locale.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class ChanPwforCustomerRequestDto {
    private String userName;
    private String oldPassword;
    private String newPassword;
    /**
     * changeType is a boxed Integer, so an unset type stays null rather than 0; this class gives
     * no meaning to its values.
     */
    private Integer changeType;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public Integer getChangeType() {
        return changeType;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

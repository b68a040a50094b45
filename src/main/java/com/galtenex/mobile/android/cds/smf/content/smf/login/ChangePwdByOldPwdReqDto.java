/*
 * Password change request that extends RequestBacisDto with oldPwd and newPwd. Unlike
 * ChangePwdReqDto, it carries no captcha or tkId.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

public class ChangePwdByOldPwdReqDto extends RequestBacisDto {
    private String oldPwd;
    private String newPwd;

    public String getOldPwd() {
        return oldPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}

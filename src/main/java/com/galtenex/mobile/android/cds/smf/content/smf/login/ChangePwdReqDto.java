/*
 * Password change request that carries companyCode, recipientMailAddr, tkId, captcha and the new
 * pwd, with no old password. MailReqDto has the same companyCode and recipientMailAddr fields, and
 * RegisterUserReqDto has the same tkId and captcha pair.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

public class ChangePwdReqDto extends RequestBacisDto {
    private String companyCode;
    private String recipientMailAddr;
    private String tkId;
    private String captcha;
    private String pwd;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getRecipientMailAddr() {
        return recipientMailAddr;
    }

    public void setRecipientMailAddr(String recipientMailAddr) {
        this.recipientMailAddr = recipientMailAddr;
    }

    public String getTkId() {
        return tkId;
    }

    public void setTkId(String tkId) {
        this.tkId = tkId;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}

/*
 * Registration request that extends RequestBacisDto with companyCode, loginName, pwd, nickname,
 * sex, birthday, mail, phoneNum, and a tkId with captcha, all as strings that are null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

public class RegisterUserReqDto extends RequestBacisDto {
    private String companyCode;
    private String loginName;
    /**
     * pwd is kept exactly as given to setPwd; nothing here hashes or masks it.
     */
    private String pwd;
    private String nickname;
    /**
     * sex and birthday are free strings. No allowed values or date format are checked here.
     */
    private String sex;
    private String birthday;
    private String mail;
    private String phoneNum;
    /**
     * tkId and captcha are the same pair used by ChangePwdReqDto. This class only stores them and
     * does not verify them.
     */
    private String tkId;
    private String captcha;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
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
}

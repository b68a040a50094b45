/*
 * Carries the data of a login request as mutable properties, each read and written through a plain
 * getter and setter with no checks or defaults. The session id and locale come from
 * RequestBacisDto, so one instance holds both the shared request fields and the login-specific
 * ones.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

public class LoginRequestDto extends RequestBacisDto {
    /**
     * login입력시 계정명을 입력
     */
    private String loginName;
    /**
     * user의 pwd
     */
    private String pwd;

    private String companyCode;

    private boolean mobileLogin;

    private String driveUdid;

    /**
     * Boxed Integer, so it stays null until set, unlike mobileLogin, which defaults to false.
     */
    private Integer userType;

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

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public boolean isMobileLogin() {
        return mobileLogin;
    }

    public void setMobileLogin(boolean mobileLogin) {
        this.mobileLogin = mobileLogin;
    }

    public String getDriveUdid() {
        return driveUdid;
    }

    public void setDriveUdid(String driveUdid) {
        this.driveUdid = driveUdid;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }
}

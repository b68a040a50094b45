/*
 * Holds a mail string and a phone number string as a plain bean; either may be null, and neither
 * is checked for form.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

public class UserBto {
    private String mail;
    private String phoneNum;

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
}

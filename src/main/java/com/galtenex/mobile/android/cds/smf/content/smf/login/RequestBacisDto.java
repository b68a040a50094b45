/*
 * Holds the session id and locale shared by request objects that extend it; both are plain strings
 * that stay null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

public class RequestBacisDto {
    private String __SID;

    private String locale;

    public String get__SID() {
        return __SID;
    }

    public void set__SID(String __SID) {
        this.__SID = __SID;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

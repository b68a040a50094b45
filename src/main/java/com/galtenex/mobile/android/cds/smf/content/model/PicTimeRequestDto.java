/*
 * Request holder for a userName, a lastObtainTime and a locale; all three are null until set, and
 * setters accept any value.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class PicTimeRequestDto {
    private String userName;
    /**
     * A boxed Long, so unboxing it to a long while it is still null throws NullPointerException.
     */
    private Long lastObtainTime;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getLastObtainTime() {
        return lastObtainTime;
    }

    public void setLastObtainTime(Long lastObtainTime) {
        this.lastObtainTime = lastObtainTime;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

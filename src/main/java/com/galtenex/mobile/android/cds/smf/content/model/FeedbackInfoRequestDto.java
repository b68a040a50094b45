/*
 * Mutable holder for one feedback submission: eight String fields, each read and written only
 * through its paired getter and setter, with no validation, defaults or cross-field checks, so
 * every field stays null until it is set.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class FeedbackInfoRequestDto {
    private String email;
    private String message;
    private String seriaNumber;
    private String phoneType;
    /**
     * Held as a String here, while ReportBto and UaidBasicV2RequestDto keep platformType as an
     * Integer, so copying it between them needs an explicit conversion.
     */
    private String platformType;
    private String gps;
    /**
     * The underscore carries into the accessor names getGps_address and setGps_address, unlike
     * getGpsAddress in UaidBasicV2RequestDto.
     */
    private String gps_address;
    private String locale;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSeriaNumber() {
        return seriaNumber;
    }

    public void setSeriaNumber(String seriaNumber) {
        this.seriaNumber = seriaNumber;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getGps_address() {
        return gps_address;
    }

    public void setGps_address(String gps_address) {
        this.gps_address = gps_address;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

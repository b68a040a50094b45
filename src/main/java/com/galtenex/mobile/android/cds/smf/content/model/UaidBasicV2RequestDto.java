/*
 * Shared request holder extended by RibbonUaidByAccreditCodeRequestDto and
 * RibbonUaidByAuthCodeRequestDto, which add nothing, so a field added here appears in both
 * requests. It holds ten fields: eight Strings plus platformType and recordType as Integers, all
 * null until set and never checked.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class UaidBasicV2RequestDto {
    private String uaid;
    private String userName;
    private String udid;
    private String accessCode;
    /**
     * An Integer here but a String in FeedbackInfoRequestDto, so values copied between the two
     * need conversion.
     */
    private Integer platformType;
    private Integer recordType;
    private String phoneType;
    private String gps;
    /**
     * The camel-case name gives the accessors getGpsAddress and setGpsAddress, which differ from
     * getGps_address in FeedbackInfoRequestDto.
     */
    private String gpsAddress;
    private String locale;

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public Integer getPlatformType() {
        return platformType;
    }

    public void setPlatformType(Integer platformType) {
        this.platformType = platformType;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

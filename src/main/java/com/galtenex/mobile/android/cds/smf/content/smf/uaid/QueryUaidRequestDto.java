/*
 * Gathers the values for one lookup on top of RequestBacisDto: a longUrl, verifyInfo, three drive
 * strings (type, udid and info), a gps string, an isTrue number, the channel and verifyId it came
 * from, and an arsdkExtendedInfo string. Every field is set one by one and read back unchanged;
 * none is checked or derived here.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class QueryUaidRequestDto extends RequestBacisDto {
    private String longUrl;
    private String verifyInfo;
    private String driveType;
    private String driveUdid;
    private String driveInfo;
    /**
     * Kept as one string, in whatever form the caller writes it.
     */
    private String gps;
    /**
     * A boxed Integer rather than a boolean, so it can hold any number and is null when unset.
     */
    private Integer isTrue;
    private String fromChannel;
    private String fromVerifyId;
    /**
     * Free-form text, passed through as given.
     */
    private String arsdkExtendedInfo;

    public String getLongUrl() {
        return longUrl;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public String getDriveType() {
        return driveType;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public String getDriveUdid() {
        return driveUdid;
    }

    public void setDriveUdid(String driveUdid) {
        this.driveUdid = driveUdid;
    }

    public String getDriveInfo() {
        return driveInfo;
    }

    public void setDriveInfo(String driveInfo) {
        this.driveInfo = driveInfo;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public Integer getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(Integer isTrue) {
        this.isTrue = isTrue;
    }

    public String getFromChannel() {
        return fromChannel;
    }

    public void setFromChannel(String fromChannel) {
        this.fromChannel = fromChannel;
    }

    public String getFromVerifyId() {
        return fromVerifyId;
    }

    public void setFromVerifyId(String fromVerifyId) {
        this.fromVerifyId = fromVerifyId;
    }

    public String getArsdkExtendedInfo() {
        return arsdkExtendedInfo;
    }

    public void setArsdkExtendedInfo(String arsdkExtendedInfo) {
        this.arsdkExtendedInfo = arsdkExtendedInfo;
    }
}

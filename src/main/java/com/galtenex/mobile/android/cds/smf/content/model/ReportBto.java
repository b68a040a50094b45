/*
 * Mutable record of one report: userName, uaid and email, its content, phoneType and platformType,
 * and createTime. All seven fields start null, and setters store values without checks.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.Date;

public class ReportBto {
    private String userName;
    private String uaid;
    private String email;
    private String content;
    private String phoneType;
    /**
     * An Integer here but a String in FeedbackInfoRequestDto, so copying between the two needs
     * conversion.
     */
    private Integer platformType;
    /**
     * java.util.Date is mutable and both accessors pass the same object through, so changing a
     * Date after setCreateTime, or one returned by getCreateTime, changes the stored time.
     */
    private Date createTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public Integer getPlatformType() {
        return platformType;
    }

    public void setPlatformType(Integer platformType) {
        this.platformType = platformType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}

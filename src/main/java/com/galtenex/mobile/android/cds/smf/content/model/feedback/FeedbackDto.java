/*
 * Holds one feedback entry: userName, contactType, contactWay, uaid, a type Integer, describe and
 * locale. Every field starts null, and setters store values as given.
 */
package com.galtenex.mobile.android.cds.smf.content.model.feedback;

public class FeedbackDto {
    private String userName;
    /**
     * contactType and contactWay are independent Strings; nothing ties one to the other, so a
     * caller can set either one alone.
     */
    private String contactType;
    private String contactWay;
    private String uaid;
    /**
     * A boxed Integer that stays null until set, so a switch on it throws NullPointerException
     * before setType is called.
     */
    private Integer type;
    private String describe;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

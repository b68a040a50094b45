/*
 * Collects the fields of one contact card for a user: name, organization, position, two phone
 * numbers, email, address, url, a note and a cardContent string. It extends no base class, so it
 * carries only these eleven fields, all strings that start null.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

public class BadgeSaveReqDto {
    /**
     * The user the card belongs to; no constructor requires it, so it is set like any other field.
     */
    private String userId;
    private String name;
    private String organization;
    private String position;
    /**
     * cellTel and workTel are separate numbers, and either may be left null.
     */
    private String cellTel;
    private String workTel;
    private String email;
    private String address;
    private String url;
    private String note;
    /**
     * Stored as one string beside the separate fields; nothing here keeps it in step with them.
     */
    private String cardContent;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCellTel() {
        return cellTel;
    }

    public void setCellTel(String cellTel) {
        this.cellTel = cellTel;
    }

    public String getWorkTel() {
        return workTel;
    }

    public void setWorkTel(String workTel) {
        this.workTel = workTel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCardContent() {
        return cardContent;
    }

    public void setCardContent(String cardContent) {
        this.cardContent = cardContent;
    }
}

/*
 * Mail request that extends RequestBacisDto with companyCode and recipientMailAddr plus two
 * Integer selectors, getType and userType.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

public class MailReqDto extends RequestBacisDto {
    private String companyCode;
    private String recipientMailAddr;
    /**
     * A field named getType yields the accessors getGetType and setGetType, so a JavaBeans mapper
     * sees a property called getType. Renaming the field means renaming both accessors too.
     */
    private Integer getType;
    private Integer userType;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getRecipientMailAddr() {
        return recipientMailAddr;
    }

    public void setRecipientMailAddr(String recipientMailAddr) {
        this.recipientMailAddr = recipientMailAddr;
    }

    public Integer getGetType() {
        return getType;
    }

    public void setGetType(Integer getType) {
        this.getType = getType;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }
}

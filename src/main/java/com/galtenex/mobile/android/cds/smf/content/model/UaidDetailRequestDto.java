/*
 * Request holder with userName, skuName and locale as Strings and qrCodeType, queryModel,
 * startNumber and perpageNumber as Integers; all seven start null, and setters accept any value
 * without range checks.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class UaidDetailRequestDto {
    private String userName;
    private String skuName;
    private Integer qrCodeType;
    private Integer queryModel;
    /**
     * Boxed, so startNumber and perpageNumber can be null, zero or negative as far as this class
     * is concerned; nothing here rejects a perpageNumber of 0.
     */
    private Integer startNumber;
    private Integer perpageNumber;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public Integer getQrCodeType() {
        return qrCodeType;
    }

    public void setQrCodeType(Integer qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public Integer getQueryModel() {
        return queryModel;
    }

    public void setQueryModel(Integer queryModel) {
        this.queryModel = queryModel;
    }

    public Integer getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(Integer startNumber) {
        this.startNumber = startNumber;
    }

    public Integer getPerpageNumber() {
        return perpageNumber;
    }

    public void setPerpageNumber(Integer perpageNumber) {
        this.perpageNumber = perpageNumber;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

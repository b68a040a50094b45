/*
 * Carries a paged query request: user, category, QR code type, locale and type filters plus paging
 * settings. Two getters derive their result instead of returning what was set. getStartNumber
 * computes a row offset from startPage and perpageNumber, and getLimitNum computes a prefetch row
 * count from prestorePage and perpageNumber. Each overwrites its field on every call, so the
 * matching setter does not change what the getter returns.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class MyUaidRequestDto {
    private String userName;
    private Integer category;
    private Integer qrCodeType;
    private String locale;
    //起始页，默认第一页
    private Integer startPage=1;
    private Integer startNumber=0;
    private Integer perpageNumber=10;
    //默认预存7页数据
    private Integer prestorePage=7;
    private Integer limitNum;
    private Integer type;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getQrCodeType() {
        return qrCodeType;
    }

    public void setQrCodeType(Integer qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
   public Integer getStartNumber() {
        // Pages count from 1. With the defaults, startPage 1 and perpageNumber 10 give offset 0,
        // and page 3 gives (3 - 1) * 10 = 20. A null startPage or perpageNumber throws
        // NullPointerException on unboxing.
        startNumber = (startPage - 1) * perpageNumber;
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


    public Integer getStartPage() {
        return startPage;
    }

    public void setStartPage(Integer startPage) {
        this.startPage = startPage;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPrestorePage() {
        return prestorePage;
    }

    public void setPrestorePage(Integer prestorePage) {
        this.prestorePage = prestorePage;
    }

    public Integer getLimitNum() {
        // With the defaults, 7 pages of 10 rows give a limit of 70; a null in either factor throws
        // on unboxing.
        limitNum=prestorePage*perpageNumber;
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }
}

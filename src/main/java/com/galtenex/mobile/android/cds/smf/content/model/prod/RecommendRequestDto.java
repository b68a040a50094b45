/*
 * Request for a page of recommendations, narrowed by userName and title. Paging uses startPage and
 * perpageNumber as boxed Integers, and a locale is also sent.
 */
package com.galtenex.mobile.android.cds.smf.content.model.prod;

public class RecommendRequestDto {
    private String userName;
    private String title;
    /**
     * These are boxed, so an unset page value stays null rather than 0. Code that unboxes
     * startPage or perpageNumber must check for null first, or it throws NullPointerException.
     */
    private Integer startPage;
    private Integer perpageNumber;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getStartPage() {
        return startPage;
    }

    public void setStartPage(Integer startPage) {
        this.startPage = startPage;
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

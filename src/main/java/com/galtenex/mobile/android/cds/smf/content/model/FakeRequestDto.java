/*
 * Holds a paged query: a title, a start number, a page size and a locale.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class FakeRequestDto {
    private String title;
    /**
     * Both numbers are boxed Integers, so either may be left null; this class fixes neither their
     * range nor whether counting starts at 0 or 1.
     */
    private Integer startNumber;
    private Integer perpageNumber;
    private String locale;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

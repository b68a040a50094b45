/*
 * Holds one locale String with a getter and a setter; it is null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class LocaleDto {
    private String locale;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

/*
 * Request holder carrying a uaid and a locale as plain Strings; both stay null until their setters
 * run, and no validation is done.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class GetQrCodeTypeRequestDto {
    private String uaid;
    private String locale;

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

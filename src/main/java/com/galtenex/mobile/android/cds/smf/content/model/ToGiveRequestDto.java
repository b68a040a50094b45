/*
 * Request holder for uaid, queryUuid and locale. Its fields match QueryFromRecordV2RequestDto one
 * for one, so values copy across by name without conversion.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class ToGiveRequestDto {
    private String uaid;
    private String queryUuid;
    private String locale;

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getQueryUuid() {
        return queryUuid;
    }

    public void setQueryUuid(String queryUuid) {
        this.queryUuid = queryUuid;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

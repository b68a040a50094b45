/*
 * Carries the fields of an encode request as plain strings with getters and setters and no checks.
 * Every field starts null except encodeType, which gets a default from StringTable when the object
 * is created. That default holds until setEncodeType replaces it, including with null.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import strings.StringTable;

public class EncodeRequestDto {
    private String pk_id;
    private String sn;
    private String aes;
    private String challenge;
    private String value;
    private String time;
    private String locale;
    /**
     * Evaluated as a field initialiser, so the StringTable lookup runs once for each new instance.
     */
    private String encodeType = StringTable.get(9131);

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAes() {
        return aes;
    }

    public void setAes(String aes) {
        this.aes = aes;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }
}

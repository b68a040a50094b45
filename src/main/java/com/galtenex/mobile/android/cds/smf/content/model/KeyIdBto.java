/*
 * Holds five string values, pk_id, OCRA, SN, cert and TOTP, as plain fields with getters and
 * setters. Nothing here computes, checks or defaults a value, so every field stays null until its
 * setter is called.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class KeyIdBto {
    private String pk_id;
    private String OCRA;
    private String SN;
    private String cert;
    private String TOTP;

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public String getOCRA() {
        return OCRA;
    }

    public void setOCRA(String OCRA) {
        this.OCRA = OCRA;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }


    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getTOTP() {
        return TOTP;
    }

    public void setTOTP(String TOTP) {
        this.TOTP = TOTP;
    }
}

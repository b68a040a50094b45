/*
 * Holds one string for each of four locale keys, zh_CN, zh_TW, en_US and vi_VN, with no fallback
 * between them: a key left unset reads as null.
 */
package com.galtenex.mobile.android.cds.smf.entity;

public class localBean {
    private String zh_CN;
    private String zh_TW;
    private String en_US;
    private String vi_VN;

    public String getZh_CN() {
        return zh_CN;
    }

    public void setZh_CN(String zh_CN) {
        this.zh_CN = zh_CN;
    }

    public String getZh_TW() {
        return zh_TW;
    }

    public void setZh_TW(String zh_TW) {
        this.zh_TW = zh_TW;
    }

    public String getEn_US() {
        return en_US;
    }

    public void setEn_US(String en_US) {
        this.en_US = en_US;
    }

    public String getVi_VN() {
        return vi_VN;
    }

    public void setVi_VN(String vi_VN) {
        this.vi_VN = vi_VN;
    }
}

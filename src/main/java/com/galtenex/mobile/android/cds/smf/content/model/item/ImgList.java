/*
 * Holds one image entry: a value string plus small and big URL strings, all null until set.
 * GetUpkeepInfoResponseDto keeps a list of these.
 */
package com.galtenex.mobile.android.cds.smf.content.model.item;

public class ImgList {
    private String value;
    private String smallUrl;
    private String bigUrl;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }
}

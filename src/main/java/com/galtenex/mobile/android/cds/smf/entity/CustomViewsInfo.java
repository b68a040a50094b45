/*
 * Wraps one xBannerUrl string, given at construction and replaceable later through its setter;
 * there is no no-argument constructor.
 */
package com.galtenex.mobile.android.cds.smf.entity;

public class CustomViewsInfo {
    private String xBannerUrl;

    public CustomViewsInfo(String xBannerUrl) {
        this.xBannerUrl = xBannerUrl;
    }

    public String getXBannerUrl() {
        return xBannerUrl;
    }

    public void setXBannerUrl(String xBannerUrl) {
        this.xBannerUrl = xBannerUrl;
    }
}

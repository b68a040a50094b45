package com.huawei.hms.framework.network.grs;

import android.content.Context;

/** Stand-in for the GRS SDK's query parameters: the service, registration and issue countries. */
public class GrsBaseInfo {
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    /** The three countries, each followed by '&'. */
    public String uniqueCode() {
        return serCountry + "&" + regCountry + "&" + issueCountry + "&";
    }

    /** The cache key of these parameters: the countries, then the package name when asked for. */
    public String getGrsParasKey(boolean withCountries, boolean withPackage, Context context) {
        StringBuilder sb = new StringBuilder();
        if (withCountries) {
            sb.append(uniqueCode());
        }
        if (withPackage && context != null) {
            sb.append(context.getPackageName());
        }
        return sb.toString();
    }
}

/*
 * Request to add an upkeep record for a userName, tied to an argoUaid. It also carries a date, an
 * img and a locale, all as strings.
 */
package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

public class AddUpkeepRequestDto {
    private String userName;
    private String argoUaid;
    /**
     * date is a plain String, so no date format is parsed or checked here. The reading side
     * decides which format it accepts.
     */
    private String date;
    private String img;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getArgoUaid() {
        return argoUaid;
    }

    public void setArgoUaid(String argoUaid) {
        this.argoUaid = argoUaid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

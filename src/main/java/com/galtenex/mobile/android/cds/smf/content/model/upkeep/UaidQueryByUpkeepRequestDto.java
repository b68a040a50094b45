/*
 * Query carrying userName, argoUaid and locale strings. argoUaid has the same name and type as in
 * AddUpkeepRequestDto, and the paired response is UaidQueryByUpkeepResponseDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

public class UaidQueryByUpkeepRequestDto {
    private String userName;
    private String argoUaid;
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

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

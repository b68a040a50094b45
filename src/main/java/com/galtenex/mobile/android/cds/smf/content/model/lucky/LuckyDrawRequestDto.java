/*
 * Request body for a lucky draw. It carries uaid, contact details (name, telephone, email,
 * address) and a locale, all as plain strings. No field is checked or normalised here, so any
 * format rules for telephone or email must be enforced by whoever fills or reads this object.
 * Every field is null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.model.lucky;

public class LuckyDrawRequestDto {
    private String uaid;
    private String name;
    private String telephone;
    private String email;
    private String address;
    private String locale;

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

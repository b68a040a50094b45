/*
 * Holds a login request: a user name and password, the device's udid, brand, model and os, and a
 * locale. All seven are string properties that stay null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class CustomerLoginRequestDto {
    private String userName;
    private String password;
    /**
     * Nothing here fills the device fields; whoever builds the request must set each one.
     */
    private String udid;
    private String brand;
    private String model;
    private String os;
    private String locale;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}

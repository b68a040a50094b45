/*
 * Adds five fields (os as Integer; version, brand, model and gps as String) to the base class of
 * the same simple name in another package, written in full to avoid the name clash. Each field is
 * null until set.
 */
package com.galtenex.mobile.android.cds.gmp.content.model;

public class RequestBacisDto extends com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto {
    private Integer os;
    private String version;
    private String brand;
    private String model;
    private String gps;

    public Integer getOs() {
        return os;
    }

    public void setOs(Integer os) {
        this.os = os;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}

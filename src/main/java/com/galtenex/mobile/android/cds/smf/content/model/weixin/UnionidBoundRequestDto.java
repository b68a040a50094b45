/*
 * Binding request that pairs a unionid and an Integer type with account fields (userName, pwd,
 * email), device fields (udid, brand, model, os) and a locale. The device fields share names with
 * DeviceInfo, which also has os_version, but nothing here builds from or links to a DeviceInfo.
 * Each field must therefore be copied separately.
 */
package com.galtenex.mobile.android.cds.smf.content.model.weixin;

public class UnionidBoundRequestDto {
    private String unionid;
    private Integer type;
    private String userName;
    /**
     * pwd is held and returned as the raw string given to setPwd. No hashing or masking happens in
     * this class.
     */
    private String pwd;
    private String email;
    private String udid;
    private String brand;
    private String model;
    private String os;
    private String locale;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

/*
 * Feedback request that extends RequestBacisDto with title and content, contact email and tel,
 * imgs, uaidId, gps, and the device fields udid, brand and model, all as strings.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.feedback;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class FeedbackReqDto extends RequestBacisDto {
    private String title;
    private String content;
    private String email;
    private String tel;
    /**
     * imgs is one String, not a list, so several images must be packed into it by a convention
     * this class does not define.
     */
    private String imgs;
    private String uaidId;
    private String gps;
    /**
     * udid, brand and model share names with DeviceInfo. There is no os or os_version here, so
     * only those three can be copied over.
     */
    private String udid;
    private String brand;
    private String model;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getUaidId() {
        return uaidId;
    }

    public void setUaidId(String uaidId) {
        this.uaidId = uaidId;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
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
}

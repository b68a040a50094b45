/*
 * Mutable holder for one picture entry: id, type and status as Integers, picName and picUrl as
 * Strings, and time as a Long. Setters store values as given without checks, and every field
 * starts null.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class ProductPicBto {
    private Integer id;
    private Integer type;
    private String picName;
    private String picUrl;
    private Integer status;
    /**
     * A boxed Long; unboxing it before setTime has run throws NullPointerException, so check for
     * null first.
     */
    private Long time;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}

/*
 * Request object holding a registration id, a contact type, phone, mail, an images string and a
 * user remark, on top of the fields RequestBacisDto supplies. It has only plain accessors with no
 * validation, so every field stays null until set.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.RequestBacisDto;

public class GMPApplyWarrantyReqDto extends RequestBacisDto {

    private String regId;
    /**
     * Boxed Integer, so an unset contact type is null rather than 0.
     */
    private Integer contactType;
    /** 电话 */
    private String phone;
    /** 邮箱 */
    private String mail;
    /**
     * All images travel in this one String value.
     */
    private String images;
    /**用戶意見*/
    private String userRemark;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }
}

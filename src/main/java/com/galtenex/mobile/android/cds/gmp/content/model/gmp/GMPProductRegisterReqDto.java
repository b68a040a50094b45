/*
 * Request object for a product registration entry: uaid, registration date, product image, remark
 * and company code, added to RequestBacisDto's fields. Accessors only store and return values
 * without checks.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.RequestBacisDto;

public class GMPProductRegisterReqDto extends RequestBacisDto {
    /** uaid */
    private String uaid;
    /**
     * Kept as a String, so no date format is enforced here.
     */
    private String regDate;
    /** 产品图片 */
    private String prodImage;
    /** 备注*/
    private String remark;
    /** companyCode*/
    private String companyCode;

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getProdImage() {
        return prodImage;
    }

    public void setProdImage(String prodImage) {
        this.prodImage = prodImage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}

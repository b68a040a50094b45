/*
 * Response holder for one record lookup. It adds identifiers (uaid, argotUaid, queryUuid), several
 * state values, access details, two scan messages, social image fields, and lists of ImgList and
 * TextList items to the inherited errCode and errMsg. Fields are set and read only through their
 * paired accessors, with no checks. RibbonUaidByAuthCodeResponseDto extends this class, so any
 * field added here also appears in that response.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import java.util.ArrayList;
import java.util.List;

public class RibbonUaidInfoByRecordResponseDto extends ResponseBasicDto {
    private String uaid;
    private String argotUaid;
    private String queryUuid;
    /**
     * qrCodeType, isRegister and overdue are boxed Integers that start null; unboxing one before
     * it is set throws NullPointerException.
     */
    private Integer qrCodeType;
    private Integer isRegister;
    /**
     * A primitive int, unlike the neighbouring boxed values, so it starts at 0 and can never be
     * null; a missing value and an explicit 0 look the same.
     */
    private int isShow;
    private Integer overdue;
    private String accessCode;
    private String accessName;
    private String uaidScanMsg1;
    private String uaidScanMsg2;
    private String socialImg;
    private String socialImgUrl;
    private String socialImgTxt;
    private String socialImgDesc;
    /**
     * Both lists start as empty ArrayLists, so getters return a usable list until a setter
     * replaces it; setImgList and setTextList store the given reference, including null, without
     * copying.
     */
    private List<ImgList> imgList = new ArrayList<>();
    private List<TextList> textList = new ArrayList<>();

    public String getUaid() {
        return uaid;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getArgotUaid() {
        return argotUaid;
    }

    public void setArgotUaid(String argotUaid) {
        this.argotUaid = argotUaid;
    }

    public String getQueryUuid() {
        return queryUuid;
    }

    public void setQueryUuid(String queryUuid) {
        this.queryUuid = queryUuid;
    }

    public Integer getQrCodeType() {
        return qrCodeType;
    }

    public void setQrCodeType(Integer qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public Integer getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(Integer isRegister) {
        this.isRegister = isRegister;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public Integer getOverdue() {
        return overdue;
    }

    public void setOverdue(Integer overdue) {
        this.overdue = overdue;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public String getUaidScanMsg1() {
        return uaidScanMsg1;
    }

    public void setUaidScanMsg1(String uaidScanMsg1) {
        this.uaidScanMsg1 = uaidScanMsg1;
    }

    public String getUaidScanMsg2() {
        return uaidScanMsg2;
    }

    public void setUaidScanMsg2(String uaidScanMsg2) {
        this.uaidScanMsg2 = uaidScanMsg2;
    }

    public String getSocialImg() {
        return socialImg;
    }

    public void setSocialImg(String socialImg) {
        this.socialImg = socialImg;
    }

    public String getSocialImgUrl() {
        return socialImgUrl;
    }

    public void setSocialImgUrl(String socialImgUrl) {
        this.socialImgUrl = socialImgUrl;
    }

    public String getSocialImgTxt() {
        return socialImgTxt;
    }

    public void setSocialImgTxt(String socialImgTxt) {
        this.socialImgTxt = socialImgTxt;
    }

    public String getSocialImgDesc() {
        return socialImgDesc;
    }

    public void setSocialImgDesc(String socialImgDesc) {
        this.socialImgDesc = socialImgDesc;
    }

    /**
     * Returns the live list, so adding to the result changes this object's contents.
     */
    public List<ImgList> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
    }

    public List<TextList> getTextList() {
        return textList;
    }

    public void setTextList(List<TextList> textList) {
        this.textList = textList;
    }
}

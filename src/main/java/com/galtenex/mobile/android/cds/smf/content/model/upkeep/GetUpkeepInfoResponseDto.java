/*
 * Upkeep detail response that adds argotUaid, img and an Integer day to ResponseBasicDto. It also
 * holds lists of ImgList and TextList entries.
 */
package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import java.util.ArrayList;
import java.util.List;

public class GetUpkeepInfoResponseDto extends ResponseBasicDto {
    private String argotUaid;
    private String img;
    private Integer day;
    /**
     * Both lists start as empty ArrayLists, so a new object returns empty lists rather than null.
     * Calling a setter with null replaces the list, and null comes back from the getter after
     * that.
     */
    private List<ImgList> imgList = new ArrayList<>();
    private List<TextList> textList = new ArrayList<>();

    public String getArgotUaid() {
        return argotUaid;
    }

    public void setArgotUaid(String argotUaid) {
        this.argotUaid = argotUaid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    /**
     * Returns the held list itself, so adding to it changes this response.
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

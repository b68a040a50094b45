/*
 * Adds a name string and an img string to ResponseBasicDto, and both stay null unless their
 * setters run. Nothing else is declared beyond the base-class members.
 */
package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class UaidQueryByUpkeepResponseDto extends ResponseBasicDto {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

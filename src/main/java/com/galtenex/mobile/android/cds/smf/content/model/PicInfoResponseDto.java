/*
 * Response holder adding a single lastModifyTime Long to the inherited errCode and errMsg; it
 * stays null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class PicInfoResponseDto extends ResponseBasicDto {
    private Long lastModifyTime;

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}

/*
 * Response holder adding accessCode and accessName Strings to the inherited errCode and errMsg;
 * the same two names also appear on RibbonUaidInfoByRecordResponseDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class ToGiveAwayResponseDto extends ResponseBasicDto {
    private String accessCode;
    private String accessName;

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
}

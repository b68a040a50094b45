/*
 * Adds one string property, value, null until set, to the fields of ResponseBasicDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class EncodeResponseDto extends ResponseBasicDto {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Holds one text entry as three strings, fieldCode, key and value, each null until its setter
 * runs. GetUpkeepInfoResponseDto carries a list of them.
 */
package com.galtenex.mobile.android.cds.smf.content.model.item;

public class TextList {
    private String fieldCode;
    private String key;
    private String value;

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

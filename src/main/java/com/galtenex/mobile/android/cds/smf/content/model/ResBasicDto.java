/*
 * Holds a code and a message, both Strings. It is not a supertype of ResponseBasicDto, whose
 * errCode is an Integer, so the two code fields do not convert into each other directly.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class ResBasicDto {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Response holder adding userId and key to the inherited errCode and errMsg.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class LoginResponseBasicDto extends ResponseBasicDto {
    /**
     * An Integer here, while TokenBto keeps userId as a String, so moving it between them needs
     * conversion.
     */
    private Integer userId;
    private String key;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

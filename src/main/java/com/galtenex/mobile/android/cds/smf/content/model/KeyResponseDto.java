/*
 * Response holder adding keyId, keyName and needed to the inherited errCode and errMsg; every
 * field starts null.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class KeyResponseDto extends ResponseBasicDto {
    private String keyId;
    private String keyName;
    /**
     * Kept as a String, not a Boolean, so callers compare its text themselves.
     */
    private String needed;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getNeeded() {
        return needed;
    }

    public void setNeeded(String needed) {
        this.needed = needed;
    }
}

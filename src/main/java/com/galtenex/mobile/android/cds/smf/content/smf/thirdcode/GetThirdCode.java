/*
 * Holds a single qrCode string, null until set, with no base class.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.thirdcode;

public class GetThirdCode {
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}

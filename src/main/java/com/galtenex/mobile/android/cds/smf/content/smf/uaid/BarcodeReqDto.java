/*
 * Carries a single code string on top of RequestBacisDto; it is stored as given and is null until
 * set.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class BarcodeReqDto extends RequestBacisDto {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

/*
 * Carries one id string on top of RequestBacisDto, stored as given and null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class HistoryQueryReqDto extends RequestBacisDto {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

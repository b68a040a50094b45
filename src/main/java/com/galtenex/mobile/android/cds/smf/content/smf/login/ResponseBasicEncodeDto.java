/*
 * Extends ResBasicDto with one data string, which is the only payload DownloadTokenResDto
 * inherits.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

import com.galtenex.mobile.android.cds.smf.content.model.ResBasicDto;

public class ResponseBasicEncodeDto extends ResBasicDto {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

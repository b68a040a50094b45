/*
 * A paged request that adds two string fields, no and udid, to the page and base request fields,
 * both null until set.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.PageReqDto;

public class GMPRegistersReqDto extends PageReqDto {
    private String no;
    private String udid;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}

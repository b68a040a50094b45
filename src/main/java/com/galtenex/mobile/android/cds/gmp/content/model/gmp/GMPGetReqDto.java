/*
 * Request object carrying an id, a uaid and a company code on top of RequestBacisDto's fields,
 * with plain accessors and no checks.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.RequestBacisDto;

public class GMPGetReqDto extends RequestBacisDto {

    private String id;
    /** uaid */
    private String uaidId;
    /** companyCode */
    private String comanyCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUaidId() {
        return uaidId;
    }

    public void setUaidId(String uaidId) {
        this.uaidId = uaidId;
    }

    public String getComanyCode() {
        return comanyCode;
    }

    public void setComanyCode(String comanyCode) {
        this.comanyCode = comanyCode;
    }

}

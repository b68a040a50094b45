/*
 * A request that carries regId and isSuccess alongside the base request fields. isSuccess is an
 * Integer, not a boolean, so it stays null until set.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.RequestBacisDto;

public class GMPApplyTransferReqDto extends RequestBacisDto {
    private String regId;
    private Integer isSuccess;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public Integer getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Integer isSuccess) {
        this.isSuccess = isSuccess;
    }
}

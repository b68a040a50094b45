/*
 * Paged request object adding a case number search term and a registration id to PageReqDto's
 * fields; both stay null until set.
 */
package com.galtenex.mobile.android.cds.gmp.content.model.gmp;

import com.galtenex.mobile.android.cds.gmp.content.model.PageReqDto;

public class GMPWarrantysReqDto extends PageReqDto {
    private String searchCaseNo;

    private String regId;

    public String getSearchCaseNo() {
        return searchCaseNo;
    }

    public void setSearchCaseNo(String searchCaseNo) {
        this.searchCaseNo = searchCaseNo;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}

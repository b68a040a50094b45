/*
 * Carries one pwd string on top of RequestBacisDto, kept exactly as the setter received it.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class CheckPwdReqDto extends RequestBacisDto {
    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}

/*
 * Reply to a unionid binding that adds userName and key strings to ResponseBasicDto. Each is null
 * until its setter is called.
 */
package com.galtenex.mobile.android.cds.smf.content.model.weixin;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class UnionidBoundResponseDto extends ResponseBasicDto {
    private String userName;
    private String key;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

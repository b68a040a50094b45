package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

/**
 * Stand-in for the Alibaba push SDK's Huawei channel register. Huawei's push service is not on
 * this device, so there is no channel to register.
 */
public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}

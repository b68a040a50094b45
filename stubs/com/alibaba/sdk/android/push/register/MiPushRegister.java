package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Alibaba push SDK's Xiaomi channel register. That vendor's push service is not on
 * this device, so there is no channel to register.
 */
public final class MiPushRegister {

    private MiPushRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}

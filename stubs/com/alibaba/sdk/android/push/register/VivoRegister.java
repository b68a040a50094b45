package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Alibaba push SDK's vivo channel register. That vendor's push service is not on
 * this device, so there is no channel to register.
 */
public final class VivoRegister {

    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}

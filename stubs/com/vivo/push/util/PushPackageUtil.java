package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.model.PushPackageInfo;

/**
 * Stand-in for the vivo push SDK's lookup of the device's push service package. The service is a
 * system app of vivo devices, so on this host there is none.
 */
public final class PushPackageUtil {
    private PushPackageUtil() {
    }

    public static PushPackageInfo getCurrent(Context context) {
        return null;
    }
}

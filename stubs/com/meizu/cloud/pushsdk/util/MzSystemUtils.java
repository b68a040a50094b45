package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

/** Stand-in for the Meizu push SDK's system helpers: the brand test reads Build.BRAND. */
public final class MzSystemUtils {

    private MzSystemUtils() {
    }

    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }
}

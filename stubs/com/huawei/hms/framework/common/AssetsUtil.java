package com.huawei.hms.framework.common;

import android.content.Context;

import java.io.IOException;

/** Stand-in for the HMS framework's asset helper: lists an asset folder, null on failure. */
public final class AssetsUtil {
    private AssetsUtil() {
    }

    public static String[] list(Context context, String path) {
        try {
            return context.getAssets().list(path);
        } catch (IOException e) {
            return null;
        }
    }
}

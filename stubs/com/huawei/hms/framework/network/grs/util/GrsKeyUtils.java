package com.huawei.hms.framework.network.grs.util;

import android.content.Context;

import com.huawei.hms.framework.common.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Stand-in for the GRS SDK's reader of a local configuration file from the assets. */
public final class GrsKeyUtils {
    private GrsKeyUtils() {
    }

    /** The file's text, or null when it cannot be read. */
    public static String createKey(String fileName, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return new String(IoUtils.toByteArray(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeSecure(in);
        }
    }
}

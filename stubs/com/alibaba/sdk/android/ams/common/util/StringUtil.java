package com.alibaba.sdk.android.ams.common.util;

/** Stand-in for the Alibaba mobile-service SDK's string helper. */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

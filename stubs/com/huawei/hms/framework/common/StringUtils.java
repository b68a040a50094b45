package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

/** Stand-in for the HMS framework's string helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Masks the digits of a message (addresses, ids) before it is logged or reported. */
    public static String anonymizeMessage(String message) {
        return message == null ? "" : message.replaceAll("[0-9]", "*");
    }

    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}

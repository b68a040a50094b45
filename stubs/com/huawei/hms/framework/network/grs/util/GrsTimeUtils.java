package com.huawei.hms.framework.network.grs.util;

/** Stand-in for the GRS SDK's expiry helpers over wall-clock times in milliseconds. */
public final class GrsTimeUtils {
    private GrsTimeUtils() {
    }

    public static boolean isNull(Long time) {
        return time == null;
    }

    /** True when there is no time, or it passed more than margin milliseconds ago. */
    public static boolean isExpired(Long time, long margin) {
        return time == null || System.currentTimeMillis() > time + margin;
    }
}

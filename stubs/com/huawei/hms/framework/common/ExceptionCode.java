package com.huawei.hms.framework.common;

/**
 * Stand-in for the HMS framework's exception classifier for analytics reports. The vendor's code
 * table is not known here, so every exception reports the one unclassified code 0.
 */
public final class ExceptionCode {
    private ExceptionCode() {
    }

    public static int getErrorCodeFromException(Exception e) {
        return 0;
    }
}

package com.alibaba.mtl.appmonitor.batch;

/** Stand-in for the analytics SDK's string checks. */
public class StringChecker {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isValid(String s) {
        return isNotBlank(s);
    }
}

package com.tencent.wxop.stat;

/** Stand-in for the Tencent MTA statistics settings; this app runs it in one process. */
public final class StatConfig {
    private StatConfig() {
    }

    public static boolean isMultiProcess() {
        return false;
    }
}

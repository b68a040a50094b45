package com.taobao.accs.utl;

/** Stand-in for the ACCS channel SDK's bridge to the analytics counters; the analytics server is out of reach, so a count goes to the log. */
public final class AppMonitorAdapter {

    private AppMonitorAdapter() {
    }

    public static void commitCount(String module, String point, String arg, double value) {
        ALog.d("AppMonitorAdapter", module, point, arg + ":" + value);
    }
}

package com.alibaba.mtl.appmonitor;

/** Stand-in for the analytics SDK's monitor entry point: its debug and initialized flags. */
public class AppMonitorDelegate {
    public static boolean IS_DEBUG;
    public static boolean initialized;
}

package com.alibaba.mtl.log.config;

/** Stand-in for the analytics SDK's store of delivered upload settings, kept in memory for the process. */
public class ConfigStore {
    public static boolean uploadStopped;
    private static String storedConfig;
    private static String size;
    private static String interval;
    private static long timestamp = System.currentTimeMillis();

    public static String getStoredConfig() {
        return storedConfig;
    }

    public static void setSize(String value) {
        size = value;
        timestamp = System.currentTimeMillis();
    }

    public static void setInterval(String value) {
        interval = value;
        timestamp = System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return timestamp;
    }

    public static long getElapsed() {
        return System.currentTimeMillis() - timestamp;
    }
}

package com.alibaba.mtl.log.config;

/** Stand-in for the analytics SDK's request settings: message id and default message, set by its start-up (none here). */
public class LogConfig {
    public static String msgId;
    private static String defaultMessage;

    public static String getDefaultMessage() {
        return defaultMessage;
    }
}

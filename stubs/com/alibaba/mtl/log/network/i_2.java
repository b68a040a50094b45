package com.alibaba.mtl.log.network;

/** Stand-in for the analytics SDK's (obfuscated) short log call: tag and message. */
public class i_2 {
    public static void a(String tag, String message) {
        DebugLogger.log(tag, message);
    }
}

package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK's API handle (sign-in and sharing through the WeChat app). */
public interface IWXAPI {

    /** Registers the app id with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);
}

package com.alibaba.sdk.android.logger;

/** Stand-in for the Alibaba SDKs' logger. */
public interface ILog {

    void d(String msg);
}

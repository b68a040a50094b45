package com.alibaba.mtl.log;

import android.content.Context;

import com.alibaba.mtl.log.sign.IRequestAuth;

/** Stand-in for the analytics SDK's request context: the app context and the signer set at SDK start (none here). */
public class LogContext {
    private static IRequestAuth requestAuth;

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static IRequestAuth getRequestAuth() {
        return requestAuth;
    }
}

package com.huawei.hms.framework.common;

import android.content.Context;

/** Stand-in for the HMS framework's holder of the application context. */
public final class ContextHolder {
    private static volatile Context appContext;

    private ContextHolder() {
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }
}

package com.alibaba.mtl.log;

import android.content.Context;

/** Stand-in for the analytics SDK's (obfuscated) runtime holder; hands out the app context. */
public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    public Context getContext() {
        return AppContext.getContext();
    }
}

package com.taobao.agoo;

import com.alibaba.sdk.android.error.ErrorBuilder;

/** Stand-in for the agoo SDK's error factory under its packed name; the same as RegisterErrors.newErrorBuilder. */
public final class a_2 {

    private a_2() {
    }

    public static ErrorBuilder a(int code, String msg) {
        return RegisterErrors.newErrorBuilder(code, msg);
    }
}

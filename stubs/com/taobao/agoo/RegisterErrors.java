package com.taobao.agoo;

import com.alibaba.sdk.android.error.ErrorBuilder;
import com.alibaba.sdk.android.error.ErrorCode;

/** Stand-in for the agoo SDK's registration and alias errors. */
public final class RegisterErrors {

    public static final ErrorCode ACCS_CHECK_ERROR = new ErrorCode("ACCS_CHECK_ERROR", "the channel did not take the request");
    public static final ErrorCode REGISTER_DATA_ERROR = new ErrorCode("REGISTER_DATA_ERROR", "no register data");
    public static final ErrorCode REMOVE_ALIAS_FAIL_NO_ALIAS = new ErrorCode("REMOVE_ALIAS_FAIL_NO_ALIAS", "no alias to remove");
    public static final ErrorCode REMOVE_ALIAS_FAIL_NO_TOKEN = new ErrorCode("REMOVE_ALIAS_FAIL_NO_TOKEN", "no token for the alias");

    private RegisterErrors() {
    }

    /** An error for a channel result code. */
    public static ErrorBuilder newErrorBuilder(int code, String msg) {
        return new ErrorBuilder(String.valueOf(code), msg);
    }
}

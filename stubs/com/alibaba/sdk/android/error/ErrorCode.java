package com.alibaba.sdk.android.error;

/** Stand-in for the Alibaba SDKs' error: a code and a message. */
public class ErrorCode {

    private final String code;
    private final String msg;

    public ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package com.alibaba.sdk.android.error;

/** Stand-in for the Alibaba SDKs' error builder: a code and message, with a detail added to the message. */
public class ErrorBuilder {

    private final String code;
    private final String msg;
    private String detail;

    public ErrorBuilder(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ErrorBuilder detail(String detail) {
        this.detail = detail;
        return this;
    }

    public ErrorCode build() {
        return new ErrorCode(code, detail == null ? msg : msg + " (" + detail + ")");
    }
}

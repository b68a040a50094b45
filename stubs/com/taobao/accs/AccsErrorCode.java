package com.taobao.accs;

/** Stand-in for the ACCS channel SDK's result codes. */
public final class AccsErrorCode {

    public static final AccsErrorCode SUCCESS = new AccsErrorCode(200, "success");
    public static final AccsErrorCode PARAMETER_ERROR = new AccsErrorCode(-2, "parameter error");
    /** The channel server is out of reach, so what a session sends is answered with this. */
    public static final AccsErrorCode NO_CONNECTION = new AccsErrorCode(-1, "no connection to the channel server");

    private final int code;
    private final String msg;

    private AccsErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCodeInt() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

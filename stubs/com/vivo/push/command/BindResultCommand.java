package com.vivo.push.command;

/** Stand-in for the vivo push SDK's bind/unbind reply: request id, result code and data. */
public class BindResultCommand extends AppCommand {
    private final int resultCode;
    private final String data;

    public BindResultCommand(int type, String requestId, int resultCode, String data) {
        super(type, requestId);
        this.resultCode = resultCode;
        this.data = data;
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final String getData() {
        return data;
    }
}

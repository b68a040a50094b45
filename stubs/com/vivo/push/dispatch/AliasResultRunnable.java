package com.vivo.push.dispatch;

import java.util.List;

/** Stand-in for the vivo push SDK's runnable that hands a alias reply to the message callback. */
final class AliasResultRunnable implements Runnable {
    private final ReceiveHandler handler;
    private final int code;
    private final List<String> succeeded;
    private final List<String> failed;
    private final String requestId;

    AliasResultRunnable(ReceiveHandler handler, int code, List<String> succeeded, List<String> failed, String requestId) {
        this.handler = handler;
        this.code = code;
        this.succeeded = succeeded;
        this.failed = failed;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        handler.messageCallback.onSetAlias(handler.context, code, succeeded, failed, requestId);
    }
}

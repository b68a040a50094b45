package com.vivo.push.command;

import com.vivo.push.SessionConfig;

/** Stand-in for the vivo push SDK's app request command: a typed request with its id. */
public class AppCommand extends SessionConfig {
    private final String requestId;

    public AppCommand(int type, String requestId) {
        super(type);
        this.requestId = requestId;
    }

    public final String getRequestId() {
        return requestId;
    }
}

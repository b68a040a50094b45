package com.vivo.push.command;

import com.vivo.push.SessionConfig;

/** Stand-in for the vivo push SDK's empty command, sent instead of a request to a disabled package. */
public class EmptyCommand extends SessionConfig {
    public EmptyCommand() {
        super(OUTBOUND);
    }
}

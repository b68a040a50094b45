package com.vivo.push.command;

import com.vivo.push.SessionConfig;

/** Stand-in for the vivo push SDK's command that joins the app to a push package. */
public class JoinCommand extends SessionConfig {
    public JoinCommand() {
        super(OUTBOUND);
    }
}

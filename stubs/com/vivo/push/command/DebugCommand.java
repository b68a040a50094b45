package com.vivo.push.command;

import com.vivo.push.SessionConfig;

/** Stand-in for the vivo push SDK's command (type 2011) that carries a debug flag. */
public class DebugCommand extends SessionConfig {
    private final boolean debugFlag;

    public DebugCommand(boolean debugFlag) {
        super(2011);
        this.debugFlag = debugFlag;
    }

    public final boolean getDebugFlag() {
        return debugFlag;
    }
}

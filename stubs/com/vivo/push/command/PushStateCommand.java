package com.vivo.push.command;

import com.vivo.push.SessionConfig;

/** Stand-in for the vivo push SDK's command (type 100) that turns push on or off. */
public class PushStateCommand extends SessionConfig {
    private final boolean open;

    public PushStateCommand(boolean open) {
        super(100);
        this.open = open;
    }

    public final boolean isOpen() {
        return open;
    }
}

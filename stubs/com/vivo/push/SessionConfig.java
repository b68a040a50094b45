package com.vivo.push;

/** Stand-in for the vivo push SDK's command base: a command of one type. */
public class SessionConfig {
    /** Type of the commands that are only sent out, never dispatched to a handler. */
    public static final int OUTBOUND = -1;

    private final int type;

    public SessionConfig(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}

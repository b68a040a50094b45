package com.vivo.push.util;

import com.vivo.push.command.AppCommand;

/**
 * Stand-in for the vivo push SDK's check of a request against the app's push registration. That
 * registration lives in the push service, absent here, so every request passes (0).
 */
public final class CommandChecker {
    private CommandChecker() {
    }

    public static int check(AppCommand command) {
        return 0;
    }
}

package com.vivo.push.sender;

import android.content.Context;

import com.vivo.push.SessionConfig;
import com.vivo.push.util.RootChecker;

/**
 * Stand-in for the vivo push SDK's sender of commands to the push service package. That service
 * is a system app of vivo devices, absent here, so the command is only logged.
 */
public final class CommandSender {
    private CommandSender() {
    }

    public static void send(Context context, String packageName, SessionConfig command) {
        RootChecker.logDebug("CommandSender", "command " + command.getType() + " for " + packageName + " not sent: no push service");
    }
}

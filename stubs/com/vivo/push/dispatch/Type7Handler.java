package com.vivo.push.dispatch;

import com.vivo.push.SessionConfig;
import com.vivo.push.util.RootChecker;

/** Stand-in for the vivo push SDK's handler of type 7, whose work rests on the push service: it logs the command. */
final class Type7Handler extends ReceiveHandler {
    Type7Handler(SessionConfig command) {
        super(command);
    }

    @Override
    protected void onExecute(SessionConfig command) {
        RootChecker.logDebug("Type7Handler", "no push service for command " + command.getType());
    }
}

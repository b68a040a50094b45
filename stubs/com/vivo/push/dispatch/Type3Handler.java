package com.vivo.push.dispatch;

import com.vivo.push.SessionConfig;
import com.vivo.push.util.RootChecker;

/** Stand-in for the vivo push SDK's handler of type 3, whose work rests on the push service: it logs the command. */
final class Type3Handler extends ReceiveHandler {
    Type3Handler(SessionConfig command) {
        super(command);
    }

    @Override
    protected void onExecute(SessionConfig command) {
        RootChecker.logDebug("Type3Handler", "no push service for command " + command.getType());
    }
}

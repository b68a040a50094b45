package com.vivo.push.dispatch;

import com.vivo.push.PushClientManager;
import com.vivo.push.SessionConfig;
import com.vivo.push.TaskRunner;
import com.vivo.push.command.BindResultCommand;

/** Stand-in for the vivo push SDK's bind-reply handler (type 10); a bind reply's data is the registration id. */
final class BindHandler extends ReceiveHandler {
    BindHandler(SessionConfig command) {
        super(command);
    }

    @Override
    protected void onExecute(SessionConfig sessionConfig) {
        BindResultCommand command = (BindResultCommand) sessionConfig;
        PushClientManager.getInstance().replyResult(command.getRequestId(), command.getResultCode());
        TaskRunner.post(new BindRunnable(this, command.getResultCode() == 0 ? command.getData() : null, command));
    }
}

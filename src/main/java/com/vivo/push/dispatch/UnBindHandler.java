/*
 * Completes an unbind by replying the command's result code for its request id right away. It then
 * posts an UnBindRunnable so the message callback is told through TaskRunner.
 */
package com.vivo.push.dispatch;

import com.vivo.push.PushClientManager;
import com.vivo.push.SessionConfig;
import com.vivo.push.TaskRunner;
import com.vivo.push.command.BindResultCommand;

final class UnBindHandler extends ReceiveHandler {
    UnBindHandler(SessionConfig sessionConfig) {
        super(sessionConfig);
    }

    @Override
    protected final void onExecute(SessionConfig sessionConfig) {
        BindResultCommand command = (BindResultCommand) sessionConfig;
        PushClientManager.getInstance().replyResult(command.getRequestId(), command.getResultCode(), new Object[0]);
        TaskRunner.post(new UnBindRunnable(this, command));
    }

}

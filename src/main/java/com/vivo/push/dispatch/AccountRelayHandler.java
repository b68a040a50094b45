/*
 * Performs the same package gate as the type 2006 handler, here for type 2007 commands. A missing
 * package gets reply 1005 and nothing is sent. A disabled package gets 1004 plus an EmptyCommand
 * send. An enabled package forwards the original command only if CommandChecker returns 0, and
 * otherwise replies that checker code.
 */
package com.vivo.push.dispatch;

import com.vivo.push.CommandTask;
import com.vivo.push.PushClientManager;
import com.vivo.push.SessionConfig;
import com.vivo.push.command.AppCommand;
import com.vivo.push.command.EmptyCommand;
import com.vivo.push.model.PushPackageInfo;
import com.vivo.push.sender.CommandSender;
import com.vivo.push.util.CommandChecker;
import com.vivo.push.util.PushPackageUtil;

final class AccountRelayHandler extends CommandTask {
    AccountRelayHandler(SessionConfig sessionConfig) {
        super(sessionConfig);
    }

    @Override
    protected final void onExecute(SessionConfig sessionConfig) {
        AppCommand command = (AppCommand) sessionConfig;
        PushPackageInfo packageInfo = PushPackageUtil.getCurrent(this.context);
        if (packageInfo == null) {
            PushClientManager.getInstance().replyResult(command.getRequestId(), 1005, new Object[0]);
            return;
        }
        String packageName = packageInfo.getPackageName();
        // Replying 1004 before the swap means the caller learns the outcome even though the
        // disabled package receives an EmptyCommand rather than the request.
        if (packageInfo.isDisabled()) {
            PushClientManager.getInstance().replyResult(command.getRequestId(), 1004, new Object[0]);
            sessionConfig = new EmptyCommand();
        } else {
            // A nonzero checker code is both the reply and the reason for dropping the command; 0
            // lets it through to the send below.
            int checkResult = CommandChecker.check(command);
            if (checkResult != 0) {
                PushClientManager.getInstance().replyResult(command.getRequestId(), checkResult, new Object[0]);
                return;
            }
        }
        CommandSender.send(this.context, packageName, sessionConfig);
    }
}

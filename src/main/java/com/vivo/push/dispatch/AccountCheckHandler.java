/*
 * Checks the current push package before forwarding an app command through CommandSender. With no
 * package it replies 1005 and stops. With a disabled package it replies 1004 but still sends an
 * EmptyCommand. Otherwise the command goes out only when CommandChecker returns 0; any other
 * result is replied in its place.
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

final class AccountCheckHandler extends CommandTask {
    AccountCheckHandler(SessionConfig sessionConfig) {
        super(sessionConfig);
    }

    @Override
    protected final void onExecute(SessionConfig sessionConfig) {
        // The cast throws ClassCastException for a config that is not an AppCommand;
        // HandlerFactory builds this handler for type 2006.
        AppCommand command = (AppCommand) sessionConfig;
        PushPackageInfo packageInfo = PushPackageUtil.getCurrent(this.context);
        if (packageInfo == null) {
            PushClientManager.getInstance().replyResult(command.getRequestId(), 1005, new Object[0]);
            return;
        }
        String packageName = packageInfo.getPackageName();
        if (packageInfo.isDisabled()) {
            PushClientManager.getInstance().replyResult(command.getRequestId(), 1004, new Object[0]);
            // The request has already been answered with 1004, so only an empty command reaches
            // the disabled package.
            sessionConfig = new EmptyCommand();
        } else {
            int checkResult = CommandChecker.check(command);
            if (checkResult != 0) {
                PushClientManager.getInstance().replyResult(command.getRequestId(), checkResult, new Object[0]);
                return;
            }
        }
        CommandSender.send(this.context, packageName, sessionConfig);
    }
}

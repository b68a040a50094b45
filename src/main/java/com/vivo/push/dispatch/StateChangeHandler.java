/*
 * Opens or closes push for this app as the command asks. When that reports a change, it tells the
 * affected packages if the current package switched. The current package is read before and after
 * the change. If the two differ, or either is unknown, the old package is sent a LeaveCommand and
 * the new one a JoinCommand.
 */
package com.vivo.push.dispatch;

import com.vivo.push.CommandTask;
import com.vivo.push.SessionConfig;
import com.vivo.push.command.JoinCommand;
import com.vivo.push.command.LeaveCommand;
import com.vivo.push.command.PushStateCommand;
import com.vivo.push.model.PushPackageInfo;
import com.vivo.push.sender.CommandSender;
import com.vivo.push.util.PushPackageUtil;

final class StateChangeHandler extends CommandTask {
    StateChangeHandler(SessionConfig sessionConfig) {
        super(sessionConfig);
    }

    @Override
    protected final void onExecute(SessionConfig sessionConfig) {
        PushStateCommand command = (PushStateCommand) sessionConfig;
        // Read before open or close runs so it can be compared with the package read after the
        // change.
        PushPackageInfo oldAccount = PushPackageUtil.getCurrent(this.context);
        boolean isRegister = command.isOpen();
        try {
            boolean changed;
            if (isRegister) {
                changed = Type12Handler.open(this.context);
            } else {
                changed = Type12Handler.close(this.context);
            }
            // No Leave or Join is sent when open or close reports no change.
            if (changed) {
                PushPackageInfo newAccount = PushPackageUtil.getCurrent(this.context);
                // Example: A before and A after sends nothing. A then B sends Leave to A and Join
                // to B. A then none sends only Leave to A. A null new name also takes this branch.
                if (newAccount == null || oldAccount == null || newAccount.getPackageName() == null || !newAccount.getPackageName().equals(oldAccount.getPackageName())) {
                    if (oldAccount != null && oldAccount.getPackageName() != null) {
                        LeaveCommand leaveCommand = new LeaveCommand(oldAccount.getPackageName());
                        CommandSender.send(this.context, oldAccount.getPackageName(), leaveCommand);
                    }
                    if (newAccount != null && newAccount.getPackageName() != null) {
                        JoinCommand joinCommand = new JoinCommand();
                        CommandSender.send(this.context, newAccount.getPackageName(), joinCommand);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

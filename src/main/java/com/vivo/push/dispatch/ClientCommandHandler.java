/*
 * Handles the command types that HandlerFactory groups together, then forwards the command to the
 * current push package through CommandSender. Types 2002 to 2005 are first validated with
 * CommandChecker. Type 2009 refreshes debug mode and, when it is on, resets the manager and clears
 * two preference stores. Type 2011 sets debug from the command's flag. After the switch a missing
 * package only logs and returns, and a disabled package gets reply 1004 with an EmptyCommand sent
 * in place of the original.
 */
package com.vivo.push.dispatch;

import android.content.Context;

import com.vivo.push.CommandTask;
import com.vivo.push.PushClientManager;
import com.vivo.push.SessionConfig;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.AppCommand;
import com.vivo.push.command.DebugCommand;
import com.vivo.push.command.EmptyCommand;
import com.vivo.push.model.PushPackageInfo;
import com.vivo.push.sender.CommandSender;
import com.vivo.push.util.CommandChecker;
import com.vivo.push.util.PrefsHelper;
import com.vivo.push.util.PushPackageUtil;
import com.vivo.push.util.RootChecker;

import strings.StringTable;

final class ClientCommandHandler extends CommandTask {
    ClientCommandHandler(SessionConfig sessionConfig) {
        super(sessionConfig);
    }

    @Override
    protected final void onExecute(SessionConfig sessionConfig) {
        Context context = this.context;
        String prefix = StringTable.get(14808);
        String tag = StringTable.get(14809);
        // Both guards log and return before PushPackageUtil or getType is reached, so a null
        // context or config ends the task without throwing.
        if (context == null) {
            RootChecker.logDebug(tag, prefix + sessionConfig + StringTable.get(14810));
            return;
        }
        if (sessionConfig == null) {
            RootChecker.logDebug(tag, StringTable.get(14811));
            return;
        }

        PushPackageInfo packageInfo = PushPackageUtil.getCurrent(this.context);
        int type = sessionConfig.getType();
        switch (type) {
            case 2005:
            case 2004:
            case 2003:
            case 2002:
                // Only an enabled package is validated; a nonzero checker code is replied and the
                // command dropped, while 0 breaks out to the send path.
                if (packageInfo != null && !packageInfo.isDisabled()) {
                    AppCommand command = (AppCommand) sessionConfig;
                    int checkResult = CommandChecker.check(command);
                    if (checkResult != 0) {
                        PushClientManager.getInstance().replyCode(command.getRequestId(), checkResult);
                        return;
                    }
                    break;
                }
                // Reached when the package is missing or disabled; control still continues after
                // the switch, where a disabled package is also answered with 1004.
                PushClientManager.getInstance().replyCode(((AppCommand) sessionConfig).getRequestId(), 1005);
                break;
            case 2009:
                // Debug mode is refreshed from stored config first, so the reset and clearing
                // below happen only when that stored flag is on.
                RootChecker.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
                if (RootChecker.isDebug()) {
                    PushClientManager.getInstance().resetForDebug();
                    PrefsHelper firstPrefs = new PrefsHelper();
                    firstPrefs.init(this.context, StringTable.get(14812));
                    firstPrefs.clear();
                    PrefsHelper secondPrefs = new PrefsHelper();
                    secondPrefs.init(this.context, StringTable.get(14813));
                    secondPrefs.clear();
                    // Pushed config is cleared only while the manager reports it is not started.
                    if (!PushClientManager.getInstance().isStarted()) {
                        ClientConfigManagerImpl.getInstance(this.context).clearPush();
                    }
                }
                break;
            case 2011:
                // The command's debug flag is passed to isDebug, and that result becomes the new
                // debug setting.
                RootChecker.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug(((DebugCommand) sessionConfig).getDebugFlag()));
                break;
            default:
                break;
        }
        if (packageInfo == null) {
            RootChecker.logDebug(tag, prefix + sessionConfig + StringTable.get(14814));
            return;
        }
        String packageName = packageInfo.getPackageName();
        if (packageInfo.isDisabled()) {
            // If the config is not an AppCommand the cast throws; catching it keeps the
            // EmptyCommand send below from being skipped.
            try {
                PushClientManager.getInstance().replyCode(((AppCommand) sessionConfig).getRequestId(), 1004);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sessionConfig = new EmptyCommand();
            RootChecker.logDebug(tag, prefix + sessionConfig + StringTable.get(14815));
        }
        CommandSender.send(this.context, packageName, sessionConfig);
    }
}

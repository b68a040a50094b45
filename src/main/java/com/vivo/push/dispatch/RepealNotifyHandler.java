/*
 * Withdraws a shown notification on request, after an optional signature check. When checking is
 * off, or the content verifies against SignUtil's key, NotifyAdapterUtil removes the notification
 * by id. Success is logged and reported as event 1031, and failure is only logged. A failed check
 * skips removal and instead sends a report with code 1021 carrying the message id and, when
 * available, a package lookup result.
 */
package com.vivo.push.dispatch;

import android.text.TextUtils;

import com.vivo.push.PushClientManager;
import com.vivo.push.SessionConfig;
import com.vivo.push.command.RepealNotifyCommand;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.util.EventReporter;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.RootChecker;
import com.vivo.push.util.SignUtil;

import strings.StringTable;

import java.util.HashMap;

final class RepealNotifyHandler extends ReceiveHandler {
    RepealNotifyHandler(SessionConfig sessionConfig) {
        super(sessionConfig);
    }

    @Override
    protected final void onExecute(SessionConfig sessionConfig) {
        RepealNotifyCommand command = (RepealNotifyCommand) sessionConfig;
        boolean checkSignature = PushClientManager.getInstance().isSignatureCheckEnabled();
        String tag = StringTable.get(14785);
        // Short-circuit evaluation means verifySignature and the key lookup run only when the
        // manager has signature checking enabled.
        if (!checkSignature || verifySignature(SignUtil.getVerifyKey(this.context), command.getContent(), command.getSignature())) {
            boolean repealNotifyById = NotifyAdapterUtil.repealNotifyById(this.context, command.getNotifyId());
            RootChecker.logDebug(tag, new StringBuilder(StringTable.get(14789)).append(command.getNotifyId())
                    .append(StringTable.get(14790)).append(repealNotifyById).toString());
            // Only a confirmed removal is reported; a false result falls to the debug and error
            // logs and returns without a report.
            if (repealNotifyById) {
                RootChecker.clientInfo(this.context, new StringBuilder(StringTable.get(14791)).append(command.getNotifyId()).toString());
                EventReporter.report(this.context, command.getNotifyId(), 1031L);
                return;
            }
            RootChecker.logDebug(tag, new StringBuilder(StringTable.get(14792)).append(command.getNotifyId()).toString());
            RootChecker.clientError(this.context, new StringBuilder(StringTable.get(14793)).append(command.getNotifyId()).toString());
            return;
        }

        RootChecker.logDebug(tag, StringTable.get(14786));
        ReportCommand report = new ReportCommand(1021L);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The message id is stored as text because the params map holds strings; the second entry
        // is added only when lookupPackage returns a non-empty value.
        hashMap.put(StringTable.get(14787), String.valueOf(command.getMessageId()));
        String resolved = SignUtil.lookupPackage(this.context, this.context.getPackageName());
        if (!TextUtils.isEmpty(resolved)) {
            hashMap.put(StringTable.get(14788), resolved);
        }
        report.setParams(hashMap);
        PushClientManager.getInstance().sendReport(report);
    }
}

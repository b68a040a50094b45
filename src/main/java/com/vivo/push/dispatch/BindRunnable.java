/*
 * Delivers a bind result to the BindHandler's message callback, using that handler's context, when
 * posted and run.
 */
package com.vivo.push.dispatch;

import android.text.TextUtils;

import com.vivo.push.command.BindResultCommand;

final class BindRunnable implements Runnable {

    BindRunnable(BindHandler callback, String str, BindResultCommand command) {
        this.callback = callback;
        this.regId = str;
        this.command = command;
    }

    @Override
    public final void run() {
        // onReceiveRegId fires only for a non-empty regId and before onBind, which runs on every
        // call with the command's result code and data.
        if (!TextUtils.isEmpty(this.regId)) {
            this.callback.messageCallback.onReceiveRegId(this.callback.context, this.regId);
        }
        this.callback.messageCallback.onBind(this.callback.context, this.command.getResultCode(), this.command.getData());
    }

    final BindHandler callback;
    final String regId;
    final BindResultCommand command;
}

/*
 * Passes an unbind result to the posting handler's message callback, with that handler's context,
 * the result code and the command's data.
 */
package com.vivo.push.dispatch;

import com.vivo.push.command.BindResultCommand;

final class UnBindRunnable implements Runnable {

    UnBindRunnable(UnBindHandler unBindHandler, BindResultCommand command) {
        this.handler = unBindHandler;
        this.command = command;
    }

    @Override
    public final void run() {
        handler.messageCallback.onUnBind(handler.context, command.getResultCode(), command.getData());
    }

    final UnBindHandler handler;
    final BindResultCommand command;
}

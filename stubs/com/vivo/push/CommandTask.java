package com.vivo.push;

import android.content.Context;

/** Stand-in for the vivo push SDK's command task: runs its command once a context is given. */
public abstract class CommandTask implements Runnable {
    public Context context;
    private final SessionConfig command;

    public CommandTask(SessionConfig command) {
        this.command = command;
    }

    public final CommandTask setContext(Context context) {
        this.context = context;
        return this;
    }

    protected abstract void onExecute(SessionConfig command);

    @Override
    public final void run() {
        onExecute(command);
    }
}

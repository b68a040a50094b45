package com.vivo.push.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.CommandTask;
import com.vivo.push.SessionConfig;
import com.vivo.push.util.RootChecker;

/** Stand-in for the vivo push SDK's handler of type 12 and its push on/off switch, kept in preferences. */
final class Type12Handler extends CommandTask {
    Type12Handler(SessionConfig command) {
        super(command);
    }

    @Override
    protected void onExecute(SessionConfig command) {
        RootChecker.logDebug("Type12Handler", "no push service for command " + command.getType());
    }

    static boolean open(Context context) {
        return setOpen(context, true);
    }

    static boolean close(Context context) {
        return setOpen(context, false);
    }

    /** Returns whether the switch changed. */
    private static boolean setOpen(Context context, boolean open) {
        SharedPreferences prefs = context.getSharedPreferences("vivo_push_switch", Context.MODE_PRIVATE);
        if (prefs.getBoolean("open", false) == open) {
            return false;
        }
        prefs.edit().putBoolean("open", open).apply();
        return true;
    }
}

package com.taobao.accs.dispatch;

import android.content.Context;
import android.content.Intent;

import com.taobao.accs.utl.ALog;

/** Stand-in for the ACCS channel SDK's intent dispatcher: starts the service the intent names. */
public final class IntentDispatch {

    private IntentDispatch() {
    }

    public static void dispatchIntent(Context context, Intent intent, String serviceName) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            ALog.e("IntentDispatch", serviceName, e);
        }
    }
}

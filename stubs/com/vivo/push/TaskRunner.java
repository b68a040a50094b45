package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the vivo push SDK's runner that posts callbacks to the main thread. */
public final class TaskRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}

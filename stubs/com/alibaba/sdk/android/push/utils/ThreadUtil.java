package com.alibaba.sdk.android.push.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the push SDK's background executor: one worker thread. */
public final class ThreadUtil {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ThreadUtil() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}

package com.alibaba.sdk.android.sender;

import android.util.Log;

import com.alibaba.sdk.android.logger.ILog;

/** Stand-in for the SDK info sender's log: debug lines under the class's simple name. */
public final class SenderLog {

    private SenderLog() {
    }

    public static ILog getLogger(Class<?> type) {
        final String tag = type.getSimpleName();
        return msg -> Log.d(tag, msg);
    }
}

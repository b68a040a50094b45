package com.vivo.push.util;

import android.content.Context;

/** Stand-in for the vivo push SDK's event reporter; the report server is out of reach, so it logs. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(Context context, long notifyId, long eventType) {
        RootChecker.logDebug("EventReporter", "event " + eventType + " for notification " + notifyId);
    }
}

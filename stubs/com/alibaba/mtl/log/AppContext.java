package com.alibaba.mtl.log;

import android.app.ActivityThread;
import android.content.Context;

import com.alibaba.mtl.log.db.LogCache;
import com.alibaba.mtl.log.model.LogEntry;
import com.alibaba.mtl.log.model.LogField;
import com.alibaba.mtl.log.network.ClientInfo;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's runtime state: the app context, its flags, and event commits into the log cache. */
public class AppContext {
    public static boolean debug;
    public static boolean forceFlush;
    public static boolean initialized;

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    /** Turns one event into a log entry in the cache; before the SDK is initialized the event is dropped. */
    public static void commitEvent(String page, String eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        if (!initialized) {
            return;
        }
        Map<String, String> params = args == null ? new HashMap<String, String>() : new HashMap<String, String>(args);
        putIfSet(params, LogField.PAGE, page);
        putIfSet(params, LogField.EVENTID, eventId);
        putIfSet(params, LogField.ARG1, arg1);
        putIfSet(params, LogField.ARG2, arg2);
        putIfSet(params, LogField.ARG3, arg3);
        LogCache.getInstance().add(new LogEntry(ClientInfo.getAppkey(), eventId, ClientInfo.getUserNick(), null, null, params));
    }

    private static void putIfSet(Map<String, String> params, LogField field, String value) {
        if (value != null) {
            params.put(field.toString(), value);
        }
    }
}

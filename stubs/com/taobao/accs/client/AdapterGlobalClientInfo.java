package com.taobao.accs.client;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the ACCS channel SDK's process-wide adapter state: the channel service's start count. */
public final class AdapterGlobalClientInfo {

    public static final AtomicInteger mStartServiceTimes = new AtomicInteger();

    private AdapterGlobalClientInfo() {
    }

    /** The app's own agoo service, when it names one; this app names none. */
    public static String getAgooCustomServiceName(Context context) {
        return null;
    }
}

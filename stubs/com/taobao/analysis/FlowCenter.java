package com.taobao.analysis;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the traffic analysis SDK's flow center: adds up the bytes sent and received per refer. */
public class FlowCenter {

    private static final FlowCenter INSTANCE = new FlowCenter();
    private final Map<String, long[]> totals = new ConcurrentHashMap<>();

    public static FlowCenter getInstance() {
        return INSTANCE;
    }

    public void commitFlow(Context context, String refer, String protocolType, String reqIdentifier, long upstream, long downstream) {
        String key = String.valueOf(refer);
        synchronized (totals) {
            long[] t = totals.get(key);
            if (t == null) totals.put(key, t = new long[2]);
            t[0] += upstream;
            t[1] += downstream;
        }
    }
}

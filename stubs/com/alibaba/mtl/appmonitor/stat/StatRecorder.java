package com.alibaba.mtl.appmonitor.stat;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's transaction recorder; it counts the records it is given per event id. */
public class StatRecorder {
    private static final StatRecorder instance = new StatRecorder();
    private final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

    public static StatRecorder getInstance() {
        return instance;
    }

    public void record(Integer eventId, String transactionId, String module, String monitorPoint, String measure) {
        count(eventId);
    }

    public void record(Integer eventId, String transactionId, String module, String monitorPoint, DimensionValueSet dimensions) {
        count(eventId);
    }

    public void record(Integer eventId, String measure, boolean begin, Map<String, String> extras) {
        count(eventId);
    }

    private synchronized void count(Integer eventId) {
        Integer n = counts.get(eventId);
        counts.put(eventId, n == null ? 1 : n + 1);
    }
}

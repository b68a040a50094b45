package com.alibaba.mtl.appmonitor.stat;

import java.util.Locale;

/** Stand-in for the analytics SDK's monitor event types, each with its id, key and default sampling (0..10000). */
public enum EventType {
    ALARM(1),
    STAT(2);

    private final int eventId;
    private int defaultSampling = 10000;
    private boolean open = true;

    EventType(int eventId) {
        this.eventId = eventId;
    }

    public static EventType fromId(Integer eventId) {
        for (EventType type : values()) {
            if (eventId != null && type.eventId == eventId) {
                return type;
            }
        }
        return null;
    }

    public int getEventId() {
        return eventId;
    }

    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String getExtraKey() {
        return getKey();
    }

    public boolean isOpen() {
        return open;
    }

    public int getDefaultSampling() {
        return defaultSampling;
    }

    public void setDefaultSampling(int sampling) {
        defaultSampling = sampling;
    }
}

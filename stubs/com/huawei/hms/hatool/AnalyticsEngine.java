package com.huawei.hms.hatool;

import android.content.Context;

import java.util.LinkedHashMap;

/** Stand-in for the HiAnalytics tool's event engine. */
public interface AnalyticsEngine {
    void onEvent(int type, String eventId, LinkedHashMap<String, String> data);

    void onContextEvent(Context context, String eventId, String data);

    void onReport(int type);
}

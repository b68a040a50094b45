/*
 * Forwards analytics events to an AnalyticsEngine that is created lazily and gated by
 * PolicyManager. getEngine asks EngineProvider for the engine under the class lock and keeps it
 * once it is non-null. reportEvent and flushEvents use the engine only when the policy allows,
 * while recordEvent skips the policy check.
 */
package com.huawei.hms.hatool;

import android.content.Context;

import java.util.LinkedHashMap;

import strings.StringTable;

public abstract class HaEventFacade {
    public static AnalyticsEngine engine;

    public static synchronized AnalyticsEngine getEngine() {
        if (engine == null) {
            engine = EngineProvider.getInstance().provideEngine();
        }
        return engine;
    }

    /**
     * A null engine or a policy that disallows drops the event silently; types other than 0 and 1
     * are dropped with a debug log.
     */
    public static void reportEvent(int type, String eventId, LinkedHashMap<String, String> eventData) {
        if (getEngine() != null && PolicyManager.getInstance().isAllowed()) {
            // only types 0 and 1 are passed on
            if (type == 1 || type == 0) {
                engine.onEvent(type, eventId, eventData);
                return;
            }
            StringBuilder stringBuilder = new StringBuilder(StringTable.get(9487));
            stringBuilder.append(type);
            String message = stringBuilder.toString();
            HaLogger.d(StringTable.get(9488), message);
        }
    }

    @Deprecated
    public static void recordEvent(Context context, String eventId, String eventData) {
        if (getEngine() != null) {
            engine.onContextEvent(context, eventId, eventData);
        }
    }

    public static boolean isEnabled() {
        return EngineProvider.getInstance().isInitialized();
    }

    public static void flushEvents() {
        if (getEngine() != null && PolicyManager.getInstance().isAllowed()) {
            engine.onReport(-1);
        }
    }
}

package com.huawei.hms.hatool;

/**
 * Stand-in for the HiAnalytics tool's engine provider. The HiAnalytics service is out of reach, so
 * it is never initialised and gives no engine.
 */
public final class EngineProvider {
    private static final EngineProvider INSTANCE = new EngineProvider();

    public static EngineProvider getInstance() {
        return INSTANCE;
    }

    public AnalyticsEngine provideEngine() {
        return null;
    }

    public boolean isInitialized() {
        return false;
    }
}

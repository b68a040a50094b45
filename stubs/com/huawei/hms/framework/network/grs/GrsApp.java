package com.huawei.hms.framework.network.grs;

/**
 * Stand-in for the GRS SDK's app settings: the brand folder of the local configuration and the
 * app's own configuration file name. This app sets neither, so the brand prefix is empty and the
 * name null.
 */
public final class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getBrand(String separator) {
        return "";
    }

    public String getAppConfigName() {
        return null;
    }
}

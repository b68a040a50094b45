package com.alibaba.sdk.android.push.notification;

import android.util.SparseArray;

/** Stand-in for the Alibaba push SDK's registry of custom notification styles, by style id. */
public final class CustomNotificationBuilder {

    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();

    private final SparseArray<AdvancedCustomPushNotification> styles = new SparseArray<>();

    private CustomNotificationBuilder() {
    }

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public void setCustomNotification(int id, AdvancedCustomPushNotification notification) {
        styles.put(id, notification);
    }
}

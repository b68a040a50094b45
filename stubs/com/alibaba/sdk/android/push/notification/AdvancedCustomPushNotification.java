package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for the Alibaba push SDK's custom notification style: the layout and view ids the
 * SDK fills for a notification it posts, with its icon and options.
 */
public class AdvancedCustomPushNotification {

    private final int layoutId;
    private final int iconViewId;
    private final int titleViewId;
    private final int textViewId;
    private int icon;
    private boolean serverOptionFirst;
    private boolean buildWhenAppInForeground;

    public AdvancedCustomPushNotification(int layoutId, int iconViewId, int titleViewId, int textViewId) {
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setServerOptionFirst(boolean serverOptionFirst) {
        this.serverOptionFirst = serverOptionFirst;
    }

    public void setBuildWhenAppInForeground(boolean buildWhenAppInForeground) {
        this.buildWhenAppInForeground = buildWhenAppInForeground;
    }
}

package com.vivo.push.util;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/** Stand-in for the vivo push SDK's notification helper: withdraws a shown notification by id. */
public final class NotifyAdapterUtil {
    private NotifyAdapterUtil() {
    }

    /** Returns whether a notification with that id was showing and is now withdrawn. */
    public static boolean repealNotifyById(Context context, long notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == (int) notifyId) {
                manager.cancel(shown.getTag(), shown.getId());
                return true;
            }
        }
        return false;
    }
}

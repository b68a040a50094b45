package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * Stand-in for the Alibaba push SDK's broadcast receiver: a message broadcast reaches onMessage;
 * the notification callbacks are the SDK's hooks for the notifications it posts.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    /**
     * Only onMessage is reached here, for intents with CPushMessage's action; the SDK's receiver
     * also routes notification broadcasts to the notification callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        CPushMessage message = CPushMessage.fromIntent(intent);
        if (message != null) {
            onMessage(context, message);
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}

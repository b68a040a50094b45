package com.alibaba.sdk.android.push.notification;

import android.content.Intent;

/**
 * Stand-in for the Alibaba push SDK's message: id, title and content of one push message, and
 * the broadcast intent that carries it to the app's receiver and intent service.
 */
public class CPushMessage {

    /** Action of the intents that carry a message to the app's MessageReceiver and intent service. */
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";

    private static final String EXTRA_ID = "msgid";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";

    private final String messageId;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Intent toIntent(String packageName) {
        return new Intent(ACTION_RECEIVE).setPackage(packageName).putExtra(EXTRA_ID, messageId)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_CONTENT, content);
    }

    /** The message an intent carries, or null when it carries none. */
    public static CPushMessage fromIntent(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        return new CPushMessage(intent.getStringExtra(EXTRA_ID), intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT));
    }
}

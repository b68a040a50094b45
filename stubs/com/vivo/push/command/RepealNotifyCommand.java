package com.vivo.push.command;

import com.vivo.push.SessionConfig;

/** Stand-in for the vivo push SDK's command (type 20) that withdraws a shown notification. */
public class RepealNotifyCommand extends SessionConfig {
    private final long messageId;
    private final long notifyId;
    private final String content;
    private final String signature;

    public RepealNotifyCommand(long messageId, long notifyId, String content, String signature) {
        super(20);
        this.messageId = messageId;
        this.notifyId = notifyId;
        this.content = content;
        this.signature = signature;
    }

    public final long getMessageId() {
        return messageId;
    }

    public final long getNotifyId() {
        return notifyId;
    }

    public final String getContent() {
        return content;
    }

    public final String getSignature() {
        return signature;
    }
}

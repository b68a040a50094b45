package com.vivo.push;

import com.vivo.push.command.ReportCommand;
import com.vivo.push.util.RootChecker;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vivo push SDK's client manager: hands each reply to the listener waiting on its
 * request id and keeps the tags and alias. The push service that reports travel to is absent.
 */
public final class PushClientManager {
    private static final PushClientManager INSTANCE = new PushClientManager();
    private final Map<String, IPushActionListener> listeners = new ConcurrentHashMap<>();
    private final Set<String> tags = new LinkedHashSet<>();
    private String alias;
    private boolean started;
    private boolean signatureCheck;

    public static PushClientManager getInstance() {
        return INSTANCE;
    }

    public void addActionListener(String requestId, IPushActionListener listener) {
        listeners.put(requestId, listener);
    }

    public void replyResult(String requestId, int code, Object... args) {
        IPushActionListener listener = requestId == null ? null : listeners.remove(requestId);
        if (listener != null) {
            listener.onStateChanged(code);
        }
    }

    public void replyCode(String requestId, int code) {
        replyResult(requestId, code);
    }

    public synchronized void resetForDebug() {
        listeners.clear();
        tags.clear();
        alias = null;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isSignatureCheckEnabled() {
        return signatureCheck;
    }

    public synchronized void updateTags(ArrayList<String> newTags) {
        tags.addAll(newTags);
    }

    public synchronized void updateAlias(String newAlias) {
        alias = newAlias;
    }

    public void sendReport(ReportCommand report) {
        RootChecker.logDebug("PushClientManager", "report " + report.getReportType() + " not sent: no push service");
    }
}

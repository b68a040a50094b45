package com.taobao.accs.data;

import android.content.Context;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.net.AccsSession;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the ACCS channel SDK's message: one command to the channel server, built for each kind. */
public class Message {

    public static final int BIND_APP = 1, UNBIND_APP = 2, BIND_SERVICE = 3, UNBIND_SERVICE = 4,
            BIND_USER = 5, UNBIND_USER = 6, DATA = 100, CONTROL = 201;

    private static final AtomicInteger SEQ = new AtomicInteger();

    public final int command;
    public String packageName;
    public String serviceId;
    public String userId;
    public String appKey;
    public String dataId;
    public byte[] data;
    public ReqType reqType;
    private final Monitor monitor = new Monitor();

    private Message(int command, String packageName, String dataId) {
        this.command = command;
        this.packageName = packageName;
        this.dataId = dataId != null ? dataId : String.valueOf(SEQ.incrementAndGet());
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public static Message buildBindApp(Context context, String configTag, String appKey, String extra, String packageName, String target, String dataId) {
        Message m = new Message(BIND_APP, packageName, dataId);
        m.appKey = appKey;
        return m;
    }

    public static Message buildUnbindApp(AccsSession session, String packageName) {
        return new Message(UNBIND_APP, packageName, null);
    }

    public static Message buildBindService(String packageName, String serviceId) {
        Message m = new Message(BIND_SERVICE, packageName, null);
        m.serviceId = serviceId;
        return m;
    }

    public static Message buildUnbindService(String packageName) {
        return new Message(UNBIND_SERVICE, packageName, null);
    }

    public static Message buildBindUser(String packageName, String userId) {
        Message m = new Message(BIND_USER, packageName, null);
        m.userId = userId;
        return m;
    }

    public static Message buildUnbindUser(String packageName, String userId) {
        Message m = new Message(UNBIND_USER, packageName, null);
        m.userId = userId;
        return m;
    }

    public static Message buildRequest(AccsSession session, Context context, String packageName, ACCSManager.AccsRequest request, boolean ack) {
        Message m = new Message(DATA, packageName, request.dataId);
        m.serviceId = request.serviceId;
        m.userId = request.userId;
        m.data = request.data;
        return m;
    }

    public static Message buildTypedRequest(AccsSession session, Context context, String packageName, String type, ACCSManager.AccsRequest request, boolean ack) {
        Message m = buildRequest(session, context, packageName, request, ack);
        m.reqType = ReqType.REQ;
        return m;
    }

    public static Message buildControl(boolean connected, int reason) {
        return new Message(CONTROL, null, null);
    }

    public static Message buildFailed(String packageName, int command) {
        return new Message(command, packageName, null);
    }

    /** Kind of a data message: REQ expects a response. */
    public enum ReqType { REQ }

    /** When a message went out. */
    public static class Monitor {
        public long sendTime;

        public void onSend() {
            sendTime = System.currentTimeMillis();
        }
    }
}

package com.taobao.accs;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.data.Message;
import com.taobao.accs.internal.BaseService;
import com.taobao.accs.net.AccsSession;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the ACCS channel SDK's entry point: one client per config tag, sending over the session of that tag. */
public final class ACCSManager {

    private static final Map<String, IACCSManager> CLIENTS = new ConcurrentHashMap<>();

    private ACCSManager() {
    }

    public static IACCSManager getAccsInstance(Context context, String appKey, String configTag) {
        String tag = configTag == null ? "" : configTag;
        IACCSManager client = CLIENTS.get(tag);
        if (client == null) {
            Context app = context.getApplicationContext();
            GlobalClientInfo.getInstance(app).putConfig(new AccsClientConfig(tag, appKey, null));
            client = new Client(app, tag);
            CLIENTS.put(tag, client);
        }
        return client;
    }

    /** One request: the service it is for, its data and, where given, its id. */
    public static class AccsRequest {
        public final String userId;
        public final String serviceId;
        public final byte[] data;
        public final String dataId;
        public final String target;
        public final URL host;
        public final String businessId;
        public String tag;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this(userId, serviceId, data, dataId, null, null, null);
        }

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId, String target, URL host, String businessId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
            this.target = target;
            this.host = host;
            this.businessId = businessId;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    private static final class Client implements IACCSManager {
        private final Context context;
        private final String tag;

        Client(Context context, String tag) {
            this.context = context;
            this.tag = tag;
        }

        private AccsSession session() {
            return BaseService.getSession(context, tag, true);
        }

        @Override
        public void bindApp(Context ctx, String appKey, IAgooAppReceiver receiver) {
            GlobalClientInfo.getInstance(context).setAppReceiver(tag, receiver);
            session().send(Message.buildBindApp(context, tag, appKey, null, context.getPackageName(), null, null), true);
        }

        @Override
        public void registerDataListener(Context ctx, String serviceId, AccsDataListener listener) {
            GlobalClientInfo.getInstance(context).registerListener(serviceId, listener);
        }

        @Override
        public String sendData(Context ctx, AccsRequest request) {
            return accepted(request) ? send(Message.buildRequest(session(), context, context.getPackageName(), request, false)) : null;
        }

        @Override
        public String sendRequest(Context ctx, AccsRequest request) {
            return accepted(request) ? send(Message.buildTypedRequest(session(), context, context.getPackageName(), null, request, false)) : null;
        }

        @Override
        public String sendPushResponse(Context ctx, AccsRequest request, TaoBaseService.ExtraInfo extraInfo) {
            return sendData(ctx, request);
        }

        /** A request is taken only with a service to answer it. */
        private static boolean accepted(AccsRequest request) {
            return request != null && !TextUtils.isEmpty(request.serviceId);
        }

        private String send(Message message) {
            message.getMonitor().onSend();
            session().send(message, true);
            return message.dataId;
        }
    }
}

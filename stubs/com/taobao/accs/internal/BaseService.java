package com.taobao.accs.internal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.net.AccsSession;
import com.taobao.accs.net.ChannelSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the ACCS channel SDK's service base: the process's channel sessions, by config tag. */
public abstract class BaseService {

    protected static final Map<String, AccsSession> sessions = new ConcurrentHashMap<>();

    protected BaseService(Service service) {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public abstract IBinder onBind(Intent intent);

    public abstract boolean onUnbind(Intent intent);

    public abstract int handleStartIntent(Intent intent);

    /** The session of a channel tag; made on demand (create) only for a tag that has a client config. */
    public static synchronized AccsSession getSession(Context context, String tag, boolean create) {
        if (tag == null) return null;
        AccsSession session = sessions.get(tag);
        if (session == null && create) {
            AccsClientConfig config = GlobalClientInfo.getInstance(context).getConfig(tag);
            if (config != null) {
                session = new ChannelSession(context.getApplicationContext(), config);
                sessions.put(tag, session);
            }
        }
        return session;
    }
}

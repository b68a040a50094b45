package com.taobao.accs.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.data.Message;
import com.taobao.accs.data.MessageRouter;
import com.taobao.accs.ut.monitor.UtRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ACCS channel SDK's session with the channel server. The server is out of reach:
 * there is no connection to open, and each message sent is answered, on the main thread, with
 * NO_CONNECTION, routed as the channel routes results.
 */
public abstract class AccsSession {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final AccsClientConfig config;
    public String target;
    protected final Context context;
    private final BindState bindState = new BindState();
    private final UtRecord connectEvent = new UtRecord();

    protected AccsSession(Context context, AccsClientConfig config) {
        this.context = context;
        this.config = config;
    }

    public String getName() {
        return config.getTag();
    }

    public BindState getBindState() {
        return bindState;
    }

    public UtRecord getConnectEvent() {
        return connectEvent;
    }

    public boolean requiresAppSecret() {
        return false;
    }

    public void start() {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void ping(boolean force, boolean reconnected) {
    }

    public void send(final Message message, boolean now) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onResult(message, AccsErrorCode.NO_CONNECTION);
            }
        });
    }

    public void onResult(Message message, AccsErrorCode result) {
        MessageRouter.deliver(context, this, message, result);
    }

    /** Which apps are bound (true) or unbound (false) on this channel. */
    public static class BindState {
        private final Map<String, Boolean> apps = new ConcurrentHashMap<>();

        public void set(String packageName, boolean bound) {
            if (packageName != null) apps.put(packageName, bound);
        }

        public boolean hasBound(String packageName) {
            return Boolean.TRUE.equals(apps.get(packageName));
        }

        public boolean hasUnbound(String packageName) {
            return Boolean.FALSE.equals(apps.get(packageName));
        }
    }
}

package com.taobao.accs.client;

import android.content.Context;

import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.IAgooAppReceiver;
import com.taobao.accs.base.AccsDataListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the ACCS channel SDK's client registry: channel configs by tag, app receivers by tag, listeners by service id. */
public final class GlobalClientInfo {

    private static GlobalClientInfo instance;

    private final Map<String, AccsClientConfig> configs = new ConcurrentHashMap<>();
    private final Map<String, IAgooAppReceiver> appReceivers = new ConcurrentHashMap<>();
    private final Map<String, AccsDataListener> listeners = new ConcurrentHashMap<>();

    private GlobalClientInfo() {
    }

    public static synchronized GlobalClientInfo getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalClientInfo();
        }
        return instance;
    }

    public void putConfig(AccsClientConfig config) {
        configs.put(config.getTag(), config);
    }

    public AccsClientConfig getConfig(String tag) {
        return tag == null ? null : configs.get(tag);
    }

    public void setAppReceiver(String tag, IAgooAppReceiver receiver) {
        appReceivers.put(tag, receiver);
    }

    public IAgooAppReceiver getAppReceiver(String tag) {
        return tag == null ? null : appReceivers.get(tag);
    }

    public void registerListener(String serviceId, AccsDataListener listener) {
        listeners.put(serviceId, listener);
    }

    public AccsDataListener getListener(String serviceId) {
        return serviceId == null ? null : listeners.get(serviceId);
    }

    /** The service id a listener is registered for, or null. */
    public String getServiceId(AccsDataListener listener) {
        for (Map.Entry<String, AccsDataListener> e : listeners.entrySet()) {
            if (e.getValue() == listener) return e.getKey();
        }
        return null;
    }
}

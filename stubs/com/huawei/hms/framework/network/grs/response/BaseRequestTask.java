package com.huawei.hms.framework.network.grs.response;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.PreferenceStore;

/** Stand-in for the GRS SDK's base of a query task: what to ask, where, and the answer. */
public abstract class BaseRequestTask {
    protected GrsResponse response;
    private final String url;
    private final int requestMethod;
    private final GrsCallback callback;
    private final Context context;
    private final String serviceName;
    private final GrsBaseInfo baseInfo;

    protected BaseRequestTask(String url, int requestMethod, GrsCallback callback, Context context, String serviceName,
            GrsBaseInfo baseInfo, PreferenceStore store) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.callback = callback;
        this.context = context;
        this.serviceName = serviceName;
        this.baseInfo = baseInfo;
    }

    public String getUrl() {
        return url;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public GrsCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceName() {
        return serviceName;
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }
}

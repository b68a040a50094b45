package com.taobao.agoo.control;

import android.content.Context;

import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.IListAliasCallbackInner;
import com.taobao.agoo.IRegister;

import org.android.agoo.common.Config;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the agoo SDK's listener of agoo requests on the channel: each answer goes to the callback waiting under its data id. */
public class PendingRequestListener implements AccsDataListener {

    public static final RegisteredApps registeredApps = new RegisteredApps();

    public final Map<String, Object> pendingCallbacks = new ConcurrentHashMap<>();
    private final Context context;

    public PendingRequestListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, String response, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        Object callback = dataId == null ? null : pendingCallbacks.remove(dataId);
        if (callback == null) return;
        if (errorCode != AccsErrorCode.SUCCESS.getCodeInt()) {
            fail(callback, String.valueOf(errorCode), response);
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(data == null ? "{}" : new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            fail(callback, String.valueOf(errorCode), String.valueOf(e));
            return;
        }
        if (callback instanceof IRegister) {
            String token = json.optString("token", null);
            Config.setDeviceToken(context, token);
            registeredApps.add(context.getPackageName());
            ((IRegister) callback).onSuccess(token);
        } else if (callback instanceof IListAliasCallbackInner) {
            Map<String, String> aliases = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String alias = it.next();
                aliases.put(alias, json.optString(alias));
            }
            ((IListAliasCallbackInner) callback).onSuccess(aliases);
        } else if (callback instanceof ICallback) {
            ((ICallback) callback).onSuccess();
        }
    }

    /** Reports a failure to any kind of agoo callback. */
    public static void fail(Object callback, String code, String msg) {
        if (callback instanceof ICallback) {
            ((ICallback) callback).onFailure(code, msg);
        } else if (callback instanceof IListAliasCallbackInner) {
            ((IListAliasCallbackInner) callback).onFailure(code, msg);
        } else if (callback instanceof IRegister) {
            ((IRegister) callback).onFailure(code, msg);
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onBind(String serviceId, int errorCode, String response, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, String response, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, String response, TaoBaseService.ExtraInfo extraInfo) {
    }

    /** The packages registered on the agoo service in this process. */
    public static final class RegisteredApps {
        private final Set<String> apps = ConcurrentHashMap.newKeySet();

        public boolean isRegistered(String packageName) {
            return apps.contains(packageName);
        }

        void add(String packageName) {
            apps.add(packageName);
        }
    }
}

package com.taobao.agoo;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.IACCSManager;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.control.PendingRequestListener;

import org.android.agoo.common.Config;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the agoo SDK's registration entry: binds the app on the ACCS channel and runs the
 * alias operations, with the first commit's TaobaoRegister$N classes as their callbacks (it has no
 * anonymous classes of its own, whose names would collide with them).
 */
public final class TaobaoRegister {

    public static PendingRequestListener mRequestListener;

    private static final String TAG = "TaobaoRegister";
    private static final String OP_LIST = "alias.list";
    private static final String OP_REMOVE = "alias.remove";
    private static final String OP_REMOVE_ALL = "alias.removeAll";

    private TaobaoRegister() {
    }

    public static void register(Context context, String configTag, String appKey, String appSecret, IRegister callback) {
        Context app = context.getApplicationContext();
        Config.save(app, appKey, configTag);
        IACCSManager accs = ACCSManager.getAccsInstance(app, appKey, configTag);
        accs.bindApp(app, appKey, new AgooBindReceiver(callback, app, accs, appKey, appSecret));
    }

    /** Lists the aliases first; TaobaoRegister$4 then clears them and sets this one. */
    public static void setAlias(Context context, String alias, ICallback callback) {
        doAliasOperation(OP_LIST, context, new TaobaoRegister$4(context, orIgnore(callback), alias), new AllAliasOperation());
    }

    public static void removeAlias(Context context, ICallback callback) {
        doAliasOperation(OP_REMOVE_ALL, context, new TaobaoRegister$5(orIgnore(callback), context), new AllAliasOperation());
    }

    public static void removeAlias(Context context, String alias, ICallback callback) {
        doAliasOperation(OP_REMOVE, context, new TaobaoRegister$6(orIgnore(callback), context, alias), new AliasErrorCode(alias));
    }

    /** Removes each alias with its token; TaobaoRegister$2 reports once all are gone or at the first failure. */
    static void removeAliasInList(Context context, Map<String, String> aliasTokens, ICallback callback) {
        if (aliasTokens == null || aliasTokens.isEmpty()) {
            callback.onSuccess();
            return;
        }
        ArrayList<String> left = new ArrayList<>(aliasTokens.keySet());
        AtomicBoolean failed = new AtomicBoolean(false);
        for (Map.Entry<String, String> e : aliasTokens.entrySet()) {
            doAliasOperation(OP_REMOVE, context, new TaobaoRegister$2(left, e.getKey(), failed, callback), new AliasTokenOperation(e.getKey(), e.getValue()));
        }
    }

    static void doAliasOperation(String operation, Context context, ICallback callback, AliasParams params) {
        send(operation, context, callback, params);
    }

    static void doAliasOperation(String operation, Context context, IListAliasCallbackInner callback, AliasParams params) {
        send(operation, context, callback, params);
    }

    private static ICallback orIgnore(ICallback callback) {
        return callback != null ? callback : new TaobaoRegister$3();
    }

    /**
     * Sends the operation to the agoo service the app is bound to; the answer reaches the callback
     * through mRequestListener. Without a device token or a bound agoo service the channel takes
     * nothing, and the callback fails at once.
     */
    private static void send(String operation, Context context, Object callback, AliasParams params) {
        Context app = context.getApplicationContext();
        PendingRequestListener listener = mRequestListener;
        String serviceId = listener == null ? null : GlobalClientInfo.getInstance(app).getServiceId(listener);
        String token = Config.getDeviceToken(app);
        String dataId = null;
        if (serviceId != null && token != null) {
            try {
                JSONObject json = new JSONObject().put("cmd", operation).put("appKey", Config.b(app)).put("deviceId", token);
                params.putInto(json);
                ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, serviceId, json.toString().getBytes(StandardCharsets.UTF_8), null);
                dataId = ACCSManager.getAccsInstance(app, Config.b(app), Config.c(app)).sendRequest(app, request);
            } catch (JSONException e) {
                ALog.e(TAG, operation, e);
            }
        }
        if (TextUtils.isEmpty(dataId)) {
            PendingRequestListener.fail(callback, RegisterErrors.ACCS_CHECK_ERROR.getCode(), RegisterErrors.ACCS_CHECK_ERROR.getMsg());
        } else {
            listener.pendingCallbacks.put(dataId, callback);
        }
    }

    /** What an alias operation names. */
    abstract static class AliasParams {
        abstract void putInto(JSONObject json) throws JSONException;
    }

    /** One alias. */
    static final class AliasErrorCode extends AliasParams {
        private final String alias;

        AliasErrorCode(String alias) {
            this.alias = alias;
        }

        @Override
        void putInto(JSONObject json) throws JSONException {
            json.put("alias", alias);
        }
    }

    /** One alias with its token. */
    static final class AliasTokenOperation extends AliasParams {
        private final String alias;
        private final String token;

        AliasTokenOperation(String alias, String token) {
            this.alias = alias;
            this.token = token;
        }

        @Override
        void putInto(JSONObject json) throws JSONException {
            json.put("alias", alias).put("aliasToken", token);
        }
    }

    /** All of the device's aliases. */
    static final class AllAliasOperation extends AliasParams {
        @Override
        void putInto(JSONObject json) {
        }
    }
}

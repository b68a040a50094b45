/*
 * Keeps one lazily created instance. saveMsg records each new message id as unhandled and
 * updateMsg overwrites that flag. msgRecevie leaves the map alone, passes the message to the push
 * service and queues its acknowledgment on one background thread.
 */
package org.android.agoo.control;

import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.taobao.accs.base.TaoBaseService;

import org.android.agoo.common.Config;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the agoo SDK's message handler: keeps the agoo messages that arrive (JSON with id,
 * title and content; others are dropped) and whether each was handled, hands each to the push
 * client, and acknowledges it on the channel through AccsSendTask.
 */
public class AgooFactory {

    private static AgooFactory instance;
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final NotifManager notifManager = new NotifManager();
    private final Map<String, Boolean> messages = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>());

    private AgooFactory(Context context) {
        this.context = context.getApplicationContext();
        notifManager.init(context);
    }

    public static synchronized AgooFactory getInstance(Context context) {
        if (instance == null) instance = new AgooFactory(context);
        return instance;
    }

    public void saveMsg(byte[] data) {
        String id = parse(data).optString("id");
        if (!id.isEmpty() && !messages.containsKey(id)) messages.put(id, false);
    }

    public void msgRecevie(byte[] data, String source, TaoBaseService.ExtraInfo extraInfo) {
        JSONObject m = parse(data);
        String id = m.optString("id");
        if (id.isEmpty()) return;
        PushServiceFactory.getCloudPushService().messageArrived(new CPushMessage(id, m.optString("title"), m.optString("content")));
        SENDER.execute(new AccsSendTask(notifManager, id, Config.b(context), Config.getDeviceToken(context), null, false));
    }

    public void updateMsg(byte[] data, boolean handled) {
        String id = parse(data).optString("id");
        if (!id.isEmpty()) messages.put(id, handled);
    }

    private static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(data == null ? "{}" : new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}

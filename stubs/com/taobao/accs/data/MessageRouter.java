package com.taobao.accs.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.IAgooAppReceiver;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.net.AccsSession;

/** Stand-in for the ACCS channel SDK's router: hands message intents to the app's services, and a message's result to whoever is registered for it. */
public final class MessageRouter {

    private MessageRouter() {
    }

    /** Starts every service of the app that takes the intent's action with the intent. */
    public static void route(Context context, Intent intent) {
        Intent query = new Intent(intent.getAction()).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(query, 0)) {
            context.startService(new Intent(intent).setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
        }
    }

    /** A bind result goes to the app receiver of the session's channel; a service's result to the listener registered for its service id. */
    public static void deliver(Context context, AccsSession session, Message m, AccsErrorCode result) {
        GlobalClientInfo info = GlobalClientInfo.getInstance(context);
        int code = result.getCodeInt();
        boolean ok = code == AccsErrorCode.SUCCESS.getCodeInt();
        if (m.command == Message.BIND_APP || m.command == Message.UNBIND_APP) {
            if (ok) session.getBindState().set(m.packageName, m.command == Message.BIND_APP);
            IAgooAppReceiver receiver = info.getAppReceiver(session.getName());
            if (receiver != null && m.command == Message.BIND_APP) receiver.onBindApp(code, result.getMsg(), null);
            return;
        }
        AccsDataListener listener = info.getListener(m.serviceId);
        if (listener == null) return;
        TaoBaseService.ExtraInfo extra = new TaoBaseService.ExtraInfo();
        if (m.command == Message.BIND_SERVICE) {
            listener.onBind(m.serviceId, code, result.getMsg(), extra);
        } else if (m.command == Message.UNBIND_SERVICE) {
            listener.onUnbind(m.serviceId, code, result.getMsg(), extra);
        } else if (m.reqType == Message.ReqType.REQ) {
            listener.onResponse(m.serviceId, m.dataId, code, result.getMsg(), null, extra);
        } else {
            listener.onSendData(m.serviceId, m.dataId, code, result.getMsg(), extra);
        }
    }
}

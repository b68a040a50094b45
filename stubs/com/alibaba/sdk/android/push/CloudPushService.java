package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.UUID;

/**
 * Stand-in for the Alibaba push SDK's push service. The device id is made once and kept in the
 * app's preferences; register answers through the callback; a message that arrives is delivered
 * as Android delivers it: broadcast to the app's receivers and started on its intent services.
 */
public class CloudPushService {

    private Context context;
    private String deviceId;

    /** Binds the service to the app; PushServiceFactory.init calls it. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
    }

    /** The SDK's own log level; the stand-in writes no SDK log. */
    public void setLogLevel(int level) {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void register(Context context, final CommonCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (deviceId == null) {
                    callback.onFailed("NOT_INITIALIZED", "PushServiceFactory.init was not called");
                } else {
                    callback.onSuccess(deviceId);
                }
            }
        });
    }

    /** A message arriving from the push channel, delivered to the app's receivers and intent services. */
    public void messageArrived(CPushMessage message) {
        Intent intent = message.toIntent(context.getPackageName());
        context.sendBroadcast(intent);
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(intent, 0)) {
            context.startService(new Intent(intent).setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
        }
    }
}

/*
 * Receives push-SDK broadcasts. onReceive pulls a message id out of one action's JSON extra into
 * the messageId field, then hands the intent to the SDK base class, which calls the callbacks
 * below. Most callbacks only log their arguments. onNotificationOpened is the one that acts: it
 * parses the extras JSON, and when a flag key is present it posts a local notification through
 * Notifier with the stored messageId. It then broadcasts the opened message text.
 */
package com.galtenex.mobile.android.cds.smf.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import strings.StringTable;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.galtenex.mobile.android.cds.smf.utils.Notifier;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends MessageReceiver {
    String REC_TAG = StringTable.get(7831);
    /**
     * Shared between onReceive and onNotificationOpened. It stays null until a parse succeeds, and
     * keeps its last value when a later parse fails or a different action arrives.
     */
    String messageId ;

    /**
     * 推送通知的回调方法
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        String notifyMessage = new StringBuilder(StringTable.get(7836)).append(title).append(StringTable.get(7837)).append(summary).append(StringTable.get(7838)).append(extraMap).toString();
        Log.d(StringTable.get(7839),notifyMessage);
    }

    /**
     * 推送消息的回调方法
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        String msgMessage = new StringBuilder(StringTable.get(7832)).append(cPushMessage.getMessageId()).append(StringTable.get(7833)).append(cPushMessage.getTitle()).append(StringTable.get(7834)).append(cPushMessage.getContent()).toString();
        Log.d(StringTable.get(7835),msgMessage);
    }

    /**
     * 从通知栏打开通知的扩展处理
     */
    @Override
    public void onNotificationOpened(Context context, String title, String message, String s2) {
        String notifyOpendMessage = new StringBuilder(StringTable.get(7844)).append(title).append(StringTable.get(7845)).append(message).append(StringTable.get(7846)).append(s2).toString();
        Log.d(StringTable.get(7847),notifyOpendMessage);
        Gson gson = new Gson();
        // The extras string is parsed into a raw HashMap; the two keys read below may hold JSON
        // strings or numbers, and the map is null when the extras are empty.
        Map retMap = gson.fromJson(s2,new HashMap().getClass());
        // Both values are null when the map is null or the key is absent; a null flag skips the
        // local notification below.
        Object writeoffCode = retMap == null ? null : retMap.get(StringTable.get(7850));
        Object flag = retMap == null ? null : retMap.get(StringTable.get(7851));
        // 启动时发送广播接收
        Intent intent = new Intent();
        intent.setAction(StringTable.get(7848));
        intent.putExtra(StringTable.get(7849),message);
        if (flag != null) {
            // The current time in milliseconds serves as the notification id, so each open gets a
            // new one, and the url argument is null. Gson reads JSON numbers as Double, so
            // asString turns a flag of 1.0 into "1" before Integer.valueOf; a flag such as 1.5 or
            // a non-numeric string throws NumberFormatException.
            notifier(context,String.valueOf(System.currentTimeMillis()), StringTable.get(7852),title,message,null,messageId,asString(writeoffCode),Integer.valueOf(asString(flag)));
        }
        // Sent after the local notification, if any, is posted; an exception above means no broadcast.
        context.sendBroadcast(intent);
    }

    /**
     * Renders numbers without a fractional tail or exponent so they parse as integers: 2.0 becomes
     * "2" and 1.0E10 becomes "10000000000". Other objects use toString, and null stays null.
     */
    private static String asString(Object value) {
        if (value instanceof Number) {
            return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        }
        return value == null ? null : value.toString();
    }

    /**
     * 无动作通知点击回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String message, String extraMap) {
        String clickedNoAction = new StringBuilder(StringTable.get(7840)).append(title).append(StringTable.get(7841)).append(message).append(StringTable.get(7842)).append(extraMap).toString();
        Log.d(StringTable.get(7843),clickedNoAction);
    }

    /**
     * 处理推送通知
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        String receiverInApp = new StringBuilder(StringTable.get(7853)).append(title).append(StringTable.get(7854)).append(summary)
                .append(StringTable.get(7855)).append(extraMap).append(StringTable.get(7856)).append(openType).append(StringTable.get(7857))
                .append(openActivity).append(StringTable.get(7858)).append(openUrl).toString();
        Log.d(StringTable.get(7859),receiverInApp);

    }

    /**
     * 处理删除通知。
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // Logs a fixed text only; the messageId parameter shadows the field, and neither is used.
        Log.d(StringTable.get(7860),StringTable.get(7861));
    }

    /***
     *处理推送通知在设备上展示出来
     */
    public void notifier(Context context,String msgId,String channelId , String title,String sub_title, String url ,String mobSecMsgId,String writeoffCode,int flag){
        // 发送通知
        Notifier notifier = new Notifier(context);
        // A new Notifier is built on each call and receives every argument unchanged.
        notifier.notify(msgId,channelId,title,sub_title,url,mobSecMsgId,writeoffCode,flag);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id is parsed before the SDK handling runs, so callbacks fired for this intent see
        // its messageId.
        String action = intent.getAction();
        // An intent without an action goes straight to the SDK without touching messageId.
        if (StringUtil.isEmpty(action)) {
            super.onReceive(context, intent);
            return;
        }
         String TAG = StringTable.get(7862);
         String TAG_COMMAND = StringTable.get(7863);
        try {
            // Only this one action is parsed; any other action falls through to the super call
            // with messageId unchanged.
            if (TextUtils.equals(StringTable.get(7864), intent.getAction())) {
                String data = intent.getStringExtra(StringTable.get(7865));
                if (StringUtil.isEmpty(data)) {
                    Log.e(TAG,StringTable.get(7866));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // If the key is absent, get returns null and toString throws
                        // NullPointerException, which the outer Throwable catch logs; messageId
                        // then keeps its previous value.
                        messageId = JSONUtils.toMap(jsonObject).get(StringTable.get(7867)).toString();
                        Log.d(TAG,TAG_COMMAND+messageId);
                    } catch (JSONException e) {
                        Log.e(TAG, StringTable.get(7868), e);
                    }
                }
            }


        } catch (Throwable e) {
            // Catching Throwable keeps any parse failure from skipping the SDK handling below.
            Log.e(TAG,StringTable.get(7869), e);
        }
        super.onReceive(context, intent);
    }
}

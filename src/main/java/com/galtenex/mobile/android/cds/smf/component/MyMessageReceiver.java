/*
 * Handles Aliyun push broadcasts as a MessageReceiver subclass. Most callbacks only write a debug
 * log line, while onMessage also parses the payload and then raises a local notification and an
 * app broadcast. In onMessage, fastjson parses the content into a PushMessage and parses the title
 * as a JSON object. The title object's entry for the device language, taken from AndroidUtil,
 * becomes the notification text, and notifier passes the sendId, url and type on to a new
 * Notifier.
 */
package com.galtenex.mobile.android.cds.smf.component;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.galtenex.mobile.android.cds.smf.content.model.PushMessage;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Notifier;

import java.util.Map;

public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = null;

    static {
        // Runs once when the class is initialised, which happens before any callback on an
        // instance.
        StringTable.loadFields(MyMessageReceiver.class, 429);
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        String data = StringTable.get(30146) + title  + StringTable.get(30147) + summary +
                StringTable.get(30148) + extraMap;
        Log.d(StringTable.get(30149), data);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        String data1 = StringTable.get(30138);
        String data = StringTable.get(30139) + cPushMessage.getMessageId()  + StringTable.get(30140) + cPushMessage.getTitle() +
                StringTable.get(30141) + cPushMessage.getContent();
        String tag = StringTable.get(30142);
        Log.d(tag, data);
        // Any failure while parsing the content or title, notifying or broadcasting is caught
        // below and only printed. A malformed message therefore produces the debug log line above
        // and nothing more.
        try {
            String language= AndroidUtil.getLanguage(context);
            PushMessage pushMessage = JSON.parseObject(cPushMessage.getContent(),PushMessage.class);
            // The title must itself be a JSON object keyed by language. If there is no entry for
            // the current language, getString returns null and the notification is given a null
            // title and content.
            String title = JSON.parseObject(cPushMessage.getTitle()).getString(language);
            String sendId = pushMessage.getSendId();
            int type = pushMessage.getType();
            Log.d(tag, data1 + sendId);
            String url = pushMessage.getUrl();
            Intent intent = new Intent();
            System.out.println();
                intent.setAction(StringTable.get(30143));
                intent.putExtra(StringTable.get(30144), cPushMessage.getContent());
            System.out.println(cPushMessage.getContent());
            // The current time in milliseconds, as text, is passed as notifyId. The
            // language-specific title doubles as the content, and bigText is null.
            notifier(context, String.valueOf(System.currentTimeMillis()), StringTable.get(30145), title, title, null,sendId,url,type);
            // The broadcast carries the raw content as an extra and is sent only after notifier
            // returns, so it is skipped if notifier throws.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        String data = StringTable.get(30154) + title  + StringTable.get(30155) + summary +
                StringTable.get(30156) + extraMap;
        Log.d(StringTable.get(30157), data);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        String data = StringTable.get(30150) + title  + StringTable.get(30151) + summary +
                StringTable.get(30152) + extraMap;
        Log.d(StringTable.get(30153), data);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        String data = StringTable.get(30158) + title  + StringTable.get(30159) + summary +
                StringTable.get(30160) + extraMap + StringTable.get(30161) + openType + StringTable.get(30162) + openActivity + StringTable.get(30163) + openUrl;
        Log.d(StringTable.get(30164), data);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // Logs fixed text only; messageId is not included.
        Log.d(StringTable.get(30165), StringTable.get(30166));
    }

    /***
     *消息的通知显示
     * @param notifyId 通知的ID号
     * @param title 消息标题
     * @param content 消息内容
     * @param bigText 消息内容 */
    public void  notifier(Context context,String notifyId,String channel,String title,String content,String bigText,String sendId,String url,int type){
        // Builds a new Notifier on the given context for each call and forwards every argument
        // unchanged.
        new Notifier(context).notify(notifyId,channel,title,content,bigText,sendId,url,type);
    }

}

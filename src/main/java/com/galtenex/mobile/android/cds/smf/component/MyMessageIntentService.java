/*
 * Receives Aliyun push callbacks as an AliyunMessageIntentService subclass and turns each one into
 * a single info-level log line. Every override builds its text by joining StringTable entries,
 * fetched by numeric key, with the callback's arguments, then logs it under a tag that also comes
 * from StringTable. None of the overrides reads the Context or keeps any state between calls.
 */
package com.galtenex.mobile.android.cds.smf.component;

import android.content.Context;
import android.util.Log;

import strings.StringTable;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * 此类处理阿里云推送的回调，各回调只记录日志。
 **/
public class MyMessageIntentService extends AliyunMessageIntentService {
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String,String> extraMap) {
        // Only title and summary go into the log line; extraMap is not read.
        String data = StringTable.get(18005) + title + StringTable.get(18006) + summary;
        Log.i(StringTable.get(18007), data);
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        String data = StringTable.get(18002) + cPushMessage.getTitle() + StringTable.get(18003) + cPushMessage.getContent();
        Log.i(StringTable.get(18004), data);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary,String extMap) {
        // One separator is fetched and reused between title, summary and extMap, so both joins use
        // identical text.
        String sep = StringTable.get(18012);
        String data = StringTable.get(18011) + title + sep + summary + sep + extMap;
        Log.i(StringTable.get(18013), data);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extMap) {
        String sep = StringTable.get(18009);
        String data = StringTable.get(18008) + title + sep + summary + sep + extMap;
        Log.i(StringTable.get(18010), data);
    }


    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        String data = StringTable.get(18018) + messageId ;
        Log.i(StringTable.get(18019), data);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // Concatenation goes through String.valueOf, so a null map or string shows as the text
        // null. The map appears through its toString, with entries in the map's own iteration
        // order.
        String sep = StringTable.get(18015);
        String data = StringTable.get(18014) + title + sep + summary +
                StringTable.get(18016) + extraMap + sep + openType + sep + openActivity + sep + openUrl;
        Log.i(StringTable.get(18017), data);
    }

}

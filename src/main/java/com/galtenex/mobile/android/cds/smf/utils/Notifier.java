/*
 * Opens the target of a push notification. When targetType is 2, it starts an activity for
 * notifyType parsed as a Uri. Otherwise it starts WebViewShowNewsByNotifyActivity with
 * businessSystem, notifyType and url packed into a Bundle.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.activity.WebViewShowNewsByNotifyActivity;

public class Notifier {

  private Context context;
  private static int index;

  public Notifier(Context context) {
    this.context = context;
  }

  /**
   * 推送通知：targetType 为 2 时在浏览器中打开链接，否则打开消息页面
   */
  public void notify(String content, String notifyTime, String businessSystem,
                     String msg, String newsId, String url,String notifyType,int targetType) {
    //判断跳转位置
    if(targetType==2){
      Uri uri = Uri.parse(notifyType);
      Intent browse=new Intent(StringTable.get(21066),uri);
      // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as an application
      // or service context.
      browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(browse);
    }else {
      Intent intent = new Intent(context,
              WebViewShowNewsByNotifyActivity.class);
      Bundle bundle = new Bundle();
      // The first extra is a fixed StringTable value; content, notifyTime, msg and newsId are not
      // passed on.
      bundle.putString(StringTable.get(21067), StringTable.get(21068));
      bundle.putString(StringTable.get(21069), businessSystem);
      bundle.putString(StringTable.get(21070), notifyType);
      bundle.putString(StringTable.get(21071), url);
      intent.putExtras(bundle);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      Log.d(StringTable.get(21073), StringTable.get(21072) + url);
    }
  }


}

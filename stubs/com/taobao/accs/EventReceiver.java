package com.taobao.accs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.accs.internal.ReceiverImpl;

/** Stand-in for the ACCS channel SDK's system-event receiver: the Android receiver that hosts ReceiverImpl. */
public class EventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new ReceiverImpl().onReceive(context, intent);
    }
}

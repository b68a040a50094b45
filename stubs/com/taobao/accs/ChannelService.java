package com.taobao.accs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.accs.internal.ServiceImpl;

/** Stand-in for the ACCS channel SDK's channel service: the Android service that hosts ServiceImpl. */
public class ChannelService extends Service {

    private ServiceImpl impl;

    @Override
    public void onCreate() {
        super.onCreate();
        impl = new ServiceImpl(this);
        impl.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return impl.handleStartIntent(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return impl.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return impl.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        impl.onDestroy();
        super.onDestroy();
    }
}

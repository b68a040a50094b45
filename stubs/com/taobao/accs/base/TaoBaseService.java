package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the ACCS channel SDK's base of an Android service that takes one channel service's data. */
public abstract class TaoBaseService extends Service implements AccsDataListener {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** What the channel tells about a message beyond its data; the stand-in channel tells nothing more. */
    public static class ExtraInfo {
    }
}

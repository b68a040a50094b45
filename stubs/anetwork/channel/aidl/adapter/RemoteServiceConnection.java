package anetwork.channel.aidl.adapter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import anetwork.channel.aidl.IRemoteNetworkGetter;

import java.util.concurrent.CountDownLatch;

/** Stand-in for the network SDK's connection to its network service: publishes the getter and wakes the waiting callers. */
class RemoteServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        IInterface getter = binder == null ? null : binder.queryLocalInterface(IRemoteNetworkGetter.class.getName());
        RemoteNetworkConnector.remoteGetter = getter instanceof IRemoteNetworkGetter ? (IRemoteNetworkGetter) getter : null;
        RemoteNetworkConnector.bindInProgress = false;
        release();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        RemoteNetworkConnector.remoteGetter = null;
        RemoteNetworkConnector.bindInProgress = false;
        release();
    }

    static void release() {
        CountDownLatch latch = RemoteNetworkConnector.bindLatch;
        if (latch != null) latch.countDown();
    }
}

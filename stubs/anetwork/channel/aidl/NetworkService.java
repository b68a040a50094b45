package anetwork.channel.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Stand-in for the network SDK's network service: binding with the getter's name as action hands over the getter; it does no requests. */
public class NetworkService extends Service {

    private final Getter getter = new Getter();

    @Override
    public IBinder onBind(Intent intent) {
        return IRemoteNetworkGetter.class.getName().equals(intent.getAction()) ? getter : null;
    }

    private static final class Getter extends Binder implements IRemoteNetworkGetter {
        Getter() {
            attachInterface(this, IRemoteNetworkGetter.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

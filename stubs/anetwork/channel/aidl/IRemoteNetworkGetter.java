package anetwork.channel.aidl;

import android.os.IInterface;

/** Stand-in for the network SDK's remote interface through which the network service is reached. */
public interface IRemoteNetworkGetter extends IInterface {
}

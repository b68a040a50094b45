package anet.channel.detect;

import anet.channel.status.NetworkStatusHelper;

/** Stand-in for the network SDK's detection trigger on a network change. */
class NetworkChangeListener implements NetworkStatusHelper.INetworkStatusChangeListener {

    @Override
    public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
        NetworkDetector.startDetect(status);
    }
}

package anet.channel.detect;

import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;

import java.util.List;

/** Stand-in for the network SDK's HTTP/3 detection of a network. The detection server is out of reach, so it records that HTTP/3 does not work here. */
class DetectTask implements Runnable {

    final List<IConnStrategy> strategies;
    final NetworkStatusHelper.NetworkStatus status;

    DetectTask(List<IConnStrategy> strategies, NetworkStatusHelper.NetworkStatus status) {
        this.strategies = strategies;
        this.status = status;
    }

    @Override
    public void run() {
        NetworkDetector.setDetectFlag(false);
    }
}

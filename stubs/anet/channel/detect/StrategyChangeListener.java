package anet.channel.detect;

import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IStrategyListener;

/** Stand-in for the network SDK's detection trigger on a strategy update. */
class StrategyChangeListener implements IStrategyListener {

    @Override
    public void onStrategyUpdated() {
        NetworkDetector.startDetect(NetworkStatusHelper.getStatus());
    }
}

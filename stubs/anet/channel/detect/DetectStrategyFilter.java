package anet.channel.detect;

import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IStrategyFilter;

/** Stand-in for the network SDK's filter of the strategies worth detecting; the stand-in strategies tell no protocol, so every one is. */
class DetectStrategyFilter implements IStrategyFilter {

    @Override
    public boolean accept(IConnStrategy strategy) {
        return strategy != null;
    }
}

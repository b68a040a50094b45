package anet.channel.detect;

import anet.channel.strategy.IConnStrategy;

/** Stand-in for the network SDK's detection copy of a strategy: the strategy it was made from. */
class ConnStrategyWrapper implements IConnStrategy {

    final IConnStrategy strategy;

    ConnStrategyWrapper(IConnStrategy strategy) {
        this.strategy = strategy;
    }
}

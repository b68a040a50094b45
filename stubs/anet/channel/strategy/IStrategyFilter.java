package anet.channel.strategy;

/** Stand-in for the network SDK's filter of connection strategies. */
public interface IStrategyFilter {

    boolean accept(IConnStrategy strategy);
}

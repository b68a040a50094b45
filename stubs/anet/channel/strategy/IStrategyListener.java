package anet.channel.strategy;

/** Stand-in for the network SDK's listener of strategy updates. */
public interface IStrategyListener {

    void onStrategyUpdated();
}

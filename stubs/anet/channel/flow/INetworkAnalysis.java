package anet.channel.flow;

/** Stand-in for the network SDK's traffic analysis hook. */
public interface INetworkAnalysis {

    void commitFlow(FlowStat flowStat);
}

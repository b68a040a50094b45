package anet.channel.strategy;

/** Stand-in for the network SDK's connection strategy: one way (address, port, protocol) to reach a host. */
public interface IConnStrategy {
}

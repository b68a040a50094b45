package anetwork.channel;

/** Stand-in for the network SDK's response of one request. */
public interface Response {
}

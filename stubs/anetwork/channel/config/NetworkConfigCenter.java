package anetwork.channel.config;

/** Stand-in for the network SDK's settings: how long, in seconds, to wait for the network service to bind. */
public final class NetworkConfigCenter {

    private NetworkConfigCenter() {
    }

    public static long getServiceBindWaitTime() {
        return 5L;
    }
}

package anet.channel;

/** Stand-in for the network SDK's switches: HTTP/3 stays off, as the app turns nothing on. */
public final class AwcnConfig {

    private static volatile boolean http3Enable;

    private AwcnConfig() {
    }

    public static boolean isHttp3Enable() {
        return http3Enable;
    }
}

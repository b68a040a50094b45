package com.taobao.accs.utl;

/** Stand-in for the ACCS channel SDK's network health status; the stand-in watches no network, so it reports 0 (normal). */
public final class NetworkStatus {

    private NetworkStatus() {
    }

    public static int getStatus() {
        return 0;
    }
}

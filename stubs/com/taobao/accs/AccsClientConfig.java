package com.taobao.accs;

/** Stand-in for the ACCS channel SDK's client config: the app key (and secret) a channel, named by its tag, works for. */
public class AccsClientConfig {

    private final String tag;
    private final String appKey;
    private final String appSecret;

    public AccsClientConfig(String tag, String appKey, String appSecret) {
        this.tag = tag;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getTag() {
        return tag;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}

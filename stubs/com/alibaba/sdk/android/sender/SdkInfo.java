package com.alibaba.sdk.android.sender;

import java.util.Map;

/** Stand-in for the SDK info sender's record of one SDK: id, version, extra text and extra parameters. */
public class SdkInfo {

    private final String id;
    private final String version;
    private final String extra;
    public Map<String, String> params;

    public SdkInfo(String id, String version, String extra) {
        this.id = id;
        this.version = version;
        this.extra = extra;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getExtra() {
        return extra;
    }
}

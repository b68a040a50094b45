package com.alibaba.mtl.appmonitor;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's own metadata, sent beside each record; the SDK's values are not in the project. */
public class SdkMeta {
    private static final Map<String, String> META = new HashMap<String, String>();

    public static Map<String, String> getSDKMetaData() {
        return new HashMap<String, String>(META);
    }
}

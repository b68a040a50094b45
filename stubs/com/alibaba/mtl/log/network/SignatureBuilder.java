package com.alibaba.mtl.log.network;

import java.util.Map;

/** Stand-in for the analytics SDK's log-line builder: the entry's fields and parameters as one text line. */
public class SignatureBuilder {
    public static String build(String appKey, String tag, String userId, String sessionKey, String deviceInfo,
            Map<String, String> params, String extra, String timestamp) {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[] {appKey, tag, userId, sessionKey, deviceInfo, extra, timestamp}) {
            sb.append(s == null ? "" : s).append('|');
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append(',');
            }
        }
        return sb.toString();
    }
}

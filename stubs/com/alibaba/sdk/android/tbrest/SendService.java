package com.alibaba.sdk.android.tbrest;

import android.content.Context;

/** Stand-in for the Alibaba REST log sender. Its log server is out of reach, so no request succeeds. */
public class SendService {

    public String appSecret;
    public boolean openHttp;

    public void init(Context context, String appId, String appKey, String appVersion, String channel, String userNick) {
    }

    public Boolean sendRequest(String host, long time, String tag, int eventId, Object arg1, Object arg2, Object arg3, java.util.Map<String, String> args) {
        return Boolean.FALSE;
    }
}

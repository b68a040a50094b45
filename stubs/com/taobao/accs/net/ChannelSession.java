package com.taobao.accs.net;

import android.content.Context;

import com.taobao.accs.AccsClientConfig;

/** Stand-in for the ACCS channel SDK's session of the app's own channel; it names no server host. */
public class ChannelSession extends AccsSession {

    public ChannelSession(Context context, AccsClientConfig config) {
        super(context, config);
    }

    public String getHost() {
        return null;
    }
}

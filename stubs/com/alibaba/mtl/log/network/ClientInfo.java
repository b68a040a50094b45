package com.alibaba.mtl.log.network;

import com.alibaba.mtl.log.LogContext;
import com.alibaba.mtl.log.sign.IRequestAuth;

/** Stand-in for the analytics SDK's client identity: the signer's app key and the user nick (none here). */
public class ClientInfo {
    private static String userNick;

    public static String getAppkey() {
        IRequestAuth auth = LogContext.getRequestAuth();
        return auth == null ? null : auth.getAppkey();
    }

    public static String getUserNick() {
        return userNick;
    }
}

package com.alibaba.sdk.android.push.register;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the push SDK's registry of vendor-channel message parsers: keeps what is registered. */
public final class ThirdPushManager {

    private static final List<Object> IMPLS = new CopyOnWriteArrayList<>();

    private ThirdPushManager() {
    }

    public static void registerImpl(Object impl) {
        if (impl != null && !IMPLS.contains(impl)) IMPLS.add(impl);
    }
}

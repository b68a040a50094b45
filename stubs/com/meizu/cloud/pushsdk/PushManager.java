package com.meizu.cloud.pushsdk;

import android.content.Context;

/** Stand-in for the Meizu push SDK's entry point. The vendor's push service is out of reach, so registering does nothing. */
public final class PushManager {

    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}

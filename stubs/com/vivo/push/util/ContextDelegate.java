package com.vivo.push.util;

import android.content.Context;

/** Stand-in for the vivo push SDK's context delegate: gives the context it is handed. */
public final class ContextDelegate {
    private ContextDelegate() {
    }

    public static Context getContext(Context context) {
        return context;
    }
}

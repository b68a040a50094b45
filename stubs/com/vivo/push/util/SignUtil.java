package com.vivo.push.util;

import android.content.Context;

import java.security.PublicKey;

/**
 * Stand-in for the vivo push SDK's signature helpers. The verify key and the package record come
 * from the push service, absent here, so both are null.
 */
public final class SignUtil {
    private SignUtil() {
    }

    public static PublicKey getVerifyKey(Context context) {
        return null;
    }

    public static String lookupPackage(Context context, String packageName) {
        return null;
    }
}

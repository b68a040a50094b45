package com.alibaba.mtl.log.network;

import android.util.Base64;

/** Stand-in for the analytics SDK's Base64 coder, with the flags of android.util.Base64. */
public class Base64Coder {
    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}

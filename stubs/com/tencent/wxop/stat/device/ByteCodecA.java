package com.tencent.wxop.stat.device;

import android.util.Base64;

/** Stand-in for the Tencent MTA outer text codec of stored ids: Base64 without line breaks. */
final class ByteCodecA {
    private ByteCodecA() {
    }

    static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}

package com.tencent.wxop.stat.device;

/**
 * Stand-in for the Tencent MTA inner byte cipher of stored ids. Its key is the vendor's and not
 * known here, so the bytes pass unchanged.
 */
final class ByteCodecB {
    private ByteCodecB() {
    }

    static byte[] encode(byte[] data) {
        return data;
    }

    static byte[] decode(byte[] data) {
        return data;
    }
}

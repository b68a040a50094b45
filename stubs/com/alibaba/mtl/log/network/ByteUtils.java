package com.alibaba.mtl.log.network;

/** Stand-in for the analytics SDK's byte helper: an int as four big-endian bytes. */
public class ByteUtils {
    public static byte[] getBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}

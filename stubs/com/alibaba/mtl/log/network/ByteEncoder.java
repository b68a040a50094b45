package com.alibaba.mtl.log.network;

/** Stand-in for the analytics SDK's byte-to-text encoder used in request signing: lower-case hex. */
public class ByteEncoder {
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

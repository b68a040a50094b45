/*
 * Hashes a byte array with a MessageDigest whose algorithm name is built on the first call and
 * cached. It returns the digest as a lowercase hex string, or null if anything throws.
 */
package com.tencent.mm.crypto;

import java.security.MessageDigest;

public final class HexDigest {
    private static String algorithm;

    public static final String digestToHex(byte[] data) {
        char[] hexDigits = "0123456789abcdef".toCharArray();
        try {
            if (algorithm == null) {
                char[] name = new char[3];
                name[2] = (char) (0x370e ^ 0x373b);
                name[1] = (char) (name[2] ^ 113);
                name[0] = (char) (name[2] ^ 120);
                algorithm = new String(name).intern();
            }
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            instance.update(data);
            byte[] digest = instance.digest();
            int len = digest.length;
            // Each digest byte becomes two hex characters, so the output is twice the digest
            // length whatever the input size, even for an empty array.
            char[] chars = new char[(len * 2)];
            int pos = 0;

            for (int i = 0; i < len; i++) {
                byte b = digest[i];
                // The byte is sign-extended before the shift, so the mask is needed. For 0xAB
                // (-85) the int is 0xFFFFFFAB; >>>4 gives 0x0FFFFFFA, and &15 leaves 10, which
                // writes 'a'. Then b&15 gives 11, which writes 'b'.
                int high = (b >>> 4) & 15;
                int next = pos + 1;
                chars[pos] = hexDigits[high];
                pos = next + 1;
                chars[next] = hexDigits[b & 15];
            }
            return new String(chars);
        } catch (Exception e) {
            return null;
        }
    }
}

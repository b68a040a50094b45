/*
 * Decodes Base64 text, runs the bytes through the supplied Cipher with doFinal, and reads the
 * output as a string in a charset whose name is built on first use and cached in a static field.
 * No exception leaves decrypt: any failure yields an error string built from the input and the
 * exception.
 */
package com.tencent.mm.crypto;

import android.util.Base64;

import javax.crypto.Cipher;

public final class Base64Decryptor {
    /**
     * These three names start null, are filled the first time decrypt reaches their branch, and
     * are then shared by every instance because they are static.
     */
    private static String separator;
    private static String errorPrefix;
    private static String charsetName;
    /**
     * The caller must initialise this cipher; decrypt only calls doFinal on it.
     */
    private Cipher cipher;

    public Base64Decryptor(Cipher cipher) {
        this.cipher = cipher;
    }

    public final String decrypt(String b64txt) {
        String result;
        try {
            // Flag 0 is Base64 DEFAULT decoding. Malformed Base64, or a padding or key failure in
            // doFinal, is handled by the catch below.
            byte[] bytes = cipher.doFinal(Base64.decode(b64txt, 0));
            if (charsetName == null) {
                char[] chars = new char[4];
                chars[0] = (char) (0xffffbdec ^ 0xffffbdb9);
                chars[1] = (char) (chars[0] ^ 1);
                chars[2] = (char) (chars[0] ^ 19);
                chars[3] = (char) (chars[0] ^ 109);
                charsetName = new String(chars).intern();
            }
            result = new String(bytes, charsetName);
        } catch (Exception e) {
            if (errorPrefix == null) {
                char[] chars = new char[5];
                chars[4] = (char) (0x3ac1 ^ 0x3a9c);
                chars[2] = (char) (chars[4] ^ 56);
                chars[1] = (char) (chars[2] ^ 1);
                chars[0] = (char) (chars[4] ^ 6);
                chars[3] = (char) (chars[1] ^ 23);
                errorPrefix = new String(chars).intern();
            }
            // On failure the result is errorPrefix, then the input text, then separator, then the
            // exception's toString. Callers always get a string back, so they must check its
            // content to tell a failure from real plaintext.
            result = new StringBuilder(errorPrefix).append(b64txt).toString();
            if (separator == null) {
                separator = new String(new char[]{(char) (0x1825 ^ 0x1859)}).intern();
            }
            result = new StringBuilder(result).append(separator).append(e.toString()).toString();
        }
        return result;
    }
}

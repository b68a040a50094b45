/*
 * Checks Rc4Cipher.encrypt against a fixed nine-byte result for a nine-character text and key, and
 * checks that applying it again with the same key restores the text, since the same key stream is
 * XORed both ways. Null data, a null key or an empty key give null.
 */
package com.alibaba.mtl.log.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class Rc4CipherTest {

    @Test
    public void encryptsWithTheKeyStreamAndDecryptsBack() {
        byte[] plain = "Plaintext".getBytes(StandardCharsets.US_ASCII);
        byte[] cipher = Rc4Cipher.encrypt(plain, "Key");
        assertArrayEquals(new byte[] {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9,
                0x40, (byte) 0xAF, 0x0A, (byte) 0xD3}, cipher);
        assertArrayEquals(plain, Rc4Cipher.encrypt(cipher, "Key"));
    }

    @Test
    public void givesNothingWithoutDataKeyOrWithAnEmptyKey() {
        assertNull(Rc4Cipher.encrypt(null, "Key"));
        assertNull(Rc4Cipher.encrypt(new byte[] {1}, null));
        assertNull(Rc4Cipher.encrypt(new byte[] {1}, ""));
    }
}

/*
 * Checks three helpers. LruCache with capacity 2 evicts the least recently used entry.
 * HexDigest.digestToHex gives lowercase hex pairs that are the same for the same input and differ
 * for other input. Base64Decryptor decrypts Base64 AES text with the cipher it was given and, on
 * input that fails, returns a string that contains that input but is not equal to it.
 */
package com.tencent.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.tencent.mm.crypto.Base64Decryptor;
import com.tencent.mm.crypto.HexDigest;
import com.tencent.mm.sdk.cache.LruCache;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoAndCacheTest {

    @Test
    public void lruCacheKeepsTheNewestAndDropsTheOldest() {
        LruCache<String, String> cache = new LruCache<>(2);
        cache.put("a", "1");
        cache.put("b", "2");
        // With capacity 2, adding "c" evicts "a", the oldest entry.
        cache.put("c", "3");
        assertFalse(cache.contains("a"));
        assertTrue(cache.contains("b") && cache.contains("c"));
        assertEquals("2", cache.get("b"));
        // get("b") made "b" the most recent, so adding "d" evicts "c" rather than "b".
        cache.put("d", "4");
        assertFalse(cache.contains("c"));
        assertTrue(cache.contains("b") && cache.contains("d"));
    }

    @Test
    public void hexDigestGivesTwoLowerHexDigitsPerDigestByte() {
        byte[] input = "payload".getBytes(StandardCharsets.US_ASCII);
        String hex = HexDigest.digestToHex(input);
        // The regex requires one or more lowercase hex pairs; the hex string is also the failure
        // message.
        assertTrue(hex, hex.matches("([0-9a-f]{2})+"));
        assertEquals(hex, HexDigest.digestToHex(input));
        assertNotEquals(hex, HexDigest.digestToHex("payload2".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void base64DecryptorDecryptsWithItsCipher() throws Exception {
        // A 16-byte key selects AES-128, and PKCS5 padding pads the 5-byte "hello" to a single
        // 16-byte block.
        SecretKeySpec key = new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.US_ASCII), "AES");
        Cipher encrypt = Cipher.getInstance("AES/ECB/PKCS5Padding");
        encrypt.init(Cipher.ENCRYPT_MODE, key);
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        String b64 = Base64.encodeToString(encrypt.doFinal("hello".getBytes(StandardCharsets.US_ASCII)), Base64.NO_WRAP);
        Cipher decrypt = Cipher.getInstance("AES/ECB/PKCS5Padding");
        decrypt.init(Cipher.DECRYPT_MODE, key);
        Base64Decryptor decryptor = new Base64Decryptor(decrypt);
        assertEquals("hello", decryptor.decrypt(b64));
        // "AAAA" is 4 Base64 chars, so 3 bytes, which is not a whole AES block; decryption fails
        // and the fallback text is checked instead.
        String failed = decryptor.decrypt("AAAA");
        assertTrue(failed, failed.contains("AAAA") && !failed.equals("AAAA"));
    }
}

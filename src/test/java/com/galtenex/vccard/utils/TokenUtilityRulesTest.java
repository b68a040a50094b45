/*
 * Exercises RSAUtils and Utility with one RSA key pair generated per class after AndroidCrypto is
 * installed, and restores the previous setup after the last test. serverEncrypt stands in for the
 * sending side, chunking data into PKCS#1 blocks signed with the private key. The tests check RSA
 * round trips longer than one block, decoding of AES ciphertext wrapped in Base64 or in RSA
 * blocks, and the map and stream readers.
 */
package com.galtenex.vccard.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galtenex.vccard.algorithm.AES256Concrete;
import com.galtenex.vccard.algorithm.Base64;
import com.galtenex.vccard.algorithm.RSAUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import com.galtenex.library.AndroidCrypto;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of vccard's RSAUtils and Utility that rest on no hidden text. */
public class TokenUtilityRulesTest {

	/**
	 * Shared by all tests; it is set once in androidCryptoProvider before any test runs.
	 */
	private static KeyPair pair;

	/** RSAUtils' plain "RSA" cipher is Android's (BouncyCastle's): no padding. */
	@BeforeClass
	public static void androidCryptoProvider() throws Exception {
		// install() runs before the key generator is requested, so every key and cipher lookup in
		// this class happens with it in place.
		AndroidCrypto.install();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key makes 128-byte blocks; PKCS#1 v1.5 padding leaves at most 128 - 11 = 117
		// data bytes per block, hence the 117 in serverEncrypt.
		generator.initialize(1024);
		pair = generator.generateKeyPair();
	}

	@AfterClass
	public static void removeProvider() {
		AndroidCrypto.restore();
	}

	/** What the server sends: PKCS#1 blocks made with the private key. */
	private static byte[] serverEncrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 200 bytes go out as chunks of 117 and 83 bytes, giving two 128-byte blocks and 256 bytes
		// of output.
		for (int offset = 0; offset < data.length; offset += 117) {
			out.write(cipher.doFinal(data, offset, Math.min(117, data.length - offset)));
		}
		return out.toByteArray();
	}

	@Test
	public void rsaWorksBlockByBlock() throws Exception {
		String publicKey = new String(Base64.encode(pair.getPublic().getEncoded()));
		String privateKey = new String(Base64.encode(pair.getPrivate().getEncoded()));
		// At 300 bytes, the text cannot fit in one 128-byte RSA block, so the round trip passes
		// only if RSAUtils splits and rejoins blocks in order.
		byte[] text = new byte[300];
		Arrays.fill(text, (byte) 'a');
		assertArrayEquals(text, RSAUtils.decryptByPrivateKey(RSAUtils.encryptByPublicKey(text, publicKey), privateKey));

		byte[] data = new byte[200];
		for (int i = 0; i < data.length; i++) {
			// Values 0 to 199 (stored as negative bytes above 127) make every position distinct,
			// so a dropped or reordered block fails the comparison.
			data[i] = (byte) i;
		}
		assertArrayEquals(data, RSAUtils.decryptByPublicKey(serverEncrypt(data), pair.getPublic()));
	}

	@Test
	public void urlPayloadsDecodeBackThroughAesAndRsa() throws Exception {
		AES256Concrete aes = new AES256Concrete();
		byte[] plain = "payload".getBytes("UTF-8");
		// The AES key comes from "secret" and the bytes of "ou"; Utility receives the same two
		// strings and must derive the same key to decode.
		byte[] cipher = aes.encode(plain, aes.getEncryptedPassword("secret", "ou".getBytes()));
		assertArrayEquals(plain, Utility.decodeUrlBase64(aes, new String(Base64.encode(cipher)), "secret", "ou"));
		// Here the AES ciphertext is carried inside RSA blocks made with the private key, and
		// Utility undoes both layers using the public key.
		assertArrayEquals(plain, Utility.decodeUrlRSU(aes, serverEncrypt(cipher), "secret", "ou", pair.getPublic()));
	}

	@Test
	public void mapReadersAndStreamReader() throws Exception {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("n", "42");
		info.put("i", 7);
		// A null map and a missing key both give null; "42" is parsed to 42, an Integer comes back
		// as is, and getString turns 7 into "7".
		assertNull(Utility.getString(null, "n"));
		assertNull(Utility.getInteger(info, "missing"));
		assertEquals(Integer.valueOf(42), Utility.getInteger(info, "n"));
		assertEquals(Integer.valueOf(7), Utility.getInteger(info, "i"));
		assertEquals("7", Utility.getString(info, "i"));

		// A null stream yields an empty string, not null.
		assertEquals("", Utility.inputStream2String(null));
		char[] text = new char[10000];
		Arrays.fill(text, 'x');
		// The text is ASCII, one byte per char, so 10000 bytes must come back as exactly 10000
		// chars.
		assertEquals(new String(text), Utility.inputStream2String(new ByteArrayInputStream(new String(text).getBytes("US-ASCII"))));
	}
}

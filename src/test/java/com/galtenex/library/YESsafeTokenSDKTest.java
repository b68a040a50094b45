/*
 * Exercises static calls of YESsafeTokenSDK, with BouncyCastle placed first for the whole class.
 * The tests round-trip RSA encryption and signing with a generated key pair, build an encrypted
 * token file and activate it with the right and a wrong password, check that the database key
 * derivation is repeatable and depends on its inputs, and check that TOTP generation rejects empty
 * token JSON. Failures surface as exceptions whose message is JSON carrying a numeric code.
 */
package com.galtenex.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtenex.vccard.algorithm.AES256Concrete;
import com.galtenex.vccard.algorithm.Base64;
import com.galtenex.vccard.algorithm.RSAUtils;

import flexjson.JSONDeserializer;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class YESsafeTokenSDKTest {

	/** The library's RSA transformations are those of Android's BouncyCastle provider. */
	@BeforeClass
	public static void androidCryptoProvider() {
		AndroidCrypto.install();
	}

	@AfterClass
	public static void removeProvider() {
		AndroidCrypto.restore();
	}

	@Test
	public void encryptByRSAAndVerifyRSAAgreeOnOneKeyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key gives 128-byte RSA blocks, which the decrypt loop below steps through.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// 300 bytes is more than one PKCS#1 block can carry at 1024 bits (at most 117 bytes), so
		// the ciphertext comes back as several 128-byte blocks.
		byte[] data = new byte[300];
		Arrays.fill(data, (byte) 'a');

		byte[] encrypted = YESsafeTokenSDK.encryptByRSA(data, pair.getPublic());
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
		// Decrypts the ciphertext one 128-byte block at a time and joins the results, which must
		// equal the original 300 bytes.
		for (int offset = 0; offset < encrypted.length; offset += 128) {
			decrypted.write(cipher.doFinal(encrypted, offset, 128));
		}
		assertArrayEquals(data, decrypted.toByteArray());

		// The signature is made by RSAUtils from the Base64 of the encoded private key, so
		// verifyRSA is checked against a separate signer.
		String signature = RSAUtils.sign(data, new String(Base64.encode(pair.getPrivate().getEncoded())));
		assertTrue(YESsafeTokenSDK.verifyRSA(data, pair.getPublic(), signature));
		byte[] changed = Base64.decode(signature);
		// Flipping one bit of the decoded signature must make verification fail.
		changed[10] ^= 1;
		assertFalse(YESsafeTokenSDK.verifyRSA(data, pair.getPublic(), new String(Base64.encode(changed))));
	}

	@Test
	public void activateTokenDecryptsAndMapsTheTokenFile() throws Exception {
		String root = "com.galtenex.vccard.bean.YESSafe";
		// The plain token file is XML whose root is named after the bean class; the assertions
		// below read column1 back as custom attributes in JSON, column2 as the style and column3
		// as the token serial number.
		String xml = "<" + root + "><column1>{\"k\":\"v\"}</column1><column2>style</column2><column3>SN1</column3></" + root + ">";
		AES256Concrete aes = new AES256Concrete();
		// The key comes from getEncryptedPassword over the password and the activation code's
		// bytes, the same pair later given to activateToken.
		byte[] file = aes.encode(xml.getBytes("UTF-8"), aes.getEncryptedPassword("pw", "activation".getBytes("UTF-8")));

		FileBean bean = YESsafeTokenSDK.activateToken(file, "activation", "pw");
		assertEquals("style", bean.getStyleJSONString());
		assertEquals("v", bean.getCustomAttributes().get("k"));
		assertEquals("SN1", YESsafeTokenSDK.parseTokenFromJSON(bean.getTokenJSONString()).getTokenSN());
		try {
			// A wrong password must fail, with an exception message whose JSON code field is
			// ENCRYPT_ERROR.
			YESsafeTokenSDK.activateToken(file, "activation", "other");
			fail();
		} catch (Exception e) {
			Map<?, ?> error = new JSONDeserializer<Map<?, ?>>().deserialize(e.getMessage());
			assertEquals(YESTokenAPIConstant.ENCRYPT_ERROR, ((Number) error.get("code")).intValue());
		}
	}

	@Test
	public void deriveDBEncryptionKeyDependsOnlyOnItsInputs() throws Exception {
		String key = YESsafeTokenSDK.deriveDBEncryptionKey("device-0001", "uuid-a");
		assertEquals(key, YESsafeTokenSDK.deriveDBEncryptionKey("device-0001", "uuid-a"));
		// Changing either input changes the key.
		assertNotEquals(key, YESsafeTokenSDK.deriveDBEncryptionKey("device-0001", "uuid-b"));
		assertNotEquals(key, YESsafeTokenSDK.deriveDBEncryptionKey("device-0002", "uuid-a"));
	}

	@Test
	public void generateTOTPWithoutTokenFieldsReportsMissingParameter() {
		try {
			// Empty JSON has no token fields, so the error code is PARAMETER_NULL_ERROR.
			YESsafeTokenSDK.generateTOTP("{}");
			fail();
		} catch (Exception e) {
			Map<?, ?> error = new JSONDeserializer<Map<?, ?>>().deserialize(e.getMessage());
			assertEquals(YESTokenAPIConstant.PARAMETER_NULL_ERROR, ((Number) error.get("code")).intValue());
		}
	}
}

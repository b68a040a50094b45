package com.galtenex.vccard.algorithm;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256: the raw key is derived from a password and a salt with PBKDF2, and data is enciphered
 * with AES/ECB/PKCS5Padding.
 */
public class AES256Concrete {

	private static final String KEY_ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String DERIVATION = "PBKDF2WithHmacSHA1";
	private static final int ITERATIONS = 1000;
	private static final int KEY_BITS = 256;

	/**
	 * 由密码和盐派生256位AES密钥
	 */
	public byte[] getEncryptedPassword(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS);
		return SecretKeyFactory.getInstance(DERIVATION).generateSecret(spec).getEncoded();
	}

	public byte[] encode(byte[] data, byte[] rawKey) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return doFinal(Cipher.ENCRYPT_MODE, data, rawKey);
	}

	public byte[] decode(byte[] data, byte[] rawKey) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return doFinal(Cipher.DECRYPT_MODE, data, rawKey);
	}

	private byte[] doFinal(int mode, byte[] data, byte[] rawKey) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(rawKey, KEY_ALGORITHM));
		return cipher.doFinal(data);
	}
}

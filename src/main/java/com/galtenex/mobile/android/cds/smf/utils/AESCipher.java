/*
 * Wraps javax.crypto symmetric encryption for strings and byte arrays. The string methods convert
 * text and key with a table-provided charset. They Base64-encode after encrypting or decode before
 * decrypting, and on any exception print it and return a fixed table string instead of throwing.
 * Both byte methods go through cipherOperation, which builds the key spec, IV and cipher
 * transformation from table strings.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import strings.StringTable;

import com.galtenex.vccard.algorithm.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * Add this class to project.The class could used to AES.
 * 
 */
public class AESCipher {

	private static final String charset = null;
	private static final String IV_STRING = null;

	// initializes this class's static string fields
	static {
		// Sets the static final fields declared above when the class loads; the methods here read
		// their charset from StringTable calls instead.
		StringTable.initStaticFields(AESCipher.class, 798);
	}

	public static String aesEncryptString(String aesInputKey, String appCode) {
		String charset = StringTable.getString(22022);
		try {
			// Encrypts the raw bytes with appCode's bytes as the key, Base64-encodes the result
			// and turns those bytes back into a String with the same charset.
			return new String(Base64.encode(aesEncryptBytes(aesInputKey.getBytes(charset), appCode.getBytes(charset))), charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return StringTable.getString(22023);
	}

	public static String aesDecryptString(String content, String appCode) {
		String charset = StringTable.getString(22020);
		try {
			// Reverses aesEncryptString: Base64-decodes the input, decrypts with appCode's bytes
			// and decodes the plaintext with the charset. A wrong key or corrupted input ends in
			// the fallback return.
			return new String(aesDecryptBytes(Base64.decode(content.getBytes(charset)), appCode.getBytes(charset)), charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return StringTable.getString(22021);
	}

	public static byte[] aesEncryptBytes(byte[] encryptContent, byte[] encryptKey) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		return cipherOperation(encryptContent, encryptKey, Cipher.ENCRYPT_MODE);
	}

	public static byte[] aesDecryptBytes(byte[] decryptContent, byte[] decryptKey) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		return cipherOperation(decryptContent, decryptKey, Cipher.DECRYPT_MODE);
	}

	private static byte[] cipherOperation(byte[] content, byte[] key, int mode) throws UnsupportedEncodingException,
			NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		// Key bytes are used as given, with no hashing or padding, so their length must suit the
		// algorithm or init throws InvalidKeyException.
		SecretKeySpec secretKey = new SecretKeySpec(key, StringTable.getString(22024));
		// The IV is rebuilt from the same table string on every call, so encryption and decryption
		// share it without it being passed along.
		byte[] iv = StringTable.getString(22025).getBytes(StringTable.getString(22026));
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance(StringTable.getString(22027));
		cipher.init(mode, secretKey, zeroIv);
		// Processes the whole array in one call; on decrypt, a key or padding mismatch surfaces as
		// BadPaddingException or IllegalBlockSizeException.
		byte[] result = cipher.doFinal(content);
		return result;
	}
}

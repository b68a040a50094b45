/*
 * Static helper for a software token: it turns an encrypted activation package into token and
 * style data, encrypts and decrypts data with an AES key derived from a password, checks RSA
 * signatures, computes time-based and challenge-based one-time codes, and unpacks zip archives.
 * Most public methods take the token as JSON text, parse it into a HashMap and read named values
 * from it through Utility.getString. Every failure is thrown as a plain Exception whose message is
 * an ErrorInfo serialized to JSON, leaving out the field named in excludeFiled and carrying a
 * numeric code for the kind of failure. Message and field-name texts are built on first use into
 * static fields. The static initializer sets CHARSET_NAME and excludeFiled, which every method
 * depends on.
 */
package com.galtenex.library;

import com.galtenex.vccard.algorithm.AES256Concrete;
import com.galtenex.vccard.algorithm.Base64;
import com.galtenex.vccard.algorithm.OCRA;
import com.galtenex.vccard.algorithm.RSAUtils;
import com.galtenex.vccard.algorithm.TOTP;
import com.galtenex.vccard.bean.ErrorInfo;
import com.galtenex.vccard.bean.StringUtility;
import com.galtenex.vccard.bean.YESSafe;
import com.galtenex.vccard.utils.Utility;
import com.galtenex.vccard.utils.XStreamFactory;
import com.thoughtworks.xstream.XStream;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.log4j.Logger;

public class YESsafeTokenSDK {
	// Strings below are decoded lazily on first use and cached.
	private static String activateErrorSource2;
	/**
	 * Texts used by activateToken. Each is built from a char array when first needed, interned and
	 * kept, so later calls skip the rebuild. If two threads race here, both build the same text,
	 * and the later write stores an equal value.
	 */
	private static String activateSource;
	private static String activateDecodeErrorSource;
	private static String yesSafeAlias;
	private static String activationMissingMessage;
	private static String activationErrorSource;

	/**
	 * Texts used by decryptByAES: the error source names, the token map key that holds the key
	 * material, and the messages for a missing password or missing key.
	 */
	private static String aesDecryptSource;
	private static String aesDecryptErrorSource2;
	private static String passwordField;
	private static String aesDecryptErrorSource;
	private static String decryptErrorMessage;
	private static String aesDecryptErrorMessage;

	/**
	 * Texts used by decryptQRCode: the failure messages, the token map key it checks, the
	 * separator between data and signature, and the message for a QR text that has no signature
	 * part.
	 */
	private static String qrVerifyFailedMessage;
	private static String qrErrorSource;
	private static String qrKeyField;
	private static String signatureSeparator;
	private static String signatureFormatError;
	private static String verifyErrorSource;
	private static String qrErrorMessage;
	private static String qrErrorMessage2;

	/**
	 * Texts used by encryptByRSA when it reports a failure or a missing public key.
	 */
	private static String rsaEncryptSource;
	private static String rsaEncryptErrorMessage;
	private static String rsaEncryptErrorSource;

	/**
	 * Texts used by verifyRSA when it reports a failure or a missing public key.
	 */
	private static String verifySource;
	private static String rsaVerifyErrorMessage;
	private static String verifyKeyMissingSource;

	/**
	 * Texts used by encryptByAES: two error sources chosen by exception type, the token map key
	 * for the key material, and the messages for a missing key or password.
	 */
	private static String aesEncryptSource3;
	private static String aesEncryptSource2;
	private static String aesEncryptErrorSource;
	private static String aesKeyField;
	private static String aesEncryptErrorMessage;
	private static String aesEncryptErrorMessage2;

	/**
	 * Texts used by generateTOTP: the three token map keys it reads (key, time step, digits), its
	 * error sources and one message for each missing value.
	 */
	private static String totpKeyField;
	private static String totpSource;
	private static String timeStepField;
	private static String totpDigitsField;
	private static String totpErrorSource;
	private static String totpErrorMessage;
	private static String totpErrorMessage2;
	private static String totpErrorMessage3;

	/**
	 * Texts used by generateOTPByChallenge: the map keys for the key and the suite, the separator
	 * and the unit markers used to parse the suite, and the markers that choose numeric or text
	 * challenge handling.
	 */
	private static String challengeKeyField;
	private static String challengeSource;
	private static String challengeErrorMessage;
	private static String challengeResponseKeyField;
	private static String challengeTimePrefix;
	private static String challengeSeparator;
	private static String challengeSecondsMarker;
	private static String challengeMinutesMarker;
	private static String numericChallengeMarker;
	private static String textChallengeMarker;
	private static String challengeOcraErrorSource;
	private static String challengeSuiteMissingMessage;

	/**
	 * Texts used by getAuthorizationCode. They parallel the challenge texts but are kept apart, so
	 * each method builds and caches its own copy.
	 */
	private static String authKeyField;
	private static String authErrorSource;
	private static String authKeyField2;
	private static String timestampPrefix;
	private static String authSeparator;
	private static String authSecondsMarker;
	private static String authMinutesMarker;
	private static String authMarker;
	private static String authErrorSource2;
	private static String authErrorMessage;
	private static String authErrorMessage2;

	/**
	 * Texts used by responseEncrypt: its error source, the token map key it reads and the messages
	 * for a missing key or password.
	 */
	private static String responseEncryptSource;
	private static String responseKeyField;
	private static String responseEncryptErrorMessage;
	private static String responseEncryptErrorMessage2;

	/**
	 * Error source reported by every failure in unPackageToken, including failures while closing
	 * the streams.
	 */
	private static String unpackageErrorSource;

	/**
	 * Most failure paths log the serialized ErrorInfo at info level before throwing. The unzip
	 * paths also log it.
	 */
	private static Logger log = Logger.getLogger(YESsafeTokenSDK.class);

	private static String excludeFieldName;
	/**
	 * Field names left out whenever an ErrorInfo or TokenBean is serialized with JSONSerializer.
	 * It is filled once in the static initializer, so it is ready before any public method runs.
	 */
	private static String[] excludeFiled;

	private static String charsetNameValue;
	/**
	 * Charset for every String-to-bytes and bytes-to-String conversion here: key material, QR
	 * text, response text and the XOR inputs. It is set in the static initializer.
	 */
	private static String CHARSET_NAME;
	
	/**
	 * No instances are created; all state is static and shared by every caller.
	 */
	private YESsafeTokenSDK() {
		
	}
	
	/**
	 * 激活令牌
	 * @param cipher_text
	 * @param encryptionKey
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static FileBean activateToken(byte[] cipher_text, String encryptionKey, String password) throws Exception {
		// Works in two phases. The first derives an AES key from password and encryptionKey,
		// decrypts cipher_text and reads the result as text. The second reads that text as XML
		// into a YESSafe and copies its columns into a FileBean. Each phase has its own catch
		// blocks, so a key or decrypt failure is reported with 100003 or 100005, while any parse
		// or mapping failure is reported with 10009.
		if (activateErrorSource2 == null) {
			char[] chars = activateErrorSource2Chars(924025921 + 670576938 + 89);
			activateErrorSource2 = new String(chars).intern();
		}
		if (activateSource == null) {
			char[] chars = activateSourceChars(366959785 - -1513265824 + 82);
			activateSource = new String(chars).intern();
		}
		
		// A new AES256Concrete is created on each call. No cipher state is kept between calls.
		AES256Concrete aesutie = new AES256Concrete();
		byte[] RAW;
		String xmlString = null;
		try {
			// getEncryptedPassword combines the password with the encryptionKey bytes to produce
			// the raw AES key. The other AES methods here make the same call but take the second
			// input from the token JSON, so the same pair of values yields the same key
			// everywhere.
			RAW = aesutie.getEncryptedPassword(password, encryptionKey.getBytes(CHARSET_NAME));
			
			byte[] decodedBytes = aesutie.decode(cipher_text, RAW);
			
			// The decrypted bytes are turned into text with Utility.inputStream2String. This text
			// is the XML handed to XStream in the second phase.
			ByteArrayInputStream byteInput = new ByteArrayInputStream(decodedBytes);
			xmlString = Utility.inputStream2String(byteInput);
		} catch (NoSuchAlgorithmException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), activateSource, 100003);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			log.info(e.getMessage());
			throw new Exception(errorStr);
		} catch (InvalidKeySpecException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), activateSource, 100003);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			log.info(e.getMessage());
			throw new Exception(errorStr);
		} catch (UnsupportedEncodingException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), activateErrorSource2, 100005);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			log.info(e.getMessage());
			throw new Exception(errorStr);
		} catch (IOException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), activateErrorSource2, 100005);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			log.info(e.getMessage());
			throw new Exception(errorStr);
		} catch (Exception e) {
			String message = e.getMessage();
			if (activateDecodeErrorSource == null) {
				char[] chars = activateDecodeErrorSourceChars((0x3c0ad01a ^ 0x57f95d3a) + 54);
				activateDecodeErrorSource = new String(chars).intern();
			}
			ErrorInfo errorinfo = new ErrorInfo(message, activateDecodeErrorSource, 100003);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			log.info(e.getMessage());
			throw new Exception(errorStr);
		}
			
		// Second phase: xmlString is only reached once the first phase succeeded, because every
		// catch above rethrows.
		try {
			XStream xstream = XStreamFactory.init(true);
			if (yesSafeAlias == null) {
				char[] chars = yesSafeAliasChars(116 - 364094719 ^ 0xc3527465);
				yesSafeAlias = new String(chars).intern();
			}
			// The alias maps the root element name in the XML to YESSafe, and allowTypes adds
			// YESSafe to the classes XStream may build from this XML.
			xstream.alias(yesSafeAlias, YESSafe.class);
			xstream.allowTypes(new Class[] { YESSafe.class });
			
			YESSafe safe = (YESSafe) xstream.fromXML(xmlString);
			FileBean fileBean = new FileBean();
			// Column 2 is kept as the raw style JSON. Columns 3 through 13 are passed in order to
			// the TokenBean constructor, and that bean is stored as JSON without the excluded
			// field.
			fileBean.setStyleJSONString(safe.getColumn2());
			TokenBean tokenBean = new TokenBean(safe.getColumn3(), safe.getColumn4(), safe.getColumn5(), safe.getColumn6(), safe.getColumn7(), safe.getColumn8(), safe.getColumn9(), safe.getColumn10(), safe.getColumn11(), safe.getColumn12(), safe.getColumn13());
			fileBean.setTokenJSONString(new JSONSerializer().exclude(excludeFiled).deepSerialize(tokenBean));

			// Column 1 must be present. Its JSON is read into a String map of custom attributes.
			// When it is null, the Exception thrown below is caught by the catch of this same try,
			// so it too ends up with code 10009.
			if(safe.getColumn1() != null){
				Map<String, String> attrs = new JSONDeserializer<Map<String, String>>().deserialize(safe.getColumn1(), HashMap.class);
				fileBean.setCustomAttributes(attrs);

			}else{
				if (activationMissingMessage == null) {
					char[] chars = activationMissingMessageChars((0x64aaa9ba ^ 0x448f9441) - 76);
					activationMissingMessage = new String(chars).intern();
				}
				throw new Exception(activationMissingMessage);
			}
			
			return fileBean;
		} catch (Exception e) {
			String message = e.getMessage();
			if (activationErrorSource == null) {
				char[] chars = activationErrorSourceChars(303703861 + 1510477351 + 44);
				activationErrorSource = new String(chars).intern();
			}
			ErrorInfo errorinfo = new ErrorInfo(message, activationErrorSource, 10009);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			throw new Exception(errorStr);
		}

	}
	
	/**
	 * aes解密
	 * @param cipher_text	数据
	 * @param tokenJSONStr  密钥信息
	 * @param password		密码
	 * @return
	 * @throws Exception
	 */
	public static byte[] decryptByAES(byte[] cipher_text, String tokenJSONStr, String password) throws Exception {
		// Decrypts cipher_text with an AES key derived from password and a value read from the
		// token JSON. The checks run in a fixed order: a null password fails first, then a missing
		// key value, and only then is decryption tried. Both missing-input cases use code 100001,
		// key-derivation errors use 100003 and any other decrypt error uses 100002.
		if (aesDecryptSource == null) {
			char[] chars = aesDecryptSourceChars(21 - 1300276022 ^ 0xc7adbe50);
			aesDecryptSource = new String(chars).intern();
		}
		String source = aesDecryptSource;
		
		// The token JSON is parsed again on every call. No parsed token is cached between calls.
		HashMap object = (HashMap) new JSONDeserializer<HashMap>().deserialize(tokenJSONStr);
		if (aesDecryptErrorSource2 == null) {
			char[] chars = new char[12];
			chars[10] = (char) (0xffff8c2e ^ 0xffff8c6b);
			chars[5] = (char) (chars[10] ^ 0x35);
			chars[8] = (char) (chars[10] ^ 0x3c);
			chars[9] = (char) (chars[8] ^ 0x38);
			chars[6] = (char) (chars[10] ^ 0x31);
			chars[3] = (char) (chars[6] ^ 6);
			chars[7] = (char) (chars[3] ^ 0x30);
			chars[2] = (char) (chars[3] ^ 0x11);
			chars[1] = (char) (chars[8] ^ 0x1c);
			chars[4] = (char) (chars[10] ^ 0x3c);
			chars[11] = (char) (chars[10] ^ 0x16);
			chars[0] = (char) (chars[8] ^ 0x1d);
			aesDecryptErrorSource2 = new String(chars).intern();
		}
		// decodeKey is the error source for the two missing-input errors. The error source for
		// failures during decryption is the separate source text.
		String decodeKey = aesDecryptErrorSource2;
		byte[] bytes = null;
		
		if (password != null) {
			if (passwordField == null) {
				char[] chars = new char[11];
				chars[2] = (char) (0xe0b ^ 0xe59);
				chars[1] = (char) (chars[2] ^ 0x11);
				chars[3] = (char) (chars[2] ^ 0x13);
				chars[6] = (char) (chars[2] ^ 0x39);
				chars[9] = (char) (chars[3] ^ 0x12);
				chars[5] = (char) (chars[9] ^ 0x3c);
				chars[0] = (char) (chars[2] ^ 0x1d);
				chars[7] = (char) (chars[0] ^ 0x2a);
				chars[4] = (char) (chars[7] ^ 0x31);
				chars[8] = (char) (chars[2] ^ 0x3c);
				chars[10] = (char) (chars[6] ^ 0x25);
				passwordField = new String(chars).intern();
			}
			// The value under this map key is the second input to getEncryptedPassword. A null
			// here means the token carries no such entry.
			String key = Utility.getString(object, passwordField);	
			if (key != null) {
				
				AES256Concrete aesutie = new AES256Concrete();
				byte[] RAW;
				try {
					RAW = aesutie.getEncryptedPassword(password, key.getBytes(CHARSET_NAME));
					bytes = aesutie.decode(cipher_text, RAW);
				}  catch (InvalidKeySpecException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					log.info(errorStr);
					throw new Exception(errorStr);
				} catch (NoSuchAlgorithmException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					log.info(errorStr);
					throw new Exception(errorStr);
				}  catch (Exception e) {
					String message = e.getMessage();
					if (aesDecryptErrorSource == null) {
						char[] chars = aesDecryptErrorSourceChars(438044167 + 126632006 + 5);
						aesDecryptErrorSource = new String(chars).intern();
					}
					ErrorInfo errorinfo = new ErrorInfo(message, aesDecryptErrorSource, 100002);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					log.info(errorStr);
					throw new Exception(errorStr);
				}

			} else {
				if (decryptErrorMessage == null) {
					char[] chars = new char[20];
					chars[1] = (char) (0xffffcabe ^ 0xffffcafd);
					chars[3] = (char) (chars[1] ^ 2);
					chars[9] = (char) (chars[1] ^ 0x10);
					chars[18] = (char) (chars[3] ^ 0x2d);
					chars[5] = (char) (chars[18] ^ 3);
					chars[15] = (char) (chars[18] ^ 0x4c);
					chars[0] = (char) (chars[9] ^ 0x1c);
					chars[10] = (char) (chars[3] ^ 0xf);
					chars[7] = (char) (chars[9] ^ 0x36);
					chars[19] = (char) (chars[3] ^ 0x2d);
					chars[14] = (char) (chars[7] ^ 0x16);
					chars[12] = (char) (chars[5] ^ 0x4f);
					chars[2] = (char) (chars[18] ^ 0x3e);
					chars[11] = (char) (chars[18] ^ 0x56);
					chars[4] = (char) (chars[12] ^ 0x74);
					chars[6] = (char) (chars[0] ^ 0x24);
					chars[8] = (char) (chars[11] ^ 0x54);
					chars[13] = (char) (chars[18] ^ 5);
					chars[16] = (char) (chars[8] ^ 0);
					chars[17] = (char) (chars[2] ^ 0x27);
					decryptErrorMessage = new String(chars).intern();
				}
				ErrorInfo errorinfo = new ErrorInfo(decryptErrorMessage, decodeKey, 100001);
				String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
				log.info(errorStr);
				throw new Exception(errorStr);
			}
		} else {
			if (aesDecryptErrorMessage == null) {
				char[] chars = new char[12];
				chars[4] = (char) (0xfffffb3b ^ 0xfffffb1b);
				chars[7] = (char) (chars[4] ^ 0);
				chars[9] = (char) (chars[4] ^ 0x55);
				chars[2] = (char) (chars[7] ^ 0x59);
				chars[6] = (char) (chars[7] ^ 0x53);
				chars[5] = (char) (chars[4] ^ 0x49);
				chars[3] = (char) (chars[7] ^ 0x1a);
				chars[1] = (char) (chars[9] ^ 0x10);
				chars[11] = (char) (chars[3] ^ 0x56);
				chars[8] = (char) (chars[1] ^ 0xb);
				chars[10] = (char) (chars[2] ^ 0x15);
				chars[0] = (char) (chars[11] ^ 7);
				aesDecryptErrorMessage = new String(chars).intern();
			}
			ErrorInfo errorinfo = new ErrorInfo(aesDecryptErrorMessage, decodeKey, 100001);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			throw new Exception(errorStr);
		}
		// Only the branch with both a password and a key value reaches this point. Every other
		// branch throws, so bytes is never null here.
		return bytes;
	}
	
	
	/**
	 * qrCode解码
	 * @param encryptedQrCode
	 * @param tokenJSONStr
	 * @param password  解密密码
	 * @param publicKey
	 * @return
	 * @throws Exception 
	 */
	public static String decryptQRCode(String encryptedQrCode,String tokenJSONStr,String password,PublicKey publicKey) throws Exception {
		// Turns an encrypted QR text back into plain text. Without a public key, the whole QR text
		// is Base64 and is decrypted with decryptByAES. With a public key, the QR text must be
		// data and signature joined by the separator. The signature is checked against the data,
		// and the decoded signature bytes are then passed to decryptByAES. The result is read as
		// text in CHARSET_NAME.
		byte[] decryptText  = null;
		if (qrVerifyFailedMessage == null) {
			char[] chars = new char[10];
			chars[4] = (char) (0xffffb89e ^ 0xffffb8be);
			chars[5] = (char) (chars[4] ^ 0x45);
			chars[1] = (char) (chars[5] ^ 4);
			chars[9] = (char) (chars[5] ^ 0x17);
			chars[0] = (char) (chars[5] ^ 1);
			chars[7] = (char) (chars[1] ^ 0x13);
			chars[8] = (char) (chars[0] ^ 0xb);
			chars[2] = (char) (chars[9] ^ 6);
			chars[6] = (char) (chars[2] ^ 6);
			chars[3] = (char) (chars[2] ^ 0x15);
			qrVerifyFailedMessage = new String(chars).intern();
		}
		// The same message is used both when verification throws and when it returns false. The
		// two cases differ only in error source.
		String verifyFailedMessage = qrVerifyFailedMessage;
		HashMap object = (HashMap) new JSONDeserializer<HashMap>().deserialize(tokenJSONStr);
		if (qrErrorSource == null) {
			char[] chars = new char[13];
			chars[8] = (char) (0xffffd57b ^ 0xffffd529);
			chars[5] = (char) (chars[8] ^ 0x22);
			chars[10] = (char) (chars[5] ^ 0x1f);
			chars[7] = (char) (chars[10] ^ 0x3e);
			chars[11] = (char) (chars[7] ^ 0x35);
			chars[2] = (char) (chars[5] ^ 0x13);
			chars[0] = (char) (chars[10] ^ 0xb);
			chars[1] = (char) (chars[2] ^ 6);
			chars[9] = (char) (chars[2] ^ 0x20);
			chars[4] = (char) (chars[11] ^ 0x1d);
			chars[6] = (char) (chars[4] ^ 0xd);
			chars[3] = (char) (chars[1] ^ 0x17);
			chars[12] = (char) (chars[0] ^ 1);
			qrErrorSource = new String(chars).intern();
		}
		String errorSource = qrErrorSource;
		
		// A null password fails with code 100001 before the token map is consulted.
		if (password != null ) {
			if (qrKeyField == null) {
				char[] chars = new char[11];
				chars[8] = (char) (0x6b1b ^ 0x6b75);
				chars[4] = (char) (chars[8] ^ 0x3a);
				chars[3] = (char) (chars[4] ^ 0x15);
				chars[6] = (char) (chars[4] ^ 0x3f);
				chars[2] = (char) (chars[3] ^ 0x13);
				chars[9] = (char) (chars[8] ^ 0x3d);
				chars[7] = (char) (chars[9] ^ 0x36);
				chars[10] = (char) (chars[8] ^ 0x20);
				chars[5] = (char) (chars[10] ^ 0x21);
				chars[0] = (char) (chars[9] ^ 0x1c);
				chars[1] = (char) (chars[3] ^ 2);
				qrKeyField = new String(chars).intern();
			}
			// This lookup only confirms that the token has the expected entry. decryptByAES parses
			// the JSON again and makes its own lookup to get the actual key value.
			String key = Utility.getString(object, qrKeyField);	
			if (key != null) {
				if (publicKey == null) {
					// The QR text is converted to bytes in CHARSET_NAME before Base64 decoding.
					// Any failure inside decryptByAES reaches the caller already wrapped as an
					// ErrorInfo JSON message.
					decryptText = decryptByAES(Base64.decode(encryptedQrCode.getBytes(CHARSET_NAME)), tokenJSONStr, password);		
				}else{
					if (signatureSeparator == null) {
						char[] chars = new char[2];
						chars[1] = (char) (0xffff85f8 ^ 0xffff8584);
						chars[0] = (char) (chars[1] ^ 0x20);
						signatureSeparator = new String(chars).intern();
					}
					// String.split reads the separator as a regular expression and drops trailing
					// empty parts. For example, "A" + separator + "B" yields ["A", "B"]. Text
					// without the separator yields a single part and fails the length check below,
					// and any parts after the second are ignored.
					String[] separatedQRCode = encryptedQrCode.split(signatureSeparator);
					if (separatedQRCode == null || separatedQRCode.length < 2){
						if (signatureFormatError == null) {
							char[] chars = new char[15];
							chars[2] = (char) (0xfffff020 ^ 0xfffff052);
							chars[10] = (char) (chars[2] ^ 0x17);
							chars[8] = (char) (chars[10] ^ 0x17);
							chars[9] = (char) (chars[8] ^ 0x52);
							chars[6] = (char) (chars[9] ^ 0x54);
							chars[14] = (char) (chars[2] ^ 0);
							chars[12] = (char) (chars[8] ^ 0);
							chars[7] = (char) (chars[9] ^ 0x45);
							chars[11] = (char) (chars[9] ^ 0x52);
							chars[4] = (char) (chars[9] ^ 0x41);
							chars[5] = (char) (chars[11] ^ 6);
							chars[13] = (char) (chars[11] ^ 0x1d);
							chars[0] = (char) (chars[11] ^ 0x34);
							chars[1] = (char) (chars[14] ^ 0x1d);
							chars[3] = (char) (chars[6] ^ 0x19);
							signatureFormatError = new String(chars).intern();
						}
						// Code 100010 is used only here, for QR text that cannot be split into
						// data and signature.
						ErrorInfo errorinfo = new ErrorInfo(signatureFormatError, errorSource, 100010);
						String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
						log.info(errorStr);
						throw new Exception(errorStr);
					}
					
					// the second part holds the Base64 encoded signature
					byte[] decodedSignature = Base64.decode(separatedQRCode[1]);
					
					// The public key is passed to RSAUtils.verify as the Base64 text of its
					// encoded form, made UTF-8 by RSAUtils.newStringUtf8. verifyRSA passes the key
					// the same way.
					String encodedSuccessData = RSAUtils.newStringUtf8(Base64.encode(publicKey.getEncoded()));
				
					boolean isVerifyendPublicKey;
					try {
						// Arguments in order: the decoded signature, the key text, and the first
						// part of the QR text as the signed data.
						isVerifyendPublicKey = RSAUtils.verify(decodedSignature, encodedSuccessData, separatedQRCode[0]);
					} catch (Exception e) {
						// If verification throws, the stack trace is printed and code 100002 is
						// used with a separate error source, so this case can be told apart from a
						// plain mismatch.
						if (verifyErrorSource == null) {
							char[] chars = verifyErrorSourceChars(-42 - 860735591 ^ 0xd5fa0a1c);
							verifyErrorSource = new String(chars).intern();
						}
						ErrorInfo errorinfo = new ErrorInfo(verifyFailedMessage, verifyErrorSource, 100002);
						String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
						log.info(errorStr);
						e.printStackTrace();
						throw new Exception(errorStr);
					}

					// On success, the bytes decrypted are the ones decoded from the second part,
					// not the first part that was verified.
					if(isVerifyendPublicKey) { 
						decryptText = decryptByAES(decodedSignature, tokenJSONStr, password);
					}else{  
						ErrorInfo errorinfo = new ErrorInfo(verifyFailedMessage, errorSource, 100002);
						String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
						log.info(errorStr);
						throw new Exception(errorStr);
					}
				}


			} else {
				if (qrErrorMessage == null) {
					char[] chars = new char[20];
					chars[8] = (char) (0xb4b ^ 0xb25);
					chars[17] = (char) (chars[8] ^ 0x1b);
					chars[12] = (char) (chars[8] ^ 0x4e);
					chars[11] = (char) (chars[17] ^ 0x4f);
					chars[5] = (char) (chars[8] ^ 1);
					chars[15] = (char) (chars[11] ^ 0x1a);
					chars[14] = (char) (chars[11] ^ 0x49);
					chars[3] = (char) (chars[8] ^ 0x2f);
					chars[13] = (char) (chars[17] ^ 0x1c);
					chars[2] = (char) (chars[8] ^ 0x3c);
					chars[4] = (char) (chars[17] ^ 0x21);
					chars[1] = (char) (chars[8] ^ 0x2d);
					chars[19] = (char) (chars[14] ^ 0x1f);
					chars[7] = (char) (chars[8] ^ 0xb);
					chars[16] = (char) (chars[13] ^ 7);
					chars[0] = (char) (chars[14] ^ 0x3c);
					chars[9] = (char) (chars[13] ^ 0x3a);
					chars[18] = (char) (chars[9] ^ 0x3f);
					chars[6] = (char) (chars[0] ^ 0x24);
					chars[10] = (char) (chars[1] ^ 0xd);
					qrErrorMessage = new String(chars).intern();
				}
				ErrorInfo errorinfo = new ErrorInfo(qrErrorMessage, errorSource, 100001);
				String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
				log.info(errorStr);
				throw new Exception(errorStr);
			}
		} else {
			// A null password is reported with code 100001 and is not logged.
			if (qrErrorMessage2 == null) {
				char[] chars = new char[12];
				chars[5] = (char) (0xffffc67c ^ 0xffffc615);
				chars[6] = (char) (chars[5] ^ 0x1a);
				chars[9] = (char) (chars[5] ^ 0x1c);
				chars[10] = (char) (chars[9] ^ 0x19);
				chars[0] = (char) (chars[5] ^ 2);
				chars[11] = (char) (chars[5] ^ 5);
				chars[3] = (char) (chars[5] ^ 0x53);
				chars[7] = (char) (chars[10] ^ 0x4c);
				chars[4] = (char) (chars[3] ^ 0x1a);
				chars[1] = (char) (chars[6] ^ 0x16);
				chars[8] = (char) (chars[6] ^ 0x1d);
				chars[2] = (char) (chars[3] ^ 0x43);
				qrErrorMessage2 = new String(chars).intern();
			}
			ErrorInfo errorinfo = new ErrorInfo(qrErrorMessage2, errorSource, 100001);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		}

	
		// decryptText is non-null here, because each branch either assigns it or throws.
		return new String(decryptText, CHARSET_NAME);
	}
	
	/**
	 * 异或派生数据库密钥
	 * @param deviceId
	 * @param uuid
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String deriveDBEncryptionKey(String deviceId, String uuid) throws UnsupportedEncodingException{
		// Derives a key by XOR-ing the two texts' bytes and Base64-encoding the result. The uuid
		// bytes repeat over the length of deviceId, so the output length follows deviceId only.
		// Swapping the arguments gives a different result when their lengths differ.
		return XORStrings(deviceId, uuid);
	}
	
	/**
	 * 用公钥对信息加密
	 * @param signature
	 * @param publicKey
	 * @return
	 * @throws Exception 
	 */
	public static byte[] encryptByRSA(byte[] signature, PublicKey publicKey) throws Exception {
		// Encrypts the given bytes with RSA under publicKey through RSAUtils.encryptByPublicKey.
		// Every failure uses code 100003. A null key is reported under its own message and source.
		if (rsaEncryptSource == null) {
			char[] chars = new char[31];
			chars[1] = (char) (0x56a7 ^ 0x56c9);
			chars[27] = (char) (chars[1] ^ 0xd);
			chars[14] = (char) (chars[27] ^ 0xd);
			chars[13] = (char) (chars[27] ^ 6);
			chars[10] = (char) (chars[13] ^ 0x36);
			chars[21] = (char) (chars[13] ^ 0x1c);
			chars[28] = (char) (chars[10] ^ 0x18);
			chars[0] = (char) (chars[28] ^ 0x2e);
			chars[18] = (char) (chars[27] ^ 0x13);
			chars[12] = (char) (chars[28] ^ 0x66);
			chars[2] = (char) (chars[1] ^ 0xd);
			chars[30] = (char) (chars[27] ^ 0x1a);
			chars[11] = (char) (chars[18] ^ 0x31);
			chars[19] = (char) (chars[30] ^ 0xd);
			chars[9] = (char) (chars[30] ^ 0x2b);
			chars[20] = (char) (chars[9] ^ 0x10);
			chars[25] = (char) (chars[9] ^ 0x3e);
			chars[15] = (char) (chars[30] ^ 0x1a);
			chars[4] = (char) (chars[15] ^ 0x1a);
			chars[6] = (char) (chars[12] ^ 0x59);
			chars[17] = (char) (chars[19] ^ 0xd);
			chars[16] = (char) (chars[0] ^ 0x17);
			chars[29] = (char) (chars[27] ^ 6);
			chars[24] = (char) (chars[11] ^ 0x23);
			chars[5] = (char) (chars[14] ^ 0x1e);
			chars[26] = (char) (chars[2] ^ 0xa);
			chars[3] = (char) (chars[26] ^ 0x1b);
			chars[8] = (char) (chars[4] ^ 0);
			chars[22] = (char) (chars[9] ^ 2);
			chars[7] = (char) (chars[11] ^ 3);
			chars[23] = (char) (chars[3] ^ 7);
			rsaEncryptSource = new String(chars).intern();
		}
		String source = rsaEncryptSource;
		try {
			// The Exception thrown for a null key is of plain type Exception. None of the catch
			// blocks below match it, so it reaches the caller unchanged.
			if (publicKey != null) {
				return RSAUtils.encryptByPublicKey(signature, publicKey);
			}else{
				if (rsaEncryptErrorMessage == null) {
					char[] chars = new char[18];
					chars[7] = (char) (0xffff8c25 ^ 0xffff8c40);
					chars[14] = (char) (chars[7] ^ 0xb);
					chars[2] = (char) (chars[14] ^ 0xc);
					chars[16] = (char) (chars[7] ^ 9);
					chars[17] = (char) (chars[7] ^ 9);
					chars[6] = (char) (chars[2] ^ 0x29);
					chars[1] = (char) (chars[17] ^ 0x19);
					chars[5] = (char) (chars[1] ^ 0x16);
					chars[12] = (char) (chars[17] ^ 0x1f);
					chars[4] = (char) (chars[14] ^ 7);
					chars[8] = (char) (chars[17] ^ 0x15);
					chars[3] = (char) (chars[7] ^ 9);
					chars[0] = (char) (chars[4] ^ 0x19);
					chars[15] = (char) (chars[16] ^ 0x19);
					chars[11] = (char) (chars[12] ^ 0x1a);
					chars[13] = (char) (chars[0] ^ 0x50);
					chars[10] = (char) (chars[1] ^ 0x55);
					chars[9] = (char) (chars[12] ^ 0x49);
					rsaEncryptErrorMessage = new String(chars).intern();
				}
				if (rsaEncryptErrorSource == null) {
					char[] chars = new char[12];
					chars[7] = (char) (0xe9c ^ 0xede);
					chars[6] = (char) (chars[7] ^ 0x36);
					chars[9] = (char) (chars[7] ^ 0x10);
					chars[8] = (char) (chars[7] ^ 0x3b);
					chars[10] = (char) (chars[6] ^ 0x27);
					chars[5] = (char) (chars[10] ^ 0x23);
					chars[2] = (char) (chars[9] ^ 0x31);
					chars[11] = (char) (chars[9] ^ 0x13);
					chars[4] = (char) (chars[8] ^ 0);
					chars[3] = (char) (chars[4] ^ 0xb);
					chars[0] = (char) (chars[6] ^ 0x11);
					chars[1] = (char) (chars[0] ^ 0xb);
					rsaEncryptErrorSource = new String(chars).intern();
				}
				ErrorInfo errorinfo = new ErrorInfo(rsaEncryptErrorMessage, rsaEncryptErrorSource, 100003);
				String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
				throw new Exception(errorStr);
			}
		}  catch (NoSuchAlgorithmException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		}  catch (InvalidKeyException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		} catch (NoSuchPaddingException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		} catch (IllegalBlockSizeException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		} catch (BadPaddingException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);	
		} catch (IOException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		}
	
	}
	
	/**
	 * 用公钥验证
	 * @param signature
	 * @param publicKey
	 * @param signatureStr
	 */
	public static boolean verifyRSA(byte[] signature, PublicKey publicKey, String signatureStr) throws Exception{
		// Checks an RSA signature through RSAUtils.verify and returns its result. A mismatch
		// returns false and does not throw. A null key throws with code 100001, and any checked
		// failure from the verification is wrapped with code 100002.
		if (verifySource == null) {
			char[] chars = verifySourceChars((0x2b107750 ^ 0xa98d3d0) + 99);
			verifySource = new String(chars).intern();
		}
		String source = verifySource;
		try {
			if (publicKey != null) {
				// The key is given to RSAUtils as Base64 text of publicKey.getEncoded(), the same
				// form decryptQRCode uses.
				String encodedSuccessData = RSAUtils.newStringUtf8(Base64.encode(publicKey.getEncoded()));
				return RSAUtils.verify(signature, encodedSuccessData, signatureStr);
			}else{
				// This Exception is plain, so the typed catch blocks below do not take it and it
				// reaches the caller as built here.
				if (rsaVerifyErrorMessage == null) {
					char[] chars = new char[18];
					chars[8] = (char) (0x29c1 ^ 0x29b8);
					chars[1] = (char) (chars[8] ^ 0xc);
					chars[14] = (char) (chars[1] ^ 0x1b);
					chars[5] = (char) (chars[1] ^ 0x16);
					chars[4] = (char) (chars[14] ^ 7);
					chars[3] = (char) (chars[4] ^ 5);
					chars[6] = (char) (chars[14] ^ 0x25);
					chars[11] = (char) (chars[5] ^ 0xa);
					chars[9] = (char) (chars[4] ^ 0x53);
					chars[13] = (char) (chars[8] ^ 0x59);
					chars[7] = (char) (chars[13] ^ 0x45);
					chars[2] = (char) (chars[4] ^ 0xb);
					chars[12] = (char) (chars[6] ^ 0x38);
					chars[0] = (char) (chars[5] ^ 0x13);
					chars[10] = (char) (chars[14] ^ 0x4e);
					chars[16] = (char) (chars[6] ^ 0x27);
					chars[17] = (char) (chars[14] ^ 2);
					chars[15] = (char) (chars[6] ^ 0x3e);
					rsaVerifyErrorMessage = new String(chars).intern();
				}
				if (verifyKeyMissingSource == null) {
					char[] chars = new char[9];
					chars[4] = (char) (0xffff91e3 ^ 0xffff9185);
					chars[2] = (char) (chars[4] ^ 0x14);
					chars[8] = (char) (chars[2] ^ 0x33);
					chars[3] = (char) (chars[8] ^ 0x28);
					chars[1] = (char) (chars[2] ^ 0x17);
					chars[7] = (char) (chars[8] ^ 0x12);
					chars[0] = (char) (chars[1] ^ 0x13);
					chars[5] = (char) (chars[8] ^ 0x38);
					chars[6] = (char) (chars[2] ^ 0x20);
					verifyKeyMissingSource = new String(chars).intern();
				}
				ErrorInfo errorinfo = new ErrorInfo(rsaVerifyErrorMessage, verifyKeyMissingSource, 100001);
				String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
				throw new Exception(errorStr);
			}
		}  catch (NoSuchAlgorithmException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100002);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		}  catch (InvalidKeyException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100002);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		} catch (NoSuchPaddingException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100002);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		} catch (IllegalBlockSizeException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100002);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		} catch (BadPaddingException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100002);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);	
		} catch (IOException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100002);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		}

	}
	
	
	/**
	 * aes加密
	 * @param sourceData
	 * @param tokenJSONStr
	 * @param password
	 * @return
	 * @throws Exception 
	 */
	public static byte[] encryptByAES(byte[] sourceData, String tokenJSONStr, String password) throws Exception {
		// Encrypts sourceData with an AES key derived from password and a value from the token
		// JSON. It uses the same getEncryptedPassword call as decryptByAES, so output from one can
		// be read by the other when both use the same map key. Missing inputs give code 100001 and
		// crypto failures give 100003.
		if (aesEncryptSource3 == null) {
			char[] chars = aesEncryptSource3Chars((0x246bbb99 ^ 0x49f5ea18) - 62);
			aesEncryptSource3 = new String(chars).intern();
		}
		String source = aesEncryptSource3;
		if (aesEncryptSource2 == null) {
			char[] chars = aesEncryptSource2Chars(1221231814 - -656731176 + 89);
			aesEncryptSource2 = new String(chars).intern();
		}
		// encodeKey is the error source for cipher failures (bad key, padding or block size).
		// source is used for the two key-derivation failures.
		String encodeKey = aesEncryptSource2;

		HashMap object = (HashMap) new JSONDeserializer<HashMap>().deserialize(tokenJSONStr);
		if (aesEncryptErrorSource == null) {
			char[] chars = new char[12];
			chars[9] = (char) (0xffff8724 ^ 0xffff8765);
			chars[2] = (char) (chars[9] ^ 0x22);
			chars[1] = (char) (chars[2] ^ 0xd);
			chars[7] = (char) (chars[1] ^ 0x2c);
			chars[3] = (char) (chars[1] ^ 0x1c);
			chars[5] = (char) (chars[9] ^ 0x31);
			chars[11] = (char) (chars[1] ^ 0x3d);
			chars[6] = (char) (chars[1] ^ 0x1a);
			chars[0] = (char) (chars[5] ^ 0x15);
			chars[8] = (char) (chars[11] ^ 0x2a);
			chars[4] = (char) (chars[8] ^ 0);
			chars[10] = (char) (chars[11] ^ 0x16);
			aesEncryptErrorSource = new String(chars).intern();
		}
		// As in decryptByAES, a null password is rejected before the map value is read.
		if (password != null) {
			if (aesKeyField == null) {
				char[] chars = new char[11];
				chars[3] = (char) (0xfffff3d5 ^ 0xfffff394);
				chars[10] = (char) (chars[3] ^ 0xf);
				chars[7] = (char) (chars[3] ^ 0x24);
				chars[6] = (char) (chars[10] ^ 0x25);
				chars[5] = (char) (chars[10] ^ 0x21);
				chars[0] = (char) (chars[7] ^ 0x2a);
				chars[2] = (char) (chars[3] ^ 0x13);
				chars[4] = (char) (chars[0] ^ 0x1b);
				chars[1] = (char) (chars[0] ^ 0xc);
				chars[8] = (char) (chars[5] ^ 1);
				chars[9] = (char) (chars[10] ^ 0x1d);
				aesKeyField = new String(chars).intern();
			}
			String key = Utility.getString(object, aesKeyField);
			if (key != null) {
				AES256Concrete aesutie = new AES256Concrete();
				byte[] RAW;
				try {
					RAW = aesutie.getEncryptedPassword(password, key.getBytes(CHARSET_NAME));
					// The encrypted bytes are returned directly, so no later step can fail after a
					// successful encode.
					return aesutie.encode(sourceData, RAW);
					
				} catch (NoSuchAlgorithmException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
					log.info(errorStr);
					throw new Exception(errorStr);
				}catch (InvalidKeySpecException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
					log.info(errorStr);
					throw new Exception(errorStr);
				} catch (InvalidKeyException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), encodeKey, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
					log.info(errorStr);
					throw new Exception(errorStr);
				} catch (NoSuchPaddingException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), encodeKey, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
					log.info(errorStr);
					throw new Exception(errorStr);
				} catch (IllegalBlockSizeException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), encodeKey, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
					log.info(errorStr);
					throw new Exception(errorStr);
				} catch (BadPaddingException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), encodeKey, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
					log.info(errorStr);
					throw new Exception(errorStr);
				}
	
			} else {
				if (aesEncryptErrorMessage == null) {
					char[] chars = new char[16];
					chars[14] = (char) (0xfffff3d8 ^ 0xfffff3b4);
					chars[15] = (char) (chars[14] ^ 0);
					chars[6] = (char) (chars[15] ^ 0x1f);
					chars[10] = (char) (chars[15] ^ 0x1f);
					chars[2] = (char) (chars[10] ^ 0x18);
					chars[8] = (char) (chars[15] ^ 0x4c);
					chars[11] = (char) (chars[10] ^ 0x53);
					chars[13] = (char) (chars[15] ^ 0x19);
					chars[1] = (char) (chars[2] ^ 4);
					chars[3] = (char) (chars[2] ^ 0xe);
					chars[12] = (char) (chars[6] ^ 0x1d);
					chars[9] = (char) (chars[1] ^ 6);
					chars[4] = (char) (chars[13] ^ 0x1b);
					chars[0] = (char) (chars[15] ^ 0x18);
					chars[7] = (char) (chars[15] ^ 2);
					chars[5] = (char) (chars[1] ^ 0x4f);
					aesEncryptErrorMessage = new String(chars).intern();
				}
				ErrorInfo errorinfo = new ErrorInfo(aesEncryptErrorMessage, aesEncryptErrorSource, 100001);
				String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
				throw new Exception(errorStr);
			}
		} else {
			if (aesEncryptErrorMessage2 == null) {
				char[] chars = new char[12];
				chars[1] = (char) (0xcc1 ^ 0xca4);
				chars[6] = (char) (chars[1] ^ 0x16);
				chars[11] = (char) (chars[6] ^ 0x1f);
				chars[5] = (char) (chars[6] ^ 0x1a);
				chars[10] = (char) (chars[5] ^ 5);
				chars[4] = (char) (chars[5] ^ 0x49);
				chars[7] = (char) (chars[1] ^ 0x45);
				chars[8] = (char) (chars[4] ^ 0x4e);
				chars[3] = (char) (chars[8] ^ 0x54);
				chars[0] = (char) (chars[10] ^ 7);
				chars[2] = (char) (chars[7] ^ 0x59);
				chars[9] = (char) (chars[1] ^ 0x10);
				aesEncryptErrorMessage2 = new String(chars).intern();
			}
			ErrorInfo errorinfo = new ErrorInfo(aesEncryptErrorMessage2, aesEncryptErrorSource, 100001);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			throw new Exception(errorStr);
		} 
	}
	
	/**
	 * 动态口令
	 * @param tokenJSONStr
	 * @return
	 * @throws Exception 
	 */
	public static String generateTOTP(String tokenJSONStr) throws Exception {
		// Produces a time-based one-time code from three token values: the key, the time step and
		// the number of digits. Each missing value has its own message with code 100001, checked
		// in that order. A value that is not a number, or any failure inside TOTP.generateTOTP, is
		// reported with code 100004.
		HashMap object = (HashMap) new JSONDeserializer<HashMap>().deserialize(tokenJSONStr);

		if (totpKeyField == null) {
			char[] chars = new char[13];
			chars[7] = (char) (0x6071 ^ 0x6014);
			chars[3] = (char) (chars[7] ^ 0x24);
			chars[0] = (char) (chars[7] ^ 0x2a);
			chars[9] = (char) (chars[3] ^ 0x12);
			chars[12] = (char) (chars[7] ^ 1);
			chars[10] = (char) (chars[3] ^ 0x24);
			chars[1] = (char) (chars[0] ^ 0xc);
			chars[8] = (char) (chars[7] ^ 0xb);
			chars[5] = (char) (chars[7] ^ 0xa);
			chars[4] = (char) (chars[9] ^ 7);
			chars[2] = (char) (chars[0] ^ 0x1d);
			chars[6] = (char) (chars[2] ^ 0x39);
			chars[11] = (char) (chars[4] ^ 0x31);
			totpKeyField = new String(chars).intern();
		}
		// The key is read before any other check and is passed to TOTP.generateTOTP exactly as
		// found in the map.
		String key = Utility.getString(object, totpKeyField);
		if (totpSource == null) {
			char[] chars = new char[12];
			chars[9] = (char) (0xffff98f5 ^ 0xffff98ba);
			chars[10] = (char) (chars[9] ^ 0x1b);
			chars[7] = (char) (chars[10] ^ 0x31);
			chars[5] = (char) (chars[9] ^ 0x2e);
			chars[8] = (char) (chars[10] ^ 0);
			chars[0] = (char) (chars[7] ^ 2);
			chars[2] = (char) (chars[5] ^ 0xf);
			chars[3] = (char) (chars[5] ^ 4);
			chars[6] = (char) (chars[8] ^ 0x20);
			chars[11] = (char) (chars[8] ^ 4);
			chars[1] = (char) (chars[8] ^ 0x31);
			chars[4] = (char) (chars[0] ^ 0x15);
			totpSource = new String(chars).intern();
		}
		String source = totpSource;
		// Missing-value checks nest: the time step is only read once the key exists, and the
		// digits only once the time step exists.
		if (key != null) {
			if (timeStepField == null) {
				char[] chars = new char[12];
				chars[3] = (char) (0x3772 ^ 0x3717);
				chars[8] = (char) (chars[3] ^ 0x17);
				chars[6] = (char) (chars[8] ^ 6);
				chars[11] = (char) (chars[6] ^ 0x18);
				chars[5] = (char) (chars[8] ^ 0x1c);
				chars[0] = (char) (chars[6] ^ 0);
				chars[7] = (char) (chars[8] ^ 0x17);
				chars[1] = (char) (chars[0] ^ 0x1d);
				chars[4] = (char) (chars[8] ^ 0x3b);
				chars[10] = (char) (chars[4] ^ 0x28);
				chars[2] = (char) (chars[7] ^ 8);
				chars[9] = (char) (chars[2] ^ 0x1b);
				timeStepField = new String(chars).intern();
			}
			String timeStepAsString = Utility.getString(object, timeStepField);
			if (timeStepAsString != null) {
				if (totpDigitsField == null) {
					char[] chars = new char[9];
					chars[1] = (char) (0xffffffff ^ 0xffffffab);
					chars[6] = (char) (chars[1] ^ 0x33);
					chars[4] = (char) (chars[6] ^ 2);
					chars[5] = (char) (chars[6] ^ 9);
					chars[7] = (char) (chars[4] ^ 0x11);
					chars[2] = (char) (chars[1] ^ 4);
					chars[3] = (char) (chars[2] ^ 0x1c);
					chars[8] = (char) (chars[2] ^ 0x38);
					chars[0] = (char) (chars[1] ^ 0x1b);
					totpDigitsField = new String(chars).intern();
				}
				String digitsAsString = Utility.getString(object, totpDigitsField);	
				if (digitsAsString != null) {
					Integer timeStep = null;
					Integer digits = null;
					try {
						// Both values are stored as text in the token and parsed here. For
						// example, "30" and "6" become 30 and 6, and text such as "30s" throws
						// NumberFormatException, which the catch below reports with code 100004.
						timeStep = Integer.parseInt(timeStepAsString);
						digits = Integer.parseInt(digitsAsString);
						// The current wall-clock time in milliseconds is passed in, so two calls
						// within the same time step give the same code. Changing the device clock
						// changes the result.
						return TOTP.generateTOTP(key, new Date().getTime(), timeStep, digits);
					} catch (Exception e) {
						String message = e.getMessage();
						if (totpErrorSource == null) {
							char[] chars = totpErrorSourceChars((0x2c51d9a8 ^ 0x594771f0) + 21);
							totpErrorSource = new String(chars).intern();
						}
						ErrorInfo errorinfo = new ErrorInfo(message, totpErrorSource, 100004);
						String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
						log.info(errorStr);
						throw new Exception(errorStr);
					}
				} else {
					// The digits entry is missing; the key and time step were found.
					if (totpErrorMessage == null) {
						char[] chars = new char[18];
						chars[1] = (char) (0x4c8b ^ 0x4cdf);
						chars[5] = (char) (chars[1] ^ 0x3a);
						chars[14] = (char) (chars[1] ^ 0x3a);
						chars[2] = (char) (chars[5] ^ 0x3e);
						chars[9] = (char) (chars[5] ^ 0x54);
						chars[11] = (char) (chars[2] ^ 0x39);
						chars[16] = (char) (chars[1] ^ 0x38);
						chars[6] = (char) (chars[9] ^ 0x5d);
						chars[15] = (char) (chars[6] ^ 0x12);
						chars[12] = (char) (chars[2] ^ 0x23);
						chars[13] = (char) (chars[15] ^ 0x55);
						chars[10] = (char) (chars[16] ^ 0x4c);
						chars[4] = (char) (chars[16] ^ 9);
						chars[3] = (char) (chars[16] ^ 0x20);
						chars[17] = (char) (chars[4] ^ 9);
						chars[0] = (char) (chars[5] ^ 0x21);
						chars[8] = (char) (chars[13] ^ 0x48);
						chars[7] = (char) (chars[15] ^ 1);
						totpErrorMessage = new String(chars).intern();
					}
					ErrorInfo errorinfo = new ErrorInfo(totpErrorMessage, source, 100001);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
					log.info(errorStr);
					throw new Exception(errorStr);
				}
			} else {
				// The time-step entry is missing; the key was found.
				if (totpErrorMessage2 == null) {
					char[] chars = new char[21];
					chars[10] = (char) (0x4c94 ^ 0x4cf5);
					chars[17] = (char) (chars[10] ^ 0xf);
					chars[0] = (char) (chars[10] ^ 0x15);
					chars[15] = (char) (chars[17] ^ 0x1d);
					chars[6] = (char) (chars[10] ^ 0x15);
					chars[16] = (char) (chars[15] ^ 0x53);
					chars[18] = (char) (chars[6] ^ 1);
					chars[7] = (char) (chars[15] ^ 0x16);
					chars[14] = (char) (chars[10] ^ 8);
					chars[3] = (char) (chars[16] ^ 0x45);
					chars[20] = (char) (chars[18] ^ 0x19);
					chars[13] = (char) (chars[14] ^ 0x49);
					chars[4] = (char) (chars[18] ^ 0x3c);
					chars[9] = (char) (chars[15] ^ 5);
					chars[8] = (char) (chars[13] ^ 0x52);
					chars[11] = (char) (chars[7] ^ 9);
					chars[1] = (char) (chars[20] ^ 5);
					chars[19] = (char) (chars[16] ^ 0x4c);
					chars[2] = (char) (chars[7] ^ 8);
					chars[12] = (char) (chars[18] ^ 0x4f);
					chars[5] = (char) (chars[15] ^ 0x1d);
					totpErrorMessage2 = new String(chars).intern();
				}
				ErrorInfo errorinfo = new ErrorInfo(totpErrorMessage2, source, 100001);
				String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
				log.info(errorStr);
				throw new Exception(errorStr);
			}
		} else {
			// The key entry is missing, so no other value was read.
			if (totpErrorMessage3 == null) {
				char[] chars = new char[22];
				chars[21] = (char) (0x6185 ^ 0x61e9);
				chars[2] = (char) (chars[21] ^ 0x3e);
				chars[1] = (char) (chars[2] ^ 0x11);
				chars[14] = (char) (chars[1] ^ 0x63);
				chars[4] = (char) (chars[2] ^ 6);
				chars[16] = (char) (chars[4] ^ 0x27);
				chars[6] = (char) (chars[21] ^ 7);
				chars[7] = (char) (chars[21] ^ 9);
				chars[10] = (char) (chars[21] ^ 9);
				chars[11] = (char) (chars[14] ^ 0x45);
				chars[18] = (char) (chars[1] ^ 0x2d);
				chars[3] = (char) (chars[7] ^ 0x24);
				chars[13] = (char) (chars[18] ^ 0x54);
				chars[17] = (char) (chars[11] ^ 0x45);
				chars[8] = (char) (chars[4] ^ 0x3a);
				chars[15] = (char) (chars[21] ^ 5);
				chars[20] = (char) (chars[10] ^ 9);
				chars[5] = (char) (chars[2] ^ 0x3d);
				chars[0] = (char) (chars[7] ^ 0x2a);
				chars[9] = (char) (chars[17] ^ 0x73);
				chars[12] = (char) (chars[1] ^ 0x27);
				chars[19] = (char) (chars[13] ^ 0x4f);
				totpErrorMessage3 = new String(chars).intern();
			}
			ErrorInfo errorinfo = new ErrorInfo(totpErrorMessage3, source, 100001);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);	
			log.info(errorStr);
			throw new Exception(errorStr);
		}
	}
	
	
	/**
	 * 根据变化因子产生的动态口令
	 * @param tokenJSONStr
	 * @param challenge
	 * @return
	 * @throws Exception 
	 */
	public static String generateOTPByChallenge(String tokenJSONStr, String challenge) throws Exception {
		// Produces a challenge-response code with OCRA. The suite text read from the token decides
		// the time step and whether the challenge is handled as a number or as text. The elapsed
		// step count is computed from the clock and passed as the last argument. A missing key or
		// suite gives code 100001. Failures inside the OCRA call give code 100004.
		HashMap object = (HashMap) new JSONDeserializer<HashMap>().deserialize(tokenJSONStr);

		if (challengeKeyField == null) {
			char[] chars = new char[13];
			chars[3] = (char) (0xffff8914 ^ 0xffff8955);
			chars[5] = (char) (chars[3] ^ 0x2e);
			chars[10] = (char) (chars[3] ^ 0x24);
			chars[12] = (char) (chars[10] ^ 1);
			chars[9] = (char) (chars[10] ^ 0x36);
			chars[11] = (char) (chars[5] ^ 0xa);
			chars[2] = (char) (chars[9] ^ 1);
			chars[7] = (char) (chars[5] ^ 0xa);
			chars[4] = (char) (chars[7] ^ 0x31);
			chars[1] = (char) (chars[2] ^ 0x11);
			chars[6] = (char) (chars[3] ^ 0x2a);
			chars[0] = (char) (chars[6] ^ 0x24);
			chars[8] = (char) (chars[11] ^ 0xb);
			challengeKeyField = new String(chars).intern();
		}
		String key = Utility.getString(object, challengeKeyField);
		if (challengeSource == null) {
			char[] chars = new char[22];
			chars[3] = (char) (0xfffffed0 ^ 0xfffffeb5);
			chars[12] = (char) (chars[3] ^ 0x1c);
			chars[13] = (char) (chars[3] ^ 0x26);
			chars[6] = (char) (chars[13] ^ 0x37);
			chars[21] = (char) (chars[3] ^ 0);
			chars[7] = (char) (chars[6] ^ 0x11);
			chars[19] = (char) (chars[6] ^ 0x1a);
			chars[11] = (char) (chars[7] ^ 0x27);
			chars[20] = (char) (chars[12] ^ 0x1e);
			chars[15] = (char) (chars[21] ^ 4);
			chars[18] = (char) (chars[3] ^ 0);
			chars[10] = (char) (chars[13] ^ 0x13);
			chars[17] = (char) (chars[20] ^ 0xb);
			chars[5] = (char) (chars[6] ^ 0x15);
			chars[8] = (char) (chars[6] ^ 0x3b);
			chars[9] = (char) (chars[5] ^ 0x35);
			chars[16] = (char) (chars[8] ^ 0x23);
			chars[14] = (char) (chars[13] ^ 0x2b);
			chars[4] = (char) (chars[8] ^ 0x3d);
			chars[1] = (char) (chars[5] ^ 4);
			chars[0] = (char) (chars[5] ^ 6);
			chars[2] = (char) (chars[13] ^ 0x2d);
			challengeSource = new String(chars).intern();
		}
		String source = challengeSource;
		if (challengeErrorMessage == null) {
			char[] chars = new char[22];
			chars[2] = (char) (0xfffff6c2 ^ 0xfffff690);
			chars[13] = (char) (chars[2] ^ 0x68);
			chars[15] = (char) (chars[13] ^ 0x53);
			chars[0] = (char) (chars[13] ^ 0x75);
			chars[14] = (char) (chars[13] ^ 0x1a);
			chars[5] = (char) (chars[13] ^ 0x55);
			chars[19] = (char) (chars[13] ^ 0x4f);
			chars[3] = (char) (chars[2] ^ 0x13);
			chars[17] = (char) (chars[13] ^ 0x1a);
			chars[1] = (char) (chars[3] ^ 2);
			chars[12] = (char) (chars[15] ^ 0xd);
			chars[8] = (char) (chars[3] ^ 0x2f);
			chars[7] = (char) (chars[5] ^ 0xa);
			chars[10] = (char) (chars[1] ^ 0x26);
			chars[11] = (char) (chars[7] ^ 0);
			chars[18] = (char) (chars[5] ^ 1);
			chars[4] = (char) (chars[12] ^ 0x30);
			chars[20] = (char) (chars[11] ^ 9);
			chars[9] = (char) (chars[17] ^ 0x73);
			chars[21] = (char) (chars[13] ^ 0x56);
			chars[16] = (char) (chars[11] ^ 0x16);
			chars[6] = (char) (chars[11] ^ 0xe);
			challengeErrorMessage = new String(chars).intern();
		}
		// This message is also reused for failures in the OCRA step below.
		String missingKeyMessage = challengeErrorMessage;
		
		if (key == null) {
			ErrorInfo errorinfo = new ErrorInfo(missingKeyMessage, source, 100001);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			throw new Exception(errorStr);
		}
		if (challengeResponseKeyField == null) {
			char[] chars = new char[14];
			chars[8] = (char) (0x2240 ^ 0x222e);
			chars[5] = (char) (chars[8] ^ 1);
			chars[3] = (char) (chars[5] ^ 0x2e);
			chars[4] = (char) (chars[5] ^ 0x3b);
			chars[1] = (char) (chars[5] ^ 0x2c);
			chars[13] = (char) (chars[3] ^ 0x24);
			chars[9] = (char) (chars[3] ^ 0x12);
			chars[7] = (char) (chars[8] ^ 0xb);
			chars[11] = (char) (chars[8] ^ 7);
			chars[6] = (char) (chars[3] ^ 0x2a);
			chars[10] = (char) (chars[9] ^ 0x26);
			chars[2] = (char) (chars[6] ^ 0x39);
			chars[12] = (char) (chars[1] ^ 0x37);
			chars[0] = (char) (chars[5] ^ 0x20);
			challengeResponseKeyField = new String(chars).intern();
		}
		// responseData is the suite text. It is passed to OCRA.generateOCRA as the first argument
		// and also parsed here for its time step.
		String responseData = Utility.getString(object, challengeResponseKeyField);
		
		if( responseData == null ) {
			if (challengeSuiteMissingMessage == null) {
				char[] chars = new char[23];
				chars[0] = (char) (0xffffd658 ^ 0xffffd617);
				chars[10] = (char) (chars[0] ^ 0x3a);
				chars[17] = (char) (chars[0] ^ 0x3c);
				chars[9] = (char) (chars[0] ^ 0x1c);
				chars[4] = (char) (chars[10] ^ 0x21);
				chars[1] = (char) (chars[10] ^ 0x36);
				chars[7] = (char) (chars[0] ^ 0x2a);
				chars[6] = (char) (chars[4] ^ 0x3f);
				chars[16] = (char) (chars[0] ^ 0x26);
				chars[11] = (char) (chars[6] ^ 2);
				chars[3] = (char) (chars[11] ^ 0x28);
				chars[12] = (char) (chars[16] ^ 0x1d);
				chars[14] = (char) (chars[7] ^ 0x5f);
				chars[2] = (char) (chars[7] ^ 0x37);
				chars[22] = (char) (chars[11] ^ 5);
				chars[8] = (char) (chars[11] ^ 7);
				chars[15] = (char) (chars[4] ^ 0x74);
				chars[21] = (char) (chars[10] ^ 0x19);
				chars[20] = (char) (chars[11] ^ 0x1c);
				chars[18] = (char) (chars[1] ^ 0x63);
				chars[13] = (char) (chars[14] ^ 0x5f);
				chars[19] = (char) (chars[13] ^ 0xb);
				chars[5] = (char) (chars[7] ^ 0xa);
				challengeSuiteMissingMessage = new String(chars).intern();
			}
			ErrorInfo errorinfo = new ErrorInfo(challengeSuiteMissingMessage, source, 100001);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			throw new Exception(errorStr);
		}
		
		if (challengeTimePrefix == null) {
			char[] chars = {(char) (0x4c85 ^ 0x4cb5)};
			challengeTimePrefix = new String(chars).intern();
		}
		String str0 = challengeTimePrefix;
		new BigInteger(str0);
		Date now = Calendar.getInstance().getTime();
		// The prefix text is put in front of the current millisecond clock reading, and the joined
		// digits are parsed as a BigInteger. The one-argument BigInteger above only parses the
		// prefix and keeps no result.
		BigInteger localTime = new BigInteger(str0 + now.getTime());
		
		if (challengeSeparator == null) {
			char[] chars = {(char) (0x2ed1 ^ 0x2eeb)};
			challengeSeparator = new String(chars).intern();
		}
		// The suite is split on the separator, and the third part (index 2) holds the time
		// setting. A suite with fewer than three parts throws ArrayIndexOutOfBoundsException here.
		// That exception is not caught, so it reaches the caller without an ErrorInfo wrapper.
		String[] split = responseData.split(challengeSeparator);
		
		if (challengeSecondsMarker == null) {
			char[] chars = {(char) (0x5d26 ^ 0x5d75)};
			challengeSecondsMarker = new String(chars).intern();
		}
		// time step in seconds, taken from the third part of the suite
		int timeStepSec;
		// The number sits between index 6 and the last character of that part. In a nine-character
		// part, it is made of the characters at indexes 6 and 7. For example, if those two
		// characters are "30", the step is 30 seconds, or 30 × 60 = 1800 seconds when the minutes
		// marker matches instead.
		if (split[2].indexOf(challengeSecondsMarker) >= 0) {
			String responseData2 = split[2];
			int end = responseData2.length()-1;
			timeStepSec = Integer.parseInt(responseData2.substring(6, end));
		} else {
			if (challengeMinutesMarker == null) {
				char[] chars = {(char) (0x5fa0 ^ 0x5fed)};
				challengeMinutesMarker = new String(chars).intern();
			}
			if (split[2].indexOf(challengeMinutesMarker) >= 0) {
				String responseData2 = split[2];
				int end = responseData2.length()-1;
				timeStepSec = Integer.parseInt(responseData2.substring(6, end)) * 60;
			} else {
				// With neither unit marker present the step is 0, and the step count below is
				// then taken as 0 instead of dividing.
				timeStepSec = 0;
			}
		}

		// The step is converted to milliseconds as text and then divided into the clock value. For
		// a 30-second step the divisor is 30000, so a clock value of 90000 gives a step count of
		// 3, passed to OCRA as the hex text "3".
		String stepMillis = (timeStepSec * 1000) + "";
		// number of time steps elapsed, used as OCRA timestamp
		BigInteger timeComponent = timeStepSec == 0 ? BigInteger.ZERO : localTime.divide(new BigInteger(stepMillis));
		
		String resultStr = "";
		// A null challenge skips OCRA entirely and returns the empty string. Errors are still
		// raised for a missing key or suite.
		if (challenge != null) {
			try {
				if (numericChallengeMarker == null) {
					char[] chars = new char[2];
					chars[1] = (char) (0xffffd5b0 ^ 0xffffd5fe);
					chars[0] = (char) (chars[1] ^ 0x1f);
					numericChallengeMarker = new String(chars).intern();
				}
				// With the numeric marker in the suite, the challenge must be a decimal number
				// that fits a long. For example, "255" becomes the hex text "ff". Other text makes
				// Long.parseLong throw, and the catch below reports it with code 100004.
				if (responseData.contains(numericChallengeMarker)) {
					String keyAsHex = "";
					String challengeAsHex = Long.toHexString(Long.parseLong(challenge));
					String sessionAsHex = "";
					String timeStampAsHex = "";
					
					// The empty strings fill the OCRA inputs this method does not use. The step
					// count goes in upper-case hex as the last argument.
					resultStr = OCRA.generateOCRA(responseData, key, keyAsHex, challengeAsHex, sessionAsHex, timeStampAsHex, timeComponent.toString(16).toUpperCase());
				} else {
					if (textChallengeMarker == null) {
						char[] chars = new char[2];
						chars[1] = (char) (0x5941 ^ 0x5900);
						chars[0] = (char) (chars[1] ^ 0x10);
						textChallengeMarker = new String(chars).intern();
					}
					// Otherwise, with the text marker in the suite, the challenge is converted to
					// hex with StringUtility.str2HexStr. When neither marker is present, resultStr
					// stays empty and the empty string is returned.
					if (responseData.contains(textChallengeMarker)) {
						String keyAsHex = "";
						String challengeAsHex = StringUtility.str2HexStr(challenge);
						String sessionAsHex = "";
						String timeStampAsHex = "";
						
						resultStr = OCRA.generateOCRA(responseData, key, keyAsHex, challengeAsHex, sessionAsHex, timeStampAsHex, timeComponent.toString(16).toUpperCase());
					}
				}
			} catch (Exception e) {
				if (challengeOcraErrorSource == null) {
					char[] chars = challengeOcraErrorSourceChars((0x7359f0ba ^ 0x29d092b) - 99);
					challengeOcraErrorSource = new String(chars).intern();
				}
				ErrorInfo errorinfo = new ErrorInfo(missingKeyMessage, challengeOcraErrorSource, 100004);
				String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
				log.info(errorStr);
				throw new Exception(errorStr);
			}
		}
		return resultStr;
	}
	
	/**
	 * 授权码
	 * @param tokenJSONStr
	 * @param transaction
	 * @return
	 * @throws Exception 
	 */
	public static String getAuthorizationCode(String tokenJSONStr, Transaction transaction) throws Exception {
		// Computes an OCRA authorization code from two token values and an optional Transaction.
		// The first value (key) is parsed like a suite for its time step and is given to
		// OCRA.generateOCRA as the first argument. The second value (key1) is given as the second
		// argument. The transaction text in hex takes the challenge position. The method returns
		// null when the first value lacks the marker checked below.
		HashMap object = (HashMap) new JSONDeserializer<HashMap>().deserialize(tokenJSONStr);

		if (authKeyField == null) {
			char[] chars = new char[14];
			chars[0] = (char) (0xffffd503 ^ 0xffffd54c);
			chars[7] = (char) (chars[0] ^ 0x2a);
			chars[12] = (char) (chars[7] ^ 0x11);
			chars[13] = (char) (chars[0] ^ 0x2a);
			chars[6] = (char) (chars[0] ^ 0x24);
			chars[5] = (char) (chars[6] ^ 4);
			chars[2] = (char) (chars[12] ^ 0x26);
			chars[11] = (char) (chars[12] ^ 0x1d);
			chars[8] = (char) (chars[2] ^ 0x3c);
			chars[9] = (char) (chars[5] ^ 0x3c);
			chars[3] = (char) (chars[8] ^ 0x2f);
			chars[4] = (char) (chars[12] ^ 0x20);
			chars[10] = (char) (chars[0] ^ 0x3a);
			chars[1] = (char) (chars[5] ^ 0x2c);
			authKeyField = new String(chars).intern();
		}
		String key = Utility.getString(object, authKeyField);
		if (authErrorSource == null) {
			char[] chars = new char[20];
			chars[7] = (char) (0xffffc8ca ^ 0xffffc8a5);
			chars[5] = (char) (chars[7] ^ 0x1b);
			chars[12] = (char) (chars[7] ^ 0x1b);
			chars[4] = (char) (chars[12] ^ 1);
			chars[10] = (char) (chars[7] ^ 0x15);
			chars[8] = (char) (chars[12] ^ 6);
			chars[17] = (char) (chars[7] ^ 0);
			chars[19] = (char) (chars[4] ^ 0x10);
			chars[13] = (char) (chars[17] ^ 6);
			chars[3] = (char) (chars[13] ^ 0x28);
			chars[18] = (char) (chars[10] ^ 0x1e);
			chars[14] = (char) (chars[13] ^ 6);
			chars[0] = (char) (chars[10] ^ 0x1d);
			chars[15] = (char) (chars[10] ^ 0x14);
			chars[6] = (char) (chars[18] ^ 0xc);
			chars[2] = (char) (chars[17] ^ 0x1b);
			chars[16] = (char) (chars[3] ^ 2);
			chars[11] = (char) (chars[2] ^ 0x15);
			chars[9] = (char) (chars[14] ^ 6);
			chars[1] = (char) (chars[18] ^ 1);
			authErrorSource = new String(chars).intern();
		}
		String errorSource = authErrorSource;
		
		// The first value is checked before the second. Each missing value gets its own message
		// with code 100001.
		if (key != null) {
			if (authKeyField2 == null) {
				char[] chars = new char[13];
				chars[1] = (char) (0x7cec ^ 0x7caf);
				chars[9] = (char) (chars[1] ^ 0x10);
				chars[3] = (char) (chars[9] ^ 0x12);
				chars[11] = (char) (chars[9] ^ 0x36);
				chars[10] = (char) (chars[3] ^ 0x24);
				chars[7] = (char) (chars[10] ^ 0);
				chars[8] = (char) (chars[3] ^ 0x2f);
				chars[6] = (char) (chars[8] ^ 5);
				chars[0] = (char) (chars[11] ^ 0x2a);
				chars[4] = (char) (chars[0] ^ 0x1b);
				chars[12] = (char) (chars[10] ^ 1);
				chars[2] = (char) (chars[6] ^ 0x39);
				chars[5] = (char) (chars[7] ^ 0xa);
				authKeyField2 = new String(chars).intern();
			}
			String key1 = Utility.getString(object, authKeyField2);
			
			if (key1 != null) {
				Calendar now = Calendar.getInstance();
				if (timestampPrefix == null) {
					char[] chars = {(char) (0xfffff6e3 ^ 0xfffff6d3)};
					timestampPrefix = new String(chars).intern();
				}
				String tempVar = timestampPrefix;
				new BigInteger(tempVar);
				// The prefix text is placed before the current millisecond time and the result is
				// parsed as one number. This is the same step-counter base as in
				// generateOTPByChallenge.
				String testValue = tempVar + now.getTime().getTime();
			
				BigInteger bigTempVar2 = new BigInteger(testValue);

				if (key != null) {
					String value2 = key.toString();
					if (authSeparator == null) {
						char[] chars = {(char) (0x295a ^ 0x2960)};
						authSeparator = new String(chars).intern();
					}
					// The third part after splitting holds the time setting. A value with fewer
					// than three parts throws ArrayIndexOutOfBoundsException, which is not
					// wrapped.
					String[] split = value2.split(authSeparator);
					if (authSecondsMarker == null) {
						char[] chars = {(char) (0xffffbab1 ^ 0xffffbae2)};
						authSecondsMarker = new String(chars).intern();
					}
					// time step in seconds, 20 by default
					int iterCount;
					// The time setting is read from the same index range as in
					// generateOTPByChallenge. Minutes are multiplied by 60, so a minutes value of
					// 2 gives 120 seconds.
					if (split[2].indexOf(authSecondsMarker) >= 0) {
						String split2 = split[2];
						int end = split2.length() - 1;
						iterCount = Integer.parseInt(split2.substring(6, end));
					} else {
						if (authMinutesMarker == null) {
							char[] chars = {(char) (0x3a4d ^ 0x3a00)};
							authMinutesMarker = new String(chars).intern();
						}
						if (split[2].indexOf(authMinutesMarker) >= 0) {
							String split2 = split[2];
							int end = split2.length() - 1;
							iterCount = Integer.parseInt(split2.substring(6, end)) * 60;
						} else {
							iterCount = 20;
						}
					}
	
					// With the 20-second default, the divisor is 20000 ms. A clock value of 100000
					// would then give step count 5, passed to OCRA as "5".
					String responseData2 = (iterCount * 1000) + "";
					
					BigInteger bigTempVar6 = bigTempVar2.divide(new BigInteger(responseData2));
					
					if (authMarker == null) {
						char[] chars = new char[2];
						chars[1] = (char) (0x3557 ^ 0x3516);
						chars[0] = (char) (chars[1] ^ 0x10);
						authMarker = new String(chars).intern();
					}
					// Only a value containing this marker produces a code. Otherwise control falls
					// through to the return of null below.
					if (key.contains(authMarker)) {
						// The Transaction is flattened with to24String and converted to hex. A
						// null transaction becomes the empty string, and its hex form is passed
						// on.
						String keyAsHex = StringUtility.str2HexStr(transaction != null ? transaction.to24String() : "");
						try {
							String password = "";
							String sessionAsHex = "";
							String timeStampAsHex = "";
							String otp = OCRA.generateOCRA(key, key1, password, keyAsHex, sessionAsHex, timeStampAsHex, bigTempVar6.toString(16).toUpperCase());
	
							return otp;
						} catch (Exception e) {
							String message = e.getMessage();
							if (authErrorSource2 == null) {
								char[] chars = authErrorSource2Chars(689974130 + 314925430 + 82);
								authErrorSource2 = new String(chars).intern();
							}
							ErrorInfo errorinfo = new ErrorInfo(message, authErrorSource2, 100004);
							String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
							throw new Exception(errorStr);
						}
					}
				}
				// The method returns null when the first value does not contain the marker.
				// Callers must handle null separately from an error.
				return null;
			} else {
				// The second value is missing although the first was found.
				if (authErrorMessage == null) {
					char[] chars = new char[22];
					chars[16] = (char) (0x2196 ^ 0x21e5);
					chars[21] = (char) (chars[16] ^ 0x1f);
					chars[15] = (char) (chars[16] ^ 0x1a);
					chars[8] = (char) (chars[16] ^ 0x1d);
					chars[2] = (char) (chars[16] ^ 0x21);
					chars[4] = (char) (chars[8] ^ 0x3a);
					chars[18] = (char) (chars[8] ^ 0);
					chars[20] = (char) (chars[15] ^ 5);
					chars[10] = (char) (chars[18] ^ 0xb);
					chars[14] = (char) (chars[21] ^ 0x4c);
					chars[13] = (char) (chars[18] ^ 0x54);
					chars[12] = (char) (chars[2] ^ 0x36);
					chars[3] = (char) (chars[18] ^ 0x2f);
					chars[5] = (char) (chars[3] ^ 0x2e);
					chars[17] = (char) (chars[21] ^ 0x4c);
					chars[7] = (char) (chars[4] ^ 0x31);
					chars[1] = (char) (chars[10] ^ 0x26);
					chars[11] = (char) (chars[15] ^ 0xc);
					chars[6] = (char) (chars[7] ^ 0xe);
					chars[9] = (char) (chars[11] ^ 0x36);
					chars[0] = (char) (chars[12] ^ 0x2b);
					chars[19] = (char) (chars[11] ^ 0x10);
					authErrorMessage = new String(chars).intern();
				}
				ErrorInfo errorinfo = new ErrorInfo(authErrorMessage, errorSource, 100001);
				String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
				throw new Exception(errorStr);
			}
		} else {
			// The first value is missing, so the second was never read.
			if (authErrorMessage2 == null) {
				char[] chars = new char[23];
				chars[10] = (char) (0xffff92aa ^ 0xffff92df);
				chars[16] = (char) (chars[10] ^ 0x1c);
				chars[17] = (char) (chars[10] ^ 6);
				chars[6] = (char) (chars[17] ^ 0x18);
				chars[9] = (char) (chars[6] ^ 0x38);
				chars[19] = (char) (chars[9] ^ 0x3d);
				chars[22] = (char) (chars[10] ^ 0x19);
				chars[4] = (char) (chars[17] ^ 0x27);
				chars[21] = (char) (chars[22] ^ 0);
				chars[15] = (char) (chars[21] ^ 0x4c);
				chars[20] = (char) (chars[16] ^ 0x1c);
				chars[12] = (char) (chars[20] ^ 1);
				chars[2] = (char) (chars[4] ^ 6);
				chars[14] = (char) (chars[15] ^ 0x1a);
				chars[5] = (char) (chars[10] ^ 0x1a);
				chars[7] = (char) (chars[12] ^ 0x11);
				chars[0] = (char) (chars[4] ^ 0x1b);
				chars[3] = (char) (chars[22] ^ 0x2d);
				chars[18] = (char) (chars[5] ^ 0x4f);
				chars[13] = (char) (chars[22] ^ 9);
				chars[8] = (char) (chars[21] ^ 2);
				chars[11] = (char) (chars[5] ^ 6);
				chars[1] = (char) (chars[17] ^ 0x30);
				authErrorMessage2 = new String(chars).intern();
			}
			ErrorInfo errorinfo = new ErrorInfo(authErrorMessage2, errorSource, 100001);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			throw new Exception(errorStr);
		}
	}
	
	/**
	 * 对tokenjson信息toke化
	 * @param deviceInfoJSONStr
	 * @return
	 */
	public static TokenBean parseTokenFromJSON(String deviceInfoJSONStr) {
		// Maps the JSON straight onto TokenBean through flexjson. Nothing is checked, and nothing
		// is wrapped as an ErrorInfo.
		return new JSONDeserializer<TokenBean>().deserialize(deviceInfoJSONStr, TokenBean.class);
	}

	
	/**
	 * 响应
	 * @param encryptionAlgorithm
	 * @param tokenJSONStr
	 * @param password
	 * @param publicKey
	 * @return
	 * @throws Exception 
	 */
	public static String responseEncrypt(String encryptionAlgorithm, String tokenJSONStr, String password, PublicKey publicKey) throws Exception {
		// Encrypts the text encryptionAlgorithm with an AES key derived from password and a token
		// value. When publicKey is given, the AES output is then encrypted with RSA. The final
		// bytes are Base64-encoded and returned as text in CHARSET_NAME. Missing inputs give code
		// 100001, I/O failures 100005 and crypto failures 100003.
		HashMap object = (HashMap) new JSONDeserializer<HashMap>().deserialize(tokenJSONStr);

		if (responseEncryptSource == null) {
			char[] chars = new char[15];
			chars[6] = (char) (0xffff89d3 ^ 0xffff89a0);
			chars[9] = (char) (chars[6] ^ 0x1d);
			chars[10] = (char) (chars[6] ^ 0x10);
			chars[12] = (char) (chars[6] ^ 0xa);
			chars[5] = (char) (chars[9] ^ 0);
			chars[13] = (char) (chars[6] ^ 3);
			chars[14] = (char) (chars[6] ^ 7);
			chars[0] = (char) (chars[6] ^ 1);
			chars[7] = (char) (chars[10] ^ 6);
			chars[11] = (char) (chars[12] ^ 0xb);
			chars[3] = (char) (chars[11] ^ 2);
			chars[8] = (char) (chars[5] ^ 0x2b);
			chars[4] = (char) (chars[0] ^ 0x1d);
			chars[1] = (char) (chars[8] ^ 0x20);
			chars[2] = (char) (chars[8] ^ 0x36);
			responseEncryptSource = new String(chars).intern();
		}
		String source = responseEncryptSource;
		// A null password is rejected before the token map is read, as in the other AES methods.
		if (password != null) {
			if (responseKeyField == null) {
				char[] chars = new char[11];
				chars[0] = (char) (0xd35 ^ 0xd7a);
				chars[8] = (char) (chars[0] ^ 0x21);
				chars[7] = (char) (chars[0] ^ 0x2a);
				chars[6] = (char) (chars[7] ^ 0xe);
				chars[4] = (char) (chars[8] ^ 0x3a);
				chars[9] = (char) (chars[0] ^ 0x1c);
				chars[3] = (char) (chars[6] ^ 0x2a);
				chars[10] = (char) (chars[3] ^ 0xf);
				chars[2] = (char) (chars[0] ^ 0x1d);
				chars[1] = (char) (chars[9] ^ 0x10);
				chars[5] = (char) (chars[2] ^ 0x3d);
				responseKeyField = new String(chars).intern();
			}
			String key = Utility.getString(object, responseKeyField);
			
			if (key != null) {
				AES256Concrete aesutie = new AES256Concrete();
				byte[] encrypted;
				try {
					// The input text is converted to bytes in CHARSET_NAME. An unsupported charset
					// raises UnsupportedEncodingException, which the IOException catch below
					// reports with code 100005.
					byte[] bytes = encryptionAlgorithm.getBytes(CHARSET_NAME);
					
					// Both branches derive the AES key the same way. They differ only in the extra
					// RSA layer, so without a public key the result matches encryptByAES on the
					// same bytes.
					if(publicKey != null){
						byte[] encoded = aesutie.getEncryptedPassword(password, key.getBytes(CHARSET_NAME));
						encrypted = RSAUtils.encryptByPublicKey(aesutie.encode(bytes, encoded),publicKey);
					}else{
						byte[] encoded = aesutie.getEncryptedPassword(password, key.getBytes(CHARSET_NAME));
						encrypted = aesutie.encode(bytes, encoded);
					}
				}catch(IOException e){
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100005);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					throw new Exception(errorStr);
				}
				catch (BadPaddingException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					throw new Exception(errorStr);
				} catch (IllegalBlockSizeException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					throw new Exception(errorStr);
				} catch (InvalidKeyException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					throw new Exception(errorStr);
				} catch (NoSuchPaddingException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					throw new Exception(errorStr);
				} catch (NoSuchAlgorithmException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					throw new Exception(errorStr);
				}catch (InvalidKeySpecException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					throw new Exception(errorStr);
				}
				// Encoding to text happens in a second try, so its failure is reported with code
				// 100003 and not the 100005 of the first block.
				try {
					byte[] encoded2 = Base64.encode(encrypted);
					
					return new String(encoded2, CHARSET_NAME);
				} catch ( UnsupportedEncodingException e) {
					ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100003);
					String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
					throw new Exception(errorStr);
				} 
	
			} else {
				// The token has no entry under this map key; password was given.
				if (responseEncryptErrorMessage == null) {
					char[] chars = new char[20];
					chars[13] = (char) (0xffffa468 ^ 0xffffa401);
					chars[4] = (char) (chars[13] ^ 0x3d);
					chars[17] = (char) (chars[4] ^ 0x21);
					chars[11] = (char) (chars[13] ^ 0x53);
					chars[19] = (char) (chars[11] ^ 0x56);
					chars[8] = (char) (chars[13] ^ 7);
					chars[12] = (char) (chars[11] ^ 0x1a);
					chars[14] = (char) (chars[19] ^ 0x1f);
					chars[7] = (char) (chars[11] ^ 0x5f);
					chars[9] = (char) (chars[12] ^ 0x73);
					chars[0] = (char) (chars[11] ^ 0x75);
					chars[6] = (char) (chars[4] ^ 0x3f);
					chars[18] = (char) (chars[13] ^ 5);
					chars[1] = (char) (chars[13] ^ 0x2a);
					chars[10] = (char) (chars[19] ^ 0x22);
					chars[2] = (char) (chars[9] ^ 1);
					chars[16] = (char) (chars[0] ^ 0x21);
					chars[5] = (char) (chars[17] ^ 0x1a);
					chars[3] = (char) (chars[1] ^ 2);
					chars[15] = (char) (chars[5] ^ 0x4f);
					responseEncryptErrorMessage = new String(chars).intern();
				}
				ErrorInfo errorinfo = new ErrorInfo(responseEncryptErrorMessage, source, 100001);
				String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
				throw new Exception(errorStr);
			}
		} else {
			// A null password is reported with code 100001 under the method's source.
			if (responseEncryptErrorMessage2 == null) {
				char[] chars = new char[12];
				chars[1] = (char) (0xffffcfd4 ^ 0xffffcfb1);
				chars[11] = (char) (chars[1] ^ 9);
				chars[10] = (char) (chars[11] ^ 0);
				chars[7] = (char) (chars[11] ^ 0x4c);
				chars[6] = (char) (chars[1] ^ 0x16);
				chars[2] = (char) (chars[7] ^ 0x59);
				chars[8] = (char) (chars[11] ^ 2);
				chars[0] = (char) (chars[6] ^ 0x18);
				chars[9] = (char) (chars[8] ^ 0x1b);
				chars[5] = (char) (chars[7] ^ 0x49);
				chars[4] = (char) (chars[6] ^ 0x53);
				chars[3] = (char) (chars[11] ^ 0x56);
				responseEncryptErrorMessage2 = new String(chars).intern();
			}
			ErrorInfo errorinfo = new ErrorInfo(responseEncryptErrorMessage2, source, 100001);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			throw new Exception(errorStr);
		}
	}

	/**
	 * 解压的过程
	 * @param sourceFile
	 * @param destinyFile
	 * @throws Exception
	 */
	public static void unPackageToken(String sourceFile, String destinyFile) throws Exception {
		// Extracts every entry of the zip at sourceFile. Each target path is formed by appending
		// the entry name to destinyFile as text, so destinyFile must end with a path separator
		// when the entries should go inside that directory. Each target is checked against a base
		// directory before anything is written. FileNotFound and I/O failures are reported with
		// code 100005, and the input streams are closed in finally.
		if (unpackageErrorSource == null) {
			char[] chars = new char[14];
			chars[3] = (char) (0xffff8718 ^ 0xffff8779);
			chars[4] = (char) (chars[3] ^ 2);
			chars[7] = (char) (chars[4] ^ 4);
			chars[13] = (char) (chars[3] ^ 0xf);
			chars[10] = (char) (chars[7] ^ 8);
			chars[12] = (char) (chars[4] ^ 6);
			chars[11] = (char) (chars[3] ^ 0xa);
			chars[8] = (char) (chars[10] ^ 0xa);
			chars[9] = (char) (chars[12] ^ 0x31);
			chars[0] = (char) (chars[12] ^ 0x10);
			chars[2] = (char) (chars[9] ^ 4);
			chars[5] = (char) (chars[4] ^ 8);
			chars[1] = (char) (chars[11] ^ 5);
			chars[6] = (char) (chars[7] ^ 6);
			unpackageErrorSource = new String(chars).intern();
		}
		String source = unpackageErrorSource;
		FileInputStream fileInput = null;
		ZipInputStream zipInput = null;
		try {
			fileInput = new FileInputStream(sourceFile);
			zipInput = new ZipInputStream(new BufferedInputStream(fileInput));
			// The base directory is the parent of destinyFile plus one extra character. For
			// example, "/out/" becomes "/out/x" with parent "/out", and "/out/pre_" becomes
			// "/out/pre_x" with parent "/out". With a trailing separator, the base is destinyFile
			// itself; without one, it is the directory that holds the name prefix.
			File baseDir = new File(destinyFile + "x").getAbsoluteFile().getParentFile();
			ZipEntry zipEntry = null;
			int BUFFER_SIZE = 4096;
			// The single 4096-byte buffer is reused for every entry, both for reads and for the
			// buffered output size.
			byte buf[] = new byte[BUFFER_SIZE];
			// getNextEntry moves the stream to the start of the next entry's data, so the inner
			// read loop only sees the current entry's bytes. The loop ends when no entries remain,
			// so an archive with no entries writes nothing.
			while ((zipEntry = zipInput.getNextEntry()) != null) {
				FileOutputStream fileoutput = null;
				BufferedOutputStream bufferOutput = null;
				try {
					String zipEntryName = zipEntry.getName();
					File targetFile = new File(destinyFile + zipEntryName);
					// The check runs before any directory or file is created. An entry whose name
					// leads outside the base, for example "../x", stops the whole extraction with
					// an IOException. That exception becomes code 100005, and entries already
					// written stay on disk.
					if (!isInsideDirectory(baseDir, targetFile)) {
						throw new IOException("Entry is outside of the target dir: " + zipEntryName);
					}
					// Directory entries are only created, and `continue` skips the stream closing
					// after the try. No stream was opened for them, so nothing is left open.
					if (zipEntry.isDirectory()) {
						targetFile.mkdirs();
						continue;
					}
					// Missing parent directories are created for entries listed before their
					// directory entry, or for archives that have no directory entries at all.
					File parentFile = new File(targetFile.getParent());
					if(!parentFile.exists())
						parentFile.mkdirs();
					fileoutput = new FileOutputStream(targetFile);
					bufferOutput = new BufferedOutputStream(fileoutput, BUFFER_SIZE);
					int readedBytes;
					// read returns -1 at the end of the current entry, not at the end of the
					// archive, so each file gets exactly its own bytes.
					while ((readedBytes = zipInput.read(buf, 0, BUFFER_SIZE)) != -1)
						bufferOutput.write(buf, 0, readedBytes);
					bufferOutput.flush();
				} catch (Throwable e) {
					// close the streams opened for this entry before passing the failure on
					if (bufferOutput != null)
						bufferOutput.close();
					if (fileoutput != null)
						fileoutput.close();
					throw e;
				}
				// Reached only for file entries that were written without error. The catch above
				// already closed the streams on failure.
				bufferOutput.close();
				fileoutput.close();
			}

		} catch (FileNotFoundException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100005);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			log.info(errorStr);
			throw new Exception(errorStr);
		} catch (IOException e) {
			ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100005);
			String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
			log.info(errorStr);
			throw new Exception(errorStr);
		} finally {
			try {
				if (zipInput != null)
					zipInput.close();
				if (fileInput != null)
					fileInput.close();
			} catch (IOException e) {
				ErrorInfo errorinfo = new ErrorInfo(e.getMessage(), source, 100005);
				String errorStr = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorinfo);
				log.info(errorStr);
				throw new Exception(errorStr);
			}
		}
	}

	
	/**
	 * Compares canonical paths, which resolves "..", "." and symbolic links. It then requires the
	 * target to start with the base plus a separator. For base "/a/b", target "/a/b/c" passes,
	 * while "/a/b/../c" becomes "/a/c" and fails. "/a/bc" also fails because the prefix is
	 * "/a/b/". The base itself does not pass, since the separator is required.
	 */
	private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
		String base = baseDir.getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	/**
	 * Both texts are turned into bytes in CHARSET_NAME, XOR-ed, and Base64-encoded. The Base64
	 * bytes are turned back into text with the platform default charset.
	 */
	private static String XORStrings(String data, String key) throws UnsupportedEncodingException {
		byte[] dataBytes = data.getBytes(CHARSET_NAME);
		byte[] keyBytes = key.getBytes(CHARSET_NAME);
		byte[] xoredData = xorWithKey(dataBytes, keyBytes);
		byte[] base64Xored = Base64.encode(xoredData);
		String xoredStr = new String(base64Xored);
		return xoredStr;
	}
	
	/**
	 * Output has the data's length, and the key bytes repeat as needed. For data {0x41, 0x42,
	 * 0x43} and key {0x01, 0x02}, the result is {0x40, 0x40, 0x42}. An empty key with non-empty
	 * data throws ArithmeticException from the modulo by zero. Empty data gives an empty array.
	 */
	private static byte[] xorWithKey(byte[] data, byte[] key) {
		byte[] output = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			output[i] = (byte)(data[i] ^ key[i % key.length]);
		}
		return output;
	}

	static {
		// Runs once when the class is loaded, before any static method can run. The null check is
		// always true at this point, because nothing else has assigned the field yet.
		if (excludeFieldName == null) {
			char[] chars = excludeFieldNameChars(755602319 + 916351447 + 6);
			excludeFieldName = new String(chars).intern();
		}
		// Wrapped in an array because JSONSerializer.exclude takes a list of field names. Every
		// serializer call in this class passes this same array.
		excludeFiled = new String[] { excludeFieldName };
		
		if (charsetNameValue == null) {
			char[] chars = new char[5];
			chars[1] = (char) (0x2a7d ^ 0x2a29);
			chars[0] = (char) (chars[1] ^ 1);
			chars[4] = (char) (chars[0] ^ 0x6d);
			chars[3] = (char) (chars[1] ^ 0x79);
			chars[2] = (char) (chars[3] ^ 0x6b);
			charsetNameValue = new String(chars).intern();
		}
		// From here on, every getBytes and String constructor in the class uses this charset name.
		// An unsupported name would make those calls throw UnsupportedEncodingException.
		CHARSET_NAME = charsetNameValue;
	}
	
	/**
	 * Builds the error-source text for a verification that throws in decryptQRCode. The first
	 * character comes from the argument. Each later character comes from one already set, by a
	 * fixed XOR. A different argument therefore changes every character. The only call site passes
	 * a constant expression, so the result never varies.
	 */
	private static char[] verifyErrorSourceChars(int key) {
		char[] chars = new char[29];
		chars[19] = (char) (0x3d1a ^ key);
		chars[2] = (char) (chars[19] ^ 0xa);
		chars[14] = (char) (chars[2] ^ 0x31);
		chars[9] = (char) (chars[19] ^ 0x2a);
		chars[20] = (char) (chars[19] ^ 5);
		chars[8] = (char) (chars[20] ^ 0x3e);
		chars[6] = (char) (chars[2] ^ 0x17);
		chars[10] = (char) (chars[20] ^ 3);
		chars[4] = (char) (chars[14] ^ 0x2b);
		chars[13] = (char) (chars[8] ^ 0x7f);
		chars[21] = (char) (chars[4] ^ 0xa);
		chars[7] = (char) (chars[9] ^ 0x12);
		chars[0] = (char) (chars[10] ^ 0xb);
		chars[5] = (char) (chars[8] ^ 0x22);
		chars[16] = (char) (chars[20] ^ 0x2d);
		chars[1] = (char) (chars[16] ^ 0x24);
		chars[25] = (char) (chars[13] ^ 0x5f);
		chars[26] = (char) (chars[4] ^ 0x10);
		chars[27] = (char) (chars[16] ^ 0x27);
		chars[17] = (char) (chars[16] ^ 0x14);
		chars[11] = (char) (chars[8] ^ 0x36);
		chars[22] = (char) (chars[16] ^ 0x6f);
		chars[18] = (char) (chars[7] ^ 0x25);
		chars[15] = (char) (chars[19] ^ 0x3a);
		chars[28] = (char) (chars[4] ^ 0);
		chars[24] = (char) (chars[5] ^ 0x15);
		chars[23] = (char) (chars[10] ^ 0x19);
		chars[3] = (char) (chars[28] ^ 0xb);
		chars[12] = (char) (chars[1] ^ 0);
		return chars;
	}

	/**
	 * Builds the name of the field left out of every JSON serialization. Like the other builders,
	 * it takes its first character from the argument and the rest from fixed XORs. The static
	 * initializer is its only caller.
	 */
	private static char[] excludeFieldNameChars(int key) {
		char[] chars = new char[7];
		chars[6] = (char) (0xfffffd1f ^ key);
		chars[0] = (char) (chars[6] ^ 0x59);
		chars[4] = (char) (chars[0] ^ 0x4b);
		chars[1] = (char) (chars[6] ^ 0x5d);
		chars[2] = (char) (chars[1] ^ 0x4d);
		chars[5] = (char) (chars[6] ^ 0);
		chars[3] = (char) (chars[0] ^ 0x46);
		return chars;
	}

	/**
	 * Builds the error source used by decryptByAES for key-derivation failures. Called once, and
	 * the caller interns and keeps the result.
	 */
	private static char[] aesDecryptSourceChars(int key) {
		char[] chars = new char[37];
		chars[19] = (char) (0xffffe2fb ^ key);
		chars[26] = (char) (chars[19] ^ 0);
		chars[36] = (char) (chars[26] ^ 0x10);
		chars[8] = (char) (chars[26] ^ 0xd);
		chars[0] = (char) (chars[19] ^ 0x10);
		chars[3] = (char) (chars[8] ^ 0xb);
		chars[17] = (char) (chars[0] ^ 3);
		chars[24] = (char) (chars[0] ^ 0x1d);
		chars[6] = (char) (chars[17] ^ 0x13);
		chars[10] = (char) (chars[19] ^ 0x31);
		chars[9] = (char) (chars[10] ^ 4);
		chars[1] = (char) (chars[17] ^ 2);
		chars[7] = (char) (chars[26] ^ 0x36);
		chars[33] = (char) (chars[19] ^ 3);
		chars[29] = (char) (chars[6] ^ 0x24);
		chars[12] = (char) (chars[3] ^ 0x5f);
		chars[13] = (char) (chars[17] ^ 6);
		chars[21] = (char) (chars[10] ^ 0x2b);
		chars[2] = (char) (chars[1] ^ 6);
		chars[34] = (char) (chars[21] ^ 1);
		chars[35] = (char) (chars[26] ^ 6);
		chars[30] = (char) (chars[10] ^ 0x24);
		chars[14] = (char) (chars[6] ^ 0x11);
		chars[5] = (char) (chars[30] ^ 0x11);
		chars[18] = (char) (chars[0] ^ 1);
		chars[4] = (char) (chars[14] ^ 0x1c);
		chars[15] = (char) (chars[5] ^ 3);
		chars[11] = (char) (chars[15] ^ 0x20);
		chars[25] = (char) (chars[26] ^ 4);
		chars[20] = (char) (chars[29] ^ 0x15);
		chars[23] = (char) (chars[9] ^ 0x33);
		chars[22] = (char) (chars[0] ^ 7);
		chars[16] = (char) (chars[4] ^ 0x57);
		chars[31] = (char) (chars[0] ^ 0x17);
		chars[27] = (char) (chars[17] ^ 2);
		chars[28] = (char) (chars[26] ^ 0x10);
		chars[32] = (char) (chars[6] ^ 7);
		return chars;
	}

	/**
	 * Builds the error source for OCRA failures in getAuthorizationCode. It is only called after
	 * an exception has been caught there.
	 */
	private static char[] authErrorSource2Chars(int key) {
		char[] chars = new char[38];
		chars[9] = (char) (0xffff8d53 ^ key);
		chars[34] = (char) (chars[9] ^ 0x26);
		chars[31] = (char) (chars[34] ^ 0x2e);
		chars[15] = (char) (chars[34] ^ 0x21);
		chars[16] = (char) (chars[15] ^ 0x2d);
		chars[8] = (char) (chars[9] ^ 0x1b);
		chars[1] = (char) (chars[8] ^ 0x17);
		chars[30] = (char) (chars[1] ^ 0x17);
		chars[33] = (char) (chars[30] ^ 0x17);
		chars[36] = (char) (chars[9] ^ 0x3b);
		chars[20] = (char) (chars[36] ^ 0x7f);
		chars[11] = (char) (chars[30] ^ 0x13);
		chars[19] = (char) (chars[8] ^ 0x17);
		chars[22] = (char) (chars[11] ^ 0x22);
		chars[5] = (char) (chars[8] ^ 6);
		chars[28] = (char) (chars[22] ^ 0x2d);
		chars[29] = (char) (chars[33] ^ 0);
		chars[32] = (char) (chars[34] ^ 0x3b);
		chars[4] = (char) (chars[19] ^ 0x10);
		chars[13] = (char) (chars[5] ^ 0x1d);
		chars[10] = (char) (chars[4] ^ 0xf);
		chars[12] = (char) (chars[28] ^ 0x1a);
		chars[6] = (char) (chars[31] ^ 9);
		chars[23] = (char) (chars[5] ^ 0x26);
		chars[35] = (char) (chars[36] ^ 0x11);
		chars[24] = (char) (chars[31] ^ 0x20);
		chars[27] = (char) (chars[32] ^ 0x11);
		chars[21] = (char) (chars[35] ^ 0xc);
		chars[17] = (char) (chars[21] ^ 0x20);
		chars[26] = (char) (chars[10] ^ 0x1d);
		chars[18] = (char) (chars[1] ^ 1);
		chars[37] = (char) (chars[10] ^ 0x3b);
		chars[14] = (char) (chars[23] ^ 0x3d);
		chars[0] = (char) (chars[5] ^ 0x13);
		chars[25] = (char) (chars[12] ^ 0x5a);
		chars[3] = (char) (chars[18] ^ 0x25);
		chars[7] = (char) (chars[12] ^ 0x1b);
		chars[2] = (char) (chars[22] ^ 0x37);
		return chars;
	}

	/**
	 * Builds the error source encryptByAES uses for cipher failures such as bad padding or an
	 * invalid key.
	 */
	private static char[] aesEncryptSource2Chars(int key) {
		char[] chars = new char[23];
		chars[17] = (char) (0x7122 ^ key);
		chars[3] = (char) (chars[17] ^ 0x17);
		chars[1] = (char) (chars[17] ^ 0xb);
		chars[13] = (char) (chars[17] ^ 4);
		chars[18] = (char) (chars[3] ^ 0x1c);
		chars[0] = (char) (chars[17] ^ 0);
		chars[21] = (char) (chars[3] ^ 0x16);
		chars[15] = (char) (chars[21] ^ 0x17);
		chars[2] = (char) (chars[0] ^ 6);
		chars[16] = (char) (chars[15] ^ 0x5d);
		chars[22] = (char) (chars[3] ^ 0x17);
		chars[14] = (char) (chars[1] ^ 0xb);
		chars[19] = (char) (chars[21] ^ 7);
		chars[5] = (char) (chars[2] ^ 0x13);
		chars[6] = (char) (chars[13] ^ 0x15);
		chars[12] = (char) (chars[21] ^ 0x49);
		chars[20] = (char) (chars[13] ^ 0xe);
		chars[7] = (char) (chars[18] ^ 0x2c);
		chars[9] = (char) (chars[19] ^ 0x22);
		chars[11] = (char) (chars[6] ^ 0x27);
		chars[8] = (char) (chars[7] ^ 0x3b);
		chars[10] = (char) (chars[14] ^ 0x20);
		chars[4] = (char) (chars[17] ^ 0x1c);
		return chars;
	}

	/**
	 * Builds the error source for the catch-all branch of decryptByAES, with code 100002.
	 */
	private static char[] aesDecryptErrorSourceChars(int key) {
		char[] chars = new char[23];
		chars[12] = (char) (0x467f ^ key);
		chars[14] = (char) (chars[12] ^ 0x48);
		chars[18] = (char) (chars[14] ^ 0);
		chars[13] = (char) (chars[12] ^ 0x4c);
		chars[20] = (char) (chars[18] ^ 0xa);
		chars[6] = (char) (chars[12] ^ 0x59);
		chars[15] = (char) (chars[20] ^ 0x1c);
		chars[0] = (char) (chars[18] ^ 1);
		chars[8] = (char) (chars[14] ^ 0x1c);
		chars[1] = (char) (chars[0] ^ 1);
		chars[7] = (char) (chars[0] ^ 0x26);
		chars[5] = (char) (chars[8] ^ 9);
		chars[21] = (char) (chars[15] ^ 0x17);
		chars[16] = (char) (chars[0] ^ 0x4a);
		chars[10] = (char) (chars[12] ^ 0x68);
		chars[4] = (char) (chars[16] ^ 0x57);
		chars[3] = (char) (chars[15] ^ 1);
		chars[17] = (char) (chars[20] ^ 0xb);
		chars[22] = (char) (chars[18] ^ 0);
		chars[2] = (char) (chars[8] ^ 0x1a);
		chars[19] = (char) (chars[10] ^ 0x26);
		chars[9] = (char) (chars[4] ^ 0x38);
		chars[11] = (char) (chars[8] ^ 0x2a);
		return chars;
	}

	/**
	 * Builds the error source for the catch-all branch of the decrypt phase in activateToken.
	 */
	private static char[] activateDecodeErrorSourceChars(int key) {
		char[] chars = new char[24];
		chars[20] = (char) (0xffff8d35 ^ key);
		chars[17] = (char) (chars[20] ^ 0x4d);
		chars[22] = (char) (chars[20] ^ 7);
		chars[12] = (char) (chars[17] ^ 0x40);
		chars[6] = (char) (chars[12] ^ 0x1a);
		chars[10] = (char) (chars[17] ^ 0x45);
		chars[0] = (char) (chars[10] ^ 0xa);
		chars[9] = (char) (chars[17] ^ 0x41);
		chars[15] = (char) (chars[9] ^ 0xa);
		chars[13] = (char) (chars[22] ^ 0x49);
		chars[1] = (char) (chars[0] ^ 2);
		chars[18] = (char) (chars[1] ^ 7);
		chars[4] = (char) (chars[20] ^ 0x15);
		chars[19] = (char) (chars[17] ^ 0x4b);
		chars[2] = (char) (chars[20] ^ 0x17);
		chars[5] = (char) (chars[6] ^ 0x15);
		chars[8] = (char) (chars[20] ^ 0x37);
		chars[16] = (char) (chars[5] ^ 0x12);
		chars[14] = (char) (chars[20] ^ 2);
		chars[3] = (char) (chars[0] ^ 8);
		chars[7] = (char) (chars[6] ^ 0x11);
		chars[21] = (char) (chars[16] ^ 0x1c);
		chars[23] = (char) (chars[15] ^ 0);
		chars[11] = (char) (chars[20] ^ 6);
		return chars;
	}

	/**
	 * Builds the error source activateToken uses for key-derivation failures, with code 100003.
	 */
	private static char[] activateSourceChars(int key) {
		char[] chars = new char[38];
		chars[7] = (char) (0xfffff7fe ^ key);
		chars[17] = (char) (chars[7] ^ 0x4b);
		chars[31] = (char) (chars[7] ^ 4);
		chars[34] = (char) (chars[31] ^ 0x16);
		chars[32] = (char) (chars[17] ^ 0x5d);
		chars[15] = (char) (chars[17] ^ 0x4b);
		chars[14] = (char) (chars[31] ^ 0);
		chars[6] = (char) (chars[14] ^ 0x15);
		chars[20] = (char) (chars[15] ^ 0x11);
		chars[2] = (char) (chars[32] ^ 7);
		chars[18] = (char) (chars[14] ^ 6);
		chars[10] = (char) (chars[7] ^ 0xe);
		chars[1] = (char) (chars[34] ^ 0x14);
		chars[19] = (char) (chars[17] ^ 0x4b);
		chars[5] = (char) (chars[17] ^ 0x4f);
		chars[11] = (char) (chars[1] ^ 6);
		chars[29] = (char) (chars[6] ^ 0x10);
		chars[16] = (char) (chars[1] ^ 0x10);
		chars[9] = (char) (chars[20] ^ 0x1b);
		chars[25] = (char) (chars[34] ^ 0xe);
		chars[8] = (char) (chars[11] ^ 0x31);
		chars[27] = (char) (chars[32] ^ 7);
		chars[24] = (char) (chars[5] ^ 0x13);
		chars[22] = (char) (chars[29] ^ 0xa);
		chars[3] = (char) (chars[17] ^ 0x47);
		chars[0] = (char) (chars[29] ^ 5);
		chars[13] = (char) (chars[17] ^ 3);
		chars[36] = (char) (chars[17] ^ 0x5c);
		chars[37] = (char) (chars[36] ^ 0x16);
		chars[30] = (char) (chars[24] ^ 0x22);
		chars[12] = (char) (chars[29] ^ 0xa);
		chars[26] = (char) (chars[7] ^ 0x15);
		chars[33] = (char) (chars[10] ^ 0x18);
		chars[4] = (char) (chars[8] ^ 0x22);
		chars[35] = (char) (chars[22] ^ 1);
		chars[28] = (char) (chars[3] ^ 0xc);
		chars[23] = (char) (chars[20] ^ 0x17);
		chars[21] = (char) (chars[9] ^ 0x2a);
		return chars;
	}

	/**
	 * Builds the error source activateToken uses for encoding and I/O failures, with code 100005.
	 */
	private static char[] activateErrorSource2Chars(int key) {
		char[] chars = new char[40];
		chars[30] = (char) (0xffffb5a1 ^ key);
		chars[4] = (char) (chars[30] ^ 0x13);
		chars[27] = (char) (chars[4] ^ 0x25);
		chars[22] = (char) (chars[27] ^ 0x3a);
		chars[5] = (char) (chars[4] ^ 0x17);
		chars[3] = (char) (chars[5] ^ 8);
		chars[37] = (char) (chars[22] ^ 0);
		chars[34] = (char) (chars[37] ^ 0x3a);
		chars[6] = (char) (chars[27] ^ 0x27);
		chars[26] = (char) (chars[27] ^ 0x27);
		chars[12] = (char) (chars[4] ^ 0x18);
		chars[2] = (char) (chars[37] ^ 0x1d);
		chars[32] = (char) (chars[6] ^ 0x19);
		chars[33] = (char) (chars[3] ^ 0x5b);
		chars[38] = (char) (chars[33] ^ 0x5c);
		chars[15] = (char) (chars[2] ^ 0);
		chars[18] = (char) (chars[32] ^ 4);
		chars[0] = (char) (chars[2] ^ 0x15);
		chars[17] = (char) (chars[37] ^ 5);
		chars[25] = (char) (chars[18] ^ 0x1c);
		chars[16] = (char) (chars[15] ^ 0x1d);
		chars[7] = (char) (chars[15] ^ 0x11);
		chars[39] = (char) (chars[5] ^ 6);
		chars[36] = (char) (chars[37] ^ 0x1b);
		chars[31] = (char) (chars[0] ^ 0);
		chars[35] = (char) (chars[15] ^ 0);
		chars[13] = (char) (chars[15] ^ 0x59);
		chars[21] = (char) (chars[16] ^ 0x47);
		chars[23] = (char) (chars[30] ^ 0xb);
		chars[14] = (char) (chars[3] ^ 0x3c);
		chars[9] = (char) (chars[0] ^ 0xe);
		chars[10] = (char) (chars[5] ^ 0xa);
		chars[8] = (char) (chars[10] ^ 0x3f);
		chars[28] = (char) (chars[13] ^ 0x59);
		chars[19] = (char) (chars[14] ^ 0x21);
		chars[11] = (char) (chars[3] ^ 0xc);
		chars[1] = (char) (chars[13] ^ 0x4e);
		chars[29] = (char) (chars[4] ^ 4);
		chars[20] = (char) (chars[30] ^ 0x1c);
		chars[24] = (char) (chars[36] ^ 2);
		return chars;
	}

	/**
	 * Builds the source used by verifyRSA for every checked failure, with code 100002.
	 */
	private static char[] verifySourceChars(int key) {
		char[] chars = new char[25];
		chars[10] = (char) (0xffffa4b1 ^ key);
		chars[7] = (char) (chars[10] ^ 1);
		chars[24] = (char) (chars[7] ^ 0x2a);
		chars[5] = (char) (chars[24] ^ 0);
		chars[18] = (char) (chars[10] ^ 0x7c);
		chars[14] = (char) (chars[7] ^ 0x27);
		chars[9] = (char) (chars[18] ^ 3);
		chars[6] = (char) (chars[7] ^ 1);
		chars[15] = (char) (chars[18] ^ 0x47);
		chars[0] = (char) (chars[15] ^ 0x1f);
		chars[21] = (char) (chars[14] ^ 6);
		chars[1] = (char) (chars[5] ^ 0x1c);
		chars[2] = (char) (chars[15] ^ 0x1b);
		chars[20] = (char) (chars[15] ^ 0xc);
		chars[13] = (char) (chars[10] ^ 7);
		chars[19] = (char) (chars[14] ^ 2);
		chars[16] = (char) (chars[19] ^ 0x1a);
		chars[22] = (char) (chars[1] ^ 0xc);
		chars[8] = (char) (chars[10] ^ 0x13);
		chars[4] = (char) (chars[6] ^ 0x34);
		chars[11] = (char) (chars[22] ^ 0x3a);
		chars[17] = (char) (chars[5] ^ 0xa);
		chars[23] = (char) (chars[7] ^ 0x35);
		chars[3] = (char) (chars[4] ^ 0xf);
		chars[12] = (char) (chars[14] ^ 0x35);
		return chars;
	}

	/**
	 * Builds the message activateToken throws when column 1 of the parsed YESSafe is null. The
	 * catch in that phase then wraps it with code 10009.
	 */
	private static char[] activationMissingMessageChars(int key) {
		char[] chars = new char[23];
		chars[6] = (char) (0x3dcb ^ key);
		chars[17] = (char) (chars[6] ^ 0x17);
		chars[14] = (char) (chars[6] ^ 5);
		chars[13] = (char) (chars[17] ^ 7);
		chars[8] = (char) (chars[6] ^ 0x10);
		chars[19] = (char) (chars[8] ^ 0x1a);
		chars[1] = (char) (chars[8] ^ 6);
		chars[5] = (char) (chars[1] ^ 0x52);
		chars[21] = (char) (chars[5] ^ 0x4c);
		chars[16] = (char) (chars[17] ^ 0x1a);
		chars[7] = (char) (chars[19] ^ 0xf);
		chars[15] = (char) (chars[6] ^ 0x44);
		chars[20] = (char) (chars[14] ^ 0x14);
		chars[2] = (char) (chars[15] ^ 0x52);
		chars[4] = (char) (chars[16] ^ 0x1b);
		chars[9] = (char) (chars[16] ^ 8);
		chars[10] = (char) (chars[20] ^ 0x59);
		chars[0] = (char) (chars[2] ^ 0x17);
		chars[22] = (char) (chars[9] ^ 0xd);
		chars[18] = (char) (chars[4] ^ 0x52);
		chars[3] = (char) (chars[2] ^ 0x1d);
		chars[12] = (char) (chars[8] ^ 0x15);
		chars[11] = (char) (chars[5] ^ 0x44);
		return chars;
	}

	/**
	 * Builds the error source for failures in the OCRA step of generateOTPByChallenge.
	 */
	private static char[] challengeOcraErrorSourceChars(int key) {
		char[] chars = new char[40];
		chars[38] = (char) (0xfffff97c ^ key);
		chars[35] = (char) (chars[38] ^ 0x37);
		chars[7] = (char) (chars[38] ^ 0x37);
		chars[17] = (char) (chars[38] ^ 0x3e);
		chars[18] = (char) (chars[17] ^ 9);
		chars[13] = (char) (chars[18] ^ 0x26);
		chars[24] = (char) (chars[17] ^ 0x2f);
		chars[15] = (char) (chars[38] ^ 0x33);
		chars[5] = (char) (chars[7] ^ 4);
		chars[0] = (char) (chars[13] ^ 0x24);
		chars[19] = (char) (chars[15] ^ 0xf);
		chars[10] = (char) (chars[35] ^ 0x35);
		chars[25] = (char) (chars[24] ^ 0x11);
		chars[33] = (char) (chars[5] ^ 0);
		chars[4] = (char) (chars[10] ^ 0x22);
		chars[29] = (char) (chars[18] ^ 0);
		chars[34] = (char) (chars[38] ^ 0x26);
		chars[11] = (char) (chars[10] ^ 0x12);
		chars[28] = (char) (chars[10] ^ 0x37);
		chars[14] = (char) (chars[11] ^ 0x2a);
		chars[30] = (char) (chars[28] ^ 9);
		chars[9] = (char) (chars[19] ^ 0x3a);
		chars[6] = (char) (chars[5] ^ 0x15);
		chars[36] = (char) (chars[5] ^ 0x2e);
		chars[22] = (char) (chars[0] ^ 0x4a);
		chars[32] = (char) (chars[38] ^ 0x20);
		chars[8] = (char) (chars[14] ^ 0x27);
		chars[12] = (char) (chars[9] ^ 0x2d);
		chars[31] = (char) (chars[32] ^ 0x17);
		chars[2] = (char) (chars[25] ^ 0x3c);
		chars[23] = (char) (chars[5] ^ 0x2e);
		chars[16] = (char) (chars[2] ^ 2);
		chars[39] = (char) (chars[5] ^ 0x20);
		chars[21] = (char) (chars[22] ^ 0x48);
		chars[3] = (char) (chars[25] ^ 0x37);
		chars[27] = (char) (chars[8] ^ 0x61);
		chars[26] = (char) (chars[30] ^ 0x2f);
		chars[37] = (char) (chars[12] ^ 0x3a);
		chars[1] = (char) (chars[32] ^ 0x17);
		chars[20] = (char) (chars[29] ^ 2);
		return chars;
	}

	/**
	 * Builds the error source for parse or TOTP failures in generateTOTP, with code 100004.
	 */
	private static char[] totpErrorSourceChars(int key) {
		char[] chars = new char[30];
		chars[6] = (char) (0xffffa819 ^ key);
		chars[25] = (char) (chars[6] ^ 0x11);
		chars[0] = (char) (chars[6] ^ 0x13);
		chars[14] = (char) (chars[25] ^ 0x2a);
		chars[3] = (char) (chars[25] ^ 0);
		chars[2] = (char) (chars[14] ^ 0x21);
		chars[8] = (char) (chars[14] ^ 0x1b);
		chars[29] = (char) (chars[0] ^ 0x37);
		chars[20] = (char) (chars[6] ^ 0x1a);
		chars[13] = (char) (chars[20] ^ 0x3a);
		chars[26] = (char) (chars[0] ^ 0x33);
		chars[16] = (char) (chars[25] ^ 0x35);
		chars[27] = (char) (chars[13] ^ 0x1b);
		chars[23] = (char) (chars[3] ^ 4);
		chars[9] = (char) (chars[6] ^ 0x3b);
		chars[12] = (char) (chars[27] ^ 0x62);
		chars[19] = (char) (chars[27] ^ 0x2a);
		chars[1] = (char) (chars[14] ^ 0x2a);
		chars[4] = (char) (chars[6] ^ 6);
		chars[24] = (char) (chars[14] ^ 0x3b);
		chars[22] = (char) (chars[19] ^ 0x17);
		chars[10] = (char) (chars[9] ^ 0x1b);
		chars[21] = (char) (chars[29] ^ 0x35);
		chars[17] = (char) (chars[9] ^ 0x61);
		chars[28] = (char) (chars[2] ^ 0x3a);
		chars[11] = (char) (chars[12] ^ 0x7d);
		chars[5] = (char) (chars[26] ^ 0x35);
		chars[7] = (char) (chars[28] ^ 0x31);
		chars[18] = (char) (chars[19] ^ 2);
		chars[15] = (char) (chars[4] ^ 0x26);
		return chars;
	}

	/**
	 * Builds the error source for every failure in the XML phase of activateToken.
	 */
	private static char[] activationErrorSourceChars(int key) {
		char[] chars = new char[13];
		chars[8] = (char) (0x35dc ^ key);
		chars[11] = (char) (chars[8] ^ 0x31);
		chars[3] = (char) (chars[11] ^ 0xc);
		chars[10] = (char) (chars[8] ^ 0x3f);
		chars[12] = (char) (chars[11] ^ 0xb);
		chars[9] = (char) (chars[12] ^ 1);
		chars[4] = (char) (chars[8] ^ 0x22);
		chars[7] = (char) (chars[12] ^ 0xb);
		chars[6] = (char) (chars[12] ^ 0x1a);
		chars[1] = (char) (chars[8] ^ 0x37);
		chars[5] = (char) (chars[8] ^ 0x35);
		chars[0] = (char) (chars[7] ^ 4);
		chars[2] = (char) (chars[3] ^ 0x1d);
		return chars;
	}

	/**
	 * Builds the source encryptByAES uses for key-derivation failures.
	 */
	private static char[] aesEncryptSource3Chars(int key) {
		char[] chars = new char[37];
		chars[24] = (char) (0x513a ^ key);
		chars[15] = (char) (chars[24] ^ 0xa);
		chars[13] = (char) (chars[24] ^ 0x18);
		chars[16] = (char) (chars[24] ^ 0x57);
		chars[9] = (char) (chars[13] ^ 0x20);
		chars[35] = (char) (chars[24] ^ 0xb);
		chars[29] = (char) (chars[24] ^ 0x29);
		chars[11] = (char) (chars[9] ^ 0x12);
		chars[25] = (char) (chars[9] ^ 0x31);
		chars[6] = (char) (chars[24] ^ 0xd);
		chars[27] = (char) (chars[29] ^ 0x35);
		chars[32] = (char) (chars[27] ^ 0x16);
		chars[5] = (char) (chars[11] ^ 0x23);
		chars[28] = (char) (chars[24] ^ 0x1d);
		chars[10] = (char) (chars[13] ^ 0x24);
		chars[22] = (char) (chars[6] ^ 0x17);
		chars[1] = (char) (chars[35] ^ 0x1c);
		chars[33] = (char) (chars[24] ^ 0xe);
		chars[14] = (char) (chars[10] ^ 0x20);
		chars[20] = (char) (chars[5] ^ 0x35);
		chars[2] = (char) (chars[25] ^ 0x13);
		chars[17] = (char) (chars[24] ^ 0x1e);
		chars[0] = (char) (chars[6] ^ 0x11);
		chars[19] = (char) (chars[2] ^ 0x17);
		chars[23] = (char) (chars[15] ^ 1);
		chars[3] = (char) (chars[33] ^ 5);
		chars[12] = (char) (chars[28] ^ 0x49);
		chars[36] = (char) (chars[19] ^ 0x10);
		chars[31] = (char) (chars[13] ^ 0x12);
		chars[34] = (char) (chars[15] ^ 0x1c);
		chars[8] = (char) (chars[34] ^ 0x16);
		chars[30] = (char) (chars[9] ^ 0x20);
		chars[21] = (char) (chars[12] ^ 0x43);
		chars[7] = (char) (chars[11] ^ 0x11);
		chars[18] = (char) (chars[7] ^ 0x27);
		chars[4] = (char) (chars[23] ^ 0xb);
		chars[26] = (char) (chars[15] ^ 7);
		return chars;
	}

	/**
	 * Builds the XML element name that activateToken maps to YESSafe. The activation XML must use
	 * this name for its root element, or XStream will not map it to YESSafe.
	 */
	private static char[] yesSafeAliasChars(int key) {
		char[] chars = new char[7];
		chars[4] = (char) (0x2f71 ^ key);
		chars[5] = (char) (chars[4] ^ 7);
		chars[2] = (char) (chars[5] ^ 0x35);
		chars[1] = (char) (chars[2] ^ 0x16);
		chars[6] = (char) (chars[2] ^ 0x36);
		chars[3] = (char) (chars[4] ^ 0x32);
		chars[0] = (char) (chars[4] ^ 0x38);
		return chars;
	}
}

/*
 * Gathers static helpers for a card OTP flow. It turns the current time into a time-step count
 * using a challenge, and decrypts URL payloads through Base64 or RSA followed by AES. It also
 * builds OCRA one-time passwords from a CardInfo whose suite string decides how the challenge is
 * encoded. Constant strings used by these methods are built into static fields on first use and
 * interned, and later calls reuse them. It also copies optional values into CardInfo and
 * CardInfoTC beans, reads typed values out of maps, and reads a whole InputStream into a String.
 */
package com.galtenex.vccard.utils;

import com.galtenex.vccard.algorithm.AES256Concrete;
import com.galtenex.vccard.algorithm.Base64;
import com.galtenex.vccard.algorithm.OCRA;
import com.galtenex.vccard.algorithm.RSAUtils;
import com.galtenex.vccard.bean.CardInfo;
import com.galtenex.vccard.bean.CardInfoTC;
import com.galtenex.vccard.bean.StringUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class Utility {
    public final static String CHARSET_STR = "UTF-8";
	private static Logger log = Logger.getLogger(Utility.class);



	/**
	 * Returned by inputStream2String for a null stream; set on the first such call.
	 */
	private static String emptyStreamResult;



	/**
	 * Charset name given to ByteArrayOutputStream.toString; set on the first read of a non-null
	 * stream.
	 */
	private static String encodingName;



	/**
	 * Uses the runtime class, so a subclass instance reports the subclass's simple name; a null
	 * obj throws NullPointerException.
	 */
	public static String getClassString(Object obj){
    	return obj.getClass().getSimpleName();
    }



	/**
	 * Each field from here to sessionValue holds one constant for bigInteger or a generateOtp
	 * overload. It stays null until the method that needs it first runs, and is reused after that.
	 */
	private static String bigIntegerPrefix;

	private static String splitDelimiter;

	private static String directIntervalMarker;

	private static String scaledIntervalMarker;

	private static String millisSuffix;

	private static String suiteMarker;

	private static String defaultOtp;

	private static String counterDefaultA;

	private static String passwordSlot;

	private static String sessionDefault;

	private static String secondSuiteMarker;

	private static String counterFallback;

	private static String passwordFallback;

	private static String sessionFallbackB;

	private static String suiteMarkerA;

	private static String defaultOtpA;

	private static String counterDefault;

	private static String defaultPassword;

	private static String sessionFallback;

	private static String altSuiteMarker;

	private static String separator;

	private static String counterValue;

	private static String passwordDefault;

	private static String sessionValue;


	private static String secondsDatePattern;
	/**
	 * Static blocks run in textual order, so TIME_SECODE is created before TIME_DAY and SECRET_ID.
	 */
	public static final SimpleDateFormat TIME_SECODE;
	static {
		// The field is still null during class initialization, so this branch runs here. The array
		// is filled in dependency order because each element is derived from one set earlier.
		if (secondsDatePattern == null) {
			char[] cs = new char[19];
			cs[10] = (char) (0x419e ^ 0x41be);
			cs[5] = (char) (cs[10] ^ 0x6d);
			cs[7] = (char) (cs[5] ^ 0x60);
			cs[2] = (char) (cs[7] ^ 0x54);
			cs[13] = (char) (cs[5] ^ 0x77);
			cs[4] = (char) (cs[13] ^ 0x17);
			cs[6] = (char) (cs[4] ^ 0x60);
			cs[15] = (char) (cs[10] ^ 0x4d);
			cs[0] = (char) (cs[5] ^ 0x34);
			cs[14] = (char) (cs[13] ^ 0x57);
			cs[16] = (char) (cs[0] ^ 0x43);
			cs[8] = (char) (cs[2] ^ 0x1d);
			cs[1] = (char) (cs[5] ^ 0x34);
			cs[18] = (char) (cs[15] ^ 0x1e);
			cs[11] = (char) (cs[8] ^ 0x2c);
			cs[17] = (char) (cs[18] ^ 0);
			cs[9] = (char) (cs[6] ^ 0x29);
			cs[12] = (char) (cs[1] ^ 0x31);
			cs[3] = (char) (cs[17] ^ 0xa);
			secondsDatePattern = new String(cs).intern();
		}
		TIME_SECODE = new SimpleDateFormat(secondsDatePattern);
	}




	private static String dayDatePattern;
	/**
	 * Shared day-level formatter, created once from dayDatePattern when the class initializes.
	 */
	public static final SimpleDateFormat TIME_DAY;
	static {
		if (dayDatePattern == null) {
			char[] cs = new char[10];
			cs[8] = (char) (0xffffa104 ^ 0xffffa160);
			cs[4] = (char) (cs[8] ^ 0x49);
			cs[3] = (char) (cs[4] ^ 0x54);
			cs[9] = (char) (cs[4] ^ 0x49);
			cs[7] = (char) (cs[8] ^ 0x49);
			cs[1] = (char) (cs[9] ^ 0x1d);
			cs[6] = (char) (cs[7] ^ 0x60);
			cs[5] = (char) (cs[4] ^ 0x60);
			cs[2] = (char) (cs[3] ^ 0);
			cs[0] = (char) (cs[5] ^ 0x34);
			dayDatePattern = new String(cs).intern();
		}
		TIME_DAY = new SimpleDateFormat(dayDatePattern);
	}



	/**
	 * Parses a decimal long and returns its lowercase hex without leading zeros, e.g. "255" gives
	 * "ff". Negative input gives the two's-complement form, so "-1" gives sixteen f's. Non-numeric
	 * input throws NumberFormatException.
	 */
	public static String longStrToHex(String longStr) {
		long l = Long.parseLong(longStr);
		return Long.toHexString(l);
	}


	/**
	 * 按challenge第三段给出的时间间隔，将当前时间换算为时间步计数
	 * @param challenge
	 * @return 时间步计数
	 */
	public static BigInteger bigInteger(String challenge){
		// Its millisecond value is appended as decimal digits after bigIntegerPrefix to form the
		// dividend.
		Date test = Calendar.getInstance().getTime();
		// Concurrent first calls may each build this value, and intern() makes them resolve to the
		// same String instance.
		if (bigIntegerPrefix == null) {
			char[] cs = {(char) (0xffffa0b9 ^ 0xffffa089)};
			bigIntegerPrefix = new String(cs).intern();
		}
		new BigInteger(bigIntegerPrefix);
		BigInteger nonceHigh = new BigInteger(bigIntegerPrefix + test.getTime());
		// Default step length in seconds, kept when the third segment contains neither marker.
		int time = 20;
		if (splitDelimiter == null) {
			char[] cs = {(char) (0x5de8 ^ 0x5dd2)};
			splitDelimiter = new String(cs).intern();
		}
		// Reading split[2] needs at least three segments; with fewer,
		// ArrayIndexOutOfBoundsException is thrown.
		String[] split = challenge.split(splitDelimiter);

		if (directIntervalMarker == null) {
			char[] cs = {(char) (0x4f24 ^ 0x4f77)};
			directIntervalMarker = new String(cs).intern();
		}
		// With the direct marker, the parsed number is already in seconds.
		if(split[2].indexOf(directIntervalMarker) >=0 ){
			 // Takes the characters from index 6 up to but not including the last one. The segment
			 // therefore needs at least seven characters, and that span must be a decimal integer.
			 // For example, a nine-character segment yields the characters at indices 6 and 7.
			 String substring = split[2].substring(6, split[2].length() - 1);
			 time = Integer.parseInt(substring);
		}else{
			if (scaledIntervalMarker == null) {
				char[] cs = {(char) (0x2438 ^ 0x2475)};
				scaledIntervalMarker = new String(cs).intern();
			}
			if(split[2].indexOf(scaledIntervalMarker) >=0 ){
				String substring = split[2].substring(6, split[2].length() - 1);
				// This marker means minutes, so a parsed 2 becomes 120 seconds.
				time = Integer.parseInt(substring) * 60;
			}
		}
		if (millisSuffix == null) {
			char[] cs = new char[0];
			millisSuffix = new String(cs).intern();
		}
		// Converts seconds to milliseconds, e.g. 120 gives divisor 120000. Integer division then
		// truncates, so every instant inside the same window yields the same count. A parsed 0
		// makes the divide throw ArithmeticException.
		String timeMilliSecond = time * 1000 + millisSuffix;
		nonceHigh = nonceHigh.divide(new BigInteger(timeMilliSecond));
		return nonceHigh;
	}

	/**
	 * 解码URL传递过来的信息
	 * @param str 从URL传递过来的字符串
	 * @param keyStr AES256密钥
	 * @return 解析后的字节数组
	 * @throws Exception
	 */
	public static byte[] decodeUrlBase64(AES256Concrete aes, String str, String keyStr, String ou) throws Exception {

		// Base64-decodes the string's bytes in the platform default charset. It then decrypts them
		// with AES under the key that aes derives from keyStr and the bytes of ou, and any failure
		// propagates to the caller.
		return aes.decode(Base64.decode(str.getBytes()), aes.getEncryptedPassword(keyStr,ou.getBytes()));
	}

	/**
	 * 解析URL传递过来的信息<br>
	 * 先用RSA公钥解密，再用AES256解密
	 * @param strByte 从URL传递过来的字节数组
	 * @param keyStr AES256密钥
	 * @param prk RSA公钥
	 * @return 解析后的字节数组
	 * @throws Exception
	 */
	public static byte[] decodeUrlRSU(AES256Concrete aes, byte[] strByte, String keyStr, String ou, PublicKey prk) throws Exception {

		try{
			// The AES key comes from keyStr and ou exactly as in decodeUrlBase64, so both routes
			// share one key derivation.
			return aes.decode(RSAUtils.decryptByPublicKey(strByte, prk), aes.getEncryptedPassword(keyStr,ou.getBytes()));
		}catch (Exception e) {
			// Only the message is logged, at info level, and then the same exception is rethrown
			// unchanged.
			log.info(e.getMessage());
			throw e;
		}
	}

	/**
	 * 使用OCRA算法生成OTP验证码
	 * @param cardInfo 卡片信息，包括OCRA算法所有参数<br>
	 *  --如ocrasuite，且其中七种参数要根据此内容填充<br>
	 * @param otpCounter OTP计数器
	 * @param challenge challenge
	 * @return OTP验证码
	 */
	public static String generateOtp(CardInfo cardInfo, BigInteger otpCounter, String challenge){
		if (suiteMarker == null) {
			char[] cs = new char[2];
			cs[1] = (char) (0x2866 ^ 0x2828);
			cs[0] = (char) (cs[1] ^ 0x1f);
			suiteMarker = new String(cs).intern();
		}
		// The suite string picks the branch. If it contains suiteMarker, the challenge is treated
		// as a decimal number; if it contains only secondSuiteMarker, the challenge is treated as
		// text. A null suite throws NullPointerException.
		boolean contains = cardInfo.getOcrasuite().contains(suiteMarker);
		if (defaultOtp == null) {
			char[] cs = new char[0];
			defaultOtp = new String(cs).intern();
		}
		// If neither marker is found, this value is returned as is and OCRA is never called.
		String otp = defaultOtp;
		if(contains){
			if(!StringUtils.isEmpty(challenge)){
				// A decimal challenge is re-encoded as lowercase hex, e.g. "255" becomes "ff", and
				// a non-numeric one throws NumberFormatException. A challenge that
				// StringUtils.isEmpty accepts leaves otp at defaultOtp, which is then passed as
				// the question.
				otp = Long.toHexString(Long.parseLong(challenge));
			}
			if (counterDefaultA == null) {
				char[] cs = new char[0];
				counterDefaultA = new String(cs).intern();
			}
			if (passwordSlot == null) {
				char[] cs = new char[0];
				passwordSlot = new String(cs).intern();
			}
			if (sessionDefault == null) {
				char[] cs = new char[0];
				sessionDefault = new String(cs).intern();
			}
			// The counter goes in the last argument as upper-case hex, e.g. BigInteger 26 becomes
			// "1A"; otpCounter must not be null.
			otp = OCRA.generateOCRA(cardInfo.getOcrasuite(), cardInfo.getOcraseed(), counterDefaultA, otp, passwordSlot, sessionDefault, otpCounter.toString(16).toUpperCase());
		}else{
			if (secondSuiteMarker == null) {
				char[] cs = new char[2];
				cs[1] = (char) (0x7a98 ^ 0x7ad9);
				cs[0] = (char) (cs[1] ^ 0x10);
				secondSuiteMarker = new String(cs).intern();
			}
			if(cardInfo.getOcrasuite().contains(secondSuiteMarker)){
				if (counterFallback == null) {
					char[] cs = new char[0];
					counterFallback = new String(cs).intern();
				}
				if (passwordFallback == null) {
					char[] cs = new char[0];
					passwordFallback = new String(cs).intern();
				}
				if (sessionFallbackB == null) {
					char[] cs = new char[0];
					sessionFallbackB = new String(cs).intern();
				}
				// Here the raw challenge text goes through StringUtility.str2HexStr instead of
				// Long parsing, so non-numeric challenges are accepted.
				otp = OCRA.generateOCRA(cardInfo.getOcrasuite(), cardInfo.getOcraseed(), counterFallback, StringUtility.str2HexStr(challenge), passwordFallback, sessionFallbackB, otpCounter.toString(16).toUpperCase());
			}
		}
		return otp;
	}

	/**
	 * 使用OCRA算法生成OTP验证码
	 * @param cardInfo 卡片信息，包括OCRA算法所有参数<br>
	 *  --如ocrasuite，且其中七种参数要根据此内容填充<br>
	 * @param otpCounter OTP计数器
	 * @param challenge challenge
	 * @param tta 交易金额
	 * @param tran_time_stamp 交易时间戳
	 * @param tran_nonce 交易随机数
	 * @return OTP验证码
	 */
	public static String generateOtp(CardInfo cardInfo, BigInteger otpCounter, String challenge, String tta, String tran_time_stamp, String tran_nonce){
		// Follows the same branch selection as the three-argument overload. Here the markers and
		// filler arguments come from the private build methods, each given a key computed at the
		// call site.
		if (suiteMarkerA == null) {
			char[] cs = buildSuiteMarkerA(20 - 547311667 ^ 0xd17c911a);
			suiteMarkerA = new String(cs).intern();
		}
		boolean contains = cardInfo.getOcrasuite().contains(suiteMarkerA);
		if (defaultOtpA == null) {
			char[] cs = buildDefaultOtpA(91 - 987951955 ^ 0xf13db4a6);
			defaultOtpA = new String(cs).intern();
		}
		String otp = defaultOtpA;
		if(contains){
			// On this branch the challenge is handled as in the other overload; tta,
			// tran_time_stamp and tran_nonce are ignored.
			if(!StringUtils.isEmpty(challenge)){
				otp = Long.toHexString(Long.parseLong(challenge));
			}
			if (counterDefault == null) {
				char[] cs = buildCounterDefault(12 - 1694944759 ^ 0x8bef9f9b);
				counterDefault = new String(cs).intern();
			}
			if (defaultPassword == null) {
				char[] cs = buildDefaultPassword(84 - 1143049355 ^ 0xffff72be);
				defaultPassword = new String(cs).intern();
			}
			if (sessionFallback == null) {
				char[] cs = buildSessionFallback(101 - 1028007243 ^ 0xc1296811);
				sessionFallback = new String(cs).intern();
			}
			otp = OCRA.generateOCRA(cardInfo.getOcrasuite(), cardInfo.getOcraseed(), counterDefault, otp, defaultPassword, sessionFallback, otpCounter.toString(16).toUpperCase());
		}else{
			if (altSuiteMarker == null) {
				char[] cs = buildAltSuiteMarker(1447101612 - 55346716 + 95);
				altSuiteMarker = new String(cs).intern();
			}
			if(cardInfo.getOcrasuite().contains(altSuiteMarker)){
				if (separator == null) {
					char[] cs = buildSeparator(79 - 1538996619 ^ 0xce02636a);
					separator = new String(cs).intern();
				}
				// Joins amount, timestamp and nonce with separator between them; a null part
				// appears as the text "null" because of string concatenation.
				String user_defined_string = tta + separator + tran_time_stamp + separator + tran_nonce;
				if (counterValue == null) {
					char[] cs = buildCounterValue(74739718 + 588909784 - 55);
					counterValue = new String(cs).intern();
				}
				if (passwordDefault == null) {
					char[] cs = buildPasswordDefault((0x27a3f952 ^ 0x327ed777) + 23);
					passwordDefault = new String(cs).intern();
				}
				if (sessionValue == null) {
					char[] cs = buildSessionValue(20879377 - -1683974033 - 19);
					sessionValue = new String(cs).intern();
				}
				// The hex-encoded transaction string takes the place the challenge had in the
				// other overload, so challenge itself is not used on this branch.
				otp = OCRA.generateOCRA(cardInfo.getOcrasuite(), cardInfo.getOcraseed(), counterValue, StringUtility.str2HexStr(user_defined_string), passwordDefault, sessionValue, otpCounter.toString(16).toUpperCase());
			}
		}
		return otp;
	}




	private static String secretIdDefault;
	/**
	 * Public and not final, so other code can reassign it after the initializer below sets it from
	 * secretIdDefault.
	 */
	public static String SECRET_ID;
	static{
		if (secretIdDefault == null) {
			char[] cs = new char[0];
			secretIdDefault = new String(cs).intern();
		}
		SECRET_ID = secretIdDefault;
	}

	/**
	 * Copies only non-null values, so a null argument leaves that field of cardInfo unchanged.
	 * totpSeed is stored through setTotpsn.
	 */
	public static void setCardInfo(CardInfo cardInfo, CharSequence ocrasuite, CharSequence ocraSeed, CharSequence ocraSn, CharSequence totpSeed){
		if(ocrasuite != null){
			cardInfo.setOcrasuite(ocrasuite.toString());
		}
		if(ocraSeed != null){
			cardInfo.setOcraseed(ocraSeed.toString());
		}
		if(ocraSn != null){
			cardInfo.setOcrasn(ocraSn.toString());
		}
		if(totpSeed != null){
			cardInfo.setTotpsn(totpSeed.toString());
		}
	}

	private static void setCardInfo(CardInfoTC cardInfoTC, CharSequence ocrasuite, CharSequence ocraSeed, CharSequence ocraSn, CharSequence totpSeed, CharSequence tcSN, CharSequence traInfo,CharSequence tranSN,CharSequence tem_time){
		// Reuses the CardInfo overload for the four OCRA fields; this compiles because CardInfoTC
		// is accepted where a CardInfo is expected.
		setCardInfo(cardInfoTC,ocrasuite,ocraSeed,ocraSn,totpSeed);
		// Each value is applied only when non-null: tcSN goes to traurl, traInfo to trainfo,
		// tranSN to tempsessionid, and tem_time to traotp.
		if(tcSN != null){
			cardInfoTC.setTraurl(tcSN.toString());
		}
		if(traInfo != null){
			cardInfoTC.setTrainfo(traInfo.toString());
		}
		if(tranSN != null){
			cardInfoTC.setTempsessionid(tranSN.toString());
		}
		if(tem_time != null){
			cardInfoTC.setTraotp(tem_time.toString());
		}
	}

	public static void setCardInfoTC(CardInfoTC cardInfoTC, CharSequence tcSN, CharSequence traInfo,CharSequence tranSN,CharSequence tem_time){
		// Passes null for the four OCRA values, so only the transaction fields can change.
		setCardInfo(cardInfoTC, null, null, null, null,tcSN,traInfo,tranSN, tem_time);
	}

	/**
	 * A null map and an absent or null value both return null, so callers cannot tell these cases
	 * apart; other values go through toString.
	 */
	public static String getString(Map<String,Object> info,String key){
		if(info != null){
			Object value = info.get(key);
			if(value != null){
				return value.toString();
			}
		}
		return null;
	}

	public static Integer getInteger(Map<String,Object> info,String key){
		if(info != null){
			Object value = info.get(key);
			if(value != null){
				// Integers are returned as stored. Anything else is parsed from its toString, so a
				// Long 5 gives 5 but a Double 5.0 throws NumberFormatException.
				if(value instanceof Integer){
					return (Integer)value;
				}else{
					return Integer.parseInt(value.toString());
				}
			}
		}
		return null;
	}

	/**
	 * 将inputStream转化为String
	 *
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	public final static String inputStream2String(InputStream ins) throws UnsupportedEncodingException, IOException {
		// A null stream yields emptyStreamResult rather than an exception.
		if (ins == null) {
			if (emptyStreamResult == null) {
				char[] cs = new char[0];
				emptyStreamResult = new String(cs).intern();
			}
			return emptyStreamResult;
		}
		// 读取到的全部字节，最后统一解码
		ByteArrayOutputStream requestResult = new ByteArrayOutputStream();
		// 缓存
		byte[] buffer = new byte[4096];
		int len = 0;
		// Reads until end of stream. The stream is not closed here, so the caller keeps ownership
		// of it.
		while ((len = ins.read(buffer)) != -1) {
			requestResult.write(buffer, 0, len);
		}
		if (encodingName == null) {
			char[] cs = new char[5];
			cs[3] = (char) (0xffffd7b8 ^ 0xffffd795);
			cs[0] = (char) (cs[3] ^ 0x78);
			cs[2] = (char) (cs[0] ^ 0x13);
			cs[1] = (char) (cs[2] ^ 0x12);
			cs[4] = (char) (cs[1] ^ 0x6c);
			encodingName = new String(cs).intern();
		}
		// An unknown charset name makes this throw UnsupportedEncodingException.
		return requestResult.toString(encodingName);
	}


	/**
	 * Each build method returns the characters for one lazily set field of the second generateOtp
	 * overload; this one ignores key.
	 */
	private static char[] buildDefaultOtpA(int key) {
		return new char[0];
	}

	private static char[] buildPasswordDefault(int key) {
		return new char[0];
	}

	private static char[] buildSessionValue(int key) {
		return new char[0];
	}

	/**
	 * Derives the first character from key and the second from the first, so the result depends on
	 * the key computed by the caller.
	 */
	private static char[] buildAltSuiteMarker(int key) {
		char[] cs = new char[2];
		cs[0] = (char) (0x7ebe ^ key);
		cs[1] = (char) (cs[0] ^ 0x10);
		return cs;
	}

	private static char[] buildCounterDefault(int key) {
		return new char[0];
	}

	private static char[] buildSeparator(int key) {
		// The single character depends on the key passed by the caller.
		return new char[]{(char) (0xffffa5d2 ^ key)};
	}

	/**
	 * Sets the second character from key first, then derives the first character from it.
	 */
	private static char[] buildSuiteMarkerA(int key) {
		char[] cs = new char[2];
		cs[1] = (char) (0x3eb5 ^ key);
		cs[0] = (char) (cs[1] ^ 0x1f);
		return cs;
	}

	private static char[] buildDefaultPassword(int key) {
		return new char[0];
	}

	private static char[] buildCounterValue(int key) {
		return new char[0];
	}

	private static char[] buildSessionFallback(int key) {
		return new char[0];
	}

}

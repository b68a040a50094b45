/*
 * Holds one token's settings, all as strings: serial, type, counter, server time, time drift,
 * interval, OCRA suite, serial and seed, TOTP seed and OTP length. The no-argument constructor
 * gives every field a default, and the second constructor copies its arguments as given. After
 * construction, fields change only through the setters, which do no validation.
 */
package com.galtenex.library;

public class TokenBean {

	// sn值
	private String tokenSN;
	// token类型
	private String tokenType;
	// 计数器的值
	private String counter;
	// 服务器时间
	private String serverTime;
	// time drift值
	private String timeDrift;
	// interval值
	private String timeInterval;
	// ocra的suite 值
	private String OCRATokenSuite;
	// ocra的sn值
	private String OCRATokenSN;
	// ocra的seed 值
	private String OCRATokenSeed;
	// totp的seed值
	private String TOTPTokenSeed;
	// otp的长度值
	private String OTPLength;

	/**
	 * Built once, interned, and then shared as a default by every instance made with the
	 * no-argument constructor.
	 */
	private static String emptyString;
	private static String defaultTimeDrift;
	private static String defaultTimeInterval;

	public TokenBean() {
		// Most fields default to a zero-length string. Only timeDrift and timeInterval get
		// non-empty defaults: a one-char and a two-char string, each built by XOR from constants.
		if (emptyString == null) {
			char[] anArray = new char[0];
			emptyString = new String(anArray).intern();
		}
		tokenSN = emptyString;
		tokenType = emptyString;
		counter = emptyString;
		serverTime = emptyString;
		if (defaultTimeDrift == null) {
			char[] anArray = new char[1];
			anArray[0] = (char) (0xffffe071 ^ 0xffffe041);
			defaultTimeDrift = new String(anArray).intern();
		}
		timeDrift = defaultTimeDrift;
		if (defaultTimeInterval == null) {
			char[] anArray = new char[2];
			anArray[0] = (char) (0xffffc7f9 ^ 0xffffc7ca);
			// The second char is derived from the first, so it must be computed after it.
			anArray[1] = (char) (anArray[0] ^ 0x3);
			defaultTimeInterval = new String(anArray).intern();
		}
		timeInterval = defaultTimeInterval;
		OCRATokenSuite = emptyString;
		OCRATokenSN = emptyString;
		OCRATokenSeed = emptyString;
		TOTPTokenSeed = emptyString;
		OTPLength = emptyString;
	}

	/**
	 * Parameter order differs from field order: the TOTP seed comes second and the OTP length
	 * fourth, so positional callers must follow this signature. A null argument is stored as null,
	 * unlike the defaults the other constructor gives.
	 */
	public TokenBean(String tokenSN, String TOTPTokenSeed, String tokenType,
			String OTPLength, String counter, String serverTime,
			String timeDrift, String timeInterval, String OCRATokenSuite,
			String OCRATokenSN, String OCRATokenSeed) {
		this.tokenSN = tokenSN;
		this.tokenType = tokenType;
		this.counter = counter;
		this.serverTime = serverTime;
		this.timeDrift = timeDrift;
		this.timeInterval = timeInterval;
		this.OCRATokenSuite = OCRATokenSuite;
		this.OCRATokenSN = OCRATokenSN;
		this.OCRATokenSeed = OCRATokenSeed;
		this.TOTPTokenSeed = TOTPTokenSeed;
		this.OTPLength = OTPLength;

	}

	public String getTokenSN() {
		return tokenSN;
	}

	public void setTokenSN(String tokenSN) {
		this.tokenSN = tokenSN;
	}

	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getTimeDrift() {
		return timeDrift;
	}

	public void setTimeDrift(String timeDrift) {
		this.timeDrift = timeDrift;
	}

	public String getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(String timeInterval) {
		this.timeInterval = timeInterval;
	}

	public String getOCRATokenSuite() {
		return OCRATokenSuite;
	}

	public void setOCRATokenSuite(String oCRATokenSuite) {
		OCRATokenSuite = oCRATokenSuite;
	}

	public String getOCRATokenSN() {
		return OCRATokenSN;
	}

	public void setOCRATokenSN(String oCRATokenSN) {
		OCRATokenSN = oCRATokenSN;
	}

	public String getOCRATokenSeed() {
		return OCRATokenSeed;
	}

	public void setOCRATokenSeed(String oCRATokenSeed) {
		OCRATokenSeed = oCRATokenSeed;
	}

	public String getTOTPTokenSeed() {
		return TOTPTokenSeed;
	}

	public void setTOTPTokenSeed(String tOTPTokenSeed) {
		TOTPTokenSeed = tOTPTokenSeed;
	}

	public String getOTPLength() {
		return OTPLength;
	}

	public void setOTPLength(String OTPLength) {
		this.OTPLength = OTPLength;
	}
}

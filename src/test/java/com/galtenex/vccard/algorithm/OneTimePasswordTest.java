/*
 * Feeds fixed hex seeds, times, counters, challenges and PIN hashes into TOTP.generateTOTP and
 * OCRA.generateOCRA, and compares the digit strings they return with expected values. The question
 * helper turns a repeated decimal digit into the hex challenge format these OCRA calls take.
 */
package com.galtenex.vccard.algorithm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** RFC 6238 and RFC 6287 test vectors. */
public class OneTimePasswordTest {

	/**
	 * Seeds are hex strings: SEED20 has 40 hex digits (20 bytes), SEED32 has 64 (32 bytes) and
	 * SEED64 has 128 (64 bytes), matching the SHA1, SHA256 and SHA512 suites.
	 */
	private static final String SEED20 = "3132333435363738393031323334353637383930";
	private static final String SEED32 = SEED20 + "313233343536373839303132";
	private static final String SEED64 = SEED20 + SEED20 + SEED20 + "31323334";
	private static final String PIN_SHA1 = "7110eda4d09e062aa5e4a390b0a572ac0d2c0220";

	@Test
	public void totpGivesRfc6238Vectors() {
		long[] seconds = { 59L, 1111111109L, 1111111111L, 1234567890L, 2000000000L, 20000000000L };
		String[] expected = { "94287082", "07081804", "14050471", "89005924", "69279037", "65353130" };
		for (int i = 0; i < seconds.length; i++) {
			// Seconds are scaled to milliseconds, e.g. 59 becomes 59000, with a 30-second step and
			// 8 digits.
			assertEquals(expected[i], TOTP.generateTOTP(SEED20, seconds[i] * 1000L, 30, 8));
		}
	}

	@Test
	public void ocraGivesRfc6287Vectors() {
		String[] oneWay = { "237653", "243178", "653583", "740991", "608993" };
		for (int i = 0; i < oneWay.length; i++) {
			// QN08 uses only the question, so the counter, PIN, session and timestamp arguments
			// are empty strings.
			assertEquals(oneWay[i], OCRA.generateOCRA("OCRA-1:HOTP-SHA1-6:QN08", SEED20, "", question(i), "", "", ""));
		}
		// The same suite with counter "0" and counter "9" must give different codes, which shows
		// the counter enters the result.
		assertEquals("65347737", OCRA.generateOCRA("OCRA-1:HOTP-SHA256-8:C-QN08-PSHA1", SEED32, "0", "BC614E", PIN_SHA1, "", ""));
		assertEquals("08522129", OCRA.generateOCRA("OCRA-1:HOTP-SHA256-8:C-QN08-PSHA1", SEED32, "9", "BC614E", PIN_SHA1, "", ""));
		assertEquals("83238735", OCRA.generateOCRA("OCRA-1:HOTP-SHA256-8:QN08-PSHA1", SEED32, "", "0", PIN_SHA1, "", ""));
		assertEquals("07016083", OCRA.generateOCRA("OCRA-1:HOTP-SHA512-8:C-QN08", SEED64, "0", "0", "", "", ""));
		assertEquals("95209754", OCRA.generateOCRA("OCRA-1:HOTP-SHA512-8:QN08-T1M", SEED64, "", "0", "", "", "132D0B6"));
		assertEquals("55907591", OCRA.generateOCRA("OCRA-1:HOTP-SHA512-8:QN08-T1M", SEED64, "", question(1), "", "", "132D0B6"));
	}

	/**
	 * Repeats the digit eight times and re-encodes it in lowercase hex: question(1) parses
	 * "11111111" to 11111111 and returns "a98ac7", while question(0) returns "0".
	 */
	private static String question(int digit) {
		return Long.toHexString(Long.parseLong(String.valueOf(digit).repeat(8)));
	}
}

package com.galtenex.vccard.algorithm;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * OATH challenge-response algorithm (RFC 6287). The suite, e.g. "OCRA-1:HOTP-SHA1-6:QN08-T1M",
 * decides which of the inputs go into the HMAC; every input but the suite is hex text.
 */
public class OCRA {

	/**
	 * @param ocraSuite 算法套件
	 * @param key       种子
	 * @param counter   计数器 C
	 * @param question  挑战 Q
	 * @param password  口令摘要 P
	 * @param session   会话信息 S
	 * @param timeStamp 时间步计数 T
	 */
	public static String generateOCRA(String ocraSuite, String key, String counter, String question,
			String password, String session, String timeStamp) {
		String[] parts = ocraSuite.split(":");
		String[] crypto = parts[1].split("-");
		String hash = crypto[1].toUpperCase(Locale.US);
		int digits = Integer.parseInt(crypto[2]);

		ByteArrayOutputStream msg = new ByteArrayOutputStream();
		byte[] suite = ocraSuite.getBytes(StandardCharsets.US_ASCII);
		msg.write(suite, 0, suite.length);
		msg.write(0);
		for (String input : parts[2].split("-")) {
			String in = input.toUpperCase(Locale.US);
			switch (in.charAt(0)) {
			case 'C':
				write(msg, padLeft(counter, 16));
				break;
			case 'Q':
				write(msg, padRight(question, 256));
				break;
			case 'P':
				int len = in.endsWith("SHA512") ? 64 : in.endsWith("SHA256") ? 32 : 20;
				write(msg, padLeft(password, len * 2));
				break;
			case 'S':
				int size = in.length() > 1 ? Integer.parseInt(in.substring(1)) : 64;
				write(msg, padLeft(session, size * 2));
				break;
			case 'T':
				write(msg, padLeft(timeStamp, 16));
				break;
			default:
				break;
			}
		}
		byte[] mac = TOTP.hmac("Hmac" + hash, TOTP.hexToBytes(key), msg.toByteArray());
		return TOTP.truncate(mac, digits);
	}

	private static void write(ByteArrayOutputStream out, String hex) {
		byte[] bytes = TOTP.hexToBytes(hex);
		out.write(bytes, 0, bytes.length);
	}

	private static String padLeft(String hex, int length) {
		StringBuilder sb = new StringBuilder(hex == null ? "" : hex);
		while (sb.length() < length) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	private static String padRight(String hex, int length) {
		StringBuilder sb = new StringBuilder(hex == null ? "" : hex);
		while (sb.length() < length) {
			sb.append('0');
		}
		return sb.toString();
	}
}

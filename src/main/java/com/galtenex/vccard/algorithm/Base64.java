package com.galtenex.vccard.algorithm;

import java.io.ByteArrayOutputStream;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks). Decoding skips characters
 * outside the alphabet, such as line breaks, and stops at the first '='.
 */
public class Base64 {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	private static final int[] VALUES = new int[128];

	static {
		java.util.Arrays.fill(VALUES, -1);
		for (int i = 0; i < ALPHABET.length; i++) {
			VALUES[ALPHABET[i]] = i;
		}
	}

	public static byte[] encode(byte[] data) {
		byte[] out = new byte[(data.length + 2) / 3 * 4];
		int o = 0;
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
			if (i + 2 < data.length) n |= data[i + 2] & 0xff;
			out[o++] = (byte) ALPHABET[n >> 18 & 63];
			out[o++] = (byte) ALPHABET[n >> 12 & 63];
			out[o++] = (byte) (i + 1 < data.length ? ALPHABET[n >> 6 & 63] : '=');
			out[o++] = (byte) (i + 2 < data.length ? ALPHABET[n & 63] : '=');
		}
		return out;
	}

	public static byte[] decode(String data) {
		return decode(data.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
	}

	public static byte[] decode(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 3 / 4);
		int n = 0;
		int bits = 0;
		for (byte b : data) {
			if (b == '=') {
				break;
			}
			int v = b >= 0 ? VALUES[b] : -1;
			if (v < 0) {
				continue;
			}
			n = n << 6 | v;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out.write(n >> bits & 0xff);
			}
		}
		return out.toByteArray();
	}
}

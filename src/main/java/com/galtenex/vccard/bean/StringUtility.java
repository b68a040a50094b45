package com.galtenex.vccard.bean;

import java.nio.charset.StandardCharsets;

public class StringUtility {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * 字符串的UTF-8字节转为大写十六进制文本
	 */
	public static String str2HexStr(String str) {
		StringBuilder sb = new StringBuilder();
		for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
			sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
		}
		return sb.toString();
	}
}

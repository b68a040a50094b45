/*
 * Converts between byte arrays and hexadecimal text, and also packs four bytes into an int, copies
 * a byte range and left-pads a string. hexStringToBytes depends on charToByte, which maps each
 * upper-cased character to its position in a lookup string from the string table. The byte-to-text
 * methods instead mask each byte to its unsigned value and format it with Integer.toHexString.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import strings.StringTable;

public class HexStringUtil {

	public static byte[] hexStringToBytes(String hexString) {
		// A null input, or one equal to table entry 2323, gives null instead of an array.
		if (hexString == null || hexString.equals(StringTable.get(2323))) {
			return null;
		}
		hexString = hexString.toUpperCase();
		// Integer division drops the last character of an odd-length input, so three characters
		// yield one byte.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// The first character gives the high nibble and the second the low one, so values 1
			// and 10 give (1 << 4) | 10 = 26.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	public static byte charToByte(char c) {
		// A character missing from entry 2322 gives index -1, which casts to byte -1.
		return (byte) StringTable.get(2322).indexOf(c);
	}

	/**
	 * 字节转换成16进制字符串.
	 *
	 * @param bytes the bytes
	 * @return the string
	 */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder hexString = new StringBuilder(StringTable.get(2321));
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF turns byte -1 into 255, giving "ff" rather than eight digits,
				// and a one-digit result gets a leading 0.
				String hex = Integer.toHexString(bytes[i] & 0xFF);
				if (hex.length() < 2) {
					hexString.append(0);
				}
				hexString.append(hex);
			}
		} else {
			// A null or empty array gives null, not an empty string.
			return null;
		}
		return hexString.toString();
	}

    //byte[] 变 int
	public static int bytes2int(byte[] bytes) {
		// This is big-endian, with bytes[0] most significant, so {0,0,1,2} gives 258; fewer than
		// four bytes throws.
		int addr = bytes[0] & 0xFF;
		addr = (addr << 8) | (bytes[1] & 0xFF);
		addr = (addr << 8) | (bytes[2] & 0xFF);
		addr = (addr << 8) | (bytes[3] & 0xFF);
		return addr;
	}
    //byte[]中的byte
	public static byte[] subBytes(byte[] array, int from, int len) {
		byte[] byteSend = new byte[len];
		// Copies array[from] through array[from + len - 1]; any index outside the source throws.
		for (int i = from; i < from + len; i++) {
			byteSend[i - from] = array[i];
		}
		return byteSend;
	}

	public static String BytesHexString(byte[] b) {

		String ret = StringTable.get(2319);
		for (int i = 0; i < b.length; i++) {
			// One-digit values get prefix entry 2320, and the output is upper-cased; a null array
			// throws.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = StringTable.get(2320) + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	public static String toHexString(String s) {
		String str = StringTable.get(2325);
		for (int i = 0; i < s.length(); i++) {
			int ch = s.charAt(i);
			// Each char's code is appended without padding, so the width per character varies, for
			// example 65 gives two digits and 10 gives one.
			String s4 = Integer.toHexString(ch);
			str = str + s4;
		}
		return str;
	}

	public static String intToHexString(int retLen, String mPackageLength) {
		int mPackageLengthLen = mPackageLength.length();
		// Prepends entry 2324 once for each character short of retLen; a string already at retLen
		// or longer is returned unchanged.
		for (int i = 0; i < retLen - mPackageLengthLen; i++) {
			mPackageLength = StringTable.get(2324) + mPackageLength;
		}
		return mPackageLength;
	}

}

/*
 * Concatenates payload, version, package name and a cached suffix, then returns the bytes of
 * HexDigest.digestToHex applied to characters 1 through 8 of that text.
 */
package com.tencent.mm.sdk.broadcast;

import com.tencent.mm.crypto.HexDigest;

public final class SignatureHasher {
	// Hex digest of characters 1..8 of payload + version + package name + salt suffix.
	public static byte[] computeSignature(String payload, int version, String packageName) {
		StringBuffer buffer = new StringBuffer();
		if (payload != null) {
			buffer.append(payload);
		}
		StringBuffer signedBuffer = buffer.append(version).append(packageName);
		if (saltSuffix == null) {
			char[] chars = new char[9];
			chars[3] = (char) (0x43bd ^ 0x43ee);
			chars[2] = (char) (chars[3] ^ 0x30);
			chars[6] = (char) (chars[3] ^ 0x20);
			chars[7] = (char) (chars[3] ^ 7);
			chars[5] = (char) (chars[7] ^ 0x17);
			chars[0] = (char) (chars[6] ^ 0x1e);
			chars[8] = (char) (chars[5] ^ 0x31);
			chars[1] = (char) (chars[0] ^ 0x20);
			chars[4] = (char) (chars[0] ^ 5);
			saltSuffix = new String(chars).intern();
		}
		String signedText = signedBuffer.append(saltSuffix).toString();
		// The suffix alone has nine characters, so the text is never shorter than nine and
		// substring(1, 9) cannot throw. For example, payload "ab" with version 570490883 yields
		// "b5704908".
		String signedPart = signedText.substring(1, 9);
		// getBytes() uses the platform default charset, so the bytes of non-ASCII payload
		// characters depend on that setting.
		byte[] partBytes = signedPart.getBytes();
		String hex = HexDigest.digestToHex(partBytes);
		byte[] hexBytes = hex.getBytes();
		return hexBytes;
	}

	private static String saltSuffix;
}

/*
 * Builds and sends a signed Android broadcast from a BroadcastRequest. It checks the context, the
 * request and its action, and derives an optional receiver permission. It then puts the caller's
 * extras into an Intent, followed by fixed entries: a version number, the sending package name,
 * the payload and a signature from SignatureHasher. Each fixed key and log text is built once from
 * a character array and cached in a static field. A send is logged at warn level and returns true;
 * any rejected input is logged at info level and returns false.
 */
package com.tencent.mm.sdk.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.cache.Log2;
import com.tencent.mm.sdk.cache.StringUtils2;

public final class BroadcastSender {
	
	/**
	 * Plain holder for one broadcast; only action must be non-empty, and every other field may be
	 * left null.
	 */
	public static final class BroadcastRequest {
		public String action;
		/**
		 * Optional; copied into the intent before the fixed entries, so it cannot override them.
		 */
		public Bundle extras;
		/**
		 * Sent as an extra and fed into the signature; null is allowed and then adds nothing
		 * before the version in the signed text.
		 */
		public String payload;
		/**
		 * Base name only: when non-empty, a fixed suffix is appended before it is used as the
		 * receiver permission.
		 */
		public String permission;
	}
	
	// All strings below are decoded lazily from XOR-masked character arrays and cached.
	public static boolean sendSignedBroadcast(Context context, BroadcastRequest broadcastRequest) {
		// Lazy init without locking: racing threads build identical characters, and intern() hands
		// them the same instance, so building twice does no harm.
		if (logTag == null) {
			char[] chars = buildLogTagChars(-116 - 296273045 ^ 0x9a2f6841);
			logTag = new String(chars).intern();
		}
		String tag = logTag;
		String message;
		// A null context or request goes to the else branch; a request that is present but has an
		// empty action falls through to invalidArgsMessage.
		if (context != null && broadcastRequest != null) {
			if (!StringUtils2.isEmpty(broadcastRequest.action)) {
				String permission;
				if (!StringUtils2.isEmpty(broadcastRequest.permission)) {
					StringBuilder permissionBuilder = new StringBuilder().append(broadcastRequest.permission);
					if (permissionSuffix == null) {
						char[] chars = new char[22];
						chars[18] = (char) (0x1e98 ^ 0x1ecb);
						chars[3] = (char) (chars[18] ^ 0x21);
						chars[15] = (char) (chars[3] ^ 0x3f);
						chars[14] = (char) (chars[18] ^ 0xc);
						chars[10] = (char) (chars[15] ^ 0x23);
						chars[1] = (char) (chars[14] ^ 0x2f);
						chars[2] = (char) (chars[15] ^ 0x28);
						chars[19] = (char) (chars[2] ^ 0x24);
						chars[12] = (char) (chars[3] ^ 0x3f);
						chars[11] = (char) (chars[19] ^ 0x6f);
						chars[4] = (char) (chars[2] ^ 8);
						chars[7] = (char) (chars[15] ^ 0x3e);
						chars[6] = (char) (chars[18] ^ 0x20);
						chars[8] = (char) (chars[11] ^ 0x47);
						chars[21] = (char) (chars[2] ^ 0x20);
						chars[17] = (char) (chars[2] ^ 0x36);
						chars[16] = (char) (chars[3] ^ 0x37);
						chars[0] = (char) (chars[14] ^ 0x71);
						chars[5] = (char) (chars[17] ^ 0x3a);
						chars[20] = (char) (chars[8] ^ 0x2e);
						chars[13] = (char) (chars[1] ^ 0x3d);
						chars[9] = (char) (chars[16] ^ 0x2a);
						permissionSuffix = new String(chars).intern();
					}
					// The result is the caller's permission followed by the cached suffix, e.g.
					// base "p" becomes "p" plus that suffix.
					permission = permissionBuilder.append(permissionSuffix).toString();
				} else {
					// With a null permission, sendBroadcast does not require receivers to hold any
					// permission.
					permission = null;
				}
				String action = broadcastRequest.action;
				// Only the action is set, with no component or package, so any receiver registered
				// for this action can match.
				Intent intent = new Intent(action);
				// Extras go in first so that the fixed entries added below replace any caller
				// entry stored under the same key.
				if (broadcastRequest.extras != null) {
					intent.putExtras(broadcastRequest.extras);
				}
				// Taken from the sending context, not the request, and used both as an extra and
				// in the signature input.
				String packageName = context.getPackageName();
				if (versionKey == null) {
					char[] chars = new char[20];
					chars[18] = (char) (0x7936 ^ 0x7959);
					chars[5] = (char) (chars[18] ^ 0x1c);
					chars[10] = (char) (chars[5] ^ 0);
					chars[11] = (char) (chars[18] ^ 0xb);
					chars[14] = (char) (chars[10] ^ 0x16);
					chars[9] = (char) (chars[18] ^ 0x30);
					chars[0] = (char) (chars[18] ^ 0x30);
					chars[4] = (char) (chars[0] ^ 0x2c);
					chars[16] = (char) (chars[0] ^ 0x2c);
					chars[2] = (char) (chars[0] ^ 0x32);
					chars[6] = (char) (chars[0] ^ 0x3e);
					chars[8] = (char) (chars[5] ^ 0x16);
					chars[1] = (char) (chars[4] ^ 0x1e);
					chars[15] = (char) (chars[16] ^ 1);
					chars[7] = (char) (chars[14] ^ 2);
					chars[12] = (char) (chars[10] ^ 0x18);
					chars[13] = (char) (chars[10] ^ 0x25);
					chars[3] = (char) (chars[16] ^ 0x16);
					chars[19] = (char) (chars[7] ^ 9);
					chars[17] = (char) (chars[6] ^ 8);
					versionKey = new String(chars).intern();
				}
				// The signature below is computed from this same constant, so the extra and the
				// signature only agree while both use one value.
				intent.putExtra(versionKey, 570490883);
				if (packageNameKey == null) {
					char[] chars = new char[20];
					chars[7] = (char) (0x423a ^ 0x425d);
					chars[19] = (char) (chars[7] ^ 2);
					chars[4] = (char) (chars[19] ^ 0x16);
					chars[8] = (char) (chars[7] ^ 2);
					chars[16] = (char) (chars[7] ^ 0xc);
					chars[18] = (char) (chars[4] ^ 0x14);
					chars[3] = (char) (chars[19] ^ 0);
					chars[1] = (char) (chars[18] ^ 0xa);
					chars[6] = (char) (chars[16] ^ 0xa);
					chars[10] = (char) (chars[8] ^ 4);
					chars[9] = (char) (chars[18] ^ 0x38);
					chars[12] = (char) (chars[9] ^ 0x2f);
					chars[0] = (char) (chars[16] ^ 0x34);
					chars[11] = (char) (chars[1] ^ 0x1d);
					chars[17] = (char) (chars[7] ^ 6);
					chars[13] = (char) (chars[17] ^ 0x31);
					chars[14] = (char) (chars[6] ^ 0);
					chars[2] = (char) (chars[12] ^ 0x1d);
					chars[15] = (char) (chars[1] ^ 0xe);
					chars[5] = (char) (chars[2] ^ 0x1e);
					packageNameKey = new String(chars).intern();
				}
				intent.putExtra(packageNameKey, packageName);
				if (dataKey == null) {
					char[] chars = new char[17];
					chars[1] = (char) (0x5fc8 ^ 0x5fa5);
					chars[4] = (char) (chars[1] ^ 0x1e);
					chars[5] = (char) (chars[1] ^ 0x1e);
					chars[3] = (char) (chars[4] ^ 0x16);
					chars[11] = (char) (chars[3] ^ 0xa);
					chars[10] = (char) (chars[3] ^ 6);
					chars[15] = (char) (chars[3] ^ 0xb);
					chars[7] = (char) (chars[1] ^ 0xa);
					chars[0] = (char) (chars[1] ^ 0x32);
					chars[2] = (char) (chars[10] ^ 0xe);
					chars[13] = (char) (chars[3] ^ 0x11);
					chars[8] = (char) (chars[15] ^ 0xb);
					chars[6] = (char) (chars[2] ^ 0xc);
					chars[12] = (char) (chars[3] ^ 0xb);
					chars[16] = (char) (chars[11] ^ 0x1b);
					chars[14] = (char) (chars[3] ^ 0);
					chars[9] = (char) (chars[3] ^ 0x3a);
					dataKey = new String(chars).intern();
				}
				// The raw payload travels next to its signature; a null payload is stored as a
				// null String extra.
				intent.putExtra(dataKey, broadcastRequest.payload);
				// The signature is built from the payload, the same version constant and the
				// package name, in that order.
				byte[] signature = SignatureHasher.computeSignature(broadcastRequest.payload, 570490883, packageName);
				if (signatureKey == null) {
					char[] chars = new char[18];
					chars[17] = (char) (0xfffff657 ^ 0xfffff63a);
					chars[11] = (char) (chars[17] ^ 5);
					chars[8] = (char) (chars[11] ^ 0xd);
					chars[2] = (char) (chars[11] ^ 5);
					chars[0] = (char) (chars[17] ^ 0x32);
					chars[12] = (char) (chars[8] ^ 0);
					chars[1] = (char) (chars[2] ^ 0);
					chars[5] = (char) (chars[2] ^ 0x1e);
					chars[3] = (char) (chars[0] ^ 0x3a);
					chars[13] = (char) (chars[17] ^ 0xe);
					chars[15] = (char) (chars[12] ^ 0x16);
					chars[16] = (char) (chars[8] ^ 0x10);
					chars[7] = (char) (chars[3] ^ 2);
					chars[4] = (char) (chars[13] ^ 0x10);
					chars[10] = (char) (chars[2] ^ 0xe);
					chars[14] = (char) (chars[12] ^ 0xe);
					chars[6] = (char) (chars[1] ^ 0xc);
					chars[9] = (char) (chars[7] ^ 0x38);
					signatureKey = new String(chars).intern();
				}
				// Stored as a byte array holding the hex text's bytes, not as a String.
				intent.putExtra(signatureKey, signature);
				// sendBroadcast queues the intent and returns at once, so the true below means the
				// broadcast was handed to the system, not that a receiver got it.
				context.sendBroadcast(intent, permission);
				if (logPrefix == null) {
					char[] chars = new char[24];
					chars[14] = (char) (0xfffff2cb ^ 0xfffff2ae);
					chars[10] = (char) (chars[14] ^ 0x16);
					chars[16] = (char) (chars[10] ^ 0x53);
					chars[4] = (char) (chars[14] ^ 0x45);
					chars[9] = (char) (chars[10] ^ 0x16);
					chars[6] = (char) (chars[4] ^ 0x4d);
					chars[19] = (char) (chars[16] ^ 0x54);
					chars[2] = (char) (chars[14] ^ 0xb);
					chars[15] = (char) (chars[10] ^ 0x5f);
					chars[1] = (char) (chars[6] ^ 8);
					chars[13] = (char) (chars[6] ^ 0xa);
					chars[7] = (char) (chars[9] ^ 0x45);
					chars[8] = (char) (chars[19] ^ 0x19);
					chars[12] = (char) (chars[13] ^ 6);
					chars[18] = (char) (chars[14] ^ 0xb);
					chars[23] = (char) (chars[16] ^ 0x1d);
					chars[3] = (char) (chars[16] ^ 0x44);
					chars[5] = (char) (chars[2] ^ 3);
					chars[17] = (char) (chars[13] ^ 0xe);
					chars[11] = (char) (chars[18] ^ 0x1d);
					chars[20] = (char) (chars[8] ^ 8);
					chars[0] = (char) (chars[14] ^ 0x16);
					chars[21] = (char) (chars[13] ^ 9);
					chars[22] = (char) (chars[6] ^ 0x19);
					logPrefix = new String(chars).intern();
				}
				String prefix = logPrefix;
				// Appends the Intent's own toString(), then the separator and the permission; a
				// null permission prints as "null".
				StringBuilder logBuilder = new StringBuilder(prefix).append(intent);
				if (intentSeparator == null) {
					char[] chars = new char[7];
					chars[5] = (char) (0xffffaf4e ^ 0xffffaf23);
					chars[1] = (char) (chars[5] ^ 0x4d);
					chars[0] = (char) (chars[1] ^ 0xc);
					chars[2] = (char) (chars[1] ^ 0x50);
					chars[3] = (char) (chars[2] ^ 0x15);
					chars[4] = (char) (chars[5] ^ 0x1f);
					chars[6] = (char) (chars[1] ^ 0x1d);
					intentSeparator = new String(chars).intern();
				}
				// A successful send is logged at warn level, while rejections below use info.
				Log2.warn(tag, logBuilder.append(intentSeparator).append(permission).toString());
				return true;
			}
			// Reached only when context and request are present but the action is null or empty.
			if (invalidArgsMessage == null) {
				char[] chars = new char[25];
				chars[13] = (char) (0xffffee3b ^ 0xffffee4f);
				chars[19] = (char) (chars[13] ^ 7);
				chars[7] = (char) (chars[19] ^ 0x1a);
				chars[17] = (char) (chars[13] ^ 0x54);
				chars[5] = (char) (chars[19] ^ 0x15);
				chars[21] = (char) (chars[5] ^ 8);
				chars[4] = (char) (chars[7] ^ 0x49);
				chars[12] = (char) (chars[4] ^ 0x43);
				chars[14] = (char) (chars[17] ^ 0x49);
				chars[20] = (char) (chars[21] ^ 0x4e);
				chars[0] = (char) (chars[4] ^ 0x53);
				chars[6] = (char) (chars[21] ^ 0xf);
				chars[18] = (char) (chars[14] ^ 0);
				chars[11] = (char) (chars[5] ^ 7);
				chars[2] = (char) (chars[11] ^ 0xf);
				chars[1] = (char) (chars[19] ^ 0x16);
				chars[10] = (char) (chars[20] ^ 0);
				chars[24] = (char) (chars[18] ^ 5);
				chars[15] = (char) (chars[10] ^ 0x4f);
				chars[9] = (char) (chars[11] ^ 0x4d);
				chars[3] = (char) (chars[5] ^ 2);
				chars[8] = (char) (chars[6] ^ 0xd);
				chars[23] = (char) (chars[20] ^ 0x4c);
				chars[22] = (char) (chars[5] ^ 0x13);
				chars[16] = (char) (chars[17] ^ 0x4e);
				invalidArgsMessage = new String(chars).intern();
			}
			message = invalidArgsMessage;
		} else {
			// Reached when the context or the request is null; the action is never checked on this
			// path.
			if (nullContextMessage == null) {
				char[] chars = new char[27];
				chars[26] = (char) (0xffffcdd5 ^ 0xffffcda1);
				chars[18] = (char) (chars[26] ^ 0x54);
				chars[8] = (char) (chars[18] ^ 0x4c);
				chars[19] = (char) (chars[26] ^ 0x15);
				chars[0] = (char) (chars[19] ^ 0x12);
				chars[4] = (char) (chars[0] ^ 0x53);
				chars[12] = (char) (chars[0] ^ 0x1d);
				chars[14] = (char) (chars[0] ^ 0x12);
				chars[22] = (char) (chars[4] ^ 0x55);
				chars[10] = (char) (chars[8] ^ 0x4c);
				chars[7] = (char) (chars[22] ^ 0x1c);
				chars[9] = (char) (chars[7] ^ 0x45);
				chars[21] = (char) (chars[26] ^ 0x13);
				chars[6] = (char) (chars[0] ^ 0x12);
				chars[11] = (char) (chars[19] ^ 8);
				chars[23] = (char) (chars[9] ^ 0x41);
				chars[3] = (char) (chars[9] ^ 0x48);
				chars[25] = (char) (chars[7] ^ 7);
				chars[5] = (char) (chars[11] ^ 0xf);
				chars[2] = (char) (chars[26] ^ 0x1a);
				chars[17] = (char) (chars[11] ^ 0xd);
				chars[13] = (char) (chars[6] ^ 0x17);
				chars[24] = (char) (chars[23] ^ 8);
				chars[15] = (char) (chars[4] ^ 0x4c);
				chars[20] = (char) (chars[5] ^ 0x14);
				chars[1] = (char) (chars[13] ^ 0x13);
				chars[16] = (char) (chars[4] ^ 0x49);
				nullContextMessage = new String(chars).intern();
			}
			message = nullContextMessage;
		}
		// Both rejection paths share this log call and the false result, and nothing is sent on
		// either.
		Log2.info(tag, message);
		return false;
	}
	
	/**
	 * Fills 21 slots; only chars[14] uses the key, and every other slot is XORed from a slot
	 * filled earlier. A key that differs in its low 16 bits therefore changes every character.
	 */
	private static char[] buildLogTagChars(int key) {
		char[] chars = new char[21];
		chars[14] = (char) (0x52fb ^ key);
		chars[17] = (char) (chars[14] ^ 0x3e);
		chars[16] = (char) (chars[14] ^ 0x3e);
		chars[10] = (char) (chars[17] ^ 0x37);
		chars[0] = (char) (chars[10] ^ 9);
		chars[8] = (char) (chars[14] ^ 0x63);
		chars[2] = (char) (chars[16] ^ 0x10);
		chars[5] = (char) (chars[16] ^ 0x3e);
		chars[1] = (char) (chars[10] ^ 0x2d);
		chars[19] = (char) (chars[2] ^ 4);
		chars[7] = (char) (chars[10] ^ 0x23);
		chars[20] = (char) (chars[5] ^ 0x28);
		chars[4] = (char) (chars[14] ^ 0x22);
		chars[12] = (char) (chars[0] ^ 0x63);
		chars[6] = (char) (chars[12] ^ 0x5d);
		chars[15] = (char) (chars[8] ^ 0x4b);
		chars[18] = (char) (chars[8] ^ 0x4f);
		chars[13] = (char) (chars[1] ^ 0x24);
		chars[9] = (char) (chars[12] ^ 0x7d);
		chars[3] = (char) (chars[5] ^ 0x3f);
		chars[11] = (char) (chars[10] ^ 0xf);
		return chars;
	}
	
	/**
	 * Caches for the lazily built strings: each starts null and is set on its first use by
	 * sendSignedBroadcast.
	 */
	private static String dataKey;
	private static String intentSeparator;
	private static String invalidArgsMessage;
	private static String logPrefix;
	private static String logTag;
	private static String nullContextMessage;
	private static String packageNameKey;
	private static String permissionSuffix;
	private static String signatureKey;
	private static String versionKey;
}

/*
 * Reads device and network facts through Android system services, gating each read behind
 * hasPermission. It returns them as strings, a boolean or a JSONArray, and turns every failure
 * into a log entry plus a null, false or fallback result instead of an exception. Each tag,
 * message, permission name, service name and JSON key is built from a char array on first use and
 * kept in a static field, so later calls reuse the interned string. getBssid and getSsid share
 * getWifiInfo, and isNetworkAvailable and getScanResultsJson each check two permissions in turn.
 * encodeString and decodeString chain ByteCodecA and ByteCodecB in opposite orders.
 */
package com.tencent.wxop.stat.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Device and network lookups; every string is assembled lazily at runtime and cached.
public final class DeviceIdentity {
	/**
	 * Each of these static fields starts null and is filled the first time the method that owns it
	 * needs it. The null check before each build is the only guard, so two threads racing on first
	 * use may both build the same string. Because every build ends in intern(), both threads still
	 * end up with one shared instance, and the result is the same either way.
	 */
	private static String connectivityService;
	private static String bssidKey;
	private static String emptyString;
	private static String secondScanPermission;
	private static String scanWifiService;
	private static String deviceIdPermission;
	private static String scanTag;
	private static String decodeErrorMessage;
	private static String macWifiService;
	private static String macTag;
	private static String encodeTag;
	private static String encodeCharsetName;
	private static String networkErrorMessage;
	private static String firstScanPermission;
	private static String scanErrorMessage;
	private static String deviceErrorMessage;
	private static String telephonyService;
	private static String         emptyDefault  = "";
	private static String bssidErrorMessage;
	private static String permissionTag;
	private static String ssidErrorMessage;
	private static String bssidTag;
	private static String wifiInfoPermission;
	private static String networkMessage;
	private static String networkUnavailableMessage;
	private static String ssidTag;
	private static String secondNetworkPermission;
	private static String networkTag;
	private static String macErrorMessage;
	private static String deviceUnavailableMessage;
	private static String macUnavailableMessage;
	private static String deviceTag;
	private static String putTag;
	private static String ssidKey;
	private static String putErrorMessage;
	private static String charsetName;
	private static String encodeErrorMessage;
	private static String decodeTag;
	private static String permissionErrorMessage;
	private static String scanMessage;
	private static String firstNetworkPermission;
	private static String macPermission;
	private static String wifiInfoService;

	/**
	 * Returns the connection info of the manager found under wifiInfoService, or null when the
	 * permission held in wifiInfoPermission is not granted or the lookup yields no manager.
	 * Nothing is caught here, so any throw from the lookup, the cast or getConnectionInfo reaches
	 * the try blocks in getBssid and getSsid.
	 */
	private static WifiInfo getWifiInfo(Context context) {
		if (wifiInfoPermission == null) {
			// The seed is a constant expression handed to wifiInfoPermissionChars, which derives
			// all 36 chars from it. Changing the seed or any XOR step in that helper changes the
			// permission name that gets checked.
			wifiInfoPermission = new String(wifiInfoPermissionChars(1843997752 + 239081158 - 78)).intern();
		}
		if (hasPermission(context, wifiInfoPermission)) {
			// The service is looked up on the application context. The other lookups in this class
			// call getSystemService on the passed context directly.
			Context appContext = context.getApplicationContext();
			if (wifiInfoService == null) {
				// Slot 1 comes from XORing two literals, and every other slot XORs a slot that is
				// already set. The assignment order therefore matters: a slot must be filled
				// before another line uses it as a base, or the base is still zero.
				char[] aChars = new char[4];
				aChars[1] = (char) (0x4d1c ^ 0x4d75);
				aChars[0] = (char) (aChars[1] ^ 30);
				aChars[2] = (char) (aChars[0] ^ 17);
				aChars[3] = (char) (aChars[0] ^ 30);
				wifiInfoService = new String(aChars).intern();
			}
			// The cast assumes the service returned under this name is a WifiManager. A
			// ClassCastException would travel up to the caller's catch and end as a logged null.
			WifiManager wifiManager = ((WifiManager) appContext.getSystemService(wifiInfoService));
			if (wifiManager != null) {
				return wifiManager.getConnectionInfo();
			}
		}
		return null;
	}

	/**
	 * Returns the BSSID of the current connection. It returns null when getWifiInfo yields null,
	 * and also when anything throws, in which case the throwable is logged under bssidTag with
	 * bssidErrorMessage and not rethrown.
	 */
	public static String getBssid(Context context) {
		try {
			WifiInfo wifiInfo = getWifiInfo(context);
			if (wifiInfo != null) {
				return wifiInfo.getBSSID();
			}
		} catch (Throwable e) {
			if (bssidTag == null) {
				// The tag is six chars long, like every other log tag built in this class. Slot 1
				// comes from a literal XOR and the other five from slots already set.
				char[] aChars = new char[6];
				aChars[1] = (char) (0xffffc6a2 ^ 0xffffc6d6);
				aChars[3] = (char) (aChars[1] ^ 39);
				aChars[5] = (char) (aChars[3] ^ 24);
				aChars[2] = (char) (aChars[1] ^ 21);
				aChars[0] = (char) (aChars[3] ^ 30);
				aChars[4] = (char) (aChars[0] ^ 9);
				bssidTag = new String(aChars).intern();
			}
			// The tag is copied to a local before the message is built. The message field has its
			// own null check, so the tag and the message are cached independently of each other.
			String aValue = bssidTag;
			if (bssidErrorMessage == null) {
				char[] aChars = new char[12];
				aChars[6] = (char) (0xffff98aa ^ 0xffff988a);
				aChars[5] = (char) (aChars[6] ^ 69);
				aChars[2] = (char) (aChars[5] ^ 6);
				aChars[8] = (char) (aChars[5] ^ 23);
				aChars[10] = (char) (aChars[6] ^ 79);
				aChars[0] = (char) (aChars[6] ^ 69);
				// XOR with 0 makes slot 11 a plain copy of slot 8; slot 7 copies slot 5 the same
				// way.
				aChars[11] = (char) (aChars[8] ^ 0);
				aChars[4] = (char) (aChars[10] ^ 11);
				aChars[7] = (char) (aChars[5] ^ 0);
				aChars[1] = (char) (aChars[5] ^ 11);
				aChars[3] = (char) (aChars[6] ^ 79);
				aChars[9] = (char) (aChars[7] ^ 23);
				bssidErrorMessage = new String(aChars).intern();
			}
			Log.e(aValue, bssidErrorMessage, e);
		}
		return null;
	}

	/**
	 * Follows the same flow as getBssid but returns getSSID(), passing the value on exactly as
	 * WifiInfo reports it with no trimming or other change. It logs under its own tag and message
	 * when something throws.
	 */
	public static String getSsid(Context context) {
		try {
			WifiInfo wifiInfo = getWifiInfo(context);
			if (wifiInfo != null) {
				return wifiInfo.getSSID();
			}
		} catch (Throwable e) {
			if (ssidTag == null) {
				char[] aChars = new char[6];
				// Slot 0 is the root here. The other slots all hang directly or indirectly off it,
				// so this line must stay first.
				aChars[0] = (char) (0xffffa817 ^ 0xffffa85a);
				aChars[5] = (char) (aChars[0] ^ 6);
				aChars[4] = (char) (aChars[0] ^ 9);
				aChars[2] = (char) (aChars[0] ^ 44);
				aChars[3] = (char) (aChars[4] ^ 23);
				aChars[1] = (char) (aChars[2] ^ 21);
				ssidTag = new String(aChars).intern();
			}
			String aValue = ssidTag;
			if (ssidErrorMessage == null) {
				char[] aChars = new char[12];
				aChars[4] = (char) (0xffff9416 ^ 0xffff9472);
				aChars[10] = (char) (aChars[4] ^ 11);
				aChars[3] = (char) (aChars[10] ^ 0);
				aChars[2] = (char) (aChars[10] ^ 12);
				aChars[9] = (char) (aChars[4] ^ 22);
				aChars[6] = (char) (aChars[3] ^ 79);
				aChars[1] = (char) (aChars[3] ^ 1);
				aChars[5] = (char) (aChars[4] ^ 1);
				aChars[7] = (char) (aChars[1] ^ 11);
				aChars[0] = (char) (aChars[7] ^ 0);
				aChars[8] = (char) (aChars[9] ^ 0);
				aChars[11] = (char) (aChars[9] ^ 0);
				ssidErrorMessage = new String(aChars).intern();
			}
			Log.e(aValue, ssidErrorMessage, e);
		}
		return null;
	}

	/**
	 * Returns true only when both permissions are granted, a ConnectivityManager is found, and the
	 * active NetworkInfo is non-null and reports isAvailable(); every other path returns false.
	 * Logging differs by path: a warning when there is no usable active network, an error when a
	 * permission is missing or something throws, and nothing when the manager lookup yields null.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (networkTag == null) {
			char[] aChars = new char[6];
			aChars[3] = (char) (0xffffb36d ^ 0xffffb33e);
			aChars[0] = (char) (aChars[3] ^ 30);
			aChars[2] = (char) (aChars[3] ^ 50);
			aChars[4] = (char) (aChars[2] ^ 37);
			aChars[5] = (char) (aChars[0] ^ 6);
			aChars[1] = (char) (aChars[5] ^ 63);
			networkTag = new String(aChars).intern();
		}
		// The tag is built before the try, so the catch block below can log with it as well.
		String aValue = networkTag;
		try {
			if (firstNetworkPermission == null) {
				// The first permission name comes from a seed formed by XOR and subtraction of
				// constants. The second name is built and checked only after this one passes, so a
				// denial here skips building it entirely.
				firstNetworkPermission = new String(firstNetworkPermissionChars((0x3851cf0a ^ 0x21589aab) - 69)).intern();
			}
			if (hasPermission(context, firstNetworkPermission)) {
				if (secondNetworkPermission == null) {
					// Java binds subtraction tighter than ^, so the seed is (8 - 915461884) XOR
					// the hex constant. Regrouping the expression would change the seed and with
					// it every char of the permission name.
					secondNetworkPermission = new String(secondNetworkPermissionChars(8 - 915461884 ^ 0x83829b02)).intern();
				}
				if (hasPermission(context, secondNetworkPermission)) {
					if (connectivityService == null) {
						char[] aChars = new char[12];
						// Twelve chars, with slot 8 as the root. Slot 5 is a copy of slot 0, and
						// slot 2 is a copy of slot 3.
						aChars[8] = (char) (0xffffe23f ^ 0xffffe249);
						aChars[7] = (char) (aChars[8] ^ 31);
						aChars[0] = (char) (aChars[8] ^ 21);
						aChars[6] = (char) (aChars[7] ^ 29);
						aChars[4] = (char) (aChars[0] ^ 6);
						aChars[5] = (char) (aChars[0] ^ 0);
						aChars[10] = (char) (aChars[0] ^ 23);
						aChars[11] = (char) (aChars[7] ^ 16);
						aChars[3] = (char) (aChars[6] ^ 26);
						aChars[2] = (char) (aChars[3] ^ 0);
						aChars[1] = (char) (aChars[5] ^ 12);
						aChars[9] = (char) (aChars[8] ^ 31);
						connectivityService = new String(aChars).intern();
					}
					ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(connectivityService));
					if (connectivityManager != null) {
						NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
						// A null NetworkInfo means there is no active network. A null value and a
						// value whose isAvailable() is false both lead to the same warning and a
						// false result.
						if (networkInfo != null && networkInfo.isAvailable()) {
							return true;
						}
						if (networkUnavailableMessage == null) {
							char[] aChars = new char[13];
							aChars[9] = (char) (0xffffb3c6 ^ 0xffffb3b4);
							aChars[12] = (char) (aChars[9] ^ 0);
							aChars[0] = (char) (aChars[12] ^ 60);
							aChars[1] = (char) (aChars[12] ^ 23);
							aChars[6] = (char) (aChars[9] ^ 25);
							aChars[8] = (char) (aChars[12] ^ 23);
							aChars[5] = (char) (aChars[9] ^ 0);
							aChars[10] = (char) (aChars[0] ^ 60);
							aChars[11] = (char) (aChars[9] ^ 29);
							aChars[3] = (char) (aChars[12] ^ 5);
							aChars[7] = (char) (aChars[1] ^ 69);
							aChars[2] = (char) (aChars[3] ^ 3);
							aChars[4] = (char) (aChars[3] ^ 24);
							networkUnavailableMessage = new String(aChars).intern();
						}
						Log.w(aValue, networkUnavailableMessage);
						return false;
					}
					// This line is reached only when the manager lookup returned null. It returns
					// false without logging anything.
					return false;
				}
			}
			// Reached when either permission is missing, since a failed second check falls out of
			// both ifs to here. It logs the 56-char message as an error, and control then drops to
			// the final return false.
			if (networkMessage == null) {
				char[] aChars = new char[56];
				// Slot 17 is the root of all 56 slots. Several slots copy another through ^ 0,
				// such as 26 from 33, 23 from 26, 38 from 17 and 12 from 10.
				aChars[17] = (char) (0xffffd92a ^ 0xffffd94f);
				aChars[33] = (char) (aChars[17] ^ 10);
				aChars[51] = (char) (aChars[33] ^ 42);
				aChars[26] = (char) (aChars[33] ^ 0);
				aChars[22] = (char) (aChars[17] ^ 22);
				aChars[36] = (char) (aChars[17] ^ 75);
				aChars[23] = (char) (aChars[26] ^ 0);
				aChars[5] = (char) (aChars[51] ^ 42);
				aChars[1] = (char) (aChars[17] ^ 4);
				aChars[47] = (char) (aChars[26] ^ 65);
				aChars[48] = (char) (aChars[5] ^ 38);
				aChars[35] = (char) (aChars[22] ^ 23);
				aChars[32] = (char) (aChars[33] ^ 29);
				aChars[3] = (char) (aChars[47] ^ 14);
				aChars[41] = (char) (aChars[47] ^ 71);
				aChars[18] = (char) (aChars[48] ^ 59);
				aChars[46] = (char) (aChars[3] ^ 78);
				aChars[42] = (char) (aChars[1] ^ 18);
				aChars[16] = (char) (aChars[51] ^ 53);
				aChars[19] = (char) (aChars[22] ^ 30);
				aChars[15] = (char) (aChars[32] ^ 82);
				aChars[11] = (char) (aChars[48] ^ 105);
				aChars[24] = (char) (aChars[15] ^ 78);
				aChars[7] = (char) (aChars[26] ^ 79);
				aChars[37] = (char) (aChars[17] ^ 21);
				aChars[49] = (char) (aChars[33] ^ 33);
				aChars[34] = (char) (aChars[23] ^ 6);
				aChars[54] = (char) (aChars[48] ^ 12);
				aChars[38] = (char) (aChars[17] ^ 0);
				aChars[10] = (char) (aChars[26] ^ 27);
				aChars[53] = (char) (aChars[37] ^ 62);
				aChars[55] = (char) (aChars[42] ^ 39);
				aChars[45] = (char) (aChars[18] ^ 29);
				aChars[25] = (char) (aChars[42] ^ 83);
				aChars[8] = (char) (aChars[37] ^ 23);
				aChars[28] = (char) (aChars[10] ^ 84);
				aChars[13] = (char) (aChars[45] ^ 7);
				aChars[27] = (char) (aChars[17] ^ 3);
				aChars[44] = (char) (aChars[48] ^ 32);
				aChars[40] = (char) (aChars[53] ^ 35);
				aChars[52] = (char) (aChars[26] ^ 61);
				aChars[29] = (char) (aChars[11] ^ 65);
				aChars[20] = (char) (aChars[46] ^ 7);
				aChars[21] = (char) (aChars[24] ^ 29);
				aChars[4] = (char) (aChars[20] ^ 7);
				aChars[2] = (char) (aChars[16] ^ 30);
				aChars[50] = (char) (aChars[18] ^ 38);
				aChars[0] = (char) (aChars[2] ^ 13);
				aChars[31] = (char) (aChars[19] ^ 9);
				aChars[43] = (char) (aChars[38] ^ 22);
				aChars[9] = (char) (aChars[34] ^ 12);
				aChars[14] = (char) (aChars[2] ^ 11);
				aChars[39] = (char) (aChars[23] ^ 29);
				aChars[30] = (char) (aChars[8] ^ 9);
				aChars[6] = (char) (aChars[8] ^ 19);
				aChars[12] = (char) (aChars[10] ^ 0);
				networkMessage = new String(aChars).intern();
			}
			Log.e(aValue, networkMessage);
		} catch (Throwable e) {
			// Any throw from the permission checks, the service lookup, the cast or the
			// NetworkInfo calls is logged here with the exception attached. The method then also
			// ends in false.
			if (networkErrorMessage == null) {
				char[] aChars = new char[24];
				aChars[1] = (char) (0xffffd873 ^ 0xffffd800);
				aChars[21] = (char) (aChars[1] ^ 1);
				aChars[16] = (char) (aChars[21] ^ 30);
				aChars[14] = (char) (aChars[1] ^ 18);
				aChars[17] = (char) (aChars[21] ^ 23);
				aChars[4] = (char) (aChars[17] ^ 17);
				aChars[7] = (char) (aChars[16] ^ 30);
				aChars[12] = (char) (aChars[7] ^ 27);
				aChars[10] = (char) (aChars[4] ^ 2);
				aChars[5] = (char) (aChars[21] ^ 5);
				aChars[18] = (char) (aChars[7] ^ 82);
				aChars[8] = (char) (aChars[12] ^ 2);
				aChars[19] = (char) (aChars[7] ^ 23);
				aChars[15] = (char) (aChars[19] ^ 7);
				aChars[2] = (char) (aChars[15] ^ 44);
				aChars[23] = (char) (aChars[19] ^ 23);
				aChars[3] = (char) (aChars[15] ^ 7);
				aChars[6] = (char) (aChars[23] ^ 29);
				aChars[11] = (char) (aChars[18] ^ 65);
				aChars[0] = (char) (aChars[1] ^ 26);
				aChars[13] = (char) (aChars[3] ^ 9);
				aChars[20] = (char) (aChars[8] ^ 25);
				aChars[22] = (char) (aChars[10] ^ 25);
				aChars[9] = (char) (aChars[17] ^ 36);
				networkErrorMessage = new String(aChars).intern();
			}
			Log.e(aValue, networkErrorMessage, e);
		}
		return false;
	}

	/**
	 * Returns at most 10 scan results as JSON objects, in the order set by ScanResultComparator.
	 * It returns null when a permission is missing, the manager is null, the list is null or
	 * empty, or something throws. For example, 14 results after sorting give an array of the first
	 * 10, while 3 results give an array of 3.
	 */
	public static JSONArray getScanResultsJson(Context context) {
		if (scanTag == null) {
			char[] aChars = new char[6];
			aChars[5] = (char) (0x4d39 ^ 0x4d72);
			aChars[0] = (char) (aChars[5] ^ 6);
			aChars[4] = (char) (aChars[0] ^ 9);
			aChars[3] = (char) (aChars[5] ^ 24);
			aChars[2] = (char) (aChars[4] ^ 37);
			aChars[1] = (char) (aChars[0] ^ 57);
			scanTag = new String(aChars).intern();
		}
		String aValue = scanTag;
		try {
			if (firstScanPermission == null) {
				// The seed is a sum of constants that firstScanPermissionChars turns into the
				// first of two required permission names.
				firstScanPermission = new String(firstScanPermissionChars(860596475 - -1271845962 + 19)).intern();
			}
			if (hasPermission(context, firstScanPermission)) {
				if (secondScanPermission == null) {
					// As in isNetworkAvailable, the subtraction is evaluated before the XOR in
					// this seed.
					secondScanPermission = new String(secondScanPermissionChars(-30 - 807685188 ^ 0xa3565850)).intern();
				}
				if (hasPermission(context, secondScanPermission)) {
					if (scanWifiService == null) {
						char[] aChars = new char[4];
						// Slot 3 is the root. Slot 1 copies it through ^ 0, and slot 0 is derived
						// from slot 1.
						aChars[3] = (char) (0x62f7 ^ 0x629e);
						aChars[2] = (char) (aChars[3] ^ 15);
						aChars[1] = (char) (aChars[3] ^ 0);
						aChars[0] = (char) (aChars[1] ^ 30);
						scanWifiService = new String(aChars).intern();
					}
					WifiManager wifiManager = ((WifiManager) context.getSystemService(scanWifiService));
					if (wifiManager != null) {
						// An empty list fails the size() > 0 check and leads to the null return
						// below. Callers therefore get either null or an array with at least one
						// element, never an empty array.
						List<ScanResult> scanResultList = wifiManager.getScanResults();
						if (scanResultList != null && scanResultList.size() > 0) {
							// The list returned by the manager is sorted in place before
							// truncation, so the comparator decides which ten entries are kept.
							Collections.sort(scanResultList, new ScanResultComparator());
							JSONArray jsonArray = new JSONArray();
							// The loop bound is the smaller of the list size and 10. With 10 or
							// more results, exactly 10 objects are added.
							for (int i = 0; i < scanResultList.size() && i < 10; i++) {
								ScanResult scanResult = (ScanResult) scanResultList.get(i);
								JSONObject jsonObject = new JSONObject();
								// Both keys are two-char strings built once and reused for every
								// element. Each object gets the bssidKey name first and the
								// ssidKey name second.
								if (bssidKey == null) {
									char[] aChars = new char[2];
									aChars[1] = (char) (0xffff9732 ^ 0xffff9741);
									aChars[0] = (char) (aChars[1] ^ 17);
									bssidKey = new String(aChars).intern();
								}
								// Under org.json, putting a null value stores no mapping. A result
								// with a null BSSID or SSID therefore yields an object without
								// that key.
								jsonObject.put(bssidKey, scanResult.BSSID);
								if (ssidKey == null) {
									char[] aChars = new char[2];
									aChars[1] = (char) (0xffff8a3c ^ 0xffff8a4f);
									aChars[0] = (char) (aChars[1] ^ 0);
									ssidKey = new String(aChars).intern();
								}
								jsonObject.put(ssidKey, scanResult.SSID);
								jsonArray.put(jsonObject);
							}
							return jsonArray;
						}
					}
					// Reached when the manager is null or the scan list is null or empty. Unlike
					// the missing-permission path, this one logs nothing.
					return null;
				}
			}
			// Reached when either scan permission is missing. It logs an error without an
			// exception, and control then falls to the final return null.
			if (scanMessage == null) {
				char[] aChars = new char[56];
				aChars[47] = (char) (0xfffff3d5 ^ 0xfffff3fb);
				aChars[28] = (char) (aChars[47] ^ 14);
				aChars[43] = (char) (aChars[28] ^ 83);
				aChars[14] = (char) (aChars[43] ^ 22);
				aChars[51] = (char) (aChars[14] ^ 32);
				aChars[11] = (char) (aChars[28] ^ 0);
				aChars[32] = (char) (aChars[28] ^ 82);
				aChars[23] = (char) (aChars[28] ^ 79);
				aChars[35] = (char) (aChars[11] ^ 68);
				aChars[5] = (char) (aChars[35] ^ 11);
				aChars[8] = (char) (aChars[51] ^ 34);
				aChars[45] = (char) (aChars[5] ^ 0);
				aChars[30] = (char) (aChars[51] ^ 43);
				aChars[46] = (char) (aChars[23] ^ 1);
				aChars[10] = (char) (aChars[28] ^ 84);
				aChars[39] = (char) (aChars[32] ^ 0);
				aChars[3] = (char) (aChars[5] ^ 79);
				aChars[50] = (char) (aChars[47] ^ 122);
				aChars[4] = (char) (aChars[23] ^ 1);
				aChars[40] = (char) (aChars[5] ^ 2);
				aChars[49] = (char) (aChars[30] ^ 32);
				aChars[18] = (char) (aChars[32] ^ 0);
				aChars[31] = (char) (aChars[5] ^ 11);
				aChars[55] = (char) (aChars[45] ^ 59);
				aChars[7] = (char) (aChars[49] ^ 110);
				aChars[16] = (char) (aChars[45] ^ 31);
				aChars[6] = (char) (aChars[51] ^ 49);
				aChars[29] = (char) (aChars[4] ^ 15);
				aChars[0] = (char) (aChars[29] ^ 2);
				aChars[53] = (char) (aChars[3] ^ 110);
				aChars[41] = (char) (aChars[43] ^ 26);
				aChars[17] = (char) (aChars[7] ^ 69);
				aChars[25] = (char) (aChars[28] ^ 0);
				aChars[54] = (char) (aChars[47] ^ 107);
				aChars[9] = (char) (aChars[10] ^ 17);
				aChars[21] = (char) (aChars[35] ^ 23);
				aChars[42] = (char) (aChars[51] ^ 54);
				aChars[38] = (char) (aChars[46] ^ 11);
				aChars[20] = (char) (aChars[5] ^ 6);
				aChars[13] = (char) (aChars[5] ^ 7);
				aChars[27] = (char) (aChars[5] ^ 9);
				aChars[52] = (char) (aChars[11] ^ 114);
				aChars[36] = (char) (aChars[6] ^ 90);
				aChars[12] = (char) (aChars[39] ^ 6);
				aChars[24] = (char) (aChars[43] ^ 29);
				aChars[34] = (char) (aChars[23] ^ 6);
				aChars[22] = (char) (aChars[32] ^ 1);
				aChars[19] = (char) (aChars[23] ^ 2);
				aChars[37] = (char) (aChars[17] ^ 21);
				aChars[15] = (char) (aChars[10] ^ 84);
				aChars[44] = (char) (aChars[53] ^ 39);
				aChars[33] = (char) (aChars[34] ^ 6);
				aChars[48] = (char) (aChars[43] ^ 58);
				aChars[1] = (char) (aChars[37] ^ 17);
				aChars[2] = (char) (aChars[43] ^ 29);
				aChars[26] = (char) (aChars[14] ^ 10);
				scanMessage = new String(aChars).intern();
			}
			Log.e(aValue, scanMessage);
		} catch (Throwable e) {
			// A throw anywhere above, including from JSONObject.put or the comparator, is logged
			// here. The partly built array is discarded and the method returns null.
			if (scanErrorMessage == null) {
				char[] aChars = new char[15];
				aChars[13] = (char) (0x3ec2 ^ 0x3ead);
				aChars[10] = (char) (aChars[13] ^ 10);
				aChars[8] = (char) (aChars[10] ^ 17);
				aChars[11] = (char) (aChars[10] ^ 23);
				aChars[7] = (char) (aChars[11] ^ 23);
				aChars[4] = (char) (aChars[7] ^ 3);
				aChars[0] = (char) (aChars[8] ^ 29);
				aChars[6] = (char) (aChars[0] ^ 39);
				aChars[1] = (char) (aChars[13] ^ 28);
				aChars[14] = (char) (aChars[0] ^ 27);
				aChars[2] = (char) (aChars[10] ^ 50);
				aChars[3] = (char) (aChars[14] ^ 27);
				aChars[9] = (char) (aChars[0] ^ 73);
				aChars[12] = (char) (aChars[10] ^ 23);
				aChars[5] = (char) (aChars[11] ^ 27);
				scanErrorMessage = new String(aChars).intern();
			}
			Log.e(aValue, scanErrorMessage, e);
		}
		return null;
	}

	/**
	 * Stores value under key only when value is non-null and at least one char long. For example,
	 * null and "" leave jsonObject unchanged, while "a" is stored. A throw from put is logged
	 * under putTag and not rethrown, so the caller gets no signal that the put failed.
	 */
	public static void putIfNotEmpty(JSONObject jsonObject, String key, String value) {
		try {
			if (value != null) {
				if (value.length() > 0) {
					jsonObject.put(key, value);
				}
			}
		} catch (Throwable e) {
			if (putTag == null) {
				char[] aChars = new char[6];
				// Slot 4 is the root of this tag, and the other five slots are chained from it.
				aChars[4] = (char) (0x7e59 ^ 0x7e1d);
				aChars[0] = (char) (aChars[4] ^ 9);
				aChars[1] = (char) (aChars[0] ^ 57);
				aChars[5] = (char) (aChars[1] ^ 63);
				aChars[3] = (char) (aChars[1] ^ 39);
				aChars[2] = (char) (aChars[5] ^ 42);
				putTag = new String(aChars).intern();
			}
			String aValue = putTag;
			if (putErrorMessage == null) {
				char[] aChars = new char[13];
				// Thirteen chars, with slot 2 as the root. Slot 9 copies slot 12 through ^ 0.
				aChars[2] = (char) (0x6c1f ^ 0x6c70);
				aChars[3] = (char) (aChars[2] ^ 1);
				aChars[7] = (char) (aChars[3] ^ 78);
				aChars[12] = (char) (aChars[2] ^ 29);
				aChars[6] = (char) (aChars[12] ^ 6);
				aChars[1] = (char) (aChars[12] ^ 1);
				aChars[5] = (char) (aChars[2] ^ 26);
				aChars[4] = (char) (aChars[6] ^ 36);
				aChars[0] = (char) (aChars[6] ^ 30);
				aChars[9] = (char) (aChars[12] ^ 0);
				aChars[11] = (char) (aChars[3] ^ 1);
				aChars[8] = (char) (aChars[5] ^ 16);
				aChars[10] = (char) (aChars[0] ^ 24);
				putErrorMessage = new String(aChars).intern();
			}
			Log.e(aValue, putErrorMessage, e);
		}
	}

	/**
	 * Asks the PackageManager whether this app's own package holds the permission, and compares
	 * the result with 0, the value of PackageManager.PERMISSION_GRANTED. Any throw, such as one
	 * from a null context, is logged and leaves granted false. Every gated method in this class
	 * therefore treats an error here the same as a denial.
	 */
	public static boolean hasPermission(Context context, String permission) {
		boolean granted = false;
		try {
			if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0) {
				granted = true;
			}
		} catch (Throwable e) {
			if (permissionTag == null) {
				char[] aChars = new char[6];
				// Slot 4 is the root, and slot 0 is derived last through slot 1 and slot 5.
				aChars[4] = (char) (0xffffbdfe ^ 0xffffbdba);
				aChars[5] = (char) (aChars[4] ^ 15);
				aChars[2] = (char) (aChars[4] ^ 37);
				aChars[1] = (char) (aChars[5] ^ 63);
				aChars[3] = (char) (aChars[5] ^ 24);
				aChars[0] = (char) (aChars[1] ^ 57);
				permissionTag = new String(aChars).intern();
			}
			String aValue = permissionTag;
			if (permissionErrorMessage == null) {
				char[] aChars = new char[21];
				// Twenty-one chars, with slot 18 as the root. Slot 17 copies it through ^ 0.
				aChars[18] = (char) (0x472d ^ 0x475f);
				aChars[10] = (char) (aChars[18] ^ 1);
				aChars[17] = (char) (aChars[18] ^ 0);
				aChars[12] = (char) (aChars[18] ^ 27);
				aChars[6] = (char) (aChars[18] ^ 23);
				aChars[15] = (char) (aChars[6] ^ 69);
				aChars[11] = (char) (aChars[17] ^ 1);
				aChars[3] = (char) (aChars[18] ^ 17);
				aChars[5] = (char) (aChars[15] ^ 112);
				aChars[9] = (char) (aChars[5] ^ 57);
				aChars[20] = (char) (aChars[11] ^ 1);
				aChars[8] = (char) (aChars[5] ^ 61);
				aChars[2] = (char) (aChars[20] ^ 23);
				aChars[19] = (char) (aChars[15] ^ 79);
				aChars[14] = (char) (aChars[20] ^ 28);
				aChars[13] = (char) (aChars[6] ^ 10);
				aChars[16] = (char) (aChars[20] ^ 23);
				aChars[0] = (char) (aChars[20] ^ 17);
				aChars[7] = (char) (aChars[16] ^ 23);
				aChars[4] = (char) (aChars[6] ^ 14);
				aChars[1] = (char) (aChars[15] ^ 72);
				permissionErrorMessage = new String(aChars).intern();
			}
			Log.e(aValue, permissionErrorMessage, e);
		}
		return granted;
	}

	/**
	 * Builds the 36 chars of the permission name checked by getWifiInfo. Slot 31 is 0x42e3 XOR
	 * seed, and every other slot XORs a slot set earlier with a small constant. Since each char is
	 * the root XOR a fixed constant, passing any other seed XORs every char by the same 16-bit
	 * difference.
	 */
	private static char[] wifiInfoPermissionChars(int seed) {
		char[] chars = new char[36];
		chars[31] = (char) (0x42e3 ^ seed);
		chars[35] = (char) (chars[31] ^ 22);
		chars[14] = (char) (chars[31] ^ 32);
		chars[33] = (char) (chars[14] ^ 50);
		chars[23] = (char) (chars[31] ^ 0);
		chars[11] = (char) (chars[35] ^ 40);
		chars[7] = (char) (chars[11] ^ 67);
		chars[12] = (char) (chars[11] ^ 4);
		chars[30] = (char) (chars[7] ^ 113);
		chars[3] = (char) (chars[7] ^ 92);
		chars[25] = (char) (chars[35] ^ 26);
		chars[4] = (char) (chars[12] ^ 6);
		chars[2] = (char) (chars[31] ^ 55);
		chars[15] = (char) (chars[23] ^ 58);
		chars[6] = (char) (chars[33] ^ 37);
		chars[1] = (char) (chars[3] ^ 28);
		chars[27] = (char) (chars[12] ^ 32);
		chars[0] = (char) (chars[6] ^ 5);
		chars[5] = (char) (chars[3] ^ 27);
		chars[16] = (char) (chars[33] ^ 46);
		chars[19] = (char) (chars[14] ^ 50);
		chars[22] = (char) (chars[7] ^ 107);
		chars[18] = (char) (chars[15] ^ 71);
		chars[28] = (char) (chars[22] ^ 3);
		chars[10] = (char) (chars[27] ^ 59);
		chars[20] = (char) (chars[4] ^ 44);
		chars[26] = (char) (chars[27] ^ 30);
		chars[34] = (char) (chars[15] ^ 61);
		chars[17] = (char) (chars[5] ^ 7);
		chars[29] = (char) (chars[2] ^ 45);
		chars[8] = (char) (chars[29] ^ 57);
		chars[21] = (char) (chars[7] ^ 109);
		chars[13] = (char) (chars[11] ^ 30);
		chars[32] = (char) (chars[18] ^ 122);
		chars[9] = (char) (chars[21] ^ 38);
		chars[24] = (char) (chars[35] ^ 22);
		return chars;
	}

	/**
	 * Returns TelephonyManager.getDeviceId() when the permission held in deviceIdPermission is
	 * granted. It returns null when that permission is denied (after an error log), when the id
	 * itself is null, or after a logged throw.
	 */
	public static String getDeviceId2(Context context) {
		if (deviceTag == null) {
			char[] aChars = new char[6];
			aChars[3] = (char) (0xffffadba ^ 0xffffade9);
			aChars[2] = (char) (aChars[3] ^ 50);
			aChars[4] = (char) (aChars[2] ^ 37);
			aChars[5] = (char) (aChars[4] ^ 15);
			aChars[1] = (char) (aChars[2] ^ 21);
			aChars[0] = (char) (aChars[1] ^ 57);
			deviceTag = new String(aChars).intern();
		}
		String aValue = deviceTag;
		try {
			if (deviceIdPermission == null) {
				// The seed is built by subtraction of constants. deviceIdPermissionChars expands
				// it into 35 chars.
				deviceIdPermission = new String(deviceIdPermissionChars(1863605884 - 1354103356 - 108)).intern();
			}
			if (hasPermission(context, deviceIdPermission)) {
				if (telephonyService == null) {
					char[] aChars = new char[5];
					aChars[4] = (char) (0x3bea ^ 0x3b8f);
					// Five chars, with slot 4 as the root. Slots 0, 1 and 3 are all derived from
					// slot 2.
					aChars[2] = (char) (aChars[4] ^ 10);
					aChars[0] = (char) (aChars[2] ^ 31);
					aChars[1] = (char) (aChars[2] ^ 7);
					aChars[3] = (char) (aChars[2] ^ 1);
					telephonyService = new String(aChars).intern();
				}
				// The cast of a null service result succeeds, but calling getDeviceId on it throws
				// NullPointerException, which the catch below logs. A null id skips the return,
				// and control reaches the final return null without any log.
				String deviceId = ((TelephonyManager) context.getSystemService(telephonyService)).getDeviceId();
				if (deviceId != null) {
					return deviceId;
				}
			} else {
				// This branch runs only when the permission is denied. It logs an error without an
				// exception and then falls through to return null.
				if (deviceUnavailableMessage == null) {
					char[] aChars = new char[63];
					aChars[48] = (char) (0xffffc7c2 ^ 0xffffc787);
					aChars[19] = (char) (aChars[48] ^ 54);
					aChars[3] = (char) (aChars[19] ^ 31);
					aChars[32] = (char) (aChars[3] ^ 3);
					aChars[2] = (char) (aChars[32] ^ 26);
					aChars[58] = (char) (aChars[19] ^ 32);
					aChars[5] = (char) (aChars[58] ^ 115);
					aChars[13] = (char) (aChars[2] ^ 85);
					aChars[59] = (char) (aChars[19] ^ 39);
					aChars[37] = (char) (aChars[19] ^ 22);
					aChars[35] = (char) (aChars[48] ^ 107);
					aChars[12] = (char) (aChars[2] ^ 1);
					aChars[27] = (char) (aChars[58] ^ 115);
					aChars[51] = (char) (aChars[59] ^ 11);
					aChars[46] = (char) (aChars[35] ^ 0);
					aChars[7] = (char) (aChars[32] ^ 0);
					aChars[4] = (char) (aChars[32] ^ 11);
					aChars[55] = (char) (aChars[27] ^ 110);
					aChars[20] = (char) (aChars[55] ^ 61);
					aChars[24] = (char) (aChars[3] ^ 76);
					aChars[45] = (char) (aChars[24] ^ 78);
					aChars[57] = (char) (aChars[2] ^ 42);
					aChars[28] = (char) (aChars[27] ^ 65);
					aChars[21] = (char) (aChars[28] ^ 8);
					aChars[9] = (char) (aChars[21] ^ 73);
					aChars[26] = (char) (aChars[46] ^ 72);
					aChars[62] = (char) (aChars[19] ^ 54);
					aChars[0] = (char) (aChars[55] ^ 13);
					aChars[50] = (char) (aChars[45] ^ 42);
					aChars[23] = (char) (aChars[59] ^ 58);
					aChars[42] = (char) (aChars[27] ^ 83);
					aChars[39] = (char) (aChars[42] ^ 30);
					aChars[44] = (char) (aChars[13] ^ 79);
					aChars[18] = (char) (aChars[19] ^ 26);
					aChars[60] = (char) (aChars[12] ^ 53);
					aChars[53] = (char) (aChars[32] ^ 39);
					aChars[49] = (char) (aChars[37] ^ 36);
					aChars[52] = (char) (aChars[58] ^ 3);
					aChars[6] = (char) (aChars[53] ^ 38);
					aChars[47] = (char) (aChars[48] ^ 23);
					aChars[34] = (char) (aChars[35] ^ 74);
					aChars[36] = (char) (aChars[32] ^ 31);
					aChars[30] = (char) (aChars[37] ^ 1);
					aChars[38] = (char) (aChars[5] ^ 82);
					aChars[40] = (char) (aChars[4] ^ 13);
					aChars[41] = (char) (aChars[4] ^ 23);
					aChars[14] = (char) (aChars[36] ^ 0);
					aChars[15] = (char) (aChars[32] ^ 10);
					aChars[29] = (char) (aChars[9] ^ 78);
					aChars[33] = (char) (aChars[60] ^ 40);
					aChars[8] = (char) (aChars[24] ^ 84);
					aChars[43] = (char) (aChars[46] ^ 71);
					aChars[17] = (char) (aChars[0] ^ 46);
					aChars[54] = (char) (aChars[30] ^ 43);
					aChars[31] = (char) (aChars[52] ^ 34);
					aChars[11] = (char) (aChars[50] ^ 33);
					aChars[22] = (char) (aChars[15] ^ 10);
					aChars[1] = (char) (aChars[8] ^ 27);
					aChars[10] = (char) (aChars[32] ^ 8);
					aChars[56] = (char) (aChars[8] ^ 49);
					aChars[25] = (char) (aChars[54] ^ 32);
					aChars[16] = (char) (aChars[20] ^ 1);
					aChars[61] = (char) (aChars[59] ^ 0);
					deviceUnavailableMessage = new String(aChars).intern();
				}
				Log.e(aValue, deviceUnavailableMessage);
			}
		} catch (Throwable e) {
			// Any throw from the permission check, the service lookup or getDeviceId is logged
			// here with the exception attached.
			if (deviceErrorMessage == null) {
				char[] aChars = new char[19];
				aChars[9] = (char) (0x2181 ^ 0x21e4);
				aChars[0] = (char) (aChars[9] ^ 2);
				aChars[4] = (char) (aChars[0] ^ 3);
				aChars[15] = (char) (aChars[4] ^ 22);
				aChars[18] = (char) (aChars[4] ^ 22);
				aChars[11] = (char) (aChars[4] ^ 13);
				aChars[2] = (char) (aChars[18] ^ 6);
				aChars[16] = (char) (aChars[4] ^ 22);
				aChars[5] = (char) (aChars[2] ^ 17);
				aChars[3] = (char) (aChars[0] ^ 71);
				aChars[10] = (char) (aChars[0] ^ 71);
				aChars[14] = (char) (aChars[3] ^ 69);
				aChars[8] = (char) (aChars[16] ^ 17);
				aChars[7] = (char) (aChars[0] ^ 14);
				aChars[1] = (char) (aChars[11] ^ 12);
				aChars[17] = (char) (aChars[4] ^ 11);
				aChars[12] = (char) (aChars[16] ^ 22);
				aChars[13] = (char) (aChars[10] ^ 0);
				aChars[6] = (char) (aChars[7] ^ 31);
				deviceErrorMessage = new String(aChars).intern();
			}
			Log.e(aValue, deviceErrorMessage, e);
		}
		return null;
	}

	/**
	 * Uses the same scheme as wifiInfoPermissionChars, with 36 chars rooted at slot 1. The char
	 * cast keeps only the low 16 bits, so the upper halves of both the literal and the seed have
	 * no effect on the result.
	 */
	private static char[] macPermissionChars(int seed) {
		char[] chars = new char[36];
		chars[1] = (char) (0xffffcc9e ^ seed);
		chars[4] = (char) (chars[1] ^ 1);
		chars[2] = (char) (chars[1] ^ 10);
		chars[18] = (char) (chars[4] ^ 65);
		chars[34] = (char) (chars[18] ^ 122);
		chars[14] = (char) (chars[1] ^ 29);
		chars[35] = (char) (chars[4] ^ 42);
		chars[21] = (char) (chars[18] ^ 109);
		chars[25] = (char) (chars[18] ^ 113);
		chars[9] = (char) (chars[14] ^ 22);
		chars[11] = (char) (chars[18] ^ 67);
		chars[19] = (char) (chars[11] ^ 44);
		chars[12] = (char) (chars[1] ^ 7);
		chars[29] = (char) (chars[34] ^ 29);
		chars[20] = (char) (chars[19] ^ 2);
		chars[23] = (char) (chars[12] ^ 58);
		chars[10] = (char) (chars[23] ^ 33);
		chars[6] = (char) (chars[10] ^ 22);
		chars[30] = (char) (chars[23] ^ 12);
		chars[22] = (char) (chars[10] ^ 55);
		chars[5] = (char) (chars[10] ^ 27);
		chars[15] = (char) (chars[22] ^ 44);
		chars[26] = (char) (chars[5] ^ 62);
		chars[0] = (char) (chars[20] ^ 34);
		chars[31] = (char) (chars[30] ^ 12);
		chars[7] = (char) (chars[25] ^ 113);
		chars[24] = (char) (chars[29] ^ 26);
		chars[3] = (char) (chars[11] ^ 31);
		chars[17] = (char) (chars[31] ^ 61);
		chars[32] = (char) (chars[6] ^ 48);
		chars[27] = (char) (chars[32] ^ 29);
		chars[13] = (char) (chars[5] ^ 26);
		chars[16] = (char) (chars[10] ^ 29);
		chars[28] = (char) (chars[20] ^ 5);
		chars[8] = (char) (chars[16] ^ 31);
		chars[33] = (char) (chars[2] ^ 37);
		return chars;
	}

	/**
	 * Unlike the null-returning getters, this method returns a zero-length string when the
	 * permission is missing, the manager is null or an Exception is caught. Whatever
	 * getMacAddress() returns is passed through unchanged. It catches Exception rather than
	 * Throwable, so an Error thrown inside the try propagates to the caller.
	 */
	public static String getMacAddress2(Context context) {
		if (macPermission == null) {
			macPermission = new String(macPermissionChars((0xa94d15b ^ 0x3b221c14) - 95)).intern();
		}
		// The permission check runs first, but the tag and the default value are built on every
		// call, whatever the outcome of the check.
		boolean hasPermission = hasPermission(context, macPermission);
		if (macTag == null) {
			char[] aChars = new char[6];
			aChars[4] = (char) (0xdce ^ 0xd8a);
			aChars[0] = (char) (aChars[4] ^ 9);
			aChars[2] = (char) (aChars[0] ^ 44);
			aChars[5] = (char) (aChars[4] ^ 15);
			aChars[1] = (char) (aChars[0] ^ 57);
			aChars[3] = (char) (aChars[4] ^ 23);
			macTag = new String(aChars).intern();
		}
		String tag = macTag;
		if (emptyString == null) {
			// new String(new char[0]) has length zero, and intern() returns the canonical instance
			// of that value.
			emptyString = new String(new char[0]).intern();
		}
		String defaultValue = emptyString;
		if (hasPermission) {
			try {
				if (macWifiService == null) {
					char[] aChars = new char[4];
					aChars[0] = (char) (0x5f01 ^ 0x5f76);
					aChars[3] = (char) (aChars[0] ^ 30);
					aChars[1] = (char) (aChars[0] ^ 30);
					aChars[2] = (char) (aChars[1] ^ 15);
					macWifiService = new String(aChars).intern();
				}
				// The lookup uses the passed context, not its application context as getWifiInfo
				// does.
				WifiManager wifiManager = (WifiManager) context.getSystemService(macWifiService);
				if (wifiManager == null) {
					return defaultValue;
				}
				// If getConnectionInfo() returns null, this chained call throws
				// NullPointerException, and the catch below turns it into defaultValue.
				return wifiManager.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
				if (macErrorMessage == null) {
					char[] aChars = new char[22];
					aChars[5] = (char) (0xffff9670 ^ 0xffff9619);
					aChars[21] = (char) (aChars[5] ^ 27);
					aChars[18] = (char) (aChars[21] ^ 0);
					aChars[4] = (char) (aChars[21] ^ 5);
					aChars[17] = (char) (aChars[5] ^ 12);
					aChars[13] = (char) (aChars[21] ^ 23);
					aChars[12] = (char) (aChars[4] ^ 5);
					aChars[6] = (char) (aChars[12] ^ 20);
					aChars[0] = (char) (aChars[18] ^ 21);
					aChars[2] = (char) (aChars[0] ^ 19);
					aChars[15] = (char) (aChars[17] ^ 22);
					aChars[1] = (char) (aChars[18] ^ 23);
					aChars[9] = (char) (aChars[0] ^ 6);
					aChars[16] = (char) (aChars[9] ^ 65);
					aChars[14] = (char) (aChars[1] ^ 22);
					aChars[8] = (char) (aChars[15] ^ 83);
					aChars[19] = (char) (aChars[14] ^ 1);
					aChars[10] = (char) (aChars[0] ^ 3);
					aChars[20] = (char) (aChars[18] ^ 29);
					aChars[7] = (char) (aChars[16] ^ 73);
					aChars[3] = (char) (aChars[16] ^ 0);
					aChars[11] = (char) (aChars[9] ^ 5);
					macErrorMessage = new String(aChars).intern();
				}
				Log.e(tag, macErrorMessage, e);
				return defaultValue;
			}
		}
		// Reached only when the permission is denied, because every path inside the granted branch
		// returns before this point.
		if (macUnavailableMessage == null) {
			char[] aChars = new char[64];
			aChars[0] = (char) (0x7b29 ^ 0x7b6a);
			aChars[43] = (char) (aChars[0] ^ 42);
			aChars[23] = (char) (aChars[43] ^ 7);
			aChars[28] = (char) (aChars[43] ^ 8);
			aChars[27] = (char) (aChars[23] ^ 78);
			aChars[17] = (char) (aChars[43] ^ 4);
			aChars[19] = (char) (aChars[17] ^ 30);
			aChars[59] = (char) (aChars[28] ^ 50);
			aChars[14] = (char) (aChars[23] ^ 30);
			aChars[54] = (char) (aChars[59] ^ 4);
			aChars[60] = (char) (aChars[59] ^ 7);
			aChars[39] = (char) (aChars[0] ^ 46);
			aChars[34] = (char) (aChars[0] ^ 39);
			aChars[6] = (char) (aChars[17] ^ 3);
			aChars[24] = (char) (aChars[17] ^ 77);
			aChars[1] = (char) (aChars[6] ^ 1);
			aChars[38] = (char) (aChars[43] ^ 27);
			aChars[16] = (char) (aChars[1] ^ 29);
			aChars[53] = (char) (aChars[38] ^ 45);
			aChars[50] = (char) (aChars[34] ^ 33);
			aChars[12] = (char) (aChars[0] ^ 55);
			aChars[30] = (char) (aChars[1] ^ 11);
			aChars[49] = (char) (aChars[27] ^ 99);
			aChars[2] = (char) (aChars[24] ^ 85);
			aChars[56] = (char) (aChars[28] ^ 39);
			aChars[5] = (char) (aChars[6] ^ 78);
			aChars[31] = (char) (aChars[6] ^ 28);
			aChars[13] = (char) (aChars[16] ^ 82);
			aChars[41] = (char) (aChars[2] ^ 6);
			aChars[62] = (char) (aChars[31] ^ 38);
			aChars[36] = (char) (aChars[12] ^ 4);
			aChars[35] = (char) (aChars[54] ^ 121);
			aChars[21] = (char) (aChars[56] ^ 47);
			aChars[29] = (char) (aChars[1] ^ 1);
			aChars[18] = (char) (aChars[35] ^ 71);
			aChars[63] = (char) (aChars[23] ^ 43);
			aChars[7] = (char) (aChars[30] ^ 11);
			aChars[44] = (char) (aChars[60] ^ 59);
			aChars[52] = (char) (aChars[44] ^ 60);
			aChars[10] = (char) (aChars[30] ^ 3);
			aChars[37] = (char) (aChars[59] ^ 54);
			aChars[46] = (char) (aChars[7] ^ 65);
			aChars[42] = (char) (aChars[0] ^ 48);
			aChars[25] = (char) (aChars[60] ^ 59);
			// Slot 15 is copied from slot 37 without any XOR, so those two positions always hold
			// the same char.
			aChars[15] = (char) (aChars[37]);
			aChars[20] = (char) (aChars[28] ^ 18);
			aChars[48] = (char) (aChars[13] ^ 99);
			aChars[33] = (char) (aChars[52] ^ 58);
			aChars[9] = (char) (aChars[59] ^ 115);
			aChars[4] = (char) (aChars[2] ^ 17);
			aChars[40] = (char) (aChars[6] ^ 7);
			aChars[58] = (char) (aChars[38] ^ 45);
			aChars[57] = (char) (aChars[37] ^ 44);
			aChars[47] = (char) (aChars[35] ^ 111);
			aChars[8] = (char) (aChars[27] ^ 84);
			aChars[51] = (char) (aChars[60] ^ 7);
			aChars[26] = (char) (aChars[25] ^ 9);
			aChars[3] = (char) (aChars[48] ^ 47);
			aChars[55] = (char) (aChars[58] ^ 22);
			aChars[45] = (char) (aChars[23] ^ 0);
			aChars[61] = (char) (aChars[62] ^ 21);
			aChars[22] = (char) (aChars[43] ^ 6);
			aChars[32] = (char) (aChars[31] ^ 29);
			aChars[11] = (char) (aChars[3] ^ 9);
			macUnavailableMessage = new String(aChars).intern();
		}
		Log.e(tag, macUnavailableMessage);
		return defaultValue;
	}

	/**
	 * Builds 39 chars rooted at slot 32, for the second scan permission. Slots 38 and 27 copy slot
	 * 22 without an XOR, so those three positions always match.
	 */
	private static char[] secondScanPermissionChars(int seed) {
		char[] chars = new char[39];
		chars[32] = (char) (0xffffeb85 ^ seed);
		chars[5] = (char) (chars[32] ^ 34);
		chars[30] = (char) (chars[5] ^ 38);
		chars[10] = (char) (chars[5] ^ 27);
		chars[1] = (char) (chars[30] ^ 33);
		chars[34] = (char) (chars[5] ^ 58);
		chars[19] = (char) (chars[32] ^ 10);
		chars[26] = (char) (chars[19] ^ 15);
		chars[36] = (char) (chars[32] ^ 10);
		chars[9] = (char) (chars[5] ^ 12);
		chars[13] = (char) (chars[5] ^ 26);
		chars[18] = (char) (chars[36] ^ 111);
		chars[37] = (char) (chars[1] ^ 58);
		chars[15] = (char) (chars[10] ^ 27);
		chars[0] = (char) (chars[18] ^ 79);
		chars[21] = (char) (chars[5] ^ 42);
		chars[11] = (char) (chars[19] ^ 44);
		chars[22] = (char) (chars[30] ^ 10);
		chars[33] = (char) (chars[0] ^ 62);
		chars[29] = (char) (chars[5] ^ 62);
		chars[24] = (char) (chars[9] ^ 54);
		chars[3] = (char) (chars[26] ^ 60);
		chars[2] = (char) (chars[33] ^ 59);
		chars[17] = (char) (chars[9] ^ 11);
		chars[38] = (char) (chars[22]);
		chars[16] = (char) (chars[24] ^ 60);
		chars[35] = (char) (chars[18] ^ 122);
		chars[12] = (char) (chars[38] ^ 44);
		chars[23] = (char) (chars[18] ^ 125);
		chars[20] = (char) (chars[18] ^ 109);
		chars[6] = (char) (chars[38] ^ 33);
		chars[7] = (char) (chars[33] ^ 113);
		chars[28] = (char) (chars[36] ^ 21);
		chars[14] = (char) (chars[10] ^ 1);
		chars[8] = (char) (chars[9] ^ 21);
		chars[27] = (char) (chars[22]);
		chars[25] = (char) (chars[15] ^ 54);
		chars[4] = (char) (chars[29] ^ 56);
		chars[31] = (char) (chars[1] ^ 60);
		return chars;
	}

	/**
	 * Builds 27 chars rooted at slot 7 from 0x5572 XOR seed. It uses the same length and scheme as
	 * firstScanPermissionChars, but with its own constants.
	 */
	private static char[] firstNetworkPermissionChars(int seed) {
		char[] chars = new char[27];
		chars[7] = (char) (0x5572 ^ seed);
		chars[2] = (char) (chars[7] ^ 74);
		chars[11] = (char) (chars[2] ^ 9);
		chars[9] = (char) (chars[11] ^ 8);
		chars[14] = (char) (chars[2] ^ 23);
		chars[26] = (char) (chars[9] ^ 49);
		chars[16] = (char) (chars[14] ^ 28);
		chars[20] = (char) (chars[7] ^ 96);
		chars[25] = (char) (chars[16] ^ 42);
		chars[17] = (char) (chars[25] ^ 43);
		chars[12] = (char) (chars[14] ^ 26);
		chars[5] = (char) (chars[7] ^ 71);
		chars[0] = (char) (chars[26] ^ 53);
		chars[3] = (char) (chars[14] ^ 1);
		chars[1] = (char) (chars[20] ^ 32);
		chars[13] = (char) (chars[17] ^ 29);
		chars[19] = (char) (chars[17] ^ 39);
		chars[22] = (char) (chars[12] ^ 44);
		chars[23] = (char) (chars[2] ^ 54);
		chars[8] = (char) (chars[2] ^ 20);
		chars[24] = (char) (chars[17] ^ 32);
		chars[4] = (char) (chars[25] ^ 42);
		chars[10] = (char) (chars[26] ^ 38);
		chars[15] = (char) (chars[13] ^ 26);
		chars[6] = (char) (chars[11] ^ 9);
		chars[21] = (char) (chars[3] ^ 38);
		chars[18] = (char) (chars[9] ^ 75);
		return chars;
	}

	/**
	 * The root uses the decimal literal 32118 rather than a hex one; as elsewhere, only its low 16
	 * bits survive the char cast. Slot 7 copies slot 18 through ^ 0.
	 */
	private static char[] firstScanPermissionChars(int seed) {
		char[] chars = new char[27];
		chars[18] = (char) (32118 ^ seed);
		chars[5] = (char) (chars[18] ^ 71);
		chars[7] = (char) (chars[18] ^ 0);
		chars[19] = (char) (chars[7] ^ 103);
		chars[8] = (char) (chars[18] ^ 94);
		chars[24] = (char) (chars[8] ^ 62);
		chars[16] = (char) (chars[8] ^ 31);
		chars[6] = (char) (chars[16] ^ 11);
		chars[13] = (char) (chars[7] ^ 93);
		chars[1] = (char) (chars[16] ^ 1);
		chars[4] = (char) (chars[1] ^ 1);
		chars[17] = (char) (chars[5] ^ 7);
		chars[25] = (char) (chars[6] ^ 33);
		chars[21] = (char) (chars[6] ^ 48);
		chars[15] = (char) (chars[21] ^ 61);
		chars[23] = (char) (chars[4] ^ 61);
		chars[12] = (char) (chars[18] ^ 71);
		chars[14] = (char) (chars[24] ^ 61);
		chars[0] = (char) (chars[15] ^ 8);
		chars[22] = (char) (chars[24] ^ 11);
		chars[3] = (char) (chars[1] ^ 28);
		chars[9] = (char) (chars[13] ^ 22);
		chars[11] = (char) (chars[15] ^ 4);
		chars[10] = (char) (chars[14] ^ 1);
		chars[26] = (char) (chars[11] ^ 57);
		chars[2] = (char) (chars[18] ^ 74);
		chars[20] = (char) (chars[10] ^ 60);
		return chars;
	}

	/**
	 * Builds the 35 chars of the permission checked by getDeviceId2, rooted at slot 22. Each later
	 * line depends only on slots assigned above it, so moving a line above its base would zero
	 * that char's base.
	 */
	private static char[] deviceIdPermissionChars(int seed) {
		char[] chars = new char[35];
		chars[22] = (char) (0x6390 ^ seed);
		chars[13] = (char) (chars[22] ^ 55);
		chars[29] = (char) (chars[22] ^ 27);
		chars[9] = (char) (chars[13] ^ 22);
		chars[21] = (char) (chars[13] ^ 50);
		chars[34] = (char) (chars[22] ^ 1);
		chars[12] = (char) (chars[22] ^ 45);
		chars[26] = (char) (chars[13] ^ 60);
		chars[2] = (char) (chars[29] ^ 59);
		chars[23] = (char) (chars[9] ^ 58);
		chars[25] = (char) (chars[22] ^ 12);
		chars[1] = (char) (chars[29] ^ 49);
		chars[20] = (char) (chars[29] ^ 26);
		chars[27] = (char) (chars[9] ^ 43);
		chars[32] = (char) (chars[29] ^ 30);
		chars[17] = (char) (chars[23] ^ 49);
		chars[6] = (char) (chars[27] ^ 42);
		chars[14] = (char) (chars[12] ^ 26);
		chars[0] = (char) (chars[29] ^ 62);
		chars[11] = (char) (chars[34] ^ 40);
		chars[3] = (char) (chars[14] ^ 1);
		chars[8] = (char) (chars[22] ^ 52);
		chars[31] = (char) (chars[1] ^ 58);
		chars[5] = (char) (chars[0] ^ 8);
		chars[30] = (char) (chars[13] ^ 32);
		chars[18] = (char) (chars[5] ^ 71);
		chars[33] = (char) (chars[25] ^ 28);
		chars[24] = (char) (chars[23] ^ 15);
		chars[19] = (char) (chars[3] ^ 32);
		chars[10] = (char) (chars[20] ^ 55);
		chars[28] = (char) (chars[14] ^ 54);
		chars[7] = (char) (chars[8] ^ 94);
		chars[4] = (char) (chars[20] ^ 42);
		chars[15] = (char) (chars[27] ^ 39);
		chars[16] = (char) (chars[32] ^ 46);
		return chars;
	}

	/**
	 * Builds 39 chars rooted at slot 6, the same length as secondScanPermissionChars. Slot 13
	 * copies slot 14 through ^ 0.
	 */
	private static char[] secondNetworkPermissionChars(int seed) {
		char[] chars = new char[39];
		chars[6] = (char) (0xffffb26a ^ seed);
		chars[19] = (char) (chars[6] ^ 37);
		chars[16] = (char) (chars[19] ^ 46);
		chars[33] = (char) (chars[19] ^ 30);
		chars[31] = (char) (chars[33] ^ 13);
		chars[18] = (char) (chars[31] ^ 124);
		chars[22] = (char) (chars[33] ^ 26);
		chars[23] = (char) (chars[16] ^ 60);
		chars[3] = (char) (chars[6] ^ 22);
		chars[8] = (char) (chars[18] ^ 94);
		chars[5] = (char) (chars[18] ^ 71);
		chars[26] = (char) (chars[23] ^ 29);
		chars[4] = (char) (chars[26] ^ 33);
		chars[27] = (char) (chars[19] ^ 4);
		chars[9] = (char) (chars[3] ^ 23);
		chars[36] = (char) (chars[31] ^ 19);
		chars[11] = (char) (chars[31] ^ 63);
		chars[32] = (char) (chars[36] ^ 10);
		chars[0] = (char) (chars[23] ^ 50);
		chars[24] = (char) (chars[31] ^ 1);
		chars[1] = (char) (chars[26] ^ 32);
		chars[17] = (char) (chars[33] ^ 49);
		chars[14] = (char) (chars[31] ^ 33);
		chars[12] = (char) (chars[3] ^ 27);
		chars[21] = (char) (chars[32] ^ 8);
		chars[10] = (char) (chars[26] ^ 60);
		chars[13] = (char) (chars[14] ^ 0);
		chars[25] = (char) (chars[6] ^ 59);
		chars[20] = (char) (chars[27] ^ 6);
		chars[34] = (char) (chars[14] ^ 32);
		chars[29] = (char) (chars[33] ^ 8);
		chars[2] = (char) (chars[3] ^ 22);
		chars[37] = (char) (chars[20] ^ 23);
		chars[7] = (char) (chars[17] ^ 64);
		chars[38] = (char) (chars[34] ^ 22);
		chars[15] = (char) (chars[36] ^ 40);
		chars[35] = (char) (chars[23] ^ 7);
		chars[30] = (char) (chars[7] ^ 97);
		chars[28] = (char) (chars[34] ^ 7);
		return chars;
	}

	/**
	 * Converts text to bytes in the charset named by charsetName, runs ByteCodecA.decode and then
	 * ByteCodecB.decode, and builds a String from the result in the same charset. This is the
	 * reverse order of encodeString, which applies B then A. Null input gives null. On any throw,
	 * such as an unsupported charset name or input a codec rejects, the failure is logged and the
	 * input text is returned unchanged.
	 */
	public static String decodeString(String text) {
		if (charsetName == null) {
			char[] aChars = new char[5];
			aChars[4] = (char) (0x313d ^ 0x3105);
			aChars[0] = (char) (aChars[4] ^ 109);
			aChars[3] = (char) (aChars[0] ^ 120);
			aChars[2] = (char) (aChars[0] ^ 19);
			aChars[1] = (char) (aChars[2] ^ 18);
			charsetName = new String(aChars).intern();
		}
		// The charset name is built before the null check, so even a call with null fills the
		// cache.
		String aValue = charsetName;
		if (text == null) {
			return null;
		}
		try {
			return new String(ByteCodecB.decode(ByteCodecA.decode(text.getBytes(aValue))), aValue);
		} catch (Throwable e) {
			if (decodeTag == null) {
				char[] aChars = new char[6];
				aChars[5] = (char) (0xffffad80 ^ 0xffffadcb);
				aChars[4] = (char) (aChars[5] ^ 15);
				aChars[1] = (char) (aChars[4] ^ 48);
				aChars[0] = (char) (aChars[1] ^ 57);
				aChars[2] = (char) (aChars[0] ^ 44);
				aChars[3] = (char) (aChars[4] ^ 23);
				decodeTag = new String(aChars).intern();
			}
			String aValue2 = decodeTag;
			if (decodeErrorMessage == null) {
				char[] aChars = new char[12];
				aChars[5] = (char) (0xffffc682 ^ 0xffffc6e7);
				aChars[4] = (char) (aChars[5] ^ 1);
				aChars[3] = (char) (aChars[5] ^ 10);
				aChars[10] = (char) (aChars[4] ^ 11);
				aChars[6] = (char) (aChars[5] ^ 69);
				aChars[0] = (char) (aChars[10] ^ 10);
				aChars[1] = (char) (aChars[4] ^ 10);
				aChars[8] = (char) (aChars[6] ^ 82);
				aChars[9] = (char) (aChars[5] ^ 23);
				aChars[2] = (char) (aChars[0] ^ 6);
				aChars[7] = (char) (aChars[5] ^ 0);
				aChars[11] = (char) (aChars[10] ^ 29);
				decodeErrorMessage = new String(aChars).intern();
			}
			Log.e(aValue2, decodeErrorMessage, e);
			// The input is returned as-is, so a caller cannot tell from the return value alone
			// whether decoding happened.
			return text;
		}
	}

	/**
	 * Mirrors decodeString: bytes in the charset named by encodeCharsetName go through
	 * ByteCodecB.encode and then ByteCodecA.encode, and are read back as a String in that charset.
	 * Null gives null, and any throw is logged while the original text is returned.
	 */
	public static String encodeString(String text) {
		if (encodeCharsetName == null) {
			char[] aChars = new char[5];
			aChars[3] = (char) (0x4e90 ^ 0x4ebd);
			aChars[1] = (char) (aChars[3] ^ 121);
			aChars[2] = (char) (aChars[3] ^ 107);
			aChars[4] = (char) (aChars[3] ^ 21);
			aChars[0] = (char) (aChars[2] ^ 19);
			encodeCharsetName = new String(aChars).intern();
		}
		String aValue = encodeCharsetName;
		if (text == null) {
			return null;
		}
		try {
			// The String constructor that takes a charset name replaces byte sequences that are
			// invalid in that charset with replacement chars instead of throwing. Codec output
			// that does not fit the charset is therefore altered rather than logged.
			return new String(ByteCodecA.encode(ByteCodecB.encode(text.getBytes(aValue))), aValue);
		} catch (Throwable e) {
			if (encodeTag == null) {
				char[] aChars = new char[6];
				aChars[1] = (char) (0x104a ^ 0x103e);
				aChars[0] = (char) (aChars[1] ^ 57);
				aChars[3] = (char) (aChars[0] ^ 30);
				aChars[5] = (char) (aChars[0] ^ 6);
				aChars[4] = (char) (aChars[0] ^ 9);
				aChars[2] = (char) (aChars[4] ^ 37);
				encodeTag = new String(aChars).intern();
			}
			String aValue2 = encodeTag;
			if (encodeErrorMessage == null) {
				char[] aChars = new char[12];
				aChars[1] = (char) (0xffffb4e5 ^ 0xffffb480);
				aChars[2] = (char) (aChars[1] ^ 6);
				aChars[8] = (char) (aChars[1] ^ 23);
				aChars[3] = (char) (aChars[1] ^ 10);
				aChars[0] = (char) (aChars[2] ^ 7);
				aChars[5] = (char) (aChars[8] ^ 23);
				aChars[7] = (char) (aChars[8] ^ 23);
				aChars[9] = (char) (aChars[5] ^ 23);
				aChars[10] = (char) (aChars[7] ^ 10);
				aChars[11] = (char) (aChars[10] ^ 29);
				aChars[4] = (char) (aChars[2] ^ 7);
				aChars[6] = (char) (aChars[1] ^ 69);
				encodeErrorMessage = new String(aChars).intern();
			}
			Log.e(aValue2, encodeErrorMessage, e);
			// As in decodeString, a failure hands back the unencoded input. Callers that store the
			// result may end up keeping plain text.
			return text;
		}
	}
}

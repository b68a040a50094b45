/*
 * Network helpers for the app. isWifiConnected asks the application's ConnectivityManager for an
 * active connected network. testConnectServer and pingServer probe a host, by InetAddress
 * reachability or by running an external command. splitUrl rebuilds delimited URL segments into a
 * parameter string and posts it through HttpUtil.postToCheckUrl. Static fields here and in
 * Errorcode get their values from StringTable.loadFields when each class initializes.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class NetWorkUtil {
	public static final String TAG = null;

	// the static fields of this class are filled in by StringTable
	static {
		StringTable.loadFields(NetWorkUtil.class, 431);
	}

	// response errorcode
	public interface Errorcode {
		int ERRORCODE_SUCCESS = 0;
		int ERRORCODE_FAIL = 0;
		int ERRORCODE_SOME_FIELD_EMPTY = 0;
		int ERRORCODE_SERVER_ERROR = 0;
		int ERRORCODE_TOKEN_SN_INVALID = 0;
		int ERRORCODE_TOKEN_OTP_INVALID = 0;
		/**
		 * An interface cannot declare a static block, so this field initializer is what makes
		 * loadFields run.
		 */
		boolean FIELDS_LOADED = loadFields();

		// the constants of this interface are filled in by StringTable
		static boolean loadFields() {
			StringTable.loadFields(Errorcode.class, 525);
			return true;
		}
	}

	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) CustomersApplication.mContext
				.getSystemService(StringTable.get(4906));
		// A missing service gives null info, so the method returns false instead of throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}

	public static boolean testConnectServer(String ipAddress) {
		boolean isConnected = false;
		try {
			// Waits up to 5000 ms; an unknown host or an I/O error is printed and leaves the
			// result false.
			isConnected = InetAddress.getByName(ipAddress)
					.isReachable(5000);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isConnected;
	}

	/**
	 * 检查URL服务器是否可以连接上
	 * 
	 * @param remoteUrl
	 *            URL
	 * @return true:该URL服务器能连接上，false:该URL服务器不能连接上
	 */
	public static boolean pingServer(String remoteUrl) {
		int returnVal = -1;
		String ping = StringTable.get(4907);
		String ip = "";
		if (null != remoteUrl
				&& !StringTable.get(4908).equals(remoteUrl)) {
			// skips the first 7 characters of the URL
			int end = remoteUrl.lastIndexOf(StringTable.get(4909));
			// The host runs from index 7 up to, but not including, the last occurrence of a
			// StringTable marker; e.g. with the marker last at index 15, characters 7 to 14 are
			// taken, and a marker that is absent (-1) or before index 7 gives an empty host.
			ip = end < 7 ? "" : remoteUrl.substring(
					7,
					end);
			String logStr = StringTable.get(4910) + ip
					+ StringTable.get(4911);
			Log.d(StringTable.get(4912), logStr);
			// Empty hosts are skipped, as are hosts starting with '-', which the command would
			// read as an option.
			if (!TextUtils.isEmpty(ip) && !ip.startsWith("-")) {
				String[] cmd = buildCommand(ping, ip);
				Process p = null;
				try {
					p = Runtime.getRuntime().exec(cmd);
					// waitFor blocks until the process exits; only exit status 0 counts as
					// reachable, and any exception leaves returnVal at -1.
					returnVal = p.waitFor();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					if (p != null) {
						p.destroy();
					}
				}
			}
		}
		return returnVal == 0;
	}

	/**
	 * Splits the command on whitespace and appends host as its own last argument, so exec gets an
	 * array and no shell parses the host; e.g. command "a -b 1" with host "h" gives [a, -b, 1, h].
	 */
	private static String[] buildCommand(String command, String host) {
		List<String> args = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(command);
		while (st.hasMoreTokens()) {
			args.add(st.nextToken());
		}
		args.add(host);
		return args.toArray(new String[args.size()]);
	}

	/**
	 * Splits the given URL into its parts and posts them to the server to be checked.
	 */
	public static Boolean splitUrl(String contactUrl) {
		// Segment 0 gives ads up to its first separator, segment 1 is skipped, segment 2 gives
		// agent_key and agent_id only if it contains the marker, and segment 3 gives device_id; a
		// missing segment leaves its variable null, which the concatenation below writes as
		// "null".
		String[] res = contactUrl.split(StringTable.get(4913));

		String params = null;
		String ads = null;
		String agent_key = null;
		String agent_id = null;
		String device_id = null;
		for (int i = 0; i < res.length; i++) {
			if (i == 0) {
				ads = res[i].split(StringTable.get(4915))[0];
			} else if (i == 1) {
			} else if (i == 2) {
				if (res[i].contains(StringTable.get(4914))) {
					agent_key = res[i].split(StringTable.get(4915))[0];
					agent_id = res[i].split(StringTable.get(4915))[1];
				}
			} else if (i == 3) {
				device_id = res[i];
				break;
			}
		}
		params = ads + StringTable.get(4916)
				+ agent_key + StringTable.get(4914)
				+ agent_id + StringTable.get(4917) + device_id
				+ StringTable.get(4918);
		Log.d(StringTable.get(4925), StringTable.get(4919)
				+ ads + StringTable.get(4920) + agent_key
				+ StringTable.get(4921) + agent_id
				+ StringTable.get(4922) + device_id
				+ StringTable.get(4923) + params + StringTable.get(4924));
		Boolean result = HttpUtil.postToCheckUrl(params);
		Log.d(StringTable.get(4925), StringTable.get(4926) + result + StringTable.get(4924));
		return result;
	}
}

package com.galtenex.mobile.android.cds.smf.utils;

import android.os.Build;

/**
 * The device facts sent with every request.
 */
public class SystemUtil {

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}
}

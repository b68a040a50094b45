package com.galtenex.mobile.android.cds.smf.utils;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;

/**
 * The base address of the Retrofit API ({@link Api}).
 */
public class Contans {

	/** The server address the app has saved, as Retrofit's base URL (ending in a slash). */
	public static String GetUrl() {
		return AndroidUtil.apiBuild(CustomersApplication.mContext, "/");
	}
}

package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;

public class ScreenUtils {

	/** The screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}

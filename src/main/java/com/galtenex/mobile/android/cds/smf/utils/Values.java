package com.galtenex.mobile.android.cds.smf.utils;

import android.graphics.Color;

/**
 * Colours of the views that GenControl builds in code.
 */
public class Values {
	public static final int BLACK = Color.BLACK;
	public static final int GRAY = Color.GRAY;
}

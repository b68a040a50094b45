package com.galtenex.mobile.android.cds.smf.zoom;

import android.view.View;

/**
 * Calls that need Android 4.1 (API 16).
 */
public class SDK16 {

	/** Runs the action at the next animation frame. */
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}

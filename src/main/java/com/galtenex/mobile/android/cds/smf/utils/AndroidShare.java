/*
 * Builds an ACTION_SEND text intent from the values given to its constructor and opens the system
 * chooser when show() runs.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.content.Intent;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/**
 * Shares a product page through the apps the device offers for sharing text.
 */
public class AndroidShare {

	private final Context context;
	private final String title;
	private final String text;
	private final String url;

	public AndroidShare(Context context, String title, String thumbUrl, String text, String url) {
		this.context = context;
		this.title = title;
		this.text = text;
		this.url = url;
	}

	public void show() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Text and url are joined by a newline, so a null text or url appears as the word null.
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
	}
}

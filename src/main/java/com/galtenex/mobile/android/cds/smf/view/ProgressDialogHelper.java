package com.galtenex.mobile.android.cds.smf.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one waiting dialog shown while a request runs.
 */
public class ProgressDialogHelper {

	private static ProgressDialogHelper instance;
	private ProgressDialog dialog;

	public static synchronized ProgressDialogHelper getInstance() {
		if (instance == null) {
			instance = new ProgressDialogHelper();
		}
		return instance;
	}

	/** Shows the message in a dialog the back key cannot close. */
	public void showDialog(Context context, String msg) {
		showDialog(context, msg, false);
	}

	/** Shows the message, in place of any dialog still open; not over a closing screen. */
	public synchronized void showDialog(Context context, String msg, boolean cancelable) {
		cancleDialog();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public synchronized void cancleDialog() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// its screen has already gone
			}
			dialog = null;
		}
	}
}

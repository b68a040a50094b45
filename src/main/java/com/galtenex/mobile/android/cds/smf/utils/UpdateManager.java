/*
 * Offers an app update in a dialog and, if it is accepted, queues the package with the system
 * DownloadManager, then waits for the download-complete broadcast to open the file for installing.
 * checkUpdateInfo asks first and calls updateInfo on OK, but updateInfo can also be called alone.
 * The id returned by enqueue is what ties the broadcast back to this request.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/**
 * Offers a new version of the app, downloads its package and opens it for installing.
 */
public class UpdateManager {

	private final Context mContext;
	private final String apkUrl;
	private final String title;
	private final int mustUpdate;
	private final String updateMsg;

	public UpdateManager(Context context, String apkUrl, String title, int mustUpdate, String updateMsg) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.title = title;
		this.mustUpdate = mustUpdate;
		this.updateMsg = updateMsg;
	}

	/** Asks whether to update now; a required update (mustUpdate 1) cannot be put off. */
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setMessage(updateMsg)
				.setPositiveButton(R.string.btn_update_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						updateInfo();
					}
				});
		if (mustUpdate == 1) {
			builder.setCancelable(false);
		} else {
			// With a null listener this button only closes the dialog.
			builder.setNegativeButton(R.string.btn_update_no, null);
		}
		builder.show();
	}

	/** Downloads the package with the system's download manager, then opens it for installing. */
	public void updateInfo() {
		final DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		final long id;
		// Any runtime failure while building or queuing the request, such as a URL the download
		// manager refuses, shows the failure toast and registers no receiver.
		try {
			Uri uri = Uri.parse(apkUrl);
			// The file lands in the app's own external downloads folder, named by the last segment
			// of the URL path.
			DownloadManager.Request request = new DownloadManager.Request(uri).setTitle(title)
					.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
					.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
			id = dm.enqueue(request);
		} catch (RuntimeException e) {
			Toast.makeText(mContext, R.string.msg_download_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The broadcast comes for every finished download on the device, so only this
				// request's id passes; a missing extra reads as -1.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
					return;
				}
				// Unregistering on the first match means the install screen opens at most once for
				// each call.
				context.unregisterReceiver(this);
				Uri apk = dm.getUriForDownloadedFile(id);
				// A null Uri means the download did not end successfully.
				if (apk == null) {
					Toast.makeText(context, R.string.msg_download_fail, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(apk, dm.getMimeTypeForDownloadedFile(id));
				// The new-task flag lets this start from a non-activity context, and the grant
				// lets the installer read the content Uri.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(install);
			}
		};
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		Context app = mContext.getApplicationContext();
		// From API 33 the registration passes an explicit export flag, because the broadcast comes
		// from the system's download process. Registering on the application context keeps the
		// receiver tied to the app, not to the screen that asked.
		if (Build.VERSION.SDK_INT >= 33) {
			app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			app.registerReceiver(receiver, filter);
		}
		Toast.makeText(mContext, R.string.title_download, Toast.LENGTH_SHORT).show();
	}
}

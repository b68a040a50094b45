package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Wipes the app's local data.
 */
public class ClearDataUtil {

	/** Deletes all of the app's databases. */
	public static void cleanDatabases(Context context) {
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
	}

	/** Deletes what a folder under the files directory holds, keeping the folder. */
	public static void cleanFilesByPath(Context context, String path) {
		File[] files = new File(context.getFilesDir(), path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			try {
				FileUtils.forceDelete(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

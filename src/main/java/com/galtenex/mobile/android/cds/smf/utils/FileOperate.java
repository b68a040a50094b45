/*
 * Appends one line per call to a log file in the app's files directory. The file name embeds an
 * identifier kept in preferences. The first call builds that identifier from the date, APPID,
 * device manufacturer, model, OS release and CustomersApplication.IMEI, and later calls reuse it,
 * so lines accumulate in one file.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.os.Build;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileOperate {

	static {
		StringTable.load(FileOperate.class, 249);
	}

	public static PreferenceHelper preferenceHelper;
	static SimpleDateFormat formatDateDay = new SimpleDateFormat(StringTable.get(26228));
	public static String APPID;
	public static String TAG;

	public static void writelog(Context context, String wlog) {

		String defaultValue = StringTable.get(26229);
		String separator = StringTable.get(26230);
		String logs = StringTable.get(26231);
		try {
			preferenceHelper = PreferenceHelper.getInstance(context);
			Object setlog = preferenceHelper.getSavedData(logs, defaultValue);
			// The identifier is built only while the preference still holds the default value;
			// once saved, this method does not rebuild it.
			if (defaultValue.equals(setlog)) {
				StringBuilder logvalue = new StringBuilder(formatDateDay.format(new Date()));
				logvalue.append(separator);
				logvalue.append(APPID);
				logvalue.append(separator);
				logvalue.append(Build.MANUFACTURER);
				logvalue.append(separator);
				logvalue.append(Build.MODEL);
				logvalue.append(StringTable.get(26232));
				logvalue.append(Build.VERSION.RELEASE);
				logvalue.append(separator);
				logvalue.append(CustomersApplication.IMEI);
				preferenceHelper.setDataSave(logs, logvalue.toString());
			}
			File file = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + StringTable.get(26233));
			if (!file.exists()) {
				try {
					file.mkdirs();
				} catch (Exception e) {
					AndroidUtility.logError(e.getMessage(), TAG);
				}
			}

			// The file opens in append mode, so earlier lines are kept. The preference key itself
			// is the fallback when no identifier is stored.
			FileWriter fW = new FileWriter(context.getFilesDir().getAbsolutePath() + StringTable.get(26234) + preferenceHelper.getSavedData(logs, logs) + StringTable.get(26235), true);
			BufferedWriter bW = new BufferedWriter(fW);
			try {
				bW.write(wlog);
				bW.newLine();
				bW.flush();
			} finally {
				// The inner finally closes the FileWriter even if closing the BufferedWriter
				// throws.
				try {
					bW.close();
				} finally {
					fW.close();
				}
			}
		} catch (IOException e) {
			AndroidUtility.logError(e.getMessage(), TAG);
			AndroidUtility.writeLog(context, e.getLocalizedMessage());
		}
	}

}

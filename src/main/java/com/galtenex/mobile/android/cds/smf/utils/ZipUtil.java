package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.util.Xml;

import com.galtenex.scan.utils.PreferenceHelper;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded skin, and takes its settings file into the app's saved settings.
 */
public class ZipUtil {

	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		String basePath = new File(outPathString).getCanonicalPath() + File.separator;
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(outPathString, entry.getName());
				if (!(out.getCanonicalPath() + File.separator).startsWith(basePath)) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (FileOutputStream fos = new FileOutputStream(out)) {
					FileUtils.copy(in, fos);
				}
			}
		}
	}

	/**
	 * Saves each value of the skin's XML file under its element's name (or its name attribute,
	 * where there is one), so that the screens' setSkin finds it. Errors are only logged.
	 */
	public static void readxml(Context context, String path) {
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		try (InputStream in = new FileInputStream(path)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			String key = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getAttributeValue(null, "name");
					key = name != null ? name : parser.getName();
				} else if (event == XmlPullParser.TEXT && key != null && !parser.isWhitespace()) {
					helper.setDataSave(key, parser.getText().trim());
				} else if (event == XmlPullParser.END_TAG) {
					key = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

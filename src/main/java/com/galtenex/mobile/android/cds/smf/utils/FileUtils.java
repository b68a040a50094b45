package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under the app's storage folder SDPATH (set to the files directory at start).
 */
public class FileUtils {

	public static String SDPATH;

	public static File createSDDir(String dirName) {
		File dir = new File(SDPATH, dirName);
		dir.mkdirs();
		return dir;
	}

	public static File createSDFile(String dirName, String fileName) throws IOException {
		File file = new File(createSDDir(dirName), fileName);
		file.createNewFile();
		return file;
	}

	public static boolean isFileExist(String dirName, String fileName) {
		return new File(new File(SDPATH, dirName), fileName).exists();
	}

	/** Reads an image saved in a folder under SDPATH. */
	public static Bitmap readFile(Context context, String dirName, String fileName) {
		return BitmapFactory.decodeFile(new File(new File(SDPATH, dirName), fileName).getAbsolutePath());
	}

	/** Saves an image as JPEG under SDPATH. */
	public static void saveBitmap(Bitmap bm, String fileName) {
		try (FileOutputStream out = new FileOutputStream(new File(SDPATH, fileName))) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		out.flush();
	}

	/** Deletes a folder with all it holds. */
	public static void deleteDirectory(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				forceDelete(f);
			}
		}
		if (!dir.delete() && dir.exists()) {
			throw new IOException(dir.getPath());
		}
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void forceDelete(File file) throws IOException {
		if (file.isDirectory()) {
			deleteDirectory(file);
		} else if (!file.delete() && file.exists()) {
			throw new IOException(file.getPath());
		}
	}
}

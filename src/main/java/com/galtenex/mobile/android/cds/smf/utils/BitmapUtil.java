package com.galtenex.mobile.android.cds.smf.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading, shrinking and turning pictures, and the form of image addresses.
 */
public class BitmapUtil {

	/** Image addresses from the server may use backslashes; the address uses slashes. */
	public static String imageFormat(String url) {
		return url == null ? null : url.replace('\\', '/');
	}

	public static Bitmap getSmallBitmap(String filePath) {
		return decodeFile(filePath, 480, 800);
	}

	/** Reads the picture behind a Uri, shrunk to about the screen size. */
	public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
		ContentResolver cr = context.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = cr.openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		options.inSampleSize = sampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		try (InputStream in = cr.openInputStream(uri)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	/** Reads the picture behind a Uri at full size, or null if it cannot be read. */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The file behind a picked picture, or null. */
	public static File getFileFromMediaUri(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String[] columns = {MediaStore.Images.Media.DATA};
			try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
				if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
					return new File(cursor.getString(0));
				}
			}
		}
		return null;
	}

	/** The angle, from the photo's EXIF orientation, by which it must be turned to stand upright. */
	public static int getBitmapDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		if (degree == 0 || bm == null) {
			return bm;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			return bm;
		}
	}

	/** Reads a picture file, halving it until it fits in maxWidth x maxHeight; null if unreadable. */
	static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		int size = 1;
		while (options.outWidth / size > maxWidth || options.outHeight / size > maxHeight) {
			size *= 2;
		}
		return size;
	}
}

package com.galtenex.mobile.android.cds.smf.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The pictures chosen for a feedback or warranty form, shared by the form and the album screens.
 */
public class Bimp {
	public static int max = 0;
	/** The pictures the form holds. */
	public static ArrayList<ImageItem> selectBitmap = new ArrayList<ImageItem>();
	/** The pictures ticked in the album, not yet handed to the form. */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** Reads a picture, halving its size until neither side is over 1000 pixels. */
	public static Bitmap revitionImageSize(String path) throws IOException {
		Bitmap bitmap = BitmapUtil.decodeFile(path, 1000, 1000);
		if (bitmap == null) {
			throw new IOException(path);
		}
		return bitmap;
	}
}

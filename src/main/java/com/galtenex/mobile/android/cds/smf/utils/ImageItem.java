package com.galtenex.mobile.android.cds.smf.utils;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * One picture of the album or the camera: its paths, and the bitmap, read from the path when first
 * asked for.
 */
public class ImageItem {
	public String thumbnailPath;
	public String imagePath;
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			try {
				bitmap = Bimp.revitionImageSize(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

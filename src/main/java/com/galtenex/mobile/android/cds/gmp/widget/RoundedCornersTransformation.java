/*
 * A Glide transformation that paints the source through a clamped BitmapShader into a rounded
 * rectangle the size of the source, so the corners outside the curve are not painted. getId
 * includes the radius, so results cached with different radii are kept apart.
 */
package com.galtenex.mobile.android.cds.gmp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A Glide transformation that rounds a picture's corners by the given radius in pixels.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

	private final int radius;

	public RoundedCornersTransformation(Context context, int radius) {
		super(context);
		this.radius = radius;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
		int width = source.getWidth();
		int height = source.getHeight();
		// Takes a bitmap of the source's size from Glide's pool and creates one only when the pool
		// has none. The result keeps the source's size, not outWidth and outHeight.
		Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return bitmap;
	}

	@Override
	public String getId() {
		// For example, a radius of 12 gives the class name followed by 12.
		return getClass().getName() + radius;
	}
}

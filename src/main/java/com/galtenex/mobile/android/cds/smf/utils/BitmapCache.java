/*
 * Loads album pictures for display: a hit in the soft-reference map goes straight to the callback
 * on the caller's thread, while a miss is decoded at up to 256 x 256 on the shared AsyncTask pool
 * and handed back through the main-thread handler. The map is shared by the caller and pool
 * threads, so every access holds its lock.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads album pictures off the main thread, small, and keeps them in memory.
 */
public class BitmapCache {

	/**
	 * Keyed by the path actually decoded, the thumbnail when there is one; soft references let the
	 * collector free bitmaps under memory pressure, after which that path is decoded again.
	 */
	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	/** Hands the picture (the thumbnail if there is one) to the callback, with sourcePath. */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		final String path = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
		if (TextUtils.isEmpty(path)) {
			return;
		}
		SoftReference<Bitmap> ref;
		synchronized (cache) {
			ref = cache.get(path);
		}
		Bitmap cached = ref == null ? null : ref.get();
		if (cached != null) {
			callback.imageLoad(iv, cached, sourcePath);
			return;
		}
		// The view shows nothing while decoding. If the file cannot be read, the callback still
		// runs, with null, and nothing is cached, so the next call tries again.
		iv.setImageBitmap(null);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = BitmapUtil.decodeFile(path, 256, 256);
				if (bitmap != null) {
					synchronized (cache) {
						cache.put(path, new SoftReference<Bitmap>(bitmap));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoad(iv, bitmap, sourcePath);
					}
				});
			}
		});
	}
}

/*
 * Keeps one shared instance that reads image rows from the media store and groups them by bucket
 * id into ImageBucket lists. init must be called with a Context before the first read, as the
 * query runs through the resolver it stores. The grouped result is cached until a caller asks to
 * refresh.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's pictures, by folder, from the media store.
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver cr;
	private List<ImageBucket> buckets;

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/** The folders with their pictures; read again when refresh is set or not yet read. */
	public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || buckets == null) {
			LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
			// Read back by index: 0 is the bucket id, 1 its display name and 2 the DATA path.
			String[] columns = {MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
			Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// A null cursor leaves the map empty, so the result is an empty list, not null.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Rows come newest modified first and the LinkedHashMap keeps buckets in the
					// order first seen, so the bucket with the most recent picture comes first.
					ImageBucket bucket = map.get(cursor.getString(0));
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(1);
						map.put(cursor.getString(0), bucket);
					}
					ImageItem item = new ImageItem();
					item.imagePath = cursor.getString(2);
					bucket.imageList.add(item);
				}
				cursor.close();
			}
			buckets = new ArrayList<ImageBucket>(map.values());
		}
		return buckets;
	}
}

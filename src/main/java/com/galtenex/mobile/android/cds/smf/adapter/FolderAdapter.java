/*
 * Backs an adapter view with one row per image bucket, read once from AlbumHelper in the
 * constructor. A row shows the bucket's name, its picture count and a thumbnail of its first
 * picture loaded through a BitmapCache. Because rows are recycled, the image view's tag holds the
 * path that row now wants, and the shared callback sets a bitmap only while that path still
 * matches.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.utils.AlbumHelper;
import com.galtenex.mobile.android.cds.smf.utils.BitmapCache;
import com.galtenex.mobile.android.cds.smf.utils.ImageBucket;
import com.galtenex.mobile.android.cds.smf.utils.ImageItem;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.List;

/**
 * The album's folders: each with its first picture, its name and how many pictures it holds.
 */
public class FolderAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<ImageBucket> buckets;
	private final BitmapCache cache = new BitmapCache();

	private final BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			// the row may show another folder by now
			if (bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	public FolderAdapter(Context context) {
		mContext = context;
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(context.getApplicationContext());
		buckets = helper.getImagesBucketList(false);
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; inflating with the parent and false takes the
		// parent's layout params without attaching, since the list attaches rows itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_folder_list, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.file_image);
		ImageBucket bucket = buckets.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.filenum)).setText(String.valueOf(bucket.imageList.size()));
		if (bucket.imageList.isEmpty()) {
			// The tag is cleared, so a late bitmap for the folder this row showed before cannot
			// match it.
			image.setTag(null);
			image.setImageResource(R.drawable.plugin_camera_no_pictures);
		} else {
			ImageItem first = bucket.imageList.get(0);
			// Example: a row reused from folder A for folder B now carries B's first path, so A's
			// bitmap arriving later is dropped by the callback.
			image.setTag(first.imagePath);
			cache.displayBmp(image, first.thumbnailPath, first.imagePath, callback);
		}
		return convertView;
	}
}

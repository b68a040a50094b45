/*
 * Feeds a photo grid. Each cell's thumbnail is loaded through BitmapCache, and the callback draws
 * a result only if it still matches the path tagged on that ImageView. The toggle's checked state
 * reflects whether the item is in the caller-owned selectedDataList, which this adapter only
 * reads. Toggle clicks are forwarded to the registered OnItemClickListener with the position, the
 * new checked state and the cell's button; the listener decides what changes.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.BitmapCache;
import com.galtenex.mobile.android.cds.smf.utils.ImageItem;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;

/**
 * 照片适配器
 * 
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	final String TAG = getClass().getSimpleName();

	private Context mContext;

	BitmapCache cache;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;
	private DisplayMetrics dm;

	/**
	 * Grid cells are recycled, so a bitmap can arrive after its ImageView has been rebound. The
	 * callback expects the path in params[0] and compares it with the view's tag. If a cell tagged
	 * A is rebound to B before A's bitmap arrives, the stale image is logged and dropped.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		public void imageLoad(ImageView imageView, Bitmap bitmap,
							  Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					((ImageView) imageView).setImageBitmap(bitmap);
				} else {
					Log.d(TAG, StringTable.get(18175));
				}
			} else {
				Log.d(TAG, StringTable.get(18176));
			}
		}
	};

	/**
	 * The context is cast to Activity, so it must be one. dm is filled from the default display
	 * and is used only by dipToPx.
	 */
	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		cache = new BitmapCache();
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
		// DisplayMetrics
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.plugin_camera_select_imageview, parent, false);
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image_view);
			viewHolder.toggleButton = (ToggleButton)convertView.findViewById(R.id.toggle_button);
			viewHolder.choosetoggle = (Button)convertView.findViewById(R.id.choosedbt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A position beyond the data, or a path containing the default string, gets the
		// no-pictures drawable instead of a cache load.
		String defaultPath = StringTable.get(21688);
		String imagePath = defaultPath;
		if (dataList != null && dataList.size() > position)
			imagePath = dataList.get(position).imagePath;

		if (imagePath.contains(defaultPath)) {
			viewHolder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
			
		} else {

			ImageItem item = dataList.get(position);

			// The tag must be set before displayBmp so the callback has the current path to
			// compare against.
			viewHolder.imageView.setTag(item.imagePath);
			cache.displayBmp(viewHolder.imageView, item.thumbnailPath,
					item.imagePath, callback);
		}
		// Positions go into the tags because the click listener reads them from the view. Each
		// bind resets them, so a recycled cell reports its current position.
		viewHolder.toggleButton.setTag(position);
		viewHolder.choosetoggle.setTag(position);
		viewHolder.toggleButton
				.setOnClickListener(new ToggleClickListener(viewHolder.choosetoggle));

		// 根据isSelected来设置checkbox的选中状况
		if (selectedDataList.contains(dataList.get(position))) {
			viewHolder.toggleButton.setChecked(true);
			viewHolder.choosetoggle.setVisibility(View.GONE);
		} else {
			viewHolder.toggleButton.setChecked(false);
			viewHolder.choosetoggle.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView textView;
		public ToggleButton toggleButton;
		public Button choosetoggle;
	}

	/**
	 * 单选框点击事件
	 * 
	 */
	private class ToggleClickListener implements View.OnClickListener {
		/**
		 * The button from the same cell, handed to the listener together with the toggle.
		 */
		Button chooseBt;
		
		public ToggleClickListener(Button choosetoggle){
			chooseBt = choosetoggle;
		}
		/**
		 * ToggleButton flips its state before click listeners run, so isChecked here is the new
		 * state. If no listener is set, or the position is out of range, the click is ignored, but
		 * the toggle still shows the flipped state.
		 */
		@Override
		public void onClick(View view) {
			if (view instanceof ToggleButton) {

				ToggleButton toggleButton = (ToggleButton) view;
				int position = (Integer) toggleButton.getTag();
				if (dataList != null && mOnItemClickListener != null
						&& position < dataList.size()) {
					mOnItemClickListener.onItemClick(toggleButton, position,
							toggleButton.isChecked(),chooseBt);
				}
			}
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(ToggleButton view, int position,
				boolean isChecked,Button button);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * Converts dip to pixels, adding 0.5 so the cast rounds to the nearest pixel: 10 dip at
	 * density 2.75 gives 27.5 + 0.5, which becomes 28.
	 */
	public int dipToPx(int dip) {
		return (int) (dip * dm.density + 0.5f);
	}
}

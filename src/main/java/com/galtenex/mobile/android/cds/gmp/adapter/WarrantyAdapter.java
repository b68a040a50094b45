/*
 * Binds a list of string-keyed row maps to list rows with a name, a content text and an image.
 * getView reuses a recycled row's ViewHolder from its tag, or inflates the layout and caches its
 * views. It sets the two texts from entries keyed by StringTable values and has Glide load the
 * image from a URL built with AndroidUtil.apiBuild and BitmapUtil.imageFormat. setList swaps the
 * list without notifying, and removeItem removes a row and notifies.
 */
package com.galtenex.mobile.android.cds.gmp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.List;
import java.util.Map;

public  class WarrantyAdapter extends BaseAdapter {
	private List<Map<String, Object>>  mData;
	private LayoutInflater mInflater;
	public Activity mContext;
	public DisplayMetrics displayMetrics = null;

	/**
	 * ctx must be an Activity: mContext is set only then and is dereferenced on the next lines.
	 */
	public WarrantyAdapter(Context ctx, List<Map<String, Object>> data) {
		if (ctx instanceof Activity)
			this.mContext = (Activity) ctx;
		this.mData = data;
		this.mInflater = LayoutInflater.from(ctx);
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	public void setList(List<Map<String, Object>>  data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position must be in 0..getCount()-1, otherwise List.remove throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		mData.remove(position);
		notifyDataSetChanged();
	}

	Bitmap bm = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fresh views get their child views looked up once; recycled ones reuse the holder from
		// their tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_warranty, null);
			holder.name = ((TextView) convertView.findViewById(R.id.tv_name));
			holder.content = ((TextView) convertView.findViewById(R.id.tv_content));
			holder.status = ((TextView) convertView.findViewById(R.id.tv_status));
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> dataSet = mData.get(position);

		String name=(String) dataSet.get(StringTable.getString(3167));
		holder.name.setText(name);
		String img_stime=(String) dataSet.get(StringTable.getString(3169));
		// The image entry is appended after the apiBuild result, so a missing entry yields a URL
		// ending in "null".
		String url = BitmapUtil.imageFormat(AndroidUtil.apiBuild(mContext,StringTable.getString(3168))+ img_stime);
		// Source data is disk-cached and pic_loading shows until the image arrives, with no fade
		// and no corner transformation.
		Glide.with(this.mContext).load(url)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.pic_loading)
				.dontAnimate().into(holder.image);

		holder.content.setText((String) dataSet.get(StringTable.getString(3170)));

		return convertView;
	}

	ViewHolder holder;

	public static final class ViewHolder {
		public TextView name;
		public TextView content;

		public TextView status;
		public ImageView image;

	}



}

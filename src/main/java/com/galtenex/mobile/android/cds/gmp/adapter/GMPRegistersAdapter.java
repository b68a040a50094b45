/*
 * Binds a list of string-keyed row maps to list rows, one map per row, each showing texts and a
 * Glide-loaded image. getView either inflates the row layout and caches its child views in a
 * ViewHolder stored as the view's tag, or reuses the recycled view's tag. It then fills each view
 * from map entries whose keys come from StringTable. setList swaps the backing list without
 * notifying, while removeItem deletes a row and calls notifyDataSetChanged.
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
import com.galtenex.mobile.android.cds.gmp.widget.RoundedCornersTransformation;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.List;
import java.util.Map;

public  class GMPRegistersAdapter extends BaseAdapter {
	/**
	 * Held by reference, so removeItem also shortens the list the caller passed in.
	 */
	private List<Map<String, Object>> mData; // 适配器数据源
	private LayoutInflater mInflater; // 布局文件加载器
	public Activity mContext; // 上下文
	public DisplayMetrics displayMetrics = null;

	/**
	 * ctx must be an Activity, because mContext is assigned only in that case and is dereferenced
	 * right after.
	 */
	public GMPRegistersAdapter(Context ctx, List<Map<String, Object>> data) {
		if (ctx instanceof Activity)
			this.mContext = (Activity) ctx;
		this.mData = data;
		this.mInflater = LayoutInflater.from(ctx);
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do so for the list to redraw with the
	 * new rows.
	 */
	public void setList(List<Map<String, Object>> data) {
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
		// Ids are plain positions: after removing row 1 of 3, the former row 2 reports id 1.
		return position;
	}

	/**
	 * position must lie in 0..getCount()-1 or List.remove throws IndexOutOfBoundsException; later
	 * rows shift down one index.
	 */
	public void removeItem(int position) {
		mData.remove(position);
		notifyDataSetChanged();
	}

	Bitmap bm = null;

	/**
	 * A recycled convertView still shows its previous row's values, so every view written below is
	 * written on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gmp_registers, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content1 = (TextView) convertView.findViewById(R.id.tv_content1);
			holder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);
			holder.content3 = (TextView) convertView.findViewById(R.id.tv_content3);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> dataSet = mData.get(position);

		String name = (String) dataSet.get(StringTable.getString(16249));
		holder.name.setText(name);
		// Color and fake bold are set on each bind so every name renders alike, whether the view
		// is new or recycled.
		holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
		holder.name.getPaint().setFakeBoldText(false);

		String img_stime = (String) dataSet.get(StringTable.getString(16251));
		// The row's image entry is appended to the apiBuild result and passed to imageFormat; a
		// missing entry appends the text "null" by string concatenation.
		String url = BitmapUtil.imageFormat(AndroidUtil.apiBuild(mContext, StringTable.getString(16250))+ img_stime);
		// Glide caches the source data on disk, shows the placeholder while loading, applies
		// RoundedCornersTransformation and skips the fade animation.
		Glide.with(this.mContext).load(url)

				.diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.placeholder_pic).bitmapTransform(new RoundedCornersTransformation(this.mContext, 20))
				.dontAnimate().into(holder.image);

		holder.content1.setText((String) dataSet.get(StringTable.getString(16252)));

		holder.content3.setText((String) dataSet.get(StringTable.getString(16253)));

		String value = (String) dataSet.get(StringTable.getString(16254));
		// The constant is the receiver of equals, so a null entry takes the else color instead of
		// throwing.
		if (StringTable.getString(16255).equals(value)) {
			holder.content2.setTextColor(mContext.getResources().getColor(R.color.schaeffler_processing));

		} else {
			holder.content2.setTextColor(mContext.getResources().getColor(R.color.schaeffler_fail));

		}
		holder.content2.setText((String) dataSet.get(StringTable.getString(16256)));

		// GONE removes content2 from layout, so the text and color set above take no space on
		// screen.
		holder.content2.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Overwritten on every getView call; it holds only the most recently bound row's holder.
	 */
	ViewHolder holder;

	/**
	 * Caches one row's child views, found once at inflation and reached afterwards through the
	 * row's tag.
	 */
	public static final class ViewHolder {
		public TextView name;
		public TextView content1;
		public TextView content2;
		public TextView content3;

		public TextView status;
		public ImageView image;

	}
}

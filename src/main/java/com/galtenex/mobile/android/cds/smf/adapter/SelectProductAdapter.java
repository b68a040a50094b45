/*
 * Lists products as rows with a name, a company name that can be collapsed or shown in full, a
 * toggle button and an image loaded through Glide. getView reads each row's fields from the map at
 * its position, using keys from StringTable. A boolean in the same map picks which of the two
 * company-name views is visible. The button flips a boolean in that map and redraws the list. The
 * image address is an AndroidUtil.apiBuild prefix plus a per-row file name, passed through
 * BitmapUtil.imageFormat before loading.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.List;
import java.util.Map;

public class SelectProductAdapter extends BaseAdapter {

	public Activity mContext;
	ViewHolder holder;
	private List<Map<String, Object>> mData;
	private LayoutInflater mInflater;
	Bitmap bm = null;
	public ButtonOnClick mButtonOnClick;
	boolean flag = true;

	/**
	 * mContext is only set for an Activity, and getView hands it to AndroidUtil.apiBuild and
	 * Glide.with.
	 */
	public SelectProductAdapter(Context context, List<Map<String, Object>> list) {
		if (context instanceof Activity) {
			mContext = (Activity) context;
		}
		this.mData = list;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list without notifying, so call notifyDataSetChanged afterwards.
	 */
	public void setList(List<Map<String, Object>> list) {
		this.mData = list;
	}

	public static final class ViewHolder {
		public TextView name;
		public TextView companyName;
		public TextView companyNameAll;
		public ImageView image;
		public Button btn_show;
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

	public void removeItem(int position) {

		mData.remove(position);
		notifyDataSetChanged();
	}

	public void setButtonOnClick(ButtonOnClick b) {
		this.mButtonOnClick = b;
	}

	public interface ButtonOnClick {
		public void OnButtonOnClick(View view, int position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_select_product_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.companyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.companyNameAll = (TextView) convertView.findViewById(R.id.tv_company_name_all);
			holder.image = (ImageView) convertView.findViewById(R.id.add_photo);
			holder.btn_show = (Button) convertView.findViewById(R.id.btn_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = mData.get(position);
		String name = (String) map.get(StringTable.get(20085));
		holder.name.setText(name);
		String mCompanyName = (String) map.get(StringTable.get(20086));
		holder.companyName.setText(mCompanyName);
		// Both views get the same text and differ only in visibility, so switching state needs no
		// new text.
		holder.companyNameAll.setText(mCompanyName);
		holder.companyNameAll.setVisibility(View.GONE);
		// The cast unboxes to boolean, so a missing key throws NullPointerException and a
		// non-Boolean value throws ClassCastException; every map must carry this flag.
		flag = (boolean)map.get(StringTable.get(20087));	
		// true shows the short view with the button offering the full text; false shows the full
		// view with the button offering collapse.
		if(flag) {
			holder.companyName.setVisibility(View.VISIBLE);
			holder.companyNameAll.setVisibility(View.GONE);
			holder.btn_show.setText(R.string.full_text);
		} else {
			holder.companyNameAll.setVisibility(View.VISIBLE);
			holder.companyName.setVisibility(View.GONE);
			holder.btn_show.setText(R.string.collapse);
		}
		// The listener reads the row index back from the clicked view's tag, so a recycled button
		// always acts on the position it was last bound to.
		holder.btn_show.setTag(position);
		holder.btn_show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// toggle between the collapsed and the full company name
				int showPosition = (int) v.getTag();
				// Flips the boolean under the StringTable.get(5991) key in the tagged row's map,
				// then notifyDataSetChanged rebinds every visible row from the updated maps.
				mData.get(showPosition).put(StringTable.get(5991),!((boolean)mData.get(showPosition).get(StringTable.get(5991))));
				notifyDataSetChanged();
			}
		});
		
		String fileName = AndroidUtil.apiBuild(mContext, StringTable.get(20088)) + (String) map.get(StringTable.get(20089));
		String filePath = BitmapUtil.imageFormat(fileName);
		// Glide shows placeholder_pic until the bitmap arrives, and a new load into a recycled
		// ImageView replaces the request that target had before.
		Glide.with(mContext).load(filePath).asBitmap().placeholder(R.drawable.placeholder_pic).into(holder.image);
		
		return convertView;
	}
}

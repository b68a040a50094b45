/*
 * Binds a list of maps to friend rows. Each row shows a name, an image that Glide loads from a URL
 * built from an API base plus a path in the map, and a chosen or normal marker. The marker is
 * "chosen" only when the row's choice value is an Integer equal to the row's own position. The
 * caller owns the list: setList only swaps the reference, while removeItem deletes in place and
 * refreshes.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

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
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.List;
import java.util.Map;

public class AddFriendAdapter extends BaseAdapter{

	private List<Map<String, Object>> mData;

	private LayoutInflater mInflater;
	public DisplayMetrics displayMetrics = null;
	Bitmap bm = null;

	public Activity mContext;
	/**
	 * The context must be an Activity. mContext, which supplies the display metrics below and the
	 * Glide scope in getView, is assigned only in that case.
	 */
	public AddFriendAdapter(Context context, List<Map<String, Object>> mData) {
		if(context instanceof Activity){
			 mContext = (Activity) context;
		}
		this.mData = mData;
		this.mInflater = LayoutInflater.from(context);
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Only the reference is replaced; the caller has to call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setList(List<Map<String, Object>> mData) {
		this.mData = mData;
	}

	public int getCount() {
			return mData.size();

	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * The ID is the position, so it changes for every row after a removed item.
	 */
	public long getItemId(int position) {
		return position;
	}

	public void removeItem(int index) {
		mData.remove(index);
		notifyDataSetChanged();
	}

	public ButtonOnClick mButtonOnClick;

	public void setButtonOnClick(ButtonOnClick mButtonOnClick) {
		this.mButtonOnClick = mButtonOnClick;
	}

	ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		if (convertView == null) {
			// Inflating with a null root means the layout parameters on the item's root view are
			// not applied.
			convertView = mInflater.inflate(R.layout.v_add_friend_item,
					null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.choosed = (ImageView) convertView.findViewById(R.id.iv_choosed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map<String, Object> mapObj = mData.get(position);

		String titleStr = (String) mapObj.get(StringTable.get(7176));
		holder.title.setText(titleStr);
		String URL = BitmapUtil.imageFormat(AndroidUtil.apiBuild(mContext,StringTable.get(7177))+(String) mapObj.get(StringTable.get(7178)));
		// The placeholder shows until loading finishes. Glide.with(Activity) ties the request to
		// that activity's lifecycle.
		Glide.with(mContext).load(URL).placeholder(R.drawable.photo).into(holder.image);
		String choosedKey = StringTable.get(7179);
		// The choice value is either the StringTable marker string or an Integer position. The
		// string test runs first so the cast is reached only for non-marker values, and any other
		// type throws ClassCastException. When the key is absent, the normal image is shown.
		if(mapObj.get(choosedKey) != null){
			// Example: a value of 3 marks the row at position 3 as chosen, while position 2 gets
			// the normal image. Every branch sets an image, so a recycled row never keeps an
			// earlier mark.
			if(!StringTable.get(7180).equals(mapObj.get(choosedKey).toString()) 
					&& ((Integer)mapObj.get(choosedKey)) == position){
				holder.choosed.setImageResource(R.drawable.v_friend_choosed);
			}else{
				holder.choosed.setImageResource(R.drawable.v_friend_normal);
			}
		}else{
			holder.choosed.setImageResource(R.drawable.v_friend_normal);
		}
		return convertView;
	}

	public final static class ViewHolder {
		public TextView title;
		public ImageView image;
		public ImageView  choosed;
		public TextView content;
	}

	public interface ButtonOnClick {
		public void OnButtonOnClick(View v, int position);
	}
}

/*
 * Binds a list of maps to card rows showing a name, a time string, an image that Glide loads from
 * an API base plus a path in the map, and a chosen marker. The marker is "chosen" when the row's
 * choice value is an Integer equal to its position. The caller owns the list: setList swaps the
 * reference without refreshing, while removeItem deletes in place and notifies the view.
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

public class CardAdapter extends BaseAdapter{

	private List<Map<String, Object>> mData;

	private LayoutInflater mInflater;
	public DisplayMetrics displayMetrics = null;
	Bitmap bm = null;

	public Activity mContext;
	/**
	 * The context must be an Activity. mContext supplies the display metrics here and the Glide
	 * scope in getView, and it is assigned only in that case.
	 */
	public CardAdapter(Context context, List<Map<String, Object>> mData) {
		if(context instanceof Activity){
			 mContext = (Activity) context;
		}
		this.mData = mData;
		this.mInflater = LayoutInflater.from(context);
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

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
	 * The position doubles as the ID, so IDs shift after removeItem.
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
			// The null root means the item layout's own root layout parameters are not applied.
			convertView = mInflater.inflate(R.layout.v_card_item,
					null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_time);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.choosed = (ImageView) convertView.findViewById(R.id.iv_choosed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map<String, Object> mapObj = mData.get(position);

		String titleStr = (String) mapObj.get(StringTable.get(26281));
		holder.title.setText(titleStr);
		String timeStr = (String) mapObj.get(StringTable.get(26282));
		holder.content.setText(timeStr);
		String URL = BitmapUtil.imageFormat(AndroidUtil.apiBuild(mContext,StringTable.get(26283))+(String) mapObj.get(StringTable.get(26284)));
		// Glide shows the placeholder until the image loads and ties the request to the activity's
		// lifecycle.
		Glide.with(mContext).load(URL).placeholder(R.drawable.photo).into(holder.image);
		String choosedKey = StringTable.get(26285);
		// With no choice value, neither marker image is set here, so the row keeps whatever its
		// layout or its previous binding last showed.
		if(mapObj.get(choosedKey) != null){
			// The marker-string test runs first, so the Integer cast is reached only for other
			// values, and a non-Integer value there throws ClassCastException. Example: a value of
			// 4 marks row 4 as chosen and gives every other row the normal image.
			if(!StringTable.get(26286).equals(mapObj.get(choosedKey).toString())
					&& ((Integer)mapObj.get(choosedKey)) == position){
				holder.choosed.setImageResource(R.drawable.v_friend_choosed);
			}else{
				holder.choosed.setImageResource(R.drawable.v_friend_normal);
			}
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

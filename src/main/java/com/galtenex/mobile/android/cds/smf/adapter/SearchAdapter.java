/*
 * Shows a list of maps as rows with a title and a time. Each row reads two strings from the map at
 * its position, using keys taken from StringTable. It keeps its two TextViews in a ViewHolder
 * stored as the row's tag, so recycled rows skip findViewById. The adapter holds the caller's list
 * by reference, so removeItem and any outside edit both change what is shown.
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
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.List;
import java.util.Map;

public class SearchAdapter extends BaseAdapter {

	public DisplayMetrics displayMetrics = null;
	public Activity mContext;
	ViewHolder holder;
	private List<Map<String, Object>> mData;
	private LayoutInflater mInflater;
	Bitmap bm = null;
	public ButtonOnClick mButtonOnClick;

	/**
	 * Expects an Activity: mContext stays null for any other Context, and the constructor's last
	 * line reads resources from it.
	 */
	public SearchAdapter(Context context, List<Map<String, Object>> list) {
		if (context instanceof Activity) {
			mContext = (Activity) context;
		}
		this.mData = list;
		this.mInflater = LayoutInflater.from(context);
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so callers must refresh the view
	 * themselves.
	 */
	public void setList(List<Map<String, Object>> list) {
		this.mData = list;
	}

	public static final class ViewHolder {
		public TextView title;
		public TextView time;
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
		// Positions double as ids, so an id names a slot and not an item, and after removeItem the
		// rows below shift to new ids.
		return position;
	}

	/**
	 * An out-of-range position makes List.remove throw IndexOutOfBoundsException before any
	 * redraw.
	 */
	public void removeItem(int position) {

		mData.remove(position);
		this.notifyDataSetChanged();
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
			convertView = mInflater.inflate(R.layout.v_search_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = mData.get(position);
		// Values are cast to String, so an entry of another type throws ClassCastException; a
		// missing key gives null and an empty TextView.
		String title =(String) map.get(StringTable.get(8330));
		holder.title.setText(title);
		String time = (String)map.get(StringTable.get(8331));
		holder.time.setText(time);
		
		return convertView;
	}

}

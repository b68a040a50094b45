/*
 * Shows each map of a list as a new_product_item row that holds only an image, taken as a drawable
 * resource id stored under a StringTable key. The list is kept by reference; removeItem deletes by
 * index and notifies the view. A row is inflated once and reuses its ViewHolder through the view
 * tag.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.List;
import java.util.Map;

public class ProductAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Map<String, Object>> mData;
    private String fakePath = StringTable.get(26980);

    /**
     * mContext is set only when context is an Activity; the inflater and displayMetrics come from
     * the Context passed in.
     */
    public ProductAdapter(Context context, List<Map<String, Object>> listItem) {
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
        this.mData = listItem;
        this.mInflater = LayoutInflater.from(context);

        displayMetrics = context.getResources().getDisplayMetrics();

    }

    public Activity mContext;
    public DisplayMetrics displayMetrics = null;

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * position must be within 0..getCount()-1; the removal changes the caller's list as well,
     * since it is the same object.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public ButtonOnClick mButtonOnClick;

    public void setButtonOnClick(ButtonOnClick mButtonOnClick) {
        this.mButtonOnClick = mButtonOnClick;
    }

    /**
     * Rewritten on each getView call with the holder of the row just bound.
     */
    ViewHolder holder;

    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.new_product_item, null);

            holder.image = (ImageView) convertView.findViewById(R.id.iv_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The value must be an Integer resource id. A missing value fails unboxing with
        // NullPointerException, and a value of another type fails the cast with
        // ClassCastException.
        int resDrawable = (Integer) mData.get(position).get(StringTable.get(26981));

        holder.image.setImageResource(resDrawable);

        return convertView;
    }

    /***
     * 表格组件集合
     */
    public final static class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView content;
    }

    public interface ButtonOnClick {
        void OnButtonOnClick(View v, int p);

    }
}

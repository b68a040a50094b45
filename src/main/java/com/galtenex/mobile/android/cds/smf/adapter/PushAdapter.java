/*
 * Binds push messages, each a string-keyed map, to rows that show a title, a creation-time text
 * and an image loaded with Glide. isMainActivity picks the row layout for the whole adapter:
 * main_new_push_item, or new_push_item with an extra iv_new badge whose visibility follows a
 * read-status value. The image URL is an AndroidUtil.apiBuild path followed by the map's image
 * name, passed through BitmapUtil.imageFormat. The list is kept by reference; setList swaps it
 * without notifying, while removeItem deletes and notifies.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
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

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class PushAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Map<String, Object>> mData;

    /**
     * displayMetrics is read through mContext, so context must be an Activity; any other Context
     * leaves mContext null and this line throws NullPointerException.
     */
    public PushAdapter(Context context, List<Map<String, Object>> listItem, boolean isMainActivity) {
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
        this.mData = listItem;
        this.isMainActivity = isMainActivity;
        this.mInflater = LayoutInflater.from(context);

        displayMetrics = mContext.getResources().getDisplayMetrics();
    }

    public void setList(List<Map<String, Object>> listItem) {
        this.mData = listItem;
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

    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Fixed at construction; it decides both the inflated layout and whether the holder gets an
     * iv_new view.
     */
    boolean isMainActivity;

    ViewHolder holder;
    Bitmap bm = null;
    private SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(14946));
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        if (convertView == null) {
            // Only the non-main layout has iv_new, so holder.iv_new stays null for main-activity
            // rows and every later use of it is guarded by !isMainActivity.
            if (isMainActivity)
                convertView = mInflater.inflate(R.layout.main_new_push_item, null);
            else {
                convertView = mInflater.inflate(R.layout.new_push_item, null);
                holder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
            }

            /* 初始化listvew 中的图片 */
            holder.name = (TextView) convertView.findViewById(R.id.tv_push_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = mData.get(position);
        /* 设置文字和图片 */
        String title = (String) map.get(StringTable.get(14947));

        holder.name.setText(title);
        // Fake bold is set on the title's paint for every row, whatever the read status.
        TextPaint tp = holder.name.getPaint();
        tp.setFakeBoldText(true);
        String readStatus = StringTable.get(14948);
        if (map.get(readStatus) != null) {
            try {

                // Status 1 shows the badge and 2 hides it, both only outside the main activity;
                // any other number leaves the badge as it is. A non-Integer value makes the cast
                // throw ClassCastException, which the catch logs before setting fake bold again.
                int status = (Integer) map.get(readStatus);
                if (status == 1) {
                    if (!isMainActivity) {
                        holder.iv_new.setVisibility(View.VISIBLE);
                    }
                } else if (status == 2) {
                    if (!isMainActivity)
                        holder.iv_new.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tp.setFakeBoldText(true);
            }
        }
        // The time text is shown as stored in the map; it is cast to String, not formatted.
        String dateStamp = (String) map.get(StringTable.get(14949));
        holder.time.setText(dateStamp);

        // The path is rebuilt on every bind from mContext and a StringTable key, and the map's
        // image name is joined directly after it.
        String path = AndroidUtil.apiBuild(mContext, StringTable.get(14950));

        String image = (String) map.get(StringTable.get(14951));
        // placeholder_pic shows until the bitmap loads; Glide's into on a recycled ImageView
        // replaces the load it had before.
        Glide.with(mContext).load(BitmapUtil.imageFormat(path + image)).asBitmap().placeholder(R.drawable.placeholder_pic).into(holder.image);
        return convertView;
    }

    /***
     * 表格组件集合
     */
    public final static class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView time;
        public ImageView iv_new;
    }
}

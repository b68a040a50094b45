/*
 * Binds string-keyed maps to news-style rows showing a title, optional content text, a time string
 * and an image. getView reuses the ViewHolder tagged on a recycled row, fills the text fields from
 * the map at that position, and has Glide load the image from an apiBuild base plus the map's
 * path. setList and removeItem both change the backing list, but only removeItem triggers a
 * redraw. dip2px is a standalone helper that converts density-independent pixels to pixels.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.galtenex.scan.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FakeAdapter extends BaseAdapter {

    /**
     * Starts empty, but the constructor replaces it with the caller's list.
     */
    private List<Map<String,Object>> mData = new ArrayList<Map<String,Object>>();

    private String fakePath = StringTable.get(3604);
    private LayoutInflater mInflater;
    public Activity mContext;
    public PreferenceHelper preferenceHelper = null;

    Bitmap bm = null;
    SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(3605));

    /**
     * Shared across rows; it is overwritten with each row's image URL during getView.
     */
    String img;

    public FakeAdapter(Context context, List<Map<String,Object>> data) {

        if (context instanceof Activity) {
            mContext = (Activity) context;
        }

        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
        // Helper instance obtained from the constructor's context.
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    public void setList(List<Map<String,Object>> data) {
        mData = data;
    }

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

    public static interface ButtonOnClick {
        public void OnButtonOnClick(View v, final int position);//data operate
    }

    public ButtonOnClick mButtonOnClick;

    public void setButtonOnClick(ButtonOnClick button ) {
        mButtonOnClick = button;
    }

    public final static class ViewHolder {
        public TextView title;
        public TextView time;
        public TextView content;
        public ImageView image;
    }

    /**
     * Recycled rows must carry the tag set on first inflation, because the holder is read back
     * from it.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.new_fake_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title_text);
            holder.time = (TextView) convertView.findViewById(R.id.tv_fake_head_time);
            holder.content = (TextView) convertView.findViewById(R.id.content_text);
            holder.image = (ImageView) convertView.findViewById(R.id.fake_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on each bind.
        bm = null;

        //业务数据
        Map<String,Object> map = mData.get(position);
        String title = (String) map.get(StringTable.get(3606));
        holder.title.setText(title);

        // Content is written when present. Otherwise the row's content text is cleared.
        if(map.get(StringTable.get(3607)) != null){
            String content = (String) map.get(StringTable.get(3607));
            holder.content.setText(content);
        } else {
            holder.content.setText("");
        }

        // Written exactly as stored, with no parsing or formatting.
        String time = (String) map.get(StringTable.get(3608));
        holder.time.setText(time);

        // String concatenation turns a missing path into the text null after the base.
        img = AndroidUtil.apiBuild(mContext,StringTable.get(3609)) + (String) map.get(StringTable.get(3610));
        // The result is the URL handed to Glide, which caches the source image on disk and
        // center-crops it into the view.
        img = BitmapUtil.imageFormat(img);

        //显示图片
        Glide.with(mContext)
                .load(img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.home_news_pic)
                .centerCrop()
                .into(holder.image);

        return convertView;
    }

    public static int dip2px(Context context, float dipValue) {
        // Multiplies by screen density and adds 0.5 before truncating, which rounds positive
        // values to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
        // pixels; 7dp at 0.75 gives 5.25 + 0.5 = 5.75, so 5.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue*scale+0.5f);
    }

}

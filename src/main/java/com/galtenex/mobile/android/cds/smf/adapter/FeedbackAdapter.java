/*
 * Binds string-keyed maps to list rows with a name, two content lines and a rounded-corner image.
 * getView reuses the ViewHolder stored as a recycled row's tag, looks up the map at that position,
 * resets the name to black, non-bold text, and has Glide load the image from an apiBuild base plus
 * the map's path. removeItem changes the backing list and redraws, while setList swaps the list
 * without redrawing.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.widget.RoundedCornersTransformation;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.List;
import java.util.Map;

public class FeedbackAdapter extends BaseAdapter {

    private List<Map<String,Object>> mData;

    private LayoutInflater mInflater;
    public DisplayMetrics displayMetrics = null;
    public Activity mContext = null;

    Bitmap bm = null;
    ViewHolder holder;

    /**
     * The context is kept in mContext only when it is an Activity. Display metrics, colors and
     * Glide all go through mContext.
     */
    public FeedbackAdapter(Context context, List<Map<String,Object>> data) {

        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
        displayMetrics=mContext.getResources().getDisplayMetrics(); //global keep displayMetrics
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
        // Positions double as ids, so they change after removeItem.
        return position;
    }

    /**
     * remove item with position
     * @param position
     */
    public void removeItem(int position) {
        // Later rows shift down by one before the redraw.
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Child views cached per row through the view tag.
     */
    public final static class ViewHolder {
        public TextView name;//名称
        public TextView content1;
        public TextView content2;
        public TextView status;//状态
        public ImageView image;//图片
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made per call and swapped for the tagged one on a recycled row.
        holder = new ViewHolder();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gmp_registers, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content1 = (TextView) convertView.findViewById(R.id.tv_content1);
            holder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //业务数据
        Map<String,Object> map = mData.get(position);

        String name = (String) map.get(StringTable.get(16079));
        holder.name.setText(name);
        // Color and weight are set on every bind, so a recycled row is restyled each time instead
        // of keeping earlier settings.
        holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.name.getPaint().setFakeBoldText(false); //字体不加粗

        // Base from apiBuild plus the stored path, then normalized by imageFormat. The image is
        // drawn with 20-unit rounded corners and no fade animation.
        String urls = AndroidUtil.apiBuild(mContext,StringTable.get(16080)) + (String) map.get(StringTable.get(16081));
        urls = BitmapUtil.imageFormat(urls);

        //显示图片
        Glide.with(mContext)
                .load(urls)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.placeholder_pic)
                .bitmapTransform(new RoundedCornersTransformation(mContext, 20))
                .dontAnimate()
                .into(holder.image);

        // Both content lines are written on every bind, so recycled rows get fresh text.
        String content2 = (String) map.get(StringTable.get(16082));
        holder.content2.setText(content2);

        String content1 = (String) map.get(StringTable.get(16083));
        holder.content1.setText(content1);

        return convertView;
    }
}

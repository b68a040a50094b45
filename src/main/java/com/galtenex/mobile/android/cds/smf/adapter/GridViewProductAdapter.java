/*
 * Binds string-keyed maps to grid cells showing a product name, a product image and a badge. The
 * badge is visible only when the map's flag equals a fixed StringTable value. getView reads the
 * row's map before deciding whether to inflate, because the badge view's tag is set from that map
 * on first inflation. Images load through Glide as bitmaps from an apiBuild base plus the map's
 * path.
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
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.List;
import java.util.Map;

public class GridViewProductAdapter extends BaseAdapter {

    private List<Map<String,Object>> mData;

    private LayoutInflater mInflater;
    public Activity mContext = null;

    Bitmap bm = null;
    ViewHolder holder;

    boolean flag = true;

    public GridViewProductAdapter(Context context, List<Map<String,Object>> data) {

        if (context instanceof Activity) {
            mContext = (Activity) context;
        }

        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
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
        public TextView name;
        public ImageView image;
        public ImageView iv_new_product;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell replaces this holder with the one stored in its tag.
        holder = new ViewHolder();

		//业务数据
        Map<String,Object> map = mData.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gridview_product_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.image = (ImageView) convertView.findViewById(R.id.add_photo);
            holder.iv_new_product = (ImageView) convertView.findViewById(R.id.iv_new_product);
            // The tag is set only when a cell is first inflated, so a recycled cell keeps the
            // value from the row that created it. The key must be present here, or toString throws
            // a NullPointerException.
            holder.iv_new_product.setTag(map.get(StringTable.get(9395)).toString());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置产品名称
        String name = (String) map.get(StringTable.get(9396));
        holder.name.setText(name);

        String str = (String) map.get(StringTable.get(9397));

        //产品图片
        String url = (String) map.get(StringTable.get(9399));
        url = AndroidUtil.apiBuild(mContext, StringTable.get(9398)) + url;
        // The stored path is appended to the apiBuild base and normalized by imageFormat before
        // Glide loads it as a bitmap.
        url = BitmapUtil.imageFormat(url);

        //是否新产品
        String isNewProduct = (String) map.get(StringTable.get(9400));

        // equals is called on the constant, so a missing flag just hides the badge. Visibility is
        // set on every bind, so recycled cells never show a stale badge.
        if(StringTable.get(9401).equals(isNewProduct)){
            holder.iv_new_product.setVisibility(View.VISIBLE);
        }else{
            holder.iv_new_product.setVisibility(View.GONE);
        }

        //设置图片
        Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.placeholder_pic).into(holder.image);
        return convertView;
    }
}

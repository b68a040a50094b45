/*
 * Binds a list of string-keyed maps to swipeable list rows. getView inflates a row or reuses a
 * recycled one, fills the title from the map at that position, loads the image with Glide and sets
 * the selection icon. The isShowDel flag decides whether rows can be swiped open to show their
 * delete button. Clicks on the delete button and on the row body are passed to onSwipeListener
 * with the row's position. removeItem changes the backing list and triggers a redraw.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;
import java.util.Map;

public class CircleAdapter extends BaseAdapter {

    /**
     * Backing rows. setList replaces this reference without notifying, so a redraw needs a
     * separate notifyDataSetChanged call.
     */
    private List<Map<String,Object>> mData;

    private LayoutInflater mInflater;
    /**
     * Captured once in the constructor from mContext's resources.
     */
    public DisplayMetrics displayMetrics = null;
    public Activity mContext = null;

    Bitmap bm = null;
    ViewHolder holder;

    /**
     * Read on every getView, so a change applies to rows bound after the next refresh.
     */
    public boolean isShowDel = false;//item是否显示删除按钮

    public void setShowDel(boolean showDel) {
        this.isShowDel = showDel;
    }

    /**
     * The context is kept in mContext only when it is an Activity. The constructor reads display
     * metrics through mContext, and getView hands mContext to apiBuild and Glide.
     */
    public CircleAdapter(Context context, List<Map<String,Object>> data) {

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
        // Ids are just positions, so they shift after removeItem.
        return position;
    }

    /**
     * remove item with position
     * @param position
     */
    public void removeItem(int position) {
        // List.remove(int) moves every later row down by one. notifyDataSetChanged makes the
        // widget rebind, so click listeners capture the new positions.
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

    /**
     * Caches one row's child views. It is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public final static class ViewHolder {
        public TextView title;
        public TextView content;
        public ImageView image;
        public ImageView choosed;//选中按钮
        public Button btnDelete;//删除按钮
        public RelativeLayout rl;
        public View view;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call, but it is replaced by the tagged one when
        // convertView is recycled.
        holder = new ViewHolder();

        if (convertView == null) {
            // First use of this row: inflate it and look up its children once.
            convertView = mInflater.inflate(R.layout.v_circle_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.choosed = (ImageView) convertView.findViewById(R.id.iv_choosed);
            holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            holder.view = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final copy so the delete listener can close this row's swipe menu.
        final View view = convertView;

        ((SwipeMenuLayout) convertView).setIos(isShowDel).setSwipeEnable(isShowDel);

        //业务数据
        Map<String,Object> map = mData.get(position);
        String title = (String) map.get(StringTable.get(4570));
        holder.title.setText(title);

        // The stored image path is appended to the base returned by apiBuild and then passed
        // through BitmapUtil.imageFormat. The placeholder shows until Glide finishes.
        String url = (String) map.get(StringTable.get(4572));
        url = AndroidUtil.apiBuild(mContext, StringTable.get(4571)) + url;
        url = BitmapUtil.imageFormat(url);
        Glide.with(mContext).load(url).placeholder(R.drawable.photo).into(holder.image);

        //选中状态
        if(map.get(StringTable.get(4573)) != null){
            // The marker is compared as text first, and a match shows the normal icon. If the key
            // is absent, the icon is not touched, so a recycled row keeps the previous row's icon.
            String no = map.get(StringTable.get(4573)).toString();
            if(StringTable.get(4574).equals(no)){
                holder.choosed.setImageResource(R.drawable.v_friend_normal);
            }else{
                // Any other value must be an Integer or the cast fails. The row shows as chosen
                // only when it equals this position; for example, marker 3 marks row 3 and leaves
                // every other row normal.
                Integer num = (Integer) map.get(StringTable.get(4573));
                if(num == position){
                    holder.choosed.setImageResource(R.drawable.v_friend_choosed);
                }else{
                    holder.choosed.setImageResource(R.drawable.v_friend_normal);
                }
            }
        }

        //删除按钮
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe menu is closed before onDel so the row is shut when the list changes.
                // With no listener set, the tap does nothing.
                if (mOnSwipeListener != null) {
                    ((SwipeMenuLayout)view).quickClose();
                    mOnSwipeListener.onDel(position);
                }
            }
        });
        //点击
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSwipeListener != null) {
                    // Listeners are replaced on every bind, so the captured position always
                    // matches the row's current data.
                    mOnSwipeListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 获取swipe监听器
     * @return
     */
    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    /**
     * 设置swipe监听器
     * @param OnSwipeListener
     */
    public void setOnDelListener(onSwipeListener OnSwipeListener) {
        this.mOnSwipeListener = OnSwipeListener;
    }

    /**
     * One listener shared by all rows. It is null until setOnDelListener is called, and while null
     * both clicks are ignored.
     */
    private onSwipeListener mOnSwipeListener;

    public interface onSwipeListener {

        //点击监听
        void onClick(int position);

        //删除监听
        void onDel(int position);
    }


}

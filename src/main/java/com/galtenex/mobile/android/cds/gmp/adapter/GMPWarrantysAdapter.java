/*
 * Binds a list of string-keyed row maps to text-only list rows, one map per row. getView inflates
 * the row layout for a fresh view and caches its five text views in a ViewHolder kept as the
 * view's tag. It then fills each view from a map entry whose key comes from StringTable. The
 * status color is chosen by comparing one entry with two StringTable constants. setList swaps the
 * list without notifying, and removeItem deletes a row and notifies the list.
 */
package com.galtenex.mobile.android.cds.gmp.adapter;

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

public class GMPWarrantysAdapter extends BaseAdapter {
    private List<Map<String, Object>> mData; // 适配器数据源
    private LayoutInflater mInflater; // 布局文件加载器
    public Activity mContext; // 上下文
    public DisplayMetrics displayMetrics = null;

    /**
     * ctx must be an Activity, because mContext is set only in that case and is read right after
     * for display metrics.
     */
    public GMPWarrantysAdapter(Context ctx, List<Map<String, Object>> data) {
        if (ctx instanceof Activity)
            this.mContext = (Activity) ctx;
        this.mData = data;
        this.mInflater = LayoutInflater.from(ctx);
        displayMetrics = mContext.getResources().getDisplayMetrics();
    }

    /**
     * Replaces the list without notifyDataSetChanged, so the caller triggers the redraw.
     */
    public void setList(List<Map<String, Object>> data) {
        this.mData = data;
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
        // Positions double as ids, so ids move when removeItem shifts later rows up.
        return position;
    }

    /**
     * position outside 0..getCount()-1 makes List.remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    Bitmap bm = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a recycled view the fresh holder is replaced by the one stored in its tag, so
        // findViewById runs only once per inflated row.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gmp_warrantys, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);
            holder.content3 = (TextView) convertView.findViewById(R.id.tv_content3);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> dataSet = mData.get(position);

        // Each cast throws ClassCastException if the map holds a non-String under that key.
        holder.name.setText((String) dataSet.get(StringTable.getString(3177)));
        holder.content.setText((String) dataSet.get(StringTable.getString(3178)));
        holder.content2.setText((String) dataSet.get(StringTable.getString(3179)));
        holder.content3.setText((String) dataSet.get(StringTable.getString(3180)));
        holder.status.setText((String) dataSet.get(StringTable.getString(3181)));
        // Three-way choice: the first constant picks one color and the second another; null or any
        // other value falls to the third. Constants are the receivers of equals, so a null entry
        // does not throw.
        if (StringTable.getString(3183).equals((String) dataSet.get(StringTable.getString(3182)))) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.schaeffler_finish));
        } else if (StringTable.getString(3184).equals((String) dataSet.get(StringTable.getString(3182)))) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.schaeffler_fail));
        } else {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.schaeffler_processing));
        }

        return convertView;
    }

    /**
     * Reassigned on every getView call and holds only the last bound row's holder.
     */
    ViewHolder holder;

    /**
     * Caches a row's text views; stored as that row's tag.
     */
    public static final class ViewHolder {
        public TextView name;
        public TextView content;
        public TextView content2;
        public TextView content3;

        public TextView status;

    }
}

/*
 * Binds a list of string-keyed maps to rows of the cds_history_item layout, showing a name, a time
 * and a mark icon for each row. The adapter keeps the caller's list by reference, so setList and
 * removeItem change what getCount and getView read. Only removeItem calls notifyDataSetChanged, so
 * a caller of setList has to notify the view itself. getView inflates a row once, keeps its three
 * child views in a ViewHolder set as the view tag, and on reuse reads them back from the tag
 * before filling them from the map at that position.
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

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The constructor always replaces this empty list with the caller's list object, so changes
     * made by either side are shared.
     */
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private String fakePath = StringTable.get(16339);

    /**
     * mContext is set only when context is an Activity and stays null otherwise; the inflater and
     * displayMetrics come from whatever Context is passed.
     */
    public HistoryAdapter(Context context, ArrayList<HashMap<String, Object>> listItem) {
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
        this.listItem = listItem;
        this.mInflater = LayoutInflater.from(context);

        displayMetrics = context.getResources().getDisplayMetrics();

    }

    public void setList(ArrayList<HashMap<String, Object>> listItem) {
        this.listItem = listItem;
    }

    public Activity mContext;
    public DisplayMetrics displayMetrics = null;

    public int getCount() {
        return listItem.size();
    }

    public Object getItem(int position) {
        return listItem.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes by index from the shared list, so position must be within 0..getCount()-1 or
     * ArrayList throws IndexOutOfBoundsException; notifying makes the list re-query the count and
     * rows.
     */
    public void removeItem(int position) {
        listItem.remove(position);
        notifyDataSetChanged();
    }

    public ButtonOnClick mButtonOnClick;

    public void setButtonOnClick(ButtonOnClick mButtonOnClick) {
        this.mButtonOnClick = mButtonOnClick;
    }

    /**
     * Rewritten by every getView call, so it holds the holder of the row bound most recently.
     */
    ViewHolder holder;
    Bitmap bm = null;

    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cds_history_item, null);

			/* 初始化listvew 中的组件 */
            holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
            holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
            holder.mark = (ImageView) convertView.findViewById(R.id.mark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name and time are written only when the map holds a non-null value for their key.
        Map map = listItem.get(position);
        String nameKey = StringTable.get(16340);
        if (map.get(nameKey) != null) {
            holder.name_text.setText(map.get(nameKey).toString());
        }
        String timeKey = StringTable.get(16341);
        if (map.get(timeKey) != null) {
            holder.time_text.setText(map.get(timeKey).toString());
        }
        // The map must hold a value under this key, because toString is called on it directly; a
        // missing value throws NullPointerException.
        String typeValue = map.get(StringTable.get(16342)).toString();
        String firstFlag = StringTable.get(16343);
        String secondFlag = StringTable.get(16344);
        String thirdFlag = StringTable.get(16345);
        // A type equal to the first or second flag picks the icon from a result value: the ok icon
        // when the result equals the second flag, the no icon when it equals the third. Any other
        // type than the three flags leaves the mark image as it is.
        if (typeValue.equals(firstFlag) || secondFlag.equals(typeValue)) {
            String resultKey = StringTable.get(16347);
            String result = map.get(resultKey).toString();
            if (secondFlag.equals(result)) {
                holder.mark.setImageResource(R.drawable.v_icon_mark_ok);
            } else if (thirdFlag.equals(result)) {
                holder.mark.setImageResource(R.drawable.v_icon_mark_no);
            }
        } else if (thirdFlag.equals(typeValue)) {
            // For the third-flag type, a further value picks the access icon when it equals the
            // third flag and the friend icon for anything else; that value must be present or
            // toString throws.
            String typeKey = StringTable.get(16346);
            String type = map.get(typeKey).toString();
            if (thirdFlag.equals(type)) {
                holder.mark.setImageResource(R.drawable.v_icon_mark_access);
            } else {
                holder.mark.setImageResource(R.drawable.v_icon_mark_friend);
            }
        }

        return convertView;
    }

    /***
     * 表格组件集合
     */
    public final static class ViewHolder {
        public TextView name_text;
        public TextView time_text;
        public ImageView mark;
    }

    /**
     * Callback that takes a clicked view and a row position, stored through setButtonOnClick.
     */
    public interface ButtonOnClick {
        void OnButtonOnClick(View v, int p);

    }
}

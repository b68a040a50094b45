/*
 * Shows a list of strings in ip_item_pop_layout rows and marks the entry that equals a value saved
 * through PreferenceHelper. The saved value is read under a StringTable key on every bind, so the
 * check mark follows the stored preference when the row is drawn, not any state held in the
 * adapter. The divider is hidden on the last row only.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.List;

public class PopAdapter extends BaseAdapter {


    private LayoutInflater mLayoutInflater;
    private List<String> mList;
    private Context mContext;
    private PreferenceHelper preferenceHelper;
    /**
     * The list is kept by reference, and the PreferenceHelper instance is fetched once here for
     * use by every getView call.
     */
    public PopAdapter(Context context,List<String> data) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = data;
        this.preferenceHelper = PreferenceHelper.getInstance(context);

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoldPop holder = null;
        View row;


        // Inflates a row and caches its child views in a ViewHoldPop only for a new row; a
        // recycled row gets its cached holder back from the tag.
        if (convertView == null) {
            holder = new ViewHoldPop();
            row = mLayoutInflater.inflate(R.layout.ip_item_pop_layout, null);
            holder.tv_item_content = (TextView) row.findViewById(R.id.tv_item_content);
            holder.iv_choosed = (ImageView) row.findViewById(R.id.iv_choosed);
            holder.view_line = row.findViewById(R.id.view_line);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHoldPop) row.getTag();
        }

        String data = mList.get(position);
        holder.tv_item_content.setText(data);
        // Hides the divider under the final row, e.g. with 3 items position 2 gets GONE. Setting
        // VISIBLE on all other rows is needed because a recycled row may still carry GONE from an
        // earlier last-row binding.
        if(position==mList.size()-1){
            holder.view_line.setVisibility(View.GONE);
        }else{
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // The saved value is read again on each bind, with AndroidUtil.HTTP passed as the second
        // argument of getSavedData. An exact string match gives the chosen icon and any other
        // entry gets the normal one.
        if(preferenceHelper.getSavedData(StringTable.get(19027), AndroidUtil.HTTP).equals(data)){
            holder.iv_choosed.setImageResource(R.drawable.v_friend_choosed);
        }else{
            holder.iv_choosed.setImageResource(R.drawable.v_friend_normal);
        }
        return row;
    }

    class ViewHoldPop {
        TextView tv_item_content;
        ImageView iv_choosed;
        View view_line;
    }

}

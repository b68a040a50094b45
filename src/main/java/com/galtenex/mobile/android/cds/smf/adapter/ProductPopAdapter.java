/*
 * Shows menu labels in item_pop_layout rows, each with an icon chosen by matching its text against
 * two string resources. Rows are inflated once and reuse their ViewHoldPop through the view tag.
 * The divider is hidden on every row.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.List;

public class  ProductPopAdapter extends BaseAdapter {


    private LayoutInflater mLayoutInflater;
    private List<String> mList;
    private Context mContext;
    private String mChooseString;
    /**
     * The list is kept by reference, and choosestr is stored as given in mChooseString.
     */
    public ProductPopAdapter(Context context, List<String> data,String choosestr) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = data;
        this.mChooseString=choosestr;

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


        // A new row is inflated and its child views cached in the tag; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHoldPop();
            row = mLayoutInflater.inflate(R.layout.item_pop_layout, null);
            holder.tv_item_content = (TextView) row.findViewById(R.id.tv_item_content);
            holder.iv = (ImageView) row.findViewById(R.id.iv);
            holder.view_line= row.findViewById(R.id.view_line);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHoldPop) row.getTag();
        }

        String data = mList.get(position);
        holder.tv_item_content.setText(data);
        // Every row's divider is hidden, whatever its position.
        holder.view_line.setVisibility(View.GONE);
        // Labels are compared with resource strings looked up through mContext at bind time, so
        // they follow the app's current resources. A label that matches neither gets no icon set
        // by this code.
        if (data.equals(mContext.getResources().getString(R.string.product_share))) {
            holder.iv.setImageResource(R.drawable.v_product_share);
        }else if(data.equals(mContext.getResources().getString(R.string.registration_lottery_title))){
            holder.iv.setImageResource(R.drawable.more_registration);
        }
        return row;
    }

    class ViewHoldPop {
        TextView tv_item_content;
        ImageView iv;
        View view_line;
    }

}

/*
 * Shows one feedback record passed in as a JSON string extra. onCreate parses it into jsono, then
 * init fills four text views from its fields, splits one field into image paths turned into full
 * URLs, and shows them in a grid. The inner GridAdapter reads the activity's imgList directly, so
 * the list is filled before the adapter is attached. Tapping a cell opens BigImageActivity with
 * the tapped URL, the whole list and the tapped index.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;

public class V4FeedbackDetailActivity extends Base1Activity {
    private GridView noScrollgridview;
    GridAdapter adapter;
    private TextView tv_tel;
    private TextView tv_mail;
    private TextView tv_content;
    /**
     * Parsed feedback record; it is filled in onCreate before init reads its fields.
     */
    JSONObject jsono = null;
    private TextView tv_title;
    /**
     * Full image URLs in the order of the split field. The adapter and the click handler share
     * this list, so a grid position is also an index into it.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so both are already set when the base class's onCreate
        // runs.
        this.mContext = this;
        this.mActivity = this;
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.activty_feedback_detail);

        Bundle extra = this.getIntent().getExtras();
        if (extra != null) {
            String param = extra.getString(StringTable.get(21280));
            this.jsono = JSON.parseObject(param);
        }
        this.init();
    }

    private void init() {
        // tv_title first holds the header view to set the fixed screen title, then is reassigned
        // to the record's title view below.
        this.tv_title = (TextView) $(R.id.tv_head);
        tv_title.setText(R.string.title_feedback_detail);
        this.tv_tel = (TextView) $(R.id.tv_tel);
        this.tv_mail = (TextView) $(R.id.tv_mail);
        this.tv_title = (TextView) $(R.id.tv_title);
        this.tv_content = (TextView) $(R.id.tv_content);
        this.tv_tel.setText(jsono.getString(StringTable.get(21272)));
        this.tv_mail.setText(jsono.getString(StringTable.get(21273)));
        this.tv_title.setText(jsono.getString(StringTable.get(21274)));
        this.tv_content.setText(jsono.getString(StringTable.get(21275)));

        // Images are read only when the field differs from a fixed marker string. The field is
        // split on a separator, and each piece is prefixed and passed through apiBuild; a value
        // holding two pieces yields two URLs.
        if (!StringTable.get(21277).equals(this.jsono.getString(StringTable.get(21276)))){
            String[] str = this.jsono.getString(StringTable.get(21276)).split(StringTable.get(21278));
            for (int i = 0;i < str.length;i ++) {
                imgList.add(AndroidUtil.apiBuild(mContext, StringTable.get(21279) + str[i]));
            }

        }
        this.noScrollgridview = (GridView) $(R.id.noScrollgridview);
        // A transparent selector keeps tapped cells from showing a highlight.
        this.noScrollgridview.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Created after imgList is filled, since getCount returns imgList.size().
        adapter = new V4FeedbackDetailActivity.GridAdapter(this);
        this.noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String position = StringTable.get(23292) + i;
                Log.d(StringTable.get(23293), position);

                // The grid's count equals imgList.size(), so position i is a valid index here.
                if (imgList != null ){
                    if (imgList.size() != 0){
                        Bundle ActBundle = new Bundle();
                        String url = imgList.get(i);
                        ActBundle.putString(StringTable.get(23294) ,url);
                        ArrayList<String> strings = imgList;
                        ActBundle.putStringArrayList(StringTable.get(23295) , strings);

                        ActBundle.putInt(StringTable.get(23296) , i);
                        ActivityUtils.startActivity(mContext, BigImageActivity.class, ActBundle);
                    }
                }
            }
        });
    }

    /**
     * Non-static inner class, so it reads imgList and mContext from the enclosing activity.
     * getItem and getItemId return fixed placeholders; only getCount and getView drive the grid.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * -1 means no position is selected; only its getter and setter touch it.
         */
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return imgList.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * View-holder pattern: a cell is inflated only when no recycled view is offered, and its
         * two image views are found once and kept in the view's tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            V4FeedbackDetailActivity.GridAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new V4FeedbackDetailActivity.GridAdapter.ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.del = (ImageView) convertView
                        .findViewById(R.id.item_grida_image_del);
                convertView.setTag(holder);
            } else {
                holder = (V4FeedbackDetailActivity.GridAdapter.ViewHolder) convertView
                        .getTag();
            }

            // Hidden on every bind, so a recycled cell never shows the delete icon on this
            // read-only screen.
            holder.del.setVisibility(View.GONE);

                // Glide fetches the URL at this position and loads it into the cell's image, with
                // the request bound to mContext.
                Glide.with(mContext)
                        .load(imgList.get(position))
                        .into(holder.image);

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView del;
        }
    }

}

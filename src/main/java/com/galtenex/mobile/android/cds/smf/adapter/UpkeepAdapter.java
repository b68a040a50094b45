/*
 * Lists maintenance records as rows with a product name, a purchase date, a remaining-days count
 * and a thumbnail decoded from local storage. getView reads each row's fields from the map at its
 * position, using StringTable keys. It keeps the row views in a ViewHolder stored as the row's
 * tag. The thumbnail path is FileUtils.SDPATH, then a fixed table segment, then the per-row image
 * name after BitmapUtil.imageFormat. Decoding runs on the calling thread during each bind, and
 * bundled drawables stand in when no file bitmap is obtained.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UpkeepAdapter extends BaseAdapter {

                                                                public DisplayMetrics displayMetrics = null;
                                                                public Activity mContext;
                                                                /**
                                                                 * Overwritten on every getView call, so it only
                                                                 * refers to the row currently being bound.
                                                                 */
                                                                ViewHolder holder;
                                                                private List<Map<String, Object>> mData;
                                                                private LayoutInflater mInflater;
                                                                /**
                                                                 * Shared across getView calls and reset before each
                                                                 * row's bitmap is chosen.
                                                                 */
                                                                Bitmap bm = null;

                                                                /**
                                                                 * Expects an Activity: mContext stays null
                                                                 * otherwise, yet the constructor's last line and
                                                                 * getView both read resources from it.
                                                                 */
                                                                public UpkeepAdapter(Context context, List<Map<String, Object>> list) {
                                                                    if (context instanceof Activity) {
                                                                        mContext = (Activity) context;
                                                                    }
                                                                    this.mData = list;
                                                                    this.mInflater = LayoutInflater.from(context);
                                                                    displayMetrics = mContext.getResources().getDisplayMetrics();
                                                                }

                                                                /**
                                                                 * Swaps the list without notifying, so callers must
                                                                 * call notifyDataSetChanged afterwards.
                                                                 */
                                                                public void setList(List<Map<String, Object>> list) {
                                                                    this.mData = list;
                                                                }

                                                                public static final class ViewHolder {
                                                                    public TextView name;
                                                                    public TextView date;
                                                                    public TextView time;
                                                                    public ImageView image;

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
                                                                    // Positions serve as ids, so ids shift for later
                                                                    // rows after removeItem.
                                                                    return position;
                                                                }

                                                                /**
                                                                 * Removes from the caller's own list, since the
                                                                 * adapter keeps the same reference, then redraws; an
                                                                 * out-of-range position throws before the redraw.
                                                                 */
                                                                public void removeItem(int position) {

                                                                    this.mData.remove(position);
                                                                    this.notifyDataSetChanged();
                                                                }

                                                                @Override
                                                                public View getView(int position, View convertView, ViewGroup parent) {

                                                                    // Fetched once per bind and passed to both dip2px
                                                                    // conversions below.
                                                                    final String dipKey = StringTable.get(26902);
                                                                    holder = new ViewHolder();
                                                                    if (convertView == null) {
                                                                        // Inflated without a parent, so the root layout
                                                                        // parameters in new_upkeep_item are not applied
                                                                        // against the list.
                                                                        convertView = mInflater.inflate(R.layout.new_upkeep_item, null);
                                                                        holder.name = (TextView) convertView.findViewById(R.id.tv_sku_name);
                                                                        holder.date = (TextView) convertView.findViewById(R.id.tv_buy_date);
                                                                        holder.time = (TextView) convertView.findViewById(R.id.tv_remaining_time);
                                                                        holder.image = (ImageView) convertView.findViewById(R.id.image);
                                                                        convertView.setTag(holder);
                                                                    } else {
                                                                        holder = (ViewHolder) convertView.getTag();
                                                                    }

                                                                    Map<String, Object> map = mData.get(position);
                                                                    String name = (String) map.get(StringTable.get(26903));
                                                                    holder.name.setText(name);
                                                                    String image = (String) map.get(StringTable.get(26904));
                                                                    // imageFormat runs before the null check below, so
                                                                    // it receives whatever the map holds, including
                                                                    // null.
                                                                    image = BitmapUtil.imageFormat(image);
                                                                    // The date is appended to a localized label, and a
                                                                    // missing value shows as the text "null".
                                                                    holder.date.setText(mContext.getResources().getString(R.string.label_buy_time) + (String) map.get(StringTable.get(26905)));
                                                                    // A missing count goes through
                                                                    // String.valueOf(Object) and shows as "null", while
                                                                    // a non-Integer value throws ClassCastException; a
                                                                    // table suffix follows the number.
                                                                    holder.time.setText(mContext.getResources().getString(R.string.label_residue_day) + String.valueOf((Integer) map.get(StringTable.get(26906))) + StringTable.get(26907));
                                                                    // Reset so the bitmap of the previously bound row
                                                                    // never carries over to this one.
                                                                    bm = null;
                                                                    // No image name, or one equal to the same table
                                                                    // entry appended as the days suffix above, goes to
                                                                    // the else branch.
                                                                    if (image != null && !StringTable.get(26907).equals(image)) {
                                                                        // The path is SDPATH, a fixed table segment and the
                                                                        // formatted name; the decode call below rebuilds the
                                                                        // same string, so change both together.
                                                                        File file = new File(FileUtils.SDPATH + StringTable.get(26908) + image);
                                                                        if (file.exists()) {
                                                                            try {
                                                                                // Both requested sizes come from the same dip2px
                                                                                // call, so the decode is asked for equal width and
                                                                                // height.
                                                                                bm = AndroidUtility.decodeSampledBitmapFromFilePath(FileUtils.SDPATH + StringTable.get(26908) + image, AndroidUtility.dip2px(mContext, dipKey, 1.0),
                                                                                        AndroidUtility.dip2px(mContext,dipKey, 1.0));
                                                                            } catch (Exception e) {
                                                                                // A decode error shows pic_loading instead of
                                                                                // leaving the row blank.
                                                                                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
                                                                            }
                                                                        } else {
                                                                            // A missing file also shows pic_loading.
                                                                            bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
                                                                        }
                                                                        // Covers a decode that returns null without
                                                                        // throwing.
                                                                        if(bm == null){
                                                                            bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
                                                                        }
                                                                    } else {
                                                                        // bm was reset to null above, so this branch always
                                                                        // loads wutu.
                                                                        if(bm ==null){
                                                                            bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wutu);
                                                                        }
                                                                    }
                                                                    // Set on every bind, so a recycled ImageView never
                                                                    // keeps the previous row's picture.
                                                                    holder.image.setImageBitmap(bm);
                                                                    return convertView;
                                                                }
                                                            }

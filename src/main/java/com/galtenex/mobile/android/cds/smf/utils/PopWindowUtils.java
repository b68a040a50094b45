/*
 * Builds drop-down popups. showListPopWindow inflates a layout, fills its list with the given
 * adapter and click listener, and shows it as a focusable PopupWindow below an anchor view.
 * getPopUpListDrawable builds a background that switches drawables when the popup opens above its
 * anchor.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import strings.StringTable;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class PopWindowUtils {


  /**
   * Description:显示滑动下拉列表
   * @param mContext            上下文对象
   * @param popid               pop资源文件编号
   * @param bottomView          显示在此母版视图之下
   * @param mOnItemClickListener item点击监听
   * @param mPopAdapter         适配器对象
   * @param verticalOffset      向上/向下偏移多少像素
   * @return popwindow控件
   */
  public static PopupWindow showListPopWindow(Context mContext, int popid, View bottomView, AdapterView.OnItemClickListener mOnItemClickListener, BaseAdapter mPopAdapter, int maxH , int verticalOffset , int popBgMagin ,int padding) {
    // 一个自定义的布局，作为显示的内容
    View contentView = LayoutInflater.from(mContext).inflate(popid, null);

    // The inflated layout must contain a ListView with id lv_pop_list, or the calls below throw.
    ListView listView=(ListView)contentView.findViewById(R.id.lv_pop_list);
    listView.setFooterDividersEnabled(false);
    listView.setDivider(mContext.getResources().getDrawable(R.color.black));
    listView.setBackgroundResource(R.drawable.pop_bg);
    // This grey divider replaces the black one set two lines above.
    listView.setDivider(mContext.getResources().getDrawable(R.color.grey));
    listView.setOnItemClickListener(mOnItemClickListener);
    listView.setAdapter(mPopAdapter);

    // The width is the anchor's current width plus the AndroidUtility.dip2px result for padding
    // joined with a StringTable text; an anchor that has not been laid out yet reports width 0.
    final int showWidth = bottomView.getWidth()+ AndroidUtility.dip2px(mContext, padding + StringTable.get(12285));
    PopupWindow popupWindow = new PopupWindow(contentView,showWidth,ViewGroup.LayoutParams.WRAP_CONTENT, true);
    // A non-null background lets the focusable popup close on outside touches and the back key.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    // A click listener can fetch the window from the list's tag, for example to dismiss it.
    listView.setTag(popupWindow);//listView储存popwindow
    popupWindow.showAsDropDown(bottomView,0,verticalOffset);
    popupWindow.update();
    return popupWindow;
  }

  public static StateListDrawable getPopUpListDrawable(Context mContext ,int popIncludeId ,int popExcludeId){
    final StateListDrawable D=new StateListDrawable();
    final Drawable d0=mContext.getResources().getDrawable(popExcludeId);
    final Drawable d1=mContext.getResources().getDrawable(popIncludeId);

    // StateListDrawable uses the first entry that matches, so the state_above_anchor entry must
    // come before the empty catch-all set.
    D.addState(new int[]{android.R.attr.state_above_anchor},d1);
    D.addState(new int[]{}, d0);
    return D;
  }
}

/*
 * Shows a three-page intro carousel. Three inflated page views are kept in items and handed to the
 * ViewPager by its PagerAdapter. A Runnable posted on the pager moves to the next page every four
 * seconds, and a page-change listener keeps the RadioGroup indicator on the same page. Both the
 * timer and the listener write the static mCurrentItem, so a manual swipe changes where the next
 * automatic step starts. The last page shows a begin button that saves a preference, opens
 * V2HomeActivity and finishes this activity.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import strings.StringTable;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;

public class V2NavigationActivity extends Base1Activity {
    private ViewPager pager;
    //ImageResourceId
    private int[] imgResIDs = new int[]{R.drawable.v_navigation_1,
            R.drawable.v_navigation_2, R.drawable.v_navigation_3};
    /**
     * Indicator buttons matched to pages by index, so radioButtonID[k] is checked whenever page k
     * is shown.
     */
    private int[] radioButtonID = new int[]{R.id.radio0, R.id.radio1, R.id.radio2};
    private ArrayList<View> items = new ArrayList<View>();
    PreferenceHelper preferenceHelper;
    private Runnable runnable;
    /**
     * True until the first timer run, which then shows page 0 instead of advancing.
     */
    private boolean isFrist = true;
    /**
     * Number of built pages, set to 3 by initAllItems; the timer only changes pages while this is
     * non-zero.
     */
    private int mItem;
    private Runnable mPagerAction;
    /**
     * Static, so every instance of this activity shares it; onCreate resets it to 0.
     */
    private static int mCurrentItem;
    private RadioGroup mGroup;
    /**
     * 像素分辨率
     */
    public DisplayMetrics displayMetrics = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is set, so requestWindowFeature has to
        // run before setContentView.
        setContentView(R.layout.new_navigation);
        preferenceHelper = PreferenceHelper.getInstance(V2NavigationActivity.this);
        // 取出设备分辨率
        displayMetrics = getResources().getDisplayMetrics();
        // Pages are built before the adapter is attached, because instantiateItem reads them from
        // items.
        initAllItems();
        mCurrentItem = 0;
        isFrist = true;
        // 实例化ViewPager
        pager = (ViewPager) findViewById(R.id.view_pager);
        // 实例化RadioGroup
        mGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        // 设置适配器
        pager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return imgResIDs.length;
            }

            @Override
            public void destroyItem(View arg0, int arg1, Object arg2) {
                // getCount is 3, so positions run from 0 to 2 and arg1 % 3 equals arg1; this picks
                // the same view that instantiateItem added.
                View item = items.get(arg1 % 3);
                pager.removeView(item);
            }

            @Override
            public Object instantiateItem(View arg0, int arg1) {
                View temp = items.get(arg1 % 3);
                pager.addView(temp);
                return temp;
            }
        });
        // 设置页面滑动监听器
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Syncs the timer's counter with the page the user swiped to. For example, a swipe
                // to page 1 makes the next timer step go to page 2.
                mCurrentItem = position % 3;
                pager.setCurrentItem(mCurrentItem);
                mGroup.check(radioButtonID[mCurrentItem]);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
        // 每隔4秒滑动一张图片
        mPagerAction = new Runnable() {
            @Override
            public void run() {
                if (mItem != 0) {

                    // The first run, 100 ms after onCreate, shows page 0. Each later run adds one
                    // until page 2 is reached, and then the carousel stays on the last page
                    // instead of wrapping.
                    if (isFrist) {
                        mCurrentItem = 0;
                        isFrist = false;
                    } else {
                        if (mCurrentItem != 2) {
                            mCurrentItem++;
                            Log.d(StringTable.get(1109), StringTable.get(1109) + mCurrentItem);
                        }
                    }
                    pager.setCurrentItem(mCurrentItem);
                    mGroup.check(radioButtonID[mCurrentItem]);
                }
                // Reposts itself every time, so the loop keeps running until onDestroy removes it.
                pager.postDelayed(mPagerAction, 4000);
            }
        };

        pager.postDelayed(mPagerAction, 100);

    }

    @Override
    protected void onDestroy() {
        if (pager != null) {
            // Without this, the self-posting Runnable would keep driving the pager and the
            // RadioGroup after the activity is destroyed.
            pager.removeCallbacks(mPagerAction);
        }
        super.onDestroy();
    }

    /**
     * 初始化items
     */
    private void initAllItems() {
        items = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            try {
                // A page that fails to build is only logged and left out of items, which shortens
                // the list.
                items.add(initPagerItem(imgResIDs[i], i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mItem = 3;
    }

    /**
     * 初始化引导页面，用于读取图片资源文件并附加相关操作
     *
     * @param imageResID 图片资源ID
     * @param position   ViewPager中View的位置编号
     * @return 引导页面的View
     */
    private View initPagerItem(int imageResID, final int position) {
        View item = getLayoutInflater().inflate(R.layout.v_navigation, null);
        ImageView image = (ImageView) item.findViewById(R.id.image);
        TextView tv_msg2 = (TextView) item.findViewById(R.id.tv_msg2);
        TextView tv_msg1 = (TextView) item.findViewById(R.id.tv_msg1);
        Button buttonBegin = (Button) item.findViewById(R.id.bt_begin);
        buttonBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves a fixed key/value pair from StringTable through PreferenceHelper before
                // moving on to the home screen.
                preferenceHelper.setDataSave(StringTable.get(1064), StringTable.get(1065));
                Intent intent = new Intent(V2NavigationActivity.this, V2HomeActivity.class);
                startActivity(intent);
                //动画
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                // Finishing removes this activity from the back stack, so Back from the home
                // screen does not return to the intro.
                finish();
            }
        });
        switch (position) {
            case 0:
                tv_msg2.setText(R.string.tv_navigation1_2);
                tv_msg1.setText(R.string.tv_navigation1_1);
                break;
            case 1:
                tv_msg1.setText(R.string.tv_navigation2_1);
                tv_msg2.setText(R.string.tv_navigation2_2);
                break;
            case 2:
                // Only the last page hides both messages and shows the begin button; the
                // tv_navigation3 text is still set but is hidden along with tv_msg2.
                tv_msg2.setText(R.string.tv_navigation3);
                tv_msg2.setVisibility(View.GONE);
                tv_msg1.setVisibility(View.GONE);
                buttonBegin.setVisibility(View.VISIBLE);
                break;
        }

        image.setImageResource(imageResID);

        return item;
    }

}

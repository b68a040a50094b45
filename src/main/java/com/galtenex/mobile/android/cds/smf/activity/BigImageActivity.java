/*
 * Shows a swipeable set of images whose URLs and starting index arrive in the intent extras.
 * onCreate reads both. Then init sets the header counter, initAllItems builds one Glide-loaded
 * view per URL, and initPaper binds those prebuilt views to the pager and updates the counter on
 * each page change. That order matters because the adapter and the listener both read items.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import strings.StringTable;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;
import java.util.List;

public class BigImageActivity extends Base1Activity {

	private DecoratorViewPager pager;
	private ImageView back;
	private TextView tv_title;
	private List<String> imgList = new ArrayList<String>();
	/**
	 * Static, so the starting index is shared by all instances and outlives the activity.
	 */
	public static int count;
	private static int mCurrentItem;
	private ArrayList<View> items = new ArrayList<View>();
	public DisplayMetrics displayMetrics = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes before setContentView, because a window feature cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_big_image);

		mContext = this;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			imgList = bundle.getStringArrayList(StringTable.get(22655));
			count = bundle.getInt(StringTable.get(22656));
		}

		init();
		initAllItems();
		initPaper();
	}

	public void initPaper() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);

		displayMetrics = getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgList.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			// 加载一个view
			public Object instantiateItem(View container, int position) {
				// The modulo keeps the index inside the prebuilt list; for example, position 5
				// with 3 items gives view 2. The same View objects are reused, so destroyItem must
				// remove each one before it can be added again.
				View view = items.get(position % items.size());
				pager.addView(view);
				return view;
			}

			// 销毁一个view

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {

				container.removeView((View) object);

			}

			@Override
			public int getItemPosition(Object object) {

				// POSITION_NONE makes the pager drop and re-instantiate every page whenever the
				// adapter reports a change.
				return PagerAdapter.POSITION_NONE;
			}

		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				mCurrentItem = position % items.size();
				pager.setCurrentItem(mCurrentItem);
				// The counter is 1-based: selecting position 0 of 5 images shows 1, then the
				// separator, then 5.
				tv_title.setText((mCurrentItem + 1) + StringTable.get(30195) + imgList.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// 当前显示的图片
		pager.setCurrentItem(count);
	}

	private void initAllItems() {
		items.clear();
		for (int i = 0; i < imgList.size(); i++) {
			items.add(initPagerItem(imgList.get(i)));
		}
	}

	// 初始化图片
	private View initPagerItem(String url) {
		// Inflated with a null parent because the view is attached to the pager later, in
		// instantiateItem.
		View view = getLayoutInflater().inflate(R.layout.v_paper_product_big, null);
		ImageView tuijian_header_img = (ImageView) view.findViewById(R.id.tuijian_header_img);

		Glide.with(this).load(url).placeholder(R.drawable.pic_loading).into(tuijian_header_img);
		return view;
	}

	public void init() {
		tv_title = (TextView) findViewById(R.id.tv_head);

		if (imgList != null && imgList.size() > 0) {
			// count is 0-based, so a starting index of 2 shows 3 as the current image.
			tv_title.setText((count + 1) + StringTable.get(22654) + imgList.size());
		}
	}
}

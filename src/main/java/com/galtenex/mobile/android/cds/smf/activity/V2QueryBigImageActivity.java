/*
 * Shows a swipeable full-screen gallery of the images listed in a JSON payload passed in the
 * launching intent. onCreate must parse that payload into imgList before init, initAllItems and
 * initPaper run, because all three read it. initAllItems builds one view per image into items, and
 * the pager adapter hands those views out. While the screen is in the foreground a registered
 * receiver rebuilds items and makes the pager recreate every page. init also starts a service,
 * passing it the same JSON payload.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class V2QueryBigImageActivity extends Base1Activity {
	Bitmap bm = null;
	String url = StringTable.get(29450);
	String title = StringTable.get(29450);
	public String path = StringTable.get(29451);
	String pic = StringTable.get(29450);
	String jsons = StringTable.get(29450);
	private DecoratorViewPager pager;
	RibbonUaidInfoByRecordResponseDto responseDto = new RibbonUaidInfoByRecordResponseDto();
	List<ImgList> imgList = new ArrayList<ImgList>();
	Context mContext;
	ProgressDialogHelper pdHelper;
	private TextView tv_product;
	RelativeLayout body_layout;
	/**
	 * One view per imgList entry, in the same order, so that a pager position maps directly to an
	 * image.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	/**
	 * Both are static, so every instance of this screen shares them; count is the starting index
	 * and is overwritten only when the intent has extras.
	 */
	private static int mCurrentItem;
	public static int count;
	public DisplayMetrics displayMetrics = null;
	int height;
	private ProductReceiver mReceiver;
	private ImageView back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_query_big_image);
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString(StringTable.get(29459));
			title = bundle.getString(StringTable.get(29460));
			jsons = bundle.getString(StringTable.get(29461));
			count = bundle.getInt(StringTable.get(29462));

			// When there are no extras, responseDto stays the empty DTO created at the field
			// declaration.
			responseDto = JSON.parseObject(jsons,
					RibbonUaidInfoByRecordResponseDto.class);
		}
		imgList = responseDto.getImgList();

		// init needs imgList and jsons, and initPaper needs the views that initAllItems builds, so
		// this order must be kept.
		init();
		initAllItems();
		initPaper();
	}

	public void initPaper() {
		pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
		displayMetrics = getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// The page count comes from imgList rather than from items; the two match because
				// initAllItems adds exactly one view per entry.
				return imgList.size();

			}

			@Override
			public void destroyItem(ViewGroup viewGroup, int position,
									Object content) {
				viewGroup.removeView((View) content);
			}

			@Override
			public Object instantiateItem(View view, int position) {
				// The modulo keeps the index inside items. A page that failed to build is kept as a
				// blank view, so items stays as long as imgList.
				View item = items.get(position % items.size());
				pager.addView(item);
				return item;
			}

			@Override
			public boolean isViewFromObject(View view, Object o) {
				return view == o;
			}

			@Override
			public int getItemPosition(Object object) {
				// Returning POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every
				// page, which lets the receiver swap in freshly built views.
				return POSITION_NONE;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrentItem = (position % items.size());
				pager.setCurrentItem(mCurrentItem);
				// The header shows a one-based position over the total; selecting position 2 of 5
				// images shows 3, the separator string, then 5.
				tv_product.setText(mCurrentItem + 1 + StringTable.get(7199)
						+ imgList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Opens on the index passed by the caller; ViewPager clamps an index outside the page
		// range.
		pager.setCurrentItem(count);

	}

	private void initAllItems() {
		// Clearing first keeps repeated calls from the receiver from appending a second set of
		// views.
		items.clear();
		for (int i = 0; i < imgList.size(); i++) {
			try {
				String pic = imgList.get(i).getBigUrl();

				items.add(initPagerItem(pic));
			} catch (Exception e) {
				e.printStackTrace();
				items.add(new ImageView(this));
			}
		}

	}

	private View initPagerItem(String url) {
		View itemView = getLayoutInflater().inflate(
				R.layout.v_paper_product_big, null);
		ImageView imgToggle = (ImageView) itemView
				.findViewById(R.id.tuijian_header_img);

		// Glide loads the image asynchronously, so the page is returned at once and shows the
		// placeholder until the image arrives.
		Glide.with(this)
				.load(url)
				.placeholder(R.drawable.pic_loading)
				.into(imgToggle);
		return itemView;
	}

	public void init() {
		tv_product = (TextView) findViewById(R.id.tv_head);
		if (imgList != null && imgList.size() > 0) {
			tv_product.setText(count + 1 + StringTable.get(29452)
					+ imgList.size());
		}
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				V2QueryBigImageActivity.this.finish();
			}
		});

		// setPackage makes the service intent explicit, which startService requires on Android 5.0
		// and later for intents without a component.
		Intent intent = new Intent(StringTable.get(29453));

		intent.putExtra(StringTable.get(29454), 1);
		intent.putExtra(StringTable.get(29455),
				StringTable.get(29456));
		intent.putExtra(StringTable.get(29457), jsons);
		intent.setPackage(StringTable.get(29458));
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		// Frees the bitmap held in bm, if any, before the activity is torn down.
		if (bm != null) {
			bm.recycle();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public Bitmap readFile(String uaid) throws Exception {
		String fullPathFile = null;
		Bitmap bitmap = null;
		byte[] data = null;
		int dataLen = -1;

		int resId = R.drawable.pic_loading;
		BitmapFactory.decodeResource(mContext.getResources(), resId);
		String pathPart = StringTable.get(29464);
		// The path is the SD root, the separator, the path field, the separator again, the uaid
		// and a suffix.
		fullPathFile = FileUtils.SDPATH + pathPart
				+ path + pathPart
				+ uaid + StringTable.get(29465);

		File imageFile = new File(fullPathFile);
		if (imageFile.exists()) {
			// The buffer is sized to the whole file so that a single read can fill it.
			data = new byte[(int) imageFile.length()];
			BufferedInputStream inputStream = new BufferedInputStream(
					new FileInputStream(imageFile));
			dataLen = inputStream.read(data);
			inputStream.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options = AndroidUtil.setOptions(options);
			// Files over 200 KB are subsampled: a 650 KB file gives 650 / 200 = 3, and the decoder
			// rounds that down to the power of two 2, halving each dimension.
			int dataLenKB = dataLen / 1024;
			int sampleSize;
			if (dataLenKB > 200) {
				sampleSize = dataLenKB / 200;
				options.inSampleSize = sampleSize;
			}

			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					options);
		} else {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					resId);
		}
		// A missing file and a failed decode both end with the placeholder drawable, so callers
		// get a bitmap either way.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					resId);
		}
		return bitmap;
	}

	public class ProductReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The extra is only logged; the rebuild happens whatever value arrives.
			int value = intent.getIntExtra(StringTable.get(10060), 0);

			String info = value + StringTable.get(10061);
			Log.d(StringTable.get(10062), info);
			// Views must be rebuilt before the adapter is notified, because the recreated pages
			// are taken from items.
			initAllItems();
			pager.getAdapter().notifyDataSetChanged();

		}
	}

	@Override
	protected void onResume() {

		// A new receiver is created on each resume and removed in onPause, so it is registered
		// only while the screen is in the foreground.
		mReceiver = new ProductReceiver();
		IntentFilter filter = new IntentFilter(
				StringTable.get(29463));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}

		super.onResume();
	}

	@Override
	protected void onPause() {

		unregisterReceiver(mReceiver);

		super.onPause();
	}

}

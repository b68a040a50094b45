/*
 * Shows product details decoded from a JSON string passed in the launching intent: a status header
 * with two messages, one row per key/value entry, and an image carousel with page dots or a
 * counter. onCreate parses the extras into responseDto, textList and imgList, then calls init,
 * which wires the buttons and calls showInfo; initAllItems and initPaper build the carousel
 * afterwards, and only when images exist. The like button leads to a scanner or a gift page, and
 * onActivityResult handles what those pages return. A scan result goes to an async task whose
 * success rebuilds the info rows. A receiver registered in onResume and removed in onPause
 * rebuilds the carousel pages whenever its broadcast arrives.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.adapter.ProductPopAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.AccreditUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.task.AccreditUaidByAuthCodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidShare;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most fields are package-private and shared with the anonymous listeners below, which read them
 * when clicked, not when attached.
 */
public class V2QueryProductInfoByAccreditCodeActivity extends Base1Activity{
	/**
	 * Set to this in onCreate before init runs; dialogs, dip conversions and intents below depend
	 * on it.
	 */
	Context mContext;

	private ImageView back; // 返回按钮
	private TextView tv_detail; // 底部右侧按钮
	private TextView tv_head; // 顶部中间文字
	private RelativeLayout more_like1;

	// share
	/**
	 * weiXin api
	 */
	public static final String APP_ID = null;
	/**
	 * Created and registered in onCreate with an id taken from the string table.
	 */
	IWXAPI api;
	/**
	 * 解析后商品的基本信息
	 */
	private LinearLayout ll_product;

	/**
	 * 点赞的容器
	 */
	private LinearLayout more_like;

	/**
	 * 点赞的按钮
	 */
	private TextView like;
	/**
	 * Static, so it is shared by every instance; onCreate resets it to 0, which makes the counter
	 * built in init start at 1.
	 */
	public static int count = 0;

	private RelativeLayout rl_img;

	private LinearLayout ll_num;
	
	/**
	 * A new receiver is created on each onResume and unregistered in onPause, so exactly one is
	 * registered while the page is in the foreground.
	 */
	private ProductReceiver mReceiver;

	// 初始化本类使用的字符串表
	static {
		// Runs when the class is initialised, before any instance exists, which matters because
		// several field initialisers below already call StringTable.get.
		StringTable.init(V2QueryProductInfoByAccreditCodeActivity.class, 541);
	}
	
	/**
	 * Asks the user to register. The positive button opens RegistrationLotteryActivity with
	 * request code 28, and a RESULT_OK answer is handled in onActivityResult. It is called from
	 * onCreate and from the scan callback when isRegister is 3.
	 */
	private void dialogToRegister() {
		Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(R.string.registration_lottery_tille);
		dialog.setMessage(R.string.registration_lottery_msg);

		dialog.setPositiveButton(R.string.registration_lottery_right_now, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
				Bundle bun = new Bundle();
				// The uaid is read from responseDto when the button is pressed, so it reflects the
				// current response object.
				bun.putString(StringTable.get(3463), responseDto.getUaid());
				intent.putExtras(bun);
				startActivityForResult(intent, 28);
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.registration_lottery_later, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 商品过期的布局
	 */
	private RelativeLayout rl_overdue;

	/***
	 * 轮播图
	 */
	private DecoratorViewPager pager;

	/**
	 * 商品过期信息
	 */
	private TextView tv_overdue;

	/**
	 * 轮播图底部的个数
	 */
	private TextView tv_product;

	ImageView iv_search;
	private ImageView iv_more;

	/**
	 * Builds the page dots and the pager. It needs init to have run first, because tv_product is
	 * looked up there, and it needs items to be non-empty, because the page listener takes a
	 * modulo by items.size().
	 */
	public  void initPaper() {

		ll_num = (LinearLayout) findViewById(R.id.ll_num);
		
		// Fewer than six images get one dot per image and the text counter is hidden; with six or
		// more no dots are built and the counter text stays visible.
		if(imgList.size()<6){
			// The drawable is decoded only to size the dots. Each dot is the bitmap's width plus a
			// dip gap wide, and the bitmap's height tall.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R. drawable.page_indicator_focused);
			for (int i = 0; i < imgList.size(); i++) {
				ImageView imageView = new ImageView(V2QueryProductInfoByAccreditCodeActivity.this);
				imageView.setLayoutParams(new LayoutParams(bitmap.getWidth() + AndroidUtility.dip2px(mContext, StringTable.get(24085)), bitmap.getHeight()));
				imageView.setImageResource(R.drawable.page_indicator_focused);
				imageView.setPadding(AndroidUtility.dip2px(mContext, StringTable.get(24086)), 0, AndroidUtility.dip2px(mContext, StringTable.get(24086)), 0);
				ll_num.addView(imageView);
			}
			// The first dot starts as the current one. The drawable named unfocused is the one
			// that marks the current page.
			ImageView imageV = (ImageView) ll_num.getChildAt(0);
			imageV.setImageResource(R.drawable.page_indicator_unfocused);
			// set skin
			if (!StringTable.get(24088).equals(preferenceHelper.getSavedData(StringTable.get(24087), StringTable.get(24088)))) {
				Bitmap fileToBtimap1 = AndroidUtil.fileToBtimap1(AndroidUtil.getSkinPath(mContext, StringTable.get(24089)));
				((ImageView) ll_num.getChildAt(0)).setImageBitmap(fileToBtimap1);
			}
			// Remembered so onPageSelected can reset the previously selected dot before marking
			// the new one.
			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
			tv_product.setVisibility(View.GONE);
		}

		pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
		displayMetrics = getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());
		pager.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view lets it be added again later; a view that still has a parent
				// cannot be added to another parent.
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// The pager counts items, which is shorter than imgList when initAllItems skips an
				// image, so the modulo keeps position as it is and each page is its own view.
				View view = items.get(position % items.size());
				// The page view itself is returned as the key, which isViewFromObject matches by
				// identity.
				pager.addView(view);
				return view;
			}

			@Override
			public int getItemPosition(Object boject) {
				// POSITION_NONE makes notifyDataSetChanged, called by ProductReceiver after items
				// is rebuilt, discard every page and instantiate the new views.
				return POSITION_NONE;
			}

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

		});
		@SuppressLint("NewApi") OnPageChangeListener listener = new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				Log.d(StringTable.get(3492), StringTable.get(3493));
				// The counter joins page and total with a separator from the string table; for
				// example, selecting position 2 with five images shows 3, the separator and 5.
				mCurrentItem = position % items.size();
				pager.setCurrentItem(mCurrentItem);
				tv_product.setText((mCurrentItem + 1) + StringTable.get(3494) + imgList.size());
				
				// Dots are swapped only under the same condition that built them; with six or more
				// images ll_num has no children to update.
				if(imgList.size()<6){
				if (mPreSelectedBt != null) {
					mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
				}
				ImageView currentImageBt = (ImageView) ll_num.getChildAt(mCurrentItem);
				currentImageBt.setImageResource(R.drawable.page_indicator_unfocused);
				if (!StringTable.get(3496).equals(preferenceHelper.getSavedData(StringTable.get(3495), StringTable.get(3496)))) {
					currentImageBt.setImageBitmap(AndroidUtil.fileToBtimap1(AndroidUtil.getSkinPath(mContext, StringTable.get(3497))));
				}
				mPreSelectedBt = currentImageBt;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		};
		pager.setOnPageChangeListener(listener);
		// Called by hand so the counter and the first dot are set right away, before any user
		// swipe reports a selection.
		listener.onPageSelected(0);
		pager.setCurrentItem(0);

		// Each page's image opens the large-image screen for the current page with request code 1;
		// the answer is handled in onActivityResult.
		for (int i = 0; i < items.size(); i++) {
			// 点击查看大图
			items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Log.d(StringTable.get(3433), StringTable.get(3434));
					if (null == imgList || imgList.size() == 0) {
						return;
					}
					Intent intent = new Intent(V2QueryProductInfoByAccreditCodeActivity.this, V2QueryBigImageActivity.class);
					Bundle bundle = new Bundle();
					// mCurrentItem indexes imgList here, the same list the counter uses for its
					// total.
					bundle.putString(StringTable.get(3435), imgList.get(mCurrentItem).getBigUrl());
					bundle.putString(StringTable.get(3436), imgList.get(mCurrentItem).getValue());
					bundle.putString(StringTable.get(3437), jsons);
					bundle.putInt(StringTable.get(3438), mCurrentItem);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
			});
		}
	}

	private String uaidScanMsg1;
	private String uaidScanMsg2;
	String password;
	/**
	 * Replaced in onCreate by the value saved in preferences. Back handling, the like button setup
	 * and the scan callback compare it against fixed strings.
	 */
	String username = StringTable.get(24070);
	ProgressDialogHelper pdHelper;
	PreferenceHelper preferenceHelper = null;
	int width;
	int height;
	String localAddressStr = StringTable.get(24070);

	/**
	 * Starts as an empty object and is replaced in onCreate when extras are present; later code
	 * reads it without null checks.
	 */
	RibbonUaidByAuthCodeResponseDto responseDto = new RibbonUaidByAuthCodeResponseDto();
	List<TextList> textList = new ArrayList<TextList>();
	/**
	 * onCreate sets this to null when the response has no images, so readers check for both null
	 * and empty.
	 */
	List<ImgList> imgList = new ArrayList<ImgList>();
	String accessName = StringTable.get(24070);

	boolean check = true;


	String model = StringTable.get(24070);
	final int RIGHT = 0;
	final int LEFT = 1;
	Bitmap bm = null;
	/**
	 * Folder name that readFile places between the storage root and the file name.
	 */
	public String path = StringTable.get(24071);
	TextView tv;
	String pic = StringTable.get(24070);
	List<String> pics = new ArrayList<String>();
	/**
	 * The raw response JSON, forwarded unchanged to the large-image screen and to the started
	 * service.
	 */
	String jsons = StringTable.get(24070);
	/**
	 * onCreate switches this to the other label when a type extra is present and differs from a
	 * string-table value.
	 */
	int historyType = R.string.btn_back_history;
	/**
	 * Configures the page from responseDto in a fixed order: overdue state, counter, back button,
	 * info rows, bottom button by model, like button by auth and user, service start, and the
	 * image area. It must run after onCreate has parsed the response and before initPaper.
	 */
	public void init() {
		tv_overdue = (TextView) findViewById(R.id.tv_overdue);
		rl_overdue = (RelativeLayout) findViewById(R.id.rl_overdue);
		more_like = (LinearLayout) findViewById(R.id.more_like);
		more_like1 = (RelativeLayout) findViewById(R.id.more_like1);

		// An actStatus of exactly 1 shows the overdue layout with its message and makes the like
		// area invisible; null or any other value shows the like area.
		if (responseDto.getActStatus() == null || responseDto.getActStatus() != 1) {
			// 有效
			more_like.setVisibility(View.VISIBLE);
			rl_overdue.setVisibility(View.GONE);
		} else {
			// 过期
			rl_overdue.setVisibility(View.VISIBLE);
			more_like.setVisibility(View.INVISIBLE);
			tv_overdue.setText(responseDto.getActStatusMsg());
		}
		tv_product = (TextView) findViewById(R.id.tv_product);

		if (null != imgList && imgList.size() > 0) {
			// count is 0 here because onCreate reset it, so the counter first reads 1 and the
			// separator, then the number of images.
			tv_product.setText((count + 1) + StringTable.get(24075) + imgList.size());
		}

		iv_more = (ImageView) findViewById(R.id.iv_more);
		iv_more.setVisibility(View.VISIBLE);
		/**
		 * 返回按钮点击
		 */
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same rule as onKeyDown: unless username equals the stored string, the page
				// closes at once with result 2; otherwise a confirmation dialog decides.
				if (!StringTable.get(4142).equals(username)) {
					setResult(2);
					V2QueryProductInfoByAccreditCodeActivity.this.finish();
					return;
				}
				Builder dialog = new AlertDialog.Builder(mContext);
				dialog.setMessage(R.string.sure_exit);
				dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						setResult(2);
						V2QueryProductInfoByAccreditCodeActivity.this.finish();
					}
				});
				dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		v_like1 = V2QueryProductInfoByAccreditCodeActivity.this.findViewById(R.id.v_like1);
		v_like2 = V2QueryProductInfoByAccreditCodeActivity.this.findViewById(R.id.v_like2);

		
		// showInfo reads uaidScanMsg1, uaidScanMsg2 and textList, all of which onCreate set before
		// calling init.
		showInfo();
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.product_information));

		/**
		 * 底部按钮的点击
		 */
		if (null == model || StringTable.get(24076).equals(model)) {
			// Both branches call this, so the top-right menu is attached for every model; iv_more
			// was looked up just above.
			pupopwindowSet();
			// 底部按钮返回
			tv_detail = (TextView) findViewById(R.id.btn_more_result);
			tv_detail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK);
					V2QueryProductInfoByAccreditCodeActivity.this.finish();
				}
			});

		} else {
			// One model value also resets selectType and hides the second like area.
			if (StringTable.get(24077).equals(model)) {
				selectType = 0;
				more_like1.setVisibility(View.GONE);
			}
			pupopwindowSet();
			tv_detail = (TextView) findViewById(R.id.btn_more_result);

			tv_detail.setText(R.string.product_like);
			tv_detail.setTextColor(mContext.getResources().getColor(R.color.little_white));
		}

		like = (TextView) findViewById(R.id.like);
		like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With auth 2 the button opens the scanner (request 23) if the camera is usable,
				// and the scanned code is processed in onActivityResult. Any other auth value
				// opens the gift page (request 20) with the uaid and query uuid.
				if (responseDto.getAuth() == 2) {
					if (!AndroidUtil.isCameraUseable(mContext)) {
						AndroidUtil.cameraAlert(mContext);
					} else {
						Intent intent = new Intent(mContext, CaptureActivityPortrait.class);
						Bundle b = new Bundle();
						b.putString(StringTable.get(4033), StringTable.get(4033));
						intent.putExtras(b);
						startActivityForResult(intent, 23);
					}
				} else {
					Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
					Bundle b = new Bundle();
					b.putString(StringTable.get(4034), responseDto.getUaid());
					b.putString(StringTable.get(4035), responseDto.getQueryUuid());
					intent.putExtras(b);
					startActivityForResult(intent, 20);
				}
			}
		});

		// Label rules in order of precedence: auth 2 shows verify, a matching username disables
		// the button, isShow 1 shows the gift label, and anything else disables it.
		if (responseDto.getAuth() == 2) {
			like.setText(R.string.product_verify);
			like.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if (StringTable.get(24076).equals(username)) {

			// This has to come after setOnClickListener, since attaching a listener marks a view
			// clickable again.
			like.setClickable(false);
			like.setText(R.string.product_like);
			like.setTextColor(mContext.getResources().getColor(R.color.little_white));

		} else if (responseDto.getIsShow() == 1) {
			like.setText(R.string.history_gift);
			like.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			like.setClickable(false);
			like.setText(R.string.product_like);
			like.setTextColor(mContext.getResources().getColor(R.color.little_white));
		}

		// The service intent carries an action from the string table, the int 6, a string pair and
		// the raw JSON. It names its package because startService rejects implicit intents on
		// current Android versions.
		Intent intentName = new Intent(StringTable.get(24078));
		intentName.putExtra(StringTable.get(24079), 6);
		intentName.putExtra(StringTable.get(24080), StringTable.get(24081));
		intentName.putExtra(StringTable.get(24082), jsons);
		intentName.setPackage(StringTable.get(24083));
		startService(intentName);

		rl_img = (RelativeLayout) findViewById(R.id.rl_img);
		rl_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(V2QueryProductInfoByAccreditCodeActivity.this, V2QueryBigImageActivity.class);
				Bundle bundle = new Bundle();
				// The image area is hidden below when there are no images, so this click runs only
				// while imgList holds at least one entry.
				bundle.putString(StringTable.get(3899), imgList.get(mCurrentItem).getBigUrl());
				bundle.putString(StringTable.get(3900), imgList.get(mCurrentItem).getValue());
				bundle.putString(StringTable.get(3901), jsons);
				bundle.putInt(StringTable.get(3902), mCurrentItem);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});

		// Also covers the null list that onCreate produces from an empty image list.
		if (null == imgList || imgList.size() == 0) {
			rl_img.setVisibility(View.GONE);
		}
		

		// Hides the second like area for one more model value as well.
		if(null != model  && !StringTable.get(24076).equals(model) && StringTable.get(24084).equals(model))
		{
			more_like1.setVisibility(View.GONE);
		}
	}
	private View v_like1;
	private View v_like2;
	/**
	 * Appends to ll_product and never clears it, so a caller that rebuilds the rows must first
	 * call removeAllViews, as the scan callback does.
	 */
	public void showInfo() {
		ll_product = (LinearLayout) findViewById(R.id.ll_product);

		LinearLayout[] ll = new LinearLayout[textList.size() + 4];

		// 第一条信息
		LinearLayout textView_way = new LinearLayout(this);
		textView_way.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView_way.setPadding(0,AndroidUtility.dip2px(mContext, StringTable.get(24108)), AndroidUtility.dip2px(mContext, StringTable.get(24108)), AndroidUtility.dip2px(mContext, StringTable.get(24108)));
		textView_way.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		//------------------------------------------------------------
		// 右边部分
		LinearLayout ll_right = new LinearLayout(this);
		ll_right.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll_right.setOrientation(LinearLayout.VERTICAL);
		
		// 左边图片部分
		RelativeLayout rl_left = new  RelativeLayout(this);
		rl_left.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT));
		
		ImageView iv_img = new ImageView(this);
		// When model is set and differs from one string-table value, the model picks the real or
		// fake icon; otherwise isShow 1 picks real and any other value picks fake.
		if (null != model && !( StringTable.get(24109).equals(model)) ) {
			if( StringTable.get(24110).equals(model)){
				iv_img.setImageResource(R.drawable.v_status_fake);
			}else{
				iv_img.setImageResource(R.drawable.v_status_real);
			}

		}else{
			if(responseDto.getIsShow() == 1){
				iv_img.setImageResource(R.drawable.v_status_real);
			}else {
				iv_img.setImageResource(R.drawable.v_status_fake);
			}
		}
		
		LinearLayout.LayoutParams  params_img = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT);
		params_img.gravity = Gravity.CENTER_VERTICAL ;
		iv_img.setLayoutParams(params_img);
		rl_left.addView(iv_img);
		rl_left.setPadding(0, 0, 0, 0);
		
		textView_way.addView(rl_left, 0);
		
		TextView textView1 = new TextView(this);
		textView1.setText(uaidScanMsg1);
		textView1.setGravity(Gravity.CENTER_VERTICAL);
		textView1.setPadding(0,0, 0, AndroidUtility.px2dip(mContext, 5));
		textView1.setLayoutParams(params);
		Log.d(StringTable.get(24111), getResources().getDimensionPixelSize(R.dimen.product_text) + StringTable.get(24109));
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
		textView1.getPaint().setFakeBoldText(true);
		ll_right.addView(textView1, 0);
		TextView textView2 = new TextView(this);
		textView2.setText(uaidScanMsg2);
		textView2.setGravity(Gravity.CENTER_VERTICAL);
		textView2.setPadding(0, AndroidUtility.px2dip(mContext, 5), 0, 0);
		textView2.setLayoutParams(params);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
		textView2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
		ll_right.addView(textView2, 1);

		textView_way.addView(ll_right, 1);
		ll_product.addView(textView_way);

		// One row per text entry: an icon on the left, then the key in fake bold above the value
		// in a lighter colour.
		for (int i = 0; i < textList.size(); i++) {
			ll[i] = new LinearLayout(this);
			ll[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Rows get ids 0 to n minus 1 in list order.
			ll[i].setId(i);
			ll[i].setPadding(0,AndroidUtility.dip2px(mContext, StringTable.get(24108)), AndroidUtility.dip2px(mContext, StringTable.get(24108)), AndroidUtility.dip2px(mContext, StringTable.get(24108)));
			ll[i].setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.weight = 1.0f;
			//-----------------------------------------------------------
			// 右边部分
			LinearLayout ll_item_right = new LinearLayout(this);
			ll_item_right.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ll_item_right.setOrientation(LinearLayout.VERTICAL);
			// 左边图片部分
			RelativeLayout rl_item_left = new RelativeLayout(this);
			rl_item_left.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT));
			// 左边图片
			ImageView iv_item_img = new ImageView(this);
			// Icons cycle with the row index: rows 0 and 3 get v_status_1, rows 1 and 4 get
			// v_status_2, rows 2 and 5 get v_status_3.
			int temp = i%3;
			if (temp == 0) {
				iv_item_img.setImageResource(R.drawable.v_status_1);
			} else if(temp == 1){
				iv_item_img.setImageResource(R.drawable.v_status_2);
			}else {
				iv_item_img.setImageResource(R.drawable.v_status_3);
			}
			
			LinearLayout.LayoutParams  params_item_img = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT);
			params_item_img.gravity = Gravity.CENTER_VERTICAL ;
			iv_item_img.setLayoutParams(params_item_img);
			rl_item_left.addView(iv_item_img);
			rl_item_left.setPadding(0, AndroidUtility.px2dip(mContext, 20), 0, 0);
			ll[i].addView(rl_item_left, 0);
			
			
			
			TextView tv1 = new TextView(this);
			tv1.setText(textList.get(i).getKey());
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setPadding(0,0, 0, AndroidUtility.px2dip(mContext, 5));
			tv1.setLayoutParams(params2);
			Log.d(StringTable.get(24111), getResources().getDimensionPixelSize(R.dimen.product_text) + StringTable.get(24109));
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
			tv1.getPaint().setFakeBoldText(true);
			ll_item_right.addView(tv1, 0);
			final String value = textList.get(i).getValue();
			TextView tv2 = new TextView(this);
			tv2.setText(value);
			tv2.setGravity(Gravity.CENTER_VERTICAL);
			tv2.setPadding(0, AndroidUtility.px2dip(mContext, 5), 0, 0);
			tv2.setLayoutParams(params2);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
			tv2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
			ll_item_right.addView(tv2, 1);
			// Only values that match IsUrl become tappable; they open WebViewActivity with that
			// value.
			if (IsUrl(value)) {
				tv2.setOnClickListener(new ClickListener(value));
			}
			ll[i].addView(ll_item_right, 1);
			ll_product.addView(ll[i]);
		}

	}

	/**
	 * 点击结果，跳转到网址对应的页面
	 */
	class ClickListener implements OnClickListener {

		/**
		 * The address captured when the row was built and passed to WebViewActivity on click.
		 */
		private String web;

		public ClickListener(String web) {
			this.web = web;
		}

		public void onClick(View v) {
			Intent intent = new Intent(V2QueryProductInfoByAccreditCodeActivity.this, WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringTable.get(4183), web);
			bundle.putString(StringTable.get(4184), StringTable.get(4185));
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * 判断字符串是否为网址
	 * 
	 * @param url
	 * @return
	 */
	public static boolean IsUrl(String url) {
		// The pattern comes from the string table. The input must not be null, because
		// Pattern.matcher throws NullPointerException on a null argument.
		return match(StringTable.get(24072), url);
	}

	private static boolean match(String regex, String str) {

		// The pattern is compiled on every call, and matches() succeeds only when the whole string
		// fits, not just a part of it.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	@Override
	protected void onDestroy() {
		// Frees the bitmap's pixel memory, when one was set, before the activity is torn down.
		if (null != bm) {
			bm.recycle();
		}
		System.gc();

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys keep their default handling; back is consumed here.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// When username differs from the stored value the page closes with result 2. Otherwise the
		// user is asked to confirm.
		if (!StringTable.get(24104).equals(username)) {
			setResult(2);
			V2QueryProductInfoByAccreditCodeActivity.this.finish();
		} else {

		Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setMessage(R.string.sure_exit);
		dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				setResult(2);
				V2QueryProductInfoByAccreditCodeActivity.this.finish();
			}
		});
		dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
		}

		// Returning true marks the back key as handled, so the default finish does not also run;
		// on the dialog path the page stays open until the user confirms.
		return true;
	}

	/**
	 * Builds the path as storage root, separator, path, separator, name and suffix, then reads the
	 * whole file into a byte array and decodes it with the options from AndroidUtil. A missing
	 * file or an undecodable byte array falls back to the pic_loading drawable; read errors
	 * propagate as exceptions.
	 */
	public Bitmap readFile(final String string) throws Exception {

		@SuppressWarnings({ "unused", "deprecation" })
		Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		File file = new File(FileUtils.SDPATH + StringTable.get(24106) + path + StringTable.get(24106) + string + StringTable.get(24107));

		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();

			int length = (int) file.length();

			byte[] array = new byte[length];

			InputStream in = new BufferedInputStream(new FileInputStream(file));

			in.read(array);

			in.close();

			mBitmap = BitmapFactory.decodeByteArray(array, 0, array.length, AndroidUtil.setOptions(options));
			if (mBitmap == null) {
				mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);

			}
		} else {
			mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		}

		return mBitmap;
	}

	/**
	 * 加载上下本小图片时
	 */
	@SuppressLint("InflateParams")
	private View initPagerItem(String url) {
		// Inflated with a null root, so the page has no parent until the pager adds it.
		View view = getLayoutInflater().inflate(R.layout.v_paper_product, null);
		ImageButton imageView = (ImageButton) view.findViewById(R.id.tuijian_header_img);
		// Glide loads the image asynchronously, showing pic_loading until it arrives, and ties the
		// request to this activity's lifecycle.
		Glide.with(this).load(url).placeholder(R.drawable.pic_loading).into(imageView);
		return view;
	}
	
	/**
	 * Clears items and builds one page per image. A page is added only if the substring step
	 * succeeds, so items can end up shorter than imgList.
	 */
	private void initAllItems() {
		items.clear();
		if (null != imgList) {
			for (int i = 0; i < imgList.size(); i++) {
				try {
					String smallUrl = imgList.get(i).getSmallUrl();
					// substring throws when the second marker is missing (end is -1) or when it
					// comes before the last first marker; the exception is caught and that image
					// gets no page.
					String substring = smallUrl.substring(smallUrl.lastIndexOf(StringTable.get(24073)) + 1, smallUrl.lastIndexOf(StringTable.get(24074)));
					items.add(initPagerItem(imgList.get(i).getSmallUrl()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Static, so it is shared across instances. onPageSelected sets it, and the image click
	 * handlers read it to pick the entry from imgList.
	 */
	private static int mCurrentItem;
	/**
	 * Carousel pages, rebuilt by initAllItems and served to the adapter by position.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	ImageView mPreSelectedBt;
	public DisplayMetrics displayMetrics = null;
	ImageView checkBox1;
	ImageView checkBox2;
	int selectType = 0;
	String type = StringTable.get(24070);
	/**
	 * The window feature is requested before setContentView, as Android requires. Then the
	 * response is parsed, init runs, and the carousel is built only when there are images.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_query_product_info_by_auth_code);
		// share
		String appid = StringTable.get(24097);
		// The messaging API object is created with an id from the string table and signature
		// checking turned on, then registered with the same id.
		api = WXAPIFactory.createWXAPI(this, appid, true);
		api.registerApp(appid);
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		// The saved user name, with a default; it decides how back and the like button behave.
		username = preferenceHelper.getSavedData(StringTable.get(24098), StringTable.get(24099));
		preferenceHelper = PreferenceHelper.getInstance(mContext);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			jsons = bundle.getString(StringTable.get(24100));
			localAddressStr = bundle.getString(StringTable.get(24101));
			model = bundle.getString(StringTable.get(24102));
			type = bundle.getString(StringTable.get(24103));
			// Parses the forwarded JSON into responseDto; without extras the empty default object
			// is kept and its lists are read below.
			responseDto = JSON.parseObject(jsons, RibbonUaidByAuthCodeResponseDto.class);
			uaidScanMsg1 = responseDto.getUaidScanMsg1();
			uaidScanMsg2 = responseDto.getUaidScanMsg2();
		}
		// A null type keeps the default label; only a non-null value different from the
		// string-table value switches it.
		if(null != type && !StringTable.get(24099).equals(type)){
			historyType = R.string.btn_back_my_wine;
		}
		textList = responseDto.getTextList();
		imgList = responseDto.getImgList();

		// An empty list is turned into null so every later check only has to test for null.
		if (null == imgList || imgList.size() == 0) {
			imgList = null;
		}
		// Resets the static counter that a previous instance may have left changed.
		count = 0;

		// init has to run before initPaper, because it looks up tv_product, which the page
		// listener writes to.
		init();

		if (null != imgList && imgList.size() > 0) {
			initAllItems();
			// With no page built (every image skipped), the pager is left unset.
			if (!items.isEmpty()) {
				initPaper();
			}
		}
		
		// isRegister 3 prompts for registration as soon as the page opens; a null value skips the
		// prompt.
		if(responseDto.getIsRegister() != null && responseDto.getIsRegister()==3){
			dialogToRegister();
		}
		

	}

	/**
	 * The most recent menu popup, dismissed when one of its items is tapped.
	 */
	private PopupWindow mPopupWindowFirst;
	/**
	 * 顶部右侧弹出分享按钮
	 */
	void pupopwindowSet() {
		// The menu list is rebuilt on every tap so it reflects the current isRegister. Share
		// always comes first, and the registration entry is added when isRegister is non-null and
		// not 1. For example, after a successful registration sets it to 0, the entry still shows
		// but tapping it gives the done toast.
		iv_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				List<String> dataList = new ArrayList<String>();
				dataList.add(getResources().getString(R.string.product_share));
				if(responseDto.getIsRegister() != null && responseDto.getIsRegister() != 1){
					dataList.add(getResources().getString(R.string.registration_lottery_title));
				}
				ProductPopAdapter adapter = new ProductPopAdapter(mContext, dataList, getResources().getString(R.string.log_out));

				OnItemClickListener mListener = new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (null != mPopupWindowFirst && mPopupWindowFirst.isShowing()) {
							mPopupWindowFirst.dismiss();
						}
						switch (position) {
						case 0:
							// Null share fields fall back to values from the string table before
							// the share dialog is shown.
							String socialImgTxt = responseDto.getSocialImgTxt() != null ? responseDto.getSocialImgTxt() : StringTable.get(2717);
							String socialImgDesc = responseDto.getSocialImgDesc() != null ? responseDto.getSocialImgDesc() : StringTable.get(2717);
							String socialImgUrl = responseDto.getSocialImgUrl() != null ? responseDto.getSocialImgUrl() : StringTable.get(2718);
							String socialImg = responseDto.getSocialImg() != null ? responseDto.getSocialImg() : StringTable.get(2717);
							new AndroidShare(V2QueryProductInfoByAccreditCodeActivity.this, socialImgTxt, socialImg, socialImgDesc, socialImgUrl).show();
							break;
						case 1:
							// Position 1 exists only when the registration entry was added;
							// isRegister 3 opens registration with request 28, and any other value
							// shows a toast.
							if(responseDto.getIsRegister() == 3){
								Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
								Bundle bun = new Bundle();
								bun.putString(StringTable.get(2716), responseDto.getUaid());
								intent.putExtras(bun);
								startActivityForResult(intent, 28);
							}else {
								AndroidUtil.showToastMessage(mContext, R.string.registration_lottery_done);
							}
							break;
						default:
							break;
						}
					}
				};
				mPopupWindowFirst = PopWindowUtils.showListPopWindow(mContext, R.layout.pop_list_layout, v, mListener, adapter, dataList.size() + 1, 0, 0, 60);
			}
		});
	}

	/**
	 * Request codes match the literals passed to startActivityForResult: 23 for the scanner, 1 for
	 * the large image and 20 for the gift page; registration uses the literal 28.
	 */
	private static final int REQUEST_CODE_FOR_SCAN_ACCREDIT_CODE = 23;
	private static final int REQUEST_CODE_FOR_BIG_IMAGE_ACTIVITY = 1; // 跳转到轮播大图页面
	private static final int REQUEST_CODE_FOR_AWARD_SELECT_ACTIVITY = 20; // 选择奖励页面返回

	/**
	 * Routes each returning screen by its request code: scans trigger a server check, the large
	 * image can close this page, and gift and registration results update the button and dialog
	 * state.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_FOR_SCAN_ACCREDIT_CODE: // 扫码回来
			if (resultCode == RESULT_OK) {
				// The scan text is read from the result intent; authcode starts at the
				// string-table default and keeps it unless parsing yields a non-blank code.
				String scanResult = data.getStringExtra(StringTable.get(24090));
				String authcode = StringTable.get(24091);
				if (null != scanResult && !(StringTable.get(24091).equals(scanResult.trim()))) {
					// When either marker is present, the code is the text after the first
					// occurrence of one separator, cut at another and then trimmed after a third.
					// Because indexOf returns -1 when a separator is missing, the +1 gives 0 and
					// that step keeps the whole string.
					if (scanResult.contains(StringTable.get(24092)) || scanResult.contains(StringTable.get(24093))) {
						try {
							scanResult = scanResult.substring(scanResult.indexOf(StringTable.get(24094)) + 1);
							String[] split = scanResult.split(StringTable.get(24095));
							if (null != split && split.length > 0) {
								scanResult = split[0];
								scanResult = scanResult.substring(scanResult.indexOf(StringTable.get(24096)) + 1);
								if (null != scanResult && !StringTable.get(24091).equals(scanResult.trim())) {
									authcode = scanResult;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The check sends the user name, uaid, query uuid and parsed code; setStr receives
				// the JSON reply.
				AccreditUaidByAuthCodeAsynchTask accreditUaidByAuthCodeAsynchTask = new AccreditUaidByAuthCodeAsynchTask(mContext, username, responseDto.getUaid(),
						responseDto.getQueryUuid(), authcode);
				accreditUaidByAuthCodeAsynchTask.setCallBack(new AccreditUaidByAuthCodeAsynchTask.CallBack() {
					@Override
					public void setStr(String str) {
						// This local responseDto shadows the field, which is why the field is
						// reached through the qualified this below.
						AccreditUaidByAuthCodeResponseDto responseDto = JSON.parseObject(str, AccreditUaidByAuthCodeResponseDto.class);
						// A reply whose error code equals 210001 takes the rebuild branch; any
						// other parsed reply only shows its message.
						if (responseDto != null && responseDto.getErrCode() != 210001) {
							AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
						} else {
							AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
							if (!StringTable.get(15147).equals(username)) {
								like.setText(R.string.history_gift);
								// Installing a new listener also makes the button clickable again,
								// undoing any earlier setClickable(false).
								like.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
										Bundle b = new Bundle();
										b.putString(StringTable.get(229), V2QueryProductInfoByAccreditCodeActivity.this.responseDto.getUaid());
										b.putString(StringTable.get(230), V2QueryProductInfoByAccreditCodeActivity.this.responseDto.getQueryUuid());
										intent.putExtras(b);
										startActivityForResult(intent, REQUEST_CODE_FOR_AWARD_SELECT_ACTIVITY);
									}
								});
							} else {
								like.setClickable(false);
								like.setText(R.string.product_had_verify);
								like.setTextColor(mContext.getResources().getColor(R.color.little_white));
							}
							uaidScanMsg1 = responseDto.getUaidScanMsg1();
							uaidScanMsg2 = responseDto.getUaidScanMsg2();
							// The new isRegister is copied into the field so the menu and the
							// request-28 handling see the updated value.
							V2QueryProductInfoByAccreditCodeActivity.this.responseDto.setIsRegister(responseDto.getIsRegister());
							if(responseDto.getIsRegister() == 3){
								dialogToRegister();
							}
							// Clears the old rows before showInfo appends rows built from the new
							// messages.
							ll_product.removeAllViews();

							showInfo();
						}
					}
				});
				accreditUaidByAuthCodeAsynchTask.execute();
			}
			break;
		// From the large image, RESULT_OK closes this page with result 2, result 1 closes it with
		// 1, result 2 closes it with -1 (the value of RESULT_OK), and any other result keeps the
		// page open.
		case REQUEST_CODE_FOR_BIG_IMAGE_ACTIVITY:
			if (resultCode == RESULT_OK) {
				setResult(2);
				V2QueryProductInfoByAccreditCodeActivity.this.finish();
				break;
			}
			if (resultCode == 1) {
				setResult(1);
				V2QueryProductInfoByAccreditCodeActivity.this.finish();
				break;
			}
			if (resultCode == 2) {
				setResult(-1);
				V2QueryProductInfoByAccreditCodeActivity.this.finish();
				break;
			}
			break;
		case REQUEST_CODE_FOR_AWARD_SELECT_ACTIVITY:
			// After a successful gift choice the button goes back to the disabled like label.
			if (RESULT_OK == resultCode) { // 兑换奖励列表

				like.setText(R.string.product_like);
				like.setTextColor(mContext.getResources().getColor(R.color.little_white));

				like.setClickable(false);

			}

			break;
		// -1 equals RESULT_OK. isRegister 0 makes the menu show the done toast instead of
		// reopening registration.
		case 28:
			if(resultCode == -1){
				responseDto.setIsRegister(0);
				dialogToRegisterSuccess();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Confirms a successful registration with a single OK button that dismisses the dialog.
	 */
	private void dialogToRegisterSuccess() {
		Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(R.string.registration_lottery_success_title);
		dialog.setMessage(R.string.registration_lottery_success_msg);

		dialog.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Registration here is paired with the unregister call in onPause, so broadcasts are delivered
	 * only while the page is resumed.
	 */
	@Override
	protected void onResume() {
		// 注册广播接收者
		mReceiver = new ProductReceiver();
		IntentFilter filter = new IntentFilter(StringTable.get(24105));
		// From API 26 the flags overload is used to request RECEIVER_NOT_EXPORTED.
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
		super.onResume();
	}

	/**
	 * Receives the broadcast whose action comes from the string table and refreshes the carousel
	 * pages.
	 */
	public class ProductReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The flag defaults to 0 when the extra is missing.
			int stopFlag = arg1.getIntExtra(StringTable.get(13734), 0);
			Log.d(StringTable.get(13734), StringTable.get(13735) + stopFlag);

			// stopFlag is only logged. Every broadcast rebuilds the pages and then re-attaches the
			// big image click listeners, because the old views are replaced. Without a pager (no
			// image had a page) there is nothing to rebuild.
			if (pager == null) {
				return;
			}
			initAllItems();
			// Works because getItemPosition returns POSITION_NONE, which makes the pager swap in
			// the rebuilt views.
			pager.getAdapter().notifyDataSetChanged();
			for (int i = 0; i < items.size(); i++) {
				// 点击查看大图
				items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Log.d(StringTable.get(5496), StringTable.get(5497));
						if (null == imgList || imgList.size() == 0) {
							return;
						}
						Intent intent = new Intent(V2QueryProductInfoByAccreditCodeActivity.this, V2QueryBigImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(StringTable.get(5498), imgList.get(mCurrentItem).getBigUrl());
						bundle.putString(StringTable.get(5499), imgList.get(mCurrentItem).getValue());
						bundle.putString(StringTable.get(5500), jsons);
						bundle.putInt(StringTable.get(5501), mCurrentItem);
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);
					}
				});
			}
		}
	}

	/**
	 * Unregisters the receiver created in the matching onResume before the superclass pause.
	 */
	@Override
	protected void onPause() {
		// 注销广播接收者
		unregisterReceiver(mReceiver);
		super.onPause();
	}
}

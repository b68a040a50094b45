/*
 * Displays a scanned product's details from a JSON string passed in the launching intent, parsed
 * with fastjson into the response DTO. onCreate reads the extras and then calls init(), which
 * builds the status, gift and key/value rows and wires the buttons. After that, initAllItems()
 * makes one page per usable small-image URL and initPaper() attaches the pager, the dot indicator
 * and the page-change listener. That order matters because initPaper uses tv_product from init and
 * the items list from initAllItems. While the activity is resumed, a ProductReceiver rebuilds the
 * pages on a broadcast. Screens started from here report back through onActivityResult by request
 * codes 1, 20, 21 and 28; code 21 starts an async password check whose outcome codes pick the next
 * screen or a toast.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.adapter.ProductPopAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.CustomerLoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.utils.AndroidShare;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V2QueryProductInfoActivity extends Base1Activity {
	private ImageView back;
	
	ImageView iv_search,checkBox1,checkBox2;//未使用
	
	public DisplayMetrics displayMetrics;
	
	String pic=StringTable.get(25387);
	Context mContext;
	ProgressDialogHelper pdHelper;
	/**
	 * Static, so every instance shares it. onCreate resets it to 0, init uses it for the first
	 * counter label, and DownloadAsynTask uses it as the index into imgList.
	 */
	public static int count=0;
	public static final String APP_ID = null;
	List<String> pics=new ArrayList<>();
	
	/**
	 * Static, so the value outlives an instance. It is set by onPageSelected (initPaper fires that
	 * for page 0) and read by every image click handler to pick the imgList entry to enlarge.
	 */
	private static int mCurrentItem = 0; // 当前图片的索引号
	
	private LinearLayout ll_num,ll_product;
	
	/**
	 * The dot that currently shows the selected marker. The selected page's dot uses
	 * page_indicator_unfocused and the others page_indicator_focused, so onPageSelected restores
	 * this one before marking the new dot.
	 */
	ImageView mPreSelectedBt;
	private TextView tv_head;
	
	String password;
	
	TextView tv;
	IWXAPI api = null;

	/** 获取上次存入的数据 */
	PreferenceHelper preferenceHelper = null;
	/**
	 * Replaced in onCreate by the saved preference value. It is compared with fixed table strings
	 * to decide whether back asks for confirmation and whether the gift button gets the active
	 * style.
	 */
	String username=StringTable.get(25387);

	String localAddressStr = StringTable.get(25387);
	
	private DecoratorViewPager pager;
	private ProductReceiver mReceiver;
	private ImageView iv_more;
	private PopupWindow mPopupWindowFirst;
	
	/**
	 * Starts as an empty DTO, so the code that reads it still has an object when the intent
	 * carries no extras. onCreate replaces it with the parsed JSON.
	 */
	RibbonUaidInfoByRecordResponseDto responseDto=new RibbonUaidInfoByRecordResponseDto();
	List<TextList> textList=new ArrayList<TextList>();
	/**
	 * onCreate sets this to null when the DTO has no images; later code uses null to mean there is
	 * no gallery.
	 */
	List<ImgList> imgList=new ArrayList<ImgList>();
	/** View集合 */
	private ArrayList<View> items = new ArrayList<>();

	private TextView tv_product;
	private TextView tv_detail, like;
	private View v_like1, v_like2;
	/** 图片的路径 */
	public String path=StringTable.get(25388);

	String accessName=StringTable.get(25387);
	boolean check = true;
	String model = StringTable.get(25387);
	final int RIGHT = 0, LEFT = 1;
	/**
	 * Written by DownloadAsynTask and recycled in onDestroy. readFile declares a local with the
	 * same name, so it never touches this field.
	 */
	Bitmap bm=null;
	
	private LinearLayout more_like;
	
	private RelativeLayout more_like1;
	
	private RelativeLayout rl_img;
	
	private TextView tv_overdue;
	private RelativeLayout rl_overdue;
	int width,height;
	
	/**
	 * The raw JSON from the intent, kept as is so it can be forwarded to the big-image screen and
	 * to the service started at the end of init.
	 */
	String jsons=StringTable.get(25387);
	
	/**
	 * Starts as the history back label; onCreate switches it to the my-wine label when type is not
	 * null and differs from the fixed table entry.
	 */
	int historyType=R.string.btn_back_history;
	
	String type=StringTable.get(25387);
	int selectType=0;

	static {
		// Static initializers run when the class loads, before any instance field initializer, so
		// every StringTable.get in the field declarations already has this class's table loaded.
		StringTable.init(V2QueryProductInfoActivity.class, 559);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_query_product_info);
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		/** 存入初始化 */
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		username = preferenceHelper.getSavedData(StringTable.get(25411), StringTable.get(25412));
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		// Without extras, jsons, localAddressStr, model and type keep their initial values and
		// responseDto stays the empty instance.
		Bundle bundle = this.getIntent().getExtras();// 获取activity传递过来的值
		if (bundle != null) {
			jsons = bundle.getString(StringTable.get(25413));
			localAddressStr=bundle.getString(StringTable.get(25414));
			model=bundle.getString(StringTable.get(25415));
			type=bundle.getString(StringTable.get(25416));
			// fastjson maps the JSON fields onto the DTO, which is the object that init and every
			// listener read from.
			responseDto=JSON.parseObject(jsons, RibbonUaidInfoByRecordResponseDto.class);
		}
		// A null type keeps the history label; any other value that is not the fixed table entry
		// selects the my-wine label.
		if(type!=null&&!StringTable.get(25412).equals(type)){
			historyType=R.string.btn_back_my_wine;
		}
		
		textList=responseDto.getTextList();
		imgList=responseDto.getImgList();
		// An empty list is turned into null so that later code only has to test for null, together
		// with the size.
		if(imgList==null||imgList.size()==0){
			imgList=null;
		}
		// Reset because the field is static and may still hold a value from an earlier instance.
		count=0;
		
		// Must run before initPaper: it assigns tv_product, which initPaper hides and the page
		// listener writes to.
		init();
		if (imgList != null && imgList.size() > 0) {
			initAllItems();
			// With no page built (every image skipped), the pager is left unset.
			if (!items.isEmpty()) {
				initPaper();
			}
		}
		// The null check comes before the unboxing comparison. Only the value 3 shows the
		// registration-lottery prompt on arrival.
		if(responseDto.getIsRegister()!=null&&responseDto.getIsRegister()==3){
			dialogToRegister();
		}
	}
	
	/**
	 * Called only after initAllItems has left items non-empty. It builds the dots, installs the
	 * adapter and listener, forces page 0 to be selected, and attaches the enlarge click handler
	 * to each page's image.
	 */
	public void initPaper() {
		// 显示圆点
		ll_num = (LinearLayout) findViewById(R.id.ll_num);
		// Dots are drawn only for fewer than six images; in that case the text counter is hidden.
		// With six or more images only the text counter remains, for example "3", the separator,
		// "8".
		if (imgList.size() < 6) {
			// The decoded bitmap is only used to size each dot's layout params, which are the
			// drawable's width plus a dip gap by its height.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),// 根据资源文件，创建位图对象
					R.drawable.page_indicator_focused);
			// One dot is made per imgList entry, so the dots follow the image list rather than the
			// pages that were built.
			for (int i = 0; i < imgList.size(); i++) {
				ImageView iv = new ImageView(this);// 创建View对象
				ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(
						bmp.getWidth()+AndroidUtility.dip2px(mContext,StringTable.get(25404)), bmp.getHeight());
				iv.setLayoutParams(linearParams);
				iv.setImageResource(R.drawable.page_indicator_focused);
				iv.setPadding(AndroidUtility.dip2px(mContext,StringTable.get(25405)), 0,AndroidUtility.dip2px(mContext,StringTable.get(25405)), 0);
				ll_num.addView(iv); // 添加到线性布局中
			}
			((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
			
			// When the saved preference differs from its default, the first dot shows a bitmap
			// loaded from a skin file instead of the drawable.
			if(!StringTable.get(25407).equals(preferenceHelper.getSavedData(StringTable.get(25406), StringTable.get(25407)))){
				String path=AndroidUtil.getSkinPath(mContext, StringTable.get(25408));
				((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(path));
			}
			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);// 表示第一个圆点默认被选中
			tv_product.setVisibility(View.GONE);
		}
		this.pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
		displayMetrics = getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup)pager.getParent());
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so comparing by
				// identity is enough.
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged drop every page and call
				// instantiateItem again, which lets ProductReceiver swap in the rebuilt views.
				return POSITION_NONE;
			}


			@Override
			public Object instantiateItem(View container, int position) {
				// The pager counts items, which can be shorter than imgList when initAllItems skipped
				// an entry, so the modulo keeps position as it is and each page is its own view.
				View view = items.get(position
						% items.size());
				// The container passed in is this same pager, so the page is added to the parent
				// that destroyItem later removes it from.
				pager.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,Object object) {
				container.removeView((View) object);
			}
		};
		pager.setAdapter(mPagerAdapter);
		// 页卡切换监听
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				Log.d(StringTable.get(7223), StringTable.get(7224));
				// getCount equals items.size(), so the position is already in range and the modulo
				// keeps it: with 3 pages, position 2 stays 2.
				mCurrentItem = position % items.size();

				pager.setCurrentItem(mCurrentItem);
				// The counter reads the position plus one, the separator, then the image count;
				// page 0 of 4 images gives "1", the separator, "4".
				tv_product.setText((mCurrentItem + 1)
						+ StringTable.get(7225)
						+ imgList.size());
				// Same condition as when the dots were built, so dots are only touched when they
				// exist.
				if (imgList.size() < 6) {
					if (mPreSelectedBt != null) {
						mPreSelectedBt
								.setImageResource(R.drawable.page_indicator_focused);
					}
					// Dots are looked up by page index, which works because they were added in
					// imgList order.
					ImageView btn = (ImageView) ll_num
							.getChildAt(mCurrentItem);
					btn.setImageResource(R.drawable.page_indicator_unfocused);
					mPreSelectedBt = btn; // 将当前位置的按钮的标识也修改
				}
			}
		};
		this.pager.setOnPageChangeListener(listener);
		// Calling the listener directly sets the first page's counter and dot right away, without
		// waiting for the user to swipe.
		listener.onPageSelected(0);
		pager.setCurrentItem(0);

		// Each page image opens the big-image screen for mCurrentItem, which is the visible page
		// at the time of the tap. Request code 1 is handled in onActivityResult.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).findViewById(R.id.tuijian_header_img)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {// 这是放大的图片
							Log.d(StringTable.get(7203), StringTable.get(7204));
							if (imgList != null && imgList.size() != 0) {
								Intent intent = new Intent(V2QueryProductInfoActivity.this, V2QueryBigImageActivity.class);
								Bundle bundle = new Bundle();
								String big_url = imgList.get(mCurrentItem).getBigUrl();
								bundle.putString(StringTable.get(7205), big_url);
								String value = imgList.get(mCurrentItem).getValue();
								bundle.putString(StringTable.get(7206), value);
								String json=jsons;
								bundle.putString(StringTable.get(7207), json);
								bundle.putInt(StringTable.get(7208), mCurrentItem);
								intent.putExtras(bundle);
								V2QueryProductInfoActivity.this.startActivityForResult(intent, 1);
							}
						}
					});
		}
	}

	// 初始化显示图片ViewPager
	private void initAllItems() {
		// Clearing first keeps repeated calls from ProductReceiver from piling up duplicate pages.
		items.clear();
		if (imgList != null) {
			for (int i = 0; i < imgList.size(); i++) {
				try {

					String cachedImage = imgList.get(i).getSmallUrl();
					// throws for URLs without the expected separators, such items are skipped
					cachedImage.substring(
							cachedImage.lastIndexOf(StringTable.get(25390))+1,
							cachedImage.lastIndexOf(StringTable.get(25391)));
					// The page is built from the full small URL; the substring above serves only
					// as a filter that throws on malformed entries.
					items.add(initPagerItem(imgList.get(i).getSmallUrl()));
				} catch (Exception e) {
					// A failed entry is logged and skipped, and the loop goes on with the next
					// image, so items can be shorter than imgList.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Glide loads the URL into the image button in the background, showing pic_loading until the
	 * image arrives; the view is returned at once, before the load finishes.
	 */
	private View initPagerItem(String image) {
		View pagerItemView = getLayoutInflater().inflate(R.layout.v_paper_product, null);
		ImageButton imgBtn = (ImageButton) pagerItemView.findViewById(R.id.tuijian_header_img);
		Glide.with(this).load(image).placeholder(R.drawable.pic_loading).into(imgBtn);
		return pagerItemView;
	}
	/**
	 * The positive button opens RegistrationLotteryActivity with the uaid under request code 28.
	 * An OK result from it marks registration as done in onActivityResult.
	 */
	private void dialogToRegister(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.registration_lottery_tille);
		builder.setMessage(R.string.registration_lottery_msg);
		builder.setPositiveButton(R.string.registration_lottery_right_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent1 = new Intent(mContext, RegistrationLotteryActivity.class);
				Bundle bundle = new Bundle();
				String uaid = responseDto.getUaid();
				bundle.putString(StringTable.get(7606), uaid);
				intent1.putExtras(bundle);
				V2QueryProductInfoActivity.this.startActivityForResult(intent1, 28);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.registration_lottery_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	/**
	 * Builds everything apart from the gallery: the overdue banner, the counter, the back button,
	 * the rows in ll_product, the more and like buttons, and the service start. It reads
	 * responseDto, textList, imgList and model, so onCreate must have set them first.
	 */
	public void init() {
		tv_overdue=(TextView) findViewById(R.id.tv_overdue);
		rl_overdue=(RelativeLayout) findViewById(R.id.rl_overdue);
		more_like=(LinearLayout) findViewById(R.id.more_like);
		more_like1=(RelativeLayout) findViewById(R.id.more_like1);
		// The null check guards the unboxing. Overdue value 1 shows the banner and makes more_like
		// INVISIBLE, so it keeps its space in the layout.
		if(responseDto.getOverdue()!=null&&responseDto.getOverdue()==1){
			rl_overdue.setVisibility(View.VISIBLE);
			more_like.setVisibility(View.INVISIBLE);
			tv_overdue.setText(R.string.uaid_past_due);
		}else{
			more_like.setVisibility(View.VISIBLE);
			rl_overdue.setVisibility(View.GONE);
		}
		tv_product = (TextView) findViewById(R.id.tv_product);
		// count is 0 at this point, so 3 images give "1", the separator, "3".
		if (imgList != null && imgList.size() > 0) {
			tv_product.setText((count + 1) + StringTable.get(25392) + imgList.size());
		}
		iv_more=(ImageView) findViewById(R.id.iv_more);
		iv_more.setVisibility(View.VISIBLE);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A username equal to this table entry gets a confirmation dialog before leaving;
				// any other username leaves at once. Both paths set result 2 only for QR type 2.
				if (StringTable.get(7707).equals(username)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage(R.string.sure_exit);
					builder.setPositiveButton(R.string.sure,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							// Only QR type 2 sets a result code here; every other type finishes
							// without calling setResult.
							if(responseDto.getQrCodeType()==2){
								V2QueryProductInfoActivity.this.setResult(2);
							}
							finish();
						}
					});
					builder.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
					builder.show();

				} else {
					if(responseDto.getQrCodeType()==2){
						V2QueryProductInfoActivity.this.setResult(2);
					}
					finish();
				}
			}
		});

		v_like1 = (View) findViewById(R.id.v_like1);
		v_like2 = (View) findViewById(R.id.v_like2);
		ll_product = (LinearLayout) findViewById(R.id.ll_product);
		
		// Only the first textList.size() slots are filled, by the row loop below.
		LinearLayout [] products=new LinearLayout[textList.size()+4];
		String padding = StringTable.get(25393);
		/********************************************************************************************/
		/**商品信息开始**/
		LinearLayout product = new LinearLayout(this);
		product.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Left padding is 0; top, right and bottom share the same dip value converted from the
		// padding string.
		product.setPadding(0, AndroidUtility.dip2px(mContext,padding), //上
				AndroidUtility.dip2px(mContext,padding), //右
				AndroidUtility.dip2px(mContext,padding));//下
		product.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight=1;
		
		LinearLayout textLayout=new LinearLayout(this);
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		textLayout.setOrientation(LinearLayout.VERTICAL);
		
		// A fixed-width column sized by product_space holds the status icon, so the icons of all
		// rows line up.
		RelativeLayout iconRelative =  new RelativeLayout(this);
		iconRelative.setLayoutParams(new LinearLayout.LayoutParams(
				 getResources().getDimensionPixelSize(R.dimen.product_space),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageView icon = new ImageView(this);
		// With no model or the default model, isShow decides: 1 gives the real icon, anything else
		// the fake one. Otherwise one specific model forces the fake icon and every other model
		// gets the real one.
		if (model == null || StringTable.get(25395).equals(model)) {
			if (responseDto.getIsShow() == 1) {
				icon.setImageResource(R.drawable.v_status_real);
			} else {
				icon.setImageResource(R.drawable.v_status_fake);
			}
		} else {
			if (StringTable.get(25394).equals(model)) {
				icon.setImageResource(R.drawable.v_status_fake);
			}
			else {
				icon.setImageResource(R.drawable.v_status_real);
			}
		}
		LinearLayout.LayoutParams iconParams=new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.product_space),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconParams.gravity=Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(iconParams);
		iconRelative.addView(icon);
		iconRelative.setPadding(0, 0, 0,0);
		// The icon column goes in at index 0 and the text column at index 1, giving icon left and
		// text right.
		product.addView(iconRelative, 0);
		TextView []texts=new TextView[2];
		texts[0]=new TextView(this);
		texts[0].setText(responseDto.getUaidScanMsg1());
		texts[0].setGravity(Gravity.CENTER_VERTICAL);
		// The px2dip(this, 5) value is used as padding below the first line; the second line gets
		// the same amount above it.
		texts[0].setPadding(0, 0, 0, AndroidUtility.px2dip(this, 5));
		texts[0].setLayoutParams(params);
		// A single pixel size is shared by every text view that init creates.
		float size=getResources().getDimensionPixelSize(R.dimen.product_text);
		Log.d(StringTable.get(25396), getResources().getDimensionPixelSize(R.dimen.product_text)+StringTable.get(25395));
		// getDimensionPixelSize returns pixels, so setTextSize is told the unit is pixels.
		texts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		TextPaint tp = texts[0].getPaint();  
		// Fake bold is applied through the paint, so the title lines look bold without a bold
		// typeface.
		tp.setFakeBoldText(true);  
		
		textLayout.addView(texts[0], 0);
		
		texts[1]=new TextView(this);
		texts[1].setText(responseDto.getUaidScanMsg2());
		texts[1].setGravity(Gravity.CENTER_VERTICAL);
		texts[1].setPadding(0, AndroidUtility.px2dip(this, 5), 0, 0);
		texts[1].setLayoutParams(params);
		texts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		texts[1].setTextColor(getResources().getColor(R.color.tv_child_shallow));
		
		textLayout.addView(texts[1], 1);
		
		product.addView(textLayout,1);
		
		// This summary row is the first child of ll_product; the gift row and the detail rows are
		// appended after it.
		ll_product.addView(product);
		
		/**商品信息结束**/
		/********************************************************************************************/
		/**赠品授权码开始**/
		if (model != null && StringTable.get(25397).equals(model)) {
			if(responseDto.getAccessCode()!= null){
				LinearLayout auth = new LinearLayout(this);
				auth.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
				auth.setPadding(0, AndroidUtility.dip2px(mContext,padding), //上
						AndroidUtility.dip2px(mContext,padding), //右
						AndroidUtility.dip2px(mContext,padding));//下
				auth.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.weight=1;
				
				LinearLayout authLayout=new LinearLayout(this);
				authLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
				authLayout.setOrientation(LinearLayout.VERTICAL);
				
				RelativeLayout iconRelative2 =  new RelativeLayout(this);
				iconRelative2.setLayoutParams(new LinearLayout.LayoutParams(
						 getResources().getDimensionPixelSize(R.dimen.product_space),
						LinearLayout.LayoutParams.WRAP_CONTENT));
				ImageView icon2 = new ImageView(this);
				icon2.setImageResource(R.drawable.v_status_3);
				LinearLayout.LayoutParams icon2Params=new LinearLayout.LayoutParams(
						getResources().getDimensionPixelSize(R.dimen.product_space),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				icon2Params.gravity=Gravity.CENTER_VERTICAL;
				icon2.setLayoutParams(icon2Params);
				iconRelative2.addView(icon2);
				// The access-code row moves its icon down by px2dip(this, 20); the access-name row
				// below keeps it unpadded.
				iconRelative2.setPadding(0,AndroidUtility.px2dip(this, 20), 0,0);
				auth.addView(iconRelative2, 0);
				TextView [] authTexts=new TextView[2];
			
				authTexts[0]=new TextView(this);
				authTexts[0].setText(R.string.label_gift_authorization_code);
				authTexts[0].setGravity(Gravity.CENTER_VERTICAL);
				authTexts[0].setPadding(0, 0, 0, AndroidUtility.px2dip(this, 5));
				authTexts[0].setLayoutParams(params1);
				Log.d(StringTable.get(25396), getResources().getDimensionPixelSize(R.dimen.product_text)+StringTable.get(25395));
				authTexts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				TextPaint tp2 = authTexts[0].getPaint();  
				tp2.setFakeBoldText(true);  
				
				authLayout.addView(authTexts[0], 0);
				
				authTexts[1]=new TextView(this);
				authTexts[1].setText(responseDto.getAccessCode());
				authTexts[1].setGravity(Gravity.CENTER_VERTICAL);
				authTexts[1].setPadding(0, AndroidUtility.px2dip(this, 5), 0, 0);
				authTexts[1].setLayoutParams(params1);
				authTexts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				authTexts[1].setTextColor(getResources().getColor(R.color.tv_child_shallow));
				
				authLayout.addView(authTexts[1], 1);
				
				auth.addView(authLayout,1);
				
				ll_product.addView(auth);
				
			}else{
				LinearLayout auth = new LinearLayout(this);
				auth.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
				auth.setPadding(0, AndroidUtility.dip2px(mContext,padding), //上
						AndroidUtility.dip2px(mContext,padding), //右
						AndroidUtility.dip2px(mContext,padding));//下
				auth.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.weight=1;
				
				LinearLayout authLayout=new LinearLayout(this);
				authLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
				authLayout.setOrientation(LinearLayout.VERTICAL);
				
				RelativeLayout iconRelative2 =  new RelativeLayout(this);
				iconRelative2.setLayoutParams(new LinearLayout.LayoutParams(
						 getResources().getDimensionPixelSize(R.dimen.product_space),
						LinearLayout.LayoutParams.WRAP_CONTENT));
				ImageView icon2 = new ImageView(this);
				icon2.setImageResource(R.drawable.v_status_3);
				LinearLayout.LayoutParams icon2Params=new LinearLayout.LayoutParams(
						getResources().getDimensionPixelSize(R.dimen.product_space),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				icon2Params.gravity=Gravity.CENTER_VERTICAL;
				icon2.setLayoutParams(icon2Params);
				iconRelative2.addView(icon2);
				auth.addView(iconRelative2, 0);
				TextView [] authTexts=new TextView[2];
			
				authTexts[0]=new TextView(this);
				authTexts[0].setText(R.string.label_gift_username);
				authTexts[0].setGravity(Gravity.CENTER_VERTICAL);
				authTexts[0].setPadding(0, 0, 0, AndroidUtility.px2dip(this, 5));
				authTexts[0].setLayoutParams(params1);
				Log.d(StringTable.get(25396), getResources().getDimensionPixelSize(R.dimen.product_text)+StringTable.get(25395));
				authTexts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				TextPaint tp2 = authTexts[0].getPaint();  
				tp2.setFakeBoldText(true);  
				
				authLayout.addView(authTexts[0], 0);
				
				authTexts[1]=new TextView(this);
				authTexts[1].setText(responseDto.getAccessName());
				authTexts[1].setGravity(Gravity.CENTER_VERTICAL);
				authTexts[1].setPadding(0, AndroidUtility.px2dip(this, 5), 0, 0);
				authTexts[1].setLayoutParams(params1);
				authTexts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				authTexts[1].setTextColor(getResources().getColor(R.color.tv_child_shallow));
				
				authLayout.addView(authTexts[1], 1);
				
				auth.addView(authLayout,1);
				ll_product.addView(auth);	
			}
		
			
		}
		
		/**赠品授权码结束**/
		/********************************************************************************************/
		
		
		
		for(int i=0;i<textList.size();i++){
			// One row per textList entry. setId(i) gives the rows ids 0, 1, 2 and so on, in list
			// order.
			products[i]=new LinearLayout(this);
			products[i].setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			products[i].setId(i);
			products[i].setPadding(0, AndroidUtility.dip2px(mContext,padding), //上
					AndroidUtility.dip2px(mContext,padding), //右
					AndroidUtility.dip2px(mContext,padding));//下
			products[i].setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textParams.weight=1;
			
			LinearLayout productLayout=new LinearLayout(this);
			productLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			productLayout.setOrientation(LinearLayout.VERTICAL);
			
			RelativeLayout iconRelative3 =  new RelativeLayout(this);
			iconRelative3.setLayoutParams(new LinearLayout.LayoutParams(
					 getResources().getDimensionPixelSize(R.dimen.product_space),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ImageView icon3 = new ImageView(this);
			
				// Icons cycle every three rows: rows 0 and 3 use v_status_1, rows 1 and 4
				// v_status_2, rows 2 and 5 v_status_3.
				if (i % 3 == 0) {
					icon3.setImageResource(R.drawable.v_status_1);
				} else if (i % 3 == 1) {
					icon3.setImageResource(R.drawable.v_status_2);
				} else {
					icon3.setImageResource(R.drawable.v_status_3);
				}
			
			LinearLayout.LayoutParams icon3Params=new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.product_space),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			icon3Params.gravity=Gravity.CENTER_VERTICAL;
			icon3.setLayoutParams(icon3Params);
			iconRelative3.addView(icon3);
			iconRelative3.setPadding(0,AndroidUtility.px2dip(this, 20), 0,0);
			products[i].addView(iconRelative3, 0);
			TextView [] productTexts=new TextView[2];
			
			productTexts[0]=new TextView(this);
			productTexts[0].setText(textList.get(i).getKey());
			productTexts[0].setGravity(Gravity.CENTER_VERTICAL);
			productTexts[0].setPadding(0, 0, 0, AndroidUtility.px2dip(this, 5));
			productTexts[0].setLayoutParams(textParams);
			Log.d(StringTable.get(25396), getResources().getDimensionPixelSize(R.dimen.product_text)+StringTable.get(25395));
			productTexts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			TextPaint tp3 = productTexts[0].getPaint();  
			tp3.setFakeBoldText(true);  
			
			productLayout.addView(productTexts[0], 0);
			
			productTexts[1]=new TextView(this);
			productTexts[1].setText(textList.get(i).getValue());
			String value1=textList.get(i).getValue();
			productTexts[1].setGravity(Gravity.CENTER_VERTICAL);
			productTexts[1].setPadding(0, AndroidUtility.px2dip(this, 5), 0, 0);
			productTexts[1].setLayoutParams(textParams);
			productTexts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			productTexts[1].setTextColor(getResources().getColor(R.color.tv_child_shallow));
			// IsUrl matches the pattern against the whole value, so only values that are entirely
			// a URL become clickable and open the web screen.
			if(IsUrl(value1)){
				productTexts[1].setOnClickListener(new ClickListener(value1));
			}
			productLayout.addView(productTexts[1],1);
			products[i].addView(productLayout,1);
			
			ll_product.addView(products[i]);
		}
		
		(tv_head = (TextView) findViewById(R.id.tv_head))
				.setText(getString(R.string.product_information));

		if (responseDto.getOverdue()!= null && responseDto.getOverdue() == 1) {
			more_like.setVisibility(View.INVISIBLE);
		}
		// A non-default model shows the detail button as a grey "product like" label with no click
		// handler. The default model, or null, makes the button finish the activity.
		if (model != null && !StringTable.get(25395).equals(model)) {
			if(StringTable.get(25397).equals(model)){
				selectType=0;
				pupopwindowSet();
				more_like1.setVisibility(View.GONE);
			}
			pupopwindowSet();
			(tv_detail = (TextView) findViewById(R.id.btn_more_result))
			.setText(R.string.product_like);
			tv_detail.setTextColor(this.mContext.getResources().getColor(R.color.little_white));
		} else {
			pupopwindowSet();
			(tv_detail = (TextView) findViewById(R.id.btn_more_result))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The last setResult before finish wins, so QR type 2 reports 3
							// instead of RESULT_OK.
							V2QueryProductInfoActivity.this.setResult(RESULT_OK);
							if(responseDto.getQrCodeType()==2){
								V2QueryProductInfoActivity.this.setResult(3);
							}
							finish();

						}
					});
		}
		

		like = (TextView) findViewById(R.id.like);
		
		// Only QR types 2 and 4 get a click handler on the like button; for other types it is
		// styled or hidden but does nothing.
		if (responseDto.getQrCodeType() == 2||responseDto.getQrCodeType() == 4) {
			like = (TextView) findViewById(R.id.like);
			like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a non-default model, the gift page opens only when the saved check mode
					// equals a fixed value. Otherwise a password dialog is started under request
					// 21, whose result runs UserInfoQueryAsynchTask.
					if (null != model && !StringTable.get(7471).equals(model)) {
						String uquuid = responseDto.getQueryUuid();
						String checkModel=preferenceHelper.getSavedData(StringTable.get(7472), StringTable.get(7471));
						if (StringTable.get(7473).equals(checkModel)) {
							Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
							Bundle bundle = new Bundle();
							// QR type 4 sends the uaid and other types send argotUaid, under the
							// same key.
							if(responseDto.getQrCodeType()==4){
								bundle.putString(StringTable.get(7470), responseDto.getUaid());
							}else{
								bundle.putString(StringTable.get(7470), responseDto.getArgotUaid());
							}
							bundle.putString(StringTable.get(7469), uquuid);
							intent.putExtras(bundle);
							V2QueryProductInfoActivity.this.startActivityForResult(intent, 20);
						} else {
							Intent intent = new Intent(mContext, V2PasswordDialogActivity.class);
							V2QueryProductInfoActivity.this.startActivityForResult(intent, 21);
						}
					} else if (!StringTable.get(7471).equals(username) && responseDto.getIsShow()==1) {
						// 登录，跳转到礼品类型页面
						Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(StringTable.get(7470), responseDto.getArgotUaid());
						bundle.putString(StringTable.get(7469), responseDto.getQueryUuid());
						intent.putExtras(bundle);
						V2QueryProductInfoActivity.this.startActivityForResult(
								intent, 20);
					}
				}
			});
			// The button gets the history-gift text in white only for a username other than the
			// table entry, when the model is non-default or isShow is 1; all other cases leave it
			// grey.
			if(!StringTable.get(25395).equals(username)){
				if ((model != null && !StringTable.get(25395).equals(model))||responseDto.getIsShow()==1) {
					like.setText(R.string.history_gift);
					like.setTextColor(this.mContext.getResources().getColor(R.color.white));
				}else{
					like.setTextColor(this.mContext.getResources().getColor(R.color.little_white));
				}
			}else{
				like.setTextColor(this.mContext.getResources().getColor(R.color.little_white));
			}
		} else {
			// Type 5 hides the whole like area; other types only grey the like text.
			if (responseDto.getQrCodeType() == 5
					) {
				more_like1.setVisibility(View.GONE);
			}else {
				like.setTextColor(this.mContext.getResources().getColor(R.color.little_white));
			}
		}
		Intent intent = new Intent(StringTable.get(25398));
		intent.putExtra(StringTable.get(25399), 1);
		intent.putExtra(StringTable.get(25400), StringTable.get(25401));
		intent.putExtra(StringTable.get(25402),jsons);
		// The service intent names an explicit package, because Android 5.0 and later refuse
		// implicit intents in startService.
		intent.setPackage(StringTable.get(25403));
		startService(intent);
		
		rl_img=(RelativeLayout) findViewById(R.id.rl_img);
		// This handler is only reachable when images exist, because rl_img is hidden just below
		// when imgList is null.
		rl_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 这是放大的图片
				Intent intent = new Intent(V2QueryProductInfoActivity.this, V2QueryBigImageActivity.class);
				Bundle bundle = new Bundle();
				String big_url = imgList.get(mCurrentItem).getBigUrl();
				bundle.putString(StringTable.get(7465), big_url);
				String value = imgList.get(mCurrentItem).getValue();
				bundle.putString(StringTable.get(7466), value);
				String json=jsons;
				bundle.putString(StringTable.get(7467), json);
				bundle.putInt(StringTable.get(7468), mCurrentItem);
				intent.putExtras(bundle);
				V2QueryProductInfoActivity.this.startActivityForResult(intent, 1);
			}
		});
		if(imgList==null||imgList.size()==0){
			rl_img.setVisibility(View.GONE);
		}

		// The model that also forces the fake status icon hides more_like1.
		if(model != null && !StringTable.get(25395).equals(model) && StringTable.get(25394).equals(model)){
			more_like1.setVisibility(View.GONE);
		}
		// The null check guards the unboxing; QR type 3 hides both the like area and the more
		// area.
		if(responseDto.getQrCodeType()!=null&&responseDto.getQrCodeType()==3){
			more_like1.setVisibility(View.GONE);
			more_like.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Recycles the bitmap that DownloadAsynTask may have loaded before the activity is torn
		// down.
		if (bm != null) {
			bm.recycle();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys keep their default handling; back is consumed here.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Mirrors the back button in init, but tests a different table entry: a username equal to
		// it gets the confirmation dialog. Returning true below consumes the key, so the default
		// back handling does not also finish the activity.
		if (!StringTable.get(25417).equals(username)) {
			if(responseDto.getQrCodeType()==2){
				this.setResult(2);
			}
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(R.string.sure_exit);
			builder.setPositiveButton(R.string.sure,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if(responseDto.getQrCodeType()==2){
								V2QueryProductInfoActivity.this.setResult(2);
							}
							finish();
						}
					});
			builder.setNegativeButton(R.string.cancle,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		}
		return true;
	}


	/**
	 * Looks for the image file named by SDPATH, path and imageName, decodes it with the options
	 * from AndroidUtil.setOptions, and falls back to pic_loading when the file is missing or fails
	 * to decode, so the method never returns null. Errors opening or reading the file are thrown
	 * to the caller.
	 */
	public Bitmap readFile(String imageName) throws Exception {
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.pic_loading);
		File ff = new File(FileUtils.SDPATH + StringTable.get(25419)+ path + StringTable.get(25419)+ imageName + StringTable.get(25420));
		if (ff.exists()) {
			// The file length is cast to int to size the buffer and the decode length.
			int len = (int) ff.length();
			byte[] buf = new byte[len];
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(ff));
			in.read(buf);
			in.close();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts = AndroidUtil.setOptions(opts);
			bm = BitmapFactory.decodeByteArray(buf, 0, len, opts);
		} else {
			bm = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.pic_loading);
		}
		if (bm == null) {
			bm = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.pic_loading);
		}
		return bm;
	}


	@Override
	protected void onResume() {

		// A new receiver is registered on every resume and removed in onPause, so it only gets
		// broadcasts while the activity is in the foreground.
		mReceiver = new ProductReceiver();
		IntentFilter filter = new IntentFilter(StringTable.get(25418));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 该版本起可传入注册标志
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(mReceiver, filter);
		}

		super.onResume();
	}

	@Override
	protected void onPause() {

		// Unregistering a receiver that is not registered throws, so this relies on onResume
		// having registered mReceiver.
		unregisterReceiver(mReceiver);

		super.onPause();
	}

	public class ProductReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// num is only logged; the rebuild below happens whatever its value.
			int num = intent.getIntExtra(StringTable.get(16550), 0);
			Log.d(StringTable.get(16550), StringTable.get(16551) + num);
			// Without a pager (no image had a page) there is nothing to rebuild.
			if (pager == null) {
				return;
			}
			// initAllItems replaces items, and because the adapter returns POSITION_NONE,
			// notifyDataSetChanged swaps the old page views for the new ones. The click handlers
			// are attached again below because the new views have none.
			initAllItems();
			pager.getAdapter().notifyDataSetChanged();
			for (int i = 0; i < items.size(); i++) {
				items.get(i).findViewById(R.id.tuijian_header_img)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {// 这是放大的图片
								Log.d(StringTable.get(19674), StringTable.get(19675));
								if (imgList != null && imgList.size() != 0) {
									Intent intent = new Intent(V2QueryProductInfoActivity.this, V2QueryBigImageActivity.class);
									Bundle bundle = new Bundle();
									String big_url = imgList.get(mCurrentItem).getBigUrl();
									bundle.putString(StringTable.get(19676), big_url);
									String value = imgList.get(mCurrentItem).getValue();
									bundle.putString(StringTable.get(19677), value);
									String json=jsons;
									bundle.putString(StringTable.get(19678), json);
									bundle.putInt(StringTable.get(19679), mCurrentItem);
									intent.putExtras(bundle);
									V2QueryProductInfoActivity.this.startActivityForResult(intent, 1);
								}
							}
						});
			}
		}

	}

	
	/**
	 * 弹出窗口
	 */
	void pupopwindowSet() {
		// Each tap on iv_more builds a new menu: share always, and the registration-lottery entry
		// only when isRegister is not null and not 1. Positions 0 and 1 map to those two entries.
		iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> items = new ArrayList<>();
				items.add(getResources().getString(R.string.product_share));
				
				if(responseDto.getIsRegister()!=null&&responseDto.getIsRegister()!=1){
					items.add(getResources().getString(R.string.registration_lottery_title));
				}
				ProductPopAdapter adapter = new ProductPopAdapter(
						mContext,
						items, getResources().getString(R.string.log_out));

				AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (null != mPopupWindowFirst && mPopupWindowFirst.isShowing()) {
							mPopupWindowFirst.dismiss();
						}
						switch (position) {
							case 0:
								// Missing share fields fall back to table defaults; the URL has
								// its own default.
								String titile=responseDto.getSocialImgTxt()!=null?responseDto.getSocialImgTxt():StringTable.get(20896);
								String text=responseDto.getSocialImgDesc()!=null?responseDto.getSocialImgDesc():StringTable.get(20896);
								String url=responseDto.getSocialImgUrl()!=null?responseDto.getSocialImgUrl():StringTable.get(20897);
								String thumburl=responseDto.getSocialImg()!=null?responseDto.getSocialImg():StringTable.get(20896);
								AndroidShare dialog=new AndroidShare(V2QueryProductInfoActivity.this, titile, thumburl, text, url);
								dialog.show();
								break;
							case 1:
								// 注册抽奖
								if(responseDto.getIsRegister()==3){
									Intent intent1 = new Intent(mContext, RegistrationLotteryActivity.class);
									Bundle bundle = new Bundle();
									String uaid = responseDto.getUaid();
									bundle.putString(StringTable.get(20895), uaid);
									intent1.putExtras(bundle);
									V2QueryProductInfoActivity.this.startActivityForResult(intent1, 28);
								}else{
									AndroidUtil.showToastMessage(mContext, R.string.registration_lottery_done);
								}
								break;
							default:
								break;
						}
					}
				};
				// The row count passed is the menu size plus one, next to the extra log-out string
				// given to the adapter.
				mPopupWindowFirst = PopWindowUtils.showListPopWindow(mContext, R.layout.pop_list_layout, v, listener, adapter, items.size()+1, 0, 0,60);				
			}
		});
	}
	//判断是Url正则表达式
	public static boolean IsUrl(String str1) {
	    // The pattern has to match the whole string. str1 must not be null, because
	    // Pattern.matcher rejects null input.
	    return match(StringTable.get(25389), str1);
	}
	
	private static boolean match(String regex, String str) {
	    // The pattern is compiled again on every call; there is no cache.
	    Pattern pattern = Pattern.compile(regex);
	    Matcher matcher = pattern.matcher(str);
	    return matcher.matches();
	}
	class ClickListener implements View.OnClickListener {

		/**
		 * The URL of the one text view this listener belongs to; it is passed to WebViewActivity
		 * together with a fixed second extra.
		 */
		private String web;

		/**
		 * 跳转效果
		 * 
		 * @param web
		 *            传入的Url
		 */
		public ClickListener(String web) {
			this.web = web;
		}

		@Override
		public void onClick(View v) {
			// 跳转到WebView界面显示该Url
			Intent intent = new Intent(V2QueryProductInfoActivity.this, WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringTable.get(14237), this.web);
			bundle.putString(StringTable.get(14238), StringTable.get(14239));
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the big-image screen, 20 the gift page, 21 the password dialog and 28
		// registration. Result codes that are not listed are ignored.
		switch (requestCode) {
			case 1:
				// For request 1, RESULT_OK finishes (with 2 for QR type 2), result 1 is passed on
				// as 1, and result 2 is passed on as RESULT_OK.
				if (resultCode == RESULT_OK) {
					if(responseDto.getQrCodeType()==2){
						V2QueryProductInfoActivity.this.setResult(2);
					}
					finish();
				} else if (resultCode == 1) {
					this.setResult(1);
					finish();
				}else if (resultCode == 2) {
					V2QueryProductInfoActivity.this.setResult(RESULT_OK);
					finish();
				}
				break;
			case 20:
				if(resultCode==RESULT_OK){
					// After a gift result, a model other than this table value hides more_like1;
					// otherwise the like button is greyed and made unclickable.
					if ((model != null && !StringTable.get(25410).equals(model))) {
						more_like1.setVisibility(View.GONE);
					}else{
						like.setText(R.string.product_like);
						like.setTextColor(mContext.getResources().getColor(R.color.little_white));
						like.setClickable(false);
					}
				}
				break;
			case 21:
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					String pwd = bundle.getString(StringTable.get(25409));
					// The password check starts only on Wi-Fi; otherwise a toast asks the user to
					// turn Wi-Fi on.
					if(NetWorkUtil.isWifiConnected()){
						new UserInfoQueryAsynchTask(pwd)
						.execute();
					}else{
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				}
				break;
			case 28:
				if (resultCode == RESULT_OK) {
					// With isRegister now 0, the popup's registration entry shows the "done" toast
					// from now on, since only 3 opens the lottery.
					responseDto.setIsRegister(0);
					dialogToRegisterSuccess();
				}
				break;
			default:
				break;
		}
	}
	
	private void dialogToRegisterSuccess(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.registration_lottery_success_title);
		builder.setMessage(R.string.registration_lottery_success_msg);
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	/**
	 * 
	 * 历史礼品查询
	 * 
	 */
	private class UserInfoQueryAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		String pwd;
		EncodeResponseDto encodeResponseDto;
		ResponseBasicDto responseBasicDto;
		String jsonData2=StringTable.get(6365);

		public UserInfoQueryAsynchTask(String pwd) {
			this.pwd = pwd;
		}
		@Override
		protected Integer doInBackground(Void... params) {
			// Outcome codes: 0 success, -3 no usable encoded reply, -5 outer error, -8 outer error
			// 150011, -6 inner error after decryption, and -1 for any exception.
			int returnValue = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				CustomerLoginRequestDto requestDto = new CustomerLoginRequestDto();
				requestDto.setUserName(username);
				requestDto.setPassword(pwd);
				requestDto.setLocale(locale);
				String jsonData = JSON.toJSONString(requestDto);
				String isPrintKeyId = StringTable.get(6366);
				String modulus = StringTable.get(6367);
				// The same n is used to build the encoded request and to decrypt the reply's
				// value.
				String n = AndroidUtil.getN();
				String time = Long.toString(new Date().getTime());
				String encodeResult = AndroidUtility.getEncodeJson(jsonData, n, time, isPrintKeyId, modulus,
						mContext, false);
				// A null reply, or one equal to the table entry after trimming, counts as no reply
				// and gives -3.
				if (encodeResult != null&&!StringTable.get(6368).equals(encodeResult.trim())) {
					encodeResponseDto = JSON.parseObject(encodeResult,
							EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						jsonData2 = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
						responseBasicDto = JSON.parseObject(jsonData2,
								ResponseBasicDto.class);
						if (responseBasicDto.getErrCode() == 0) {
							returnValue = 0;
						} else {
							returnValue = -6;
						}
					} else {
						// Outer error 150011 is singled out as -8, which onPostExecute treats as a
						// forced logout.
						if(encodeResponseDto.getErrCode()==150011){
							returnValue = -8;
						}else{
							returnValue = -5;
						}
					}
				} else {
					returnValue = -3;
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnValue = -1;
			}
			return returnValue;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pdHelper.cancleDialog();
			// On success the gift page opens under request 20, with uaid for QR type 4 and
			// argotUaid otherwise, the same choice the like button makes.
			if (result == 0) {
				Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
				Bundle bundle = new Bundle();
				if (responseDto.getQrCodeType() == 4) {
					bundle.putString(StringTable.get(6369), responseDto.getUaid());
				} else {
					bundle.putString(StringTable.get(6369), responseDto.getArgotUaid());
				}
				String uaid = responseDto.getQueryUuid();
				bundle.putString(StringTable.get(6370), uaid);
				intent.putExtras(bundle);
				V2QueryProductInfoActivity.this.startActivityForResult(
						intent, 20);
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext,
						R.string.not_effective_ip);
			} else if (result == -4) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
			} else if (result == -5) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
			}else if(result == -8){
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
				V2HomeActivity.isLogout=true;
				MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
			} else if (result == -6) {
				AndroidUtil.showToastMessage(mContext,
						responseBasicDto.getErrMsg());
				// Inner error codes 140702 and 10105 also close this screen with result -2, after
				// the toast.
				if(responseBasicDto.getErrCode()==140702||responseBasicDto.getErrCode()==10105){
					V2QueryProductInfoActivity.this.setResult(-2);
					finish();
				}
			} else {
				// Any code not listed, including -1 from an exception, shows the password error
				// toast.
				AndroidUtil.showToastMessage(mContext,
						R.string.password_error);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog shown here is cancelled at the start of onPostExecute.
			pdHelper.showDialog(mContext,
					getString(R.string.pd_check));
		}

	}
	public class DownloadAsynTask extends
			AsyncTask<Void, Void, Boolean> {
		/**
		 * This field shadows the activity's responseDto inside the task.
		 */
		FakeResponseDto responseDto;

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean returnValue = false;
			try {
				// Loads the small image at the static count index into the activity's bm field,
				// which onDestroy later recycles.
				bm = AndroidUtility.getBitMap(imgList.get(count).getSmallUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bm != null) {
				returnValue = true;
			}
			return returnValue;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Posts what 1 when a bitmap was loaded and what 2 otherwise.
			Message msg = new Message();
			if (result) {
				msg.what = 1;
			} else  {
				msg.what = 2;
			}
			myHandler.sendMessage(msg);
		}

	}
	/**
	 * Created during field initialization on the activity's thread, so messages are handled there.
	 * Every what value goes to the default handling.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
			}
		}
	};
	
}

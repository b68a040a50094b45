/*
 * Shows a product's details from a JSON string passed in the launching intent: onCreate turns that
 * JSON into display rows (textList) and image URLs (imgList), and reads registration state into
 * isReg, isTransfer and regId. It then calls init, which renders the rows into ll_product and
 * picks which action buttons appear. If there are images, initAllItems inflates one page per URL
 * before initPaper wires them into a swipeable pager with counter text or dot indicators. Taps
 * open web pages, a full-size image viewer, the register or warranty screens, or a transfer
 * confirmation. A successful register result opens the registration detail screen and closes this
 * one.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.network.ProductCallAPI;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.TxtList;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base1Activity supplies mContext, locale, preferenceHelper and the $ view lookup used throughout,
 * and routes clicks on the action rows to onClick here.
 */
public class ProductInfoConsumerActivity extends Base1Activity {

	private TextView tv_title;
	private TextView tv_right;
	private TextView tv_product;


	/**
	 * Image URLs gathered from the second JSON list; getCount returns their count, so there is one
	 * pager page per entry.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	/**
	 * Rows in the order onCreate appends them; init renders each one once, so anything added after
	 * init is never shown.
	 */
	private ArrayList<TxtList> textList = new ArrayList<TxtList>();
	private ImageView mPreSelectedBt;
	private LinearLayout ll_num;
	/**
	 * Page views built by initAllItems, one per imgList entry unless inflating that entry threw,
	 * in which case this list is shorter.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	private LinearLayout ll_product;
	private RelativeLayout rl_img;
	private DecoratorViewPager pager;
	/**
	 * Static, so one value is shared by every instance; the page listener writes it and the
	 * big-image click handler reads it to know which page is showing.
	 */
	private static int mCurrentItem;
	private static final String TAG = null;
	private LinearLayout ll_guide;

	private LinearLayout ll_product_register;
	public DisplayMetrics displayMetrics = null;

	ProductCallAPI callAPI = null;

	private LinearLayout ll_apply_warranty;
	private LinearLayout ll_register_shift;

	/**
	 * Registration state from the JSON: 0, 1 and 2 each add a different status row and button set,
	 * while other values add no row and leave the buttons as the layout declares them.
	 */
	private int isReg = 0;
	/**
	 * Read from the registration object; in state 2 a value of 1 hides the transfer button too.
	 */
	private int isTransfer = 0;
	private String regId = StringTable.get(7312);
	/**
	 * Stays -1 when the extra is absent; 0 and 1 add a verification row, and the value is also
	 * passed to applyTransferTask.
	 */
	private int isSuccess = -1;

	private View v_line, v_line2;

	/**
	 * These URLs are filled from list entries whose kind field matches a table string;
	 * instructions_url is what the guide row opens.
	 */
	private String detailed_url = StringTable.get(7312);
	private String instructions_url = StringTable.get(7312);
	private String qanda_url = StringTable.get(7312);
	private String uaid = StringTable.get(7312);

	static {
		// Registers this class with the string table; a static block runs when the class is
		// initialised, before any instance field initialiser above calls StringTable.get.
		StringTable.init(ProductInfoConsumerActivity.class, 687);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, so this order
		// matters.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_product_info_consumer);

		callAPI = ProductCallAPI.getCallAPIUtil(mContext);

		// Without extras both lists stay empty, isReg keeps 0, the image area is hidden and only
		// the guide and register buttons show.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String jsonType = bundle.getString(StringTable.get(7335));
			uaid = bundle.getString(StringTable.get(7336));
			isSuccess = bundle.getInt(StringTable.get(7337), -1);
			JSONObject json = JSON.parseObject(jsonType);
			// Both lists come from the same nested object of the parsed JSON; listA holds
			// attributes and listB holds images.
			JSONArray listA = JSON.parseArray(json.getJSONObject(StringTable.get(7338)).get(StringTable.get(7339)).toString());
			JSONArray listB = JSON.parseArray(json.getJSONObject(StringTable.get(7338)).get(StringTable.get(7340)).toString());


			// The verification row is added first, so it appears at the top of the rendered rows.
			if (isSuccess == 0) {
				TxtList a = new TxtList();
				a.setName(getString(R.string.label_product_verify_status));
				a.setValue(getString(R.string.tv_not_verify));
				a.setColor(R.color.schaeffler_processing);
				textList.add(a);
			} else if (isSuccess == 1) {
				TxtList a = new TxtList();
				a.setName(getString(R.string.label_product_verify_status));
				a.setValue(getString(R.string.tv_verify_success));
				a.setColor(R.color.schaeffler_processing);
				textList.add(a);
			}

			// The register status row uses main_red, which init checks later to apply a skin
			// colour.
			isReg = json.getIntValue(StringTable.get(7341));
			if (isReg == 0) {
				TxtList a = new TxtList();
				a.setName(getString(R.string.label_product_register_status));
				a.setValue(getString(R.string.tv_not_register));
				a.setColor(R.color.main_red);
				textList.add(a);
			} else if (isReg == 1) {
				TxtList a = new TxtList();
				a.setName(getString(R.string.label_product_register_status));
				a.setValue(getString(R.string.tv_self_register));
				a.setColor(R.color.main_red);
				textList.add(a);
			} else if (isReg == 2) {
				TxtList a = new TxtList();
				a.setName(getString(R.string.label_product_register_status));
				a.setValue(getString(R.string.tv_other_register));
				a.setColor(R.color.main_red);
				textList.add(a);
			}

			// key and value that decide whether an entry is shown
			String includeKey = StringTable.get(7342);
			// Entries in either list are kept only when their field under includeKey equals
			// includeValue.
			String includeValue = StringTable.get(7343);

			// Each entry's name and value fields are JSON strings keyed by locale; when the
			// localised value is empty, the entry under the value field's own key is used instead.
			if (listA != null && listA.size() > 0) {
				for (int i = 0; i < listA.size(); i++) {
					TxtList t = new TxtList();
					JSONObject type = JSON.parseObject(listA.get(i).toString());

					t.setName(JSON.parseObject(
							type.getString(StringTable.get(7344))).getString(locale));
					if (TextUtils.isEmpty(JSON.parseObject(
							type.getString(StringTable.get(7345))).getString(locale))) {
						t.setValue(JSON.parseObject(
								type.getString(StringTable.get(7345))).getString(StringTable.get(7345)));
					} else {
						t.setValue(JSON.parseObject(
								type.getString(StringTable.get(7345))).getString(locale));
					}

					t.setColor(R.color.schaeffler_bg_gray);


					// Entries whose kind matches one of three table strings supply a URL and never
					// become rows; every other entry becomes a row only if its include flag
					// matches.
					if (StringTable.get(7346).equals(type.getString(StringTable.get(7347)))) {

						detailed_url = JSON.parseObject(
								type.getString(StringTable.get(7345))).getString(locale);

					} else if (StringTable.get(7348).equals(type.getString(StringTable.get(7347)))) {

						instructions_url = JSON.parseObject(
								type.getString(StringTable.get(7345))).getString(locale);

					} else if (StringTable.get(7349).equals(type.getString(StringTable.get(7347)))) {

						qanda_url = JSON.parseObject(
								type.getString(StringTable.get(7345))).getString(locale);

					} else {
						if (includeValue.equals(type.getString(includeKey))) {
							textList.add(t);
						}
					}

				}
			}

			// The serial row always follows the attribute rows; if reading it throws, a table
			// string is shown instead.
			TxtList k = new TxtList();
			k.setName(getString(R.string.tv_sn));
			try {
				k.setValue(json.getJSONObject(StringTable.get(7338)).getString(StringTable.get(7350)));
			}catch (Exception e){
				k.setValue(StringTable.get(7334));
				e.printStackTrace();
			}
			k.setColor(R.color.schaeffler_bg_gray);

			textList.add(k);


			// For self-registered products, regId and isTransfer are read and five more rows
			// follow: maintenance period, registration image, introductions, date and shift
			// status.
			if (isReg == 1) {
				JSONObject txtSns = json.getJSONObject(StringTable.get(7353));
				this.regId = txtSns.getString(StringTable.get(7352));
				isTransfer = txtSns.getIntValue(StringTable.get(7354));
				TxtList m = new TxtList();
				m.setName(getString(R.string.tv_register_maintenance_period));
				m.setValue(txtSns.getString(StringTable.get(7355)));
				m.setColor(R.color.schaeffler_bg_gray);
				textList.add(m);

				TxtList n = new TxtList();
				n.setName(getString(R.string.tv_product_register_img));
				// Type 1 marks this row's value as an image URL, which init loads with Glide
				// instead of showing as text.
				n.setValue(AndroidUtil.apiBuild(mContext, StringTable.get(7351) + txtSns.getString(StringTable.get(7356))));
				n.setType(1);
				textList.add(n);

				TxtList o = new TxtList();
				o.setName(getString(R.string.tv_register_introductions));
				o.setValue(txtSns.getString(StringTable.get(7357)));
				textList.add(o);

				TxtList p = new TxtList();
				p.setName(getString(R.string.tv_register_date));
				p.setValue(txtSns.getString(StringTable.get(7358)));
				p.setColor(R.color.schaeffler_bg_gray);
				textList.add(p);

				TxtList q = new TxtList();
				q.setName(getString(R.string.tv_shift_status));
				// A transfer flag of 0 shows the open label, and any other value shows the closed
				// one.
				if (txtSns.getIntValue(StringTable.get(7354)) == 0) {
					q.setValue(getString(R.string.tv_shift_status_open));
				} else {
					q.setValue(getString(R.string.tv_shift_status_close));
				}
				q.setColor(R.color.schaeffler_bg_gray);
				textList.add(q);
			} else if (isReg == 2) {
				// Products registered by someone else only supply regId and isTransfer, which
				// drive the buttons; no extra rows are added.
				JSONObject txtSns = json.getJSONObject(StringTable.get(7353));
				isTransfer = txtSns.getIntValue(StringTable.get(7354));
				regId = txtSns.getString(StringTable.get(7352));
			}

			if (listB != null && listB.size() > 0) {
				for (int i = 0; i < listB.size(); i++) {
					JSONObject type = JSON.parseObject(listB.get(i).toString());
					// The image field is joined to a table prefix and passed to apiBuild; the log
					// line runs for every entry, including ones skipped below.
					String img = AndroidUtil.apiBuild(mContext, StringTable.get(7351) + type.getString(StringTable.get(7340)));
					Log.d(StringTable.get(7359), img);
					if (includeValue.equals(type.getString(includeKey))) {
						// Entries whose image field equals this table string are skipped, so no
						// page is built for them.
						if (!StringTable.get(7334).equals(type.getString(StringTable.get(7340)))) {
							imgList.add(img);
						}
					}
				}
			}
		}

		// init must follow the parsing above, because it renders textList once and reads isReg and
		// isTransfer for the buttons.
		init();

		if (imgList != null && imgList.size() > 0) {
			rl_img.setVisibility(View.VISIBLE);
			// initAllItems has to run before initPaper, since the adapter and the image click loop
			// both index items.
			initAllItems();

			initPaper();
		} else {
			rl_img.setVisibility(View.GONE);
		}
	}		
	
	/**
	 * Binds the header and action views, renders textList as alternating row and spacer views, and
	 * sets button visibility from isReg and isTransfer.
	 */
	private void init() {
		tv_title = (TextView) $(R.id.tv_head);
		tv_title.setText(R.string.title_gmp_product_register_detail);
		
		rl_img = (RelativeLayout) $(R.id.rl_img);
		tv_product = (TextView) $(R.id.tv_product);
		ll_product = (LinearLayout) findViewById(R.id.ll_product);

		// Twice the row count, because even indexes hold rows and odd ones hold spacers; with 3
		// rows the children are row, spacer, row, spacer, row, spacer, and i / 2 gives the
		// textList index.
		LinearLayout llTxts[] = new LinearLayout[textList.size() * 2];

		for (int i = 0; i < textList.size() * 2; i++) {
			if (i % 2 == 0) {

				LayoutParams a = new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				a.weight = 1;
				llTxts[i] = new LinearLayout(this);
				llTxts[i].setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				// Generated children get ids 0 to 2n-1.
				llTxts[i].setId(i);

				llTxts[i].setPadding(AndroidUtility.dip2px(mContext, StringTable.get(7314)),
						AndroidUtility.dip2px(mContext, StringTable.get(7315)), AndroidUtility
								.dip2px(mContext, StringTable.get(7314)), AndroidUtility
								.dip2px(mContext, StringTable.get(7315)));
				llTxts[i].setOrientation(LinearLayout.VERTICAL);

				TextView t = new TextView(this);
				t.setText(textList.get(i / 2).getName());
				t.setTextColor(getResources().getColor(R.color.schaeffler_bg_black));


				t.setGravity(Gravity.CENTER_VERTICAL);
				t.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringTable.get(7316)));
				t.setLayoutParams(a);

				llTxts[i].addView(t, 0);

				// For image rows the value is a URL loaded into a fixed-height ImageView, with a
				// loading placeholder until it arrives.
				if (textList.get(i / 2).getType() == 1) {
					ImageView img = new ImageView(this);
					img.setPadding(0,0,0,0);
					LayoutParams param = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							AndroidUtility.dip2px(mContext, StringTable.get(7317))
							);
					param.weight = 1;

					img.setLayoutParams(param);
					Glide.with(mContext).load(textList.get(i / 2).getValue()).placeholder(R.drawable.pic_loading).into(img);
					llTxts[i].addView(img, 1);
				}else {
					TextView t2 = new TextView(this);
					t2.setText(textList.get(i / 2).getValue());
					t2.setTextColor(getResources().getColor(textList.get(i / 2).getColor()));


					// Rows coloured main_red take a saved skin colour instead, but only when the
					// stored preference differs from its default.
					if (textList.get(i / 2).getColor()==R.color.main_red) {
						if (!StringTable.get(7319).equals(preferenceHelper.getSavedData(StringTable.get(7318), StringTable.get(7319)))) {
							t2.setTextColor(Color.parseColor(preferenceHelper.getSavedData(StringTable.get(7320), StringTable.get(7321))));
						}
					}


					t2.setGravity(Gravity.CENTER_VERTICAL);
					t2.setPadding(0, 0, 0, 0);
					t2.setLayoutParams(a);
					String value = textList.get(i / 2).getValue();
					// Values matching the URL pattern become tappable and open in WebViewActivity
					// through ClickListener.
					if (IsUrl(value)) {
						t2.setOnClickListener(new ClickListener(value));
					}
					llTxts[i].addView(t2, 1);
				}

				ll_product.addView(llTxts[i]);
			}else {

				// The spacer is a transparent view whose height comes from px2dip of 2.
				llTxts[i] = new LinearLayout(this);
				llTxts[i].setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						AndroidUtility.px2dip(mContext, 2.0F)));
				llTxts[i].setId(i);
				llTxts[i]
						.setOrientation(LinearLayout.HORIZONTAL);
				View view = new View(this);
				view.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						AndroidUtility.px2dip(mContext, 2.0F)));
				view.setBackgroundResource(R.color.transparent);
				llTxts[i].addView(view);

				ll_product.addView(llTxts[i]);
			}
		}

		ll_guide = (LinearLayout) $(R.id.ll_guide);
		ll_guide.setOnClickListener(this);

		ll_product_register = (LinearLayout) $(R.id.ll_product_register);
		ll_product_register.setOnClickListener(this);

		ll_apply_warranty = (LinearLayout) $(R.id.ll_apply_warranty);
		ll_apply_warranty.setOnClickListener(this);

		ll_register_shift = (LinearLayout) $(R.id.ll_register_shift);
		ll_register_shift.setOnClickListener(this);
		
		v_line = $(R.id.v_line);
		v_line2 = $(R.id.v_line2);
		
		
		// State 0 offers registration; state 1 offers warranty and transfer; state 2 offers
		// transfer only while isTransfer is not 1; the guide is visible in every handled state.
		if (isReg == 0) {
			v_line.setVisibility(View.VISIBLE);
			v_line2.setVisibility(View.GONE);
			ll_guide.setVisibility(View.VISIBLE);
			ll_product_register.setVisibility(View.VISIBLE);
			ll_apply_warranty.setVisibility(View.GONE);
			ll_register_shift.setVisibility(View.GONE);
		} else if (isReg == 1) {
			v_line.setVisibility(View.VISIBLE);
			v_line2.setVisibility(View.VISIBLE);
			ll_guide.setVisibility(View.VISIBLE);
			ll_product_register.setVisibility(View.GONE);
			ll_apply_warranty.setVisibility(View.VISIBLE);
			ll_register_shift.setVisibility(View.VISIBLE);
		} else if (isReg == 2) {
			if (isTransfer == 1) {
				v_line.setVisibility(View.VISIBLE);
				v_line2.setVisibility(View.GONE);
				ll_guide.setVisibility(View.VISIBLE);
				ll_product_register.setVisibility(View.GONE);
				ll_apply_warranty.setVisibility(View.GONE);
				ll_register_shift.setVisibility(View.GONE);
			} else {
				v_line.setVisibility(View.VISIBLE);
				v_line2.setVisibility(View.GONE);
				ll_guide.setVisibility(View.VISIBLE);
				ll_product_register.setVisibility(View.GONE);
				ll_apply_warranty.setVisibility(View.GONE);
				ll_register_shift.setVisibility(View.VISIBLE);
			}
		}

	}
	

	/**
	 * Dots appear only for 2 to 5 images; with exactly one image the counter text is hidden, and
	 * with 6 or more it stays visible and no dots are built.
	 */
	public void initPaper() {
		ll_num = (LinearLayout) findViewById(R.id.ll_num);

		ViewGroup.LayoutParams paramsLinearLayout = null;
		if (imgList.size() == 1) {
			tv_product.setVisibility(View.GONE);
		}
		if (imgList.size() > 1 && imgList.size() < 6) {
			// The bitmap is decoded only to size each dot's layout, with extra width added for
			// spacing.
			Bitmap btImg = BitmapFactory.decodeResource(getResources(),
					R.drawable.page_indicator_focused);
			for (int i = 0; i < imgList.size(); i++) {
				ImageView img = new ImageView(this);
				paramsLinearLayout = new ViewGroup.LayoutParams(
						btImg.getWidth()
								+ AndroidUtility.dip2px(mContext, StringTable.get(7323)),
						btImg.getHeight());
				img.setLayoutParams(paramsLinearLayout);
				img.setImageResource(R.drawable.page_indicator_focused);
				img.setPadding(AndroidUtility.dip2px(mContext, StringTable.get(7324)), 0,
						AndroidUtility.dip2px(mContext, StringTable.get(7324)), 0);
				ll_num.addView(img);
			}
			((ImageView) ll_num.getChildAt(0))
					.setImageResource(R.drawable.page_indicator_unfocused);
			//set style
		if (!StringTable.get(7326).equals(preferenceHelper.getSavedData(StringTable.get(7325), StringTable.get(7326)))){
		// When the skin preference differs from its default, the selected dot uses a bitmap from
		// the skin path instead of the drawable.
		String path = AndroidUtil.getSkinPath(mContext, StringTable.get(7327));
		((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(path));
		}
			// The first dot starts selected; in this code the unfocused drawable marks the current
			// page and the focused drawable marks the others.
			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
			tv_product.setVisibility(View.GONE);
		}

		pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
		
        displayMetrics = getResources().getDisplayMetrics();
        pager.setNestedpParent((ViewGroup) pager.getParent());
        
		// 设置适配器
		pager.setAdapter(new PagerAdapter() {
			@Override
		    public Object instantiateItem(View collection, int position) {
		            // The modulo keeps the index inside items even when items is shorter than
		            // getCount.
		            View v = items.get(position % items.size());
					// The page view is added to the pager directly, and destroyItem removes it
					// again when the page leaves the window.
					pager.addView(v);
					return v;
			}
			

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
				
			}

			@Override
			public int getCount() {
				return imgList.size();
			}

			@Override
			public int getItemPosition(Object object) {
				
			
				// POSITION_NONE makes the pager treat every page as changed, so all pages are
				// rebuilt after a data change.
				return POSITION_NONE;
				
				
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so an identity check is enough.
				return arg0 == arg1;
			}

		});

		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				Log.d(StringTable.get(3468), StringTable.get(3469));
				mCurrentItem = index % items.size();
				pager.setCurrentItem(mCurrentItem);
				
				// For example, page index 0 of 4 images gives the text 1, then the table
				// separator, then 4.
				tv_product.setText((mCurrentItem + 1) + StringTable.get(3470) + imgList.size());
				if (imgList.size() > 1 && imgList.size() < 6) {
					// 将选中的小圆点改为正常图片
					if (mPreSelectedBt != null) {
						mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
					}
					// 当前选中的大圆点
					ImageView currentBt = (ImageView) ll_num.getChildAt(mCurrentItem);
					currentBt.setImageResource(R.drawable.page_indicator_unfocused);
					//set style 
					if (!StringTable.get(3472).equals(preferenceHelper.getSavedData(StringTable.get(3471), StringTable.get(3472)))){
					String path = AndroidUtil.getSkinPath(mContext, StringTable.get(3473));
					currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(path));
					}
					// 为了下次再点的时候把它再恢复为原图
					mPreSelectedBt = currentBt;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};
		pager.setOnPageChangeListener(listener);
		// Attaching the listener does not report the current page, so it is called by hand for
		// page 0 to set the counter and first dot before any swipe.
		listener.onPageSelected(0);

		pager.setCurrentItem(0);
		
		// 点击大图
		for (int i = 0; i < imgList.size(); i++) {
			
			// Each page's image opens BigImageActivity with the URL of the page showing, the full
			// list and its index; mCurrentItem is read at tap time rather than the loop index.
			View viewLayout = items.get(i);
			ImageView imgv = (ImageView) viewLayout
					.findViewById(R.id.tuijian_header_img);
			imgv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Log.d(StringTable.get(3487), StringTable.get(3488));
	
					if (imgList != null && imgList.size() != 0) {
						Intent intent = new Intent(mContext,
								BigImageActivity.class);
						
						Bundle bundle = new Bundle();
	
						String str = imgList.get(mCurrentItem);
						bundle.putString(StringTable.get(3489), str);
						bundle.putStringArrayList(StringTable.get(3490), imgList);
						bundle.putInt(StringTable.get(3491), mCurrentItem);
						intent.putExtras(bundle);

						// onActivityResult only handles request code 31, so the result of request
						// code 1 passes through its switch with no action.
						startActivityForResult(intent, 1);
					}
	
				}
			});
			
		}
	}

	
	/**
	 * Clearing first keeps repeated calls from appending duplicate pages; a URL whose page throws
	 * is logged and skipped.
	 */
	private void initAllItems() {

		items.clear();//先清空

		if (imgList != null) {
			for (int i = 0; i < imgList.size(); i++){
				try {
					View v = initPagerItem(imgList.get(i));
					items.add(v);
					
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

	}
	
	// 每个图片viewpager
	private View initPagerItem(String url) {
		View inflateLayout = null;

		inflateLayout = getLayoutInflater().inflate(R.layout.layout_viewpaper,
				null);

		ImageView heaerImg = (ImageView) inflateLayout
				.findViewById(R.id.tuijian_header_img);

		// URLs ending in the table suffix load as animated images with source disk caching; all
		// others load as static bitmaps.
		if (url.toLowerCase().endsWith(StringTable.get(7322))) {
			Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.pic_loading).into(heaerImg);
		}else {
			Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.pic_loading).into(heaerImg);
			
		}
		return inflateLayout;
	}
	
	
	/**
	 * Matches the whole value against a pattern from the string table; any exception, such as a
	 * null value reaching Pattern.matcher, gives false.
	 */
	public static boolean IsUrl(String url) {
	    boolean isurl = false;
	 
	    try {
	        isurl = match(StringTable.get(7313), url);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return isurl;
	}
	
	/**
     * @param regex
     *            正则表达式字符串
     * @param str
     *            要匹配的字符串
     * @return 如果str 符合 regex的正则表达式格式,返回true, 否则返回 false;
     */
	private static boolean match(String regex, String str) {
        // The pattern is compiled again on every call, and matches requires the entire string to
        // fit, not just part of it.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
	
	/**
	 * Holds one row's URL and opens WebViewActivity with it, adding a fixed table string under a
	 * second key.
	 */
	class ClickListener implements View.OnClickListener
    {
        private String web;
        public ClickListener(String web)
        {
            this.web = web;
        }
        @Override
        public void onClick(View v)
        {
			Intent iwebview = new Intent(mContext,WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringTable.get(18446), web);
			bundle.putString(StringTable.get(18447), StringTable.get(18448));
			iwebview.putExtras(bundle);
			startActivity(iwebview);
        }

    }

	/**
	 * Handles the action rows by view id: the guide opens instructions_url, register starts the
	 * register screen with uaid under request code 31, warranty passes regId, and transfer asks
	 * for confirmation first.
	 */
	@Override
	public void onClick(View v) {

		Bundle bundle = new Bundle();
		int id = v.getId();
		if (id == R.id.ll_guide) {
				bundle.putString(StringTable.get(7330), instructions_url);
				bundle.putString(StringTable.get(7331), getString(R.string.tv_user_guide));
				ActivityUtils.startActivity(mContext,
						WebViewActivity.class, bundle);
		} else if (id == R.id.ll_product_register) {
				bundle.putString(StringTable.get(7332), uaid);
				ActivityUtils.startActivity(mContext,GMPProductRegisterActivity.class,bundle, 31);
		} else if (id == R.id.ll_apply_warranty) {
				bundle.putString(StringTable.get(7333), regId);
				ActivityUtils.startActivity(mContext, GMPApplyWarrantyActivity.class, bundle);
		} else if (id == R.id.ll_register_shift) {
				AlertDialog.Builder mDialog = new AlertDialog.Builder(
						mContext);
				mDialog.setMessage(R.string.msg_is_shift);
				mDialog.setPositiveButton(R.string.OK,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								dialog.dismiss();
								// The transfer request is sent only after OK; cancel just closes
								// the dialog.
								callAPI.applyTransferTask(mContext, regId, isSuccess);
							}
						});
				mDialog.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								dialog.dismiss();
							}
						});
				mDialog.show();
		}



	}
	
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 31 from the register screen is handled: the
        // returned message goes to the registration detail screen, and finish() removes this
        // screen from the back stack.
        switch(requestCode){
            case 31:{
                if(resultCode == RESULT_OK){
                    //从意图对象中取出返回的结果显示
                    String message = data.getStringExtra(StringTable.get(7328));

					Bundle bundle = new Bundle();
					bundle.putString(StringTable.get(7329), message);
					ActivityUtils.startActivity(mContext, GMPProductRegiserDetailActivity.class, bundle);
                    //新的界面显示结果
                    finish();
                }
            }break;
        }
    }
}

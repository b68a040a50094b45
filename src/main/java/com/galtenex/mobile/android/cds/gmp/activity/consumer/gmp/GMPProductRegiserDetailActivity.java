/*
 * Shows the details of one registered product, built from a JSON string passed in the launching
 * intent's extras. onCreate parses that JSON into ordered TxtList rows (registration status,
 * product attributes, maintenance period, register image, introductions, date) and a list of
 * carousel image URLs, and keeps the registration id, transfer flag, uaid and several URLs for
 * later taps. init turns each row into a hand-built horizontal layout inside ll_product and wires
 * the header and bottom actions. initAllItems and then initPaper run only when at least one
 * carousel image survives filtering, and in that order, because the pager adapter and the image
 * click loop index into items. onClick routes taps to warranty history, the guide page, warranty
 * application or a transfer confirmation dialog.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.galtenex.mobile.android.cds.gmp.network.CallAPIUtil;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.QKLInfoActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.TxtList;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for tv_right, ll_register_shift, ll_apply_warranty and ll_guide
 * through the onClick override below, which tells them apart by view id.
 */
public class GMPProductRegiserDetailActivity extends Base1Activity {
    private static final String TAG = null;
    private ImageView mPreSelectedBt;
    private TextView tv_title, tv_product, tv_right;
    private DecoratorViewPager pager;
    private LinearLayout ll_num, ll_product, ll_btn1, ll_apply_warranty, ll_register_shift;
    private View v_line2;
    /**
     * Full URLs of the carousel images kept by the filter in onCreate; its size sets the pager
     * page count, the number of indicator dots and the total in the page label.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Rows that init renders, in list order; a row's type picks the widget: 1 draws an image, 3
     * draws a fixed underlined link label, and any other value draws text that becomes a link only
     * when IsUrl matches it.
     */
    private ArrayList<TxtList> textList = new ArrayList<>();
    private RelativeLayout rl_img, ll_guide;
    /**
     * One inflated pager page per entry of imgList, in the same order, filled by initAllItems
     * before initPaper reads it.
     */
    private ArrayList<View> items = new ArrayList<>();
    public DisplayMetrics displayMetrics = null;
    /**
     * Static, so one value is shared by every instance of this activity; it holds the selected
     * carousel index that the carousel image click handler uses to choose which image to open.
     */
    private static int mCurrentItem;
    CallAPIUtil callAPI = null;

    /**
     * All five start from the same table default; regId and the three URLs are replaced in
     * onCreate only when the JSON holds the matching entries, so a missing entry leaves the
     * default in place.
     */
    private String regId = StringTable.get(12958), detailed_url = StringTable.get(12958), instructions_url = StringTable.get(12958), qanda_url = StringTable.get(12958), uaidId = StringTable.get(12958);
    /**
     * isSuccess is handed unchanged to applyTransferTask when a transfer is confirmed; isTransfer
     * is read from the registration record.
     */
    private int isSuccess = -1, isTransfer = 0;
    /**
     * Only the value 1 keeps the warranty history link and the warranty application row visible
     * (see the end of init).
     */
    int isReg = 0;
    /**
     * NewUaid is read from the registration record; both values travel to QKLInfoActivity when a
     * tagged right arrow is tapped.
     */
    private String NewUaid = StringTable.get(12958), NewTpye = StringTable.get(12958);

    static {
        // Runs once when the class is initialised, before any instance exists, so the table
        // registration precedes the StringTable.get calls in the instance field initialisers
        // above.
        StringTable.register(GMPProductRegiserDetailActivity.class, 657);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gmp_product_register_detail);
        // Kept for the transfer dialog, where it is the only caller of the API helper.
        callAPI = CallAPIUtil.getCallAPIUtil(mContext);
        

        // Without extras nothing is parsed: textList and imgList stay empty, init builds no rows
        // and the carousel area is hidden.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	
            String json = bundle.getString(StringTable.get(12988));
            JSONObject object = JSON.parseObject(json);

            // 存放商品信息
            JSONObject goodDescObj = object.getJSONObject(StringTable.get(12989));
            // The entry must exist: get returns null for a missing key and the toString call would
            // then throw NullPointerException; re-parsing its string form yields a JSONArray
            // regardless of how fastjson stored it.
            JSONArray goodRegInfoArray = JSON.parseArray(goodDescObj.get(StringTable.get(12990)).toString());
            // 存放商品信息轮播图图片
            JSONArray imgArray = JSON.parseArray(object.getJSONObject(StringTable.get(12989)).get(StringTable.get(12991)).toString());
            // The registration record that supplies the transfer flag, registration id, uaid,
            // maintenance period, image path, introductions and date read below.
            JSONObject valueObj = object.getJSONObject(StringTable.get(12992));
            isTransfer = valueObj.getIntValue(StringTable.get(12993));
            // 注册记录id
            regId = valueObj.getString(StringTable.get(12994));
            // 0表示未注册，1表示用户注册，2表示其他人注册
            isReg = object.getIntValue(StringTable.get(12995));
            NewUaid = valueObj.getString(StringTable.get(12996));
            // Builds the first row, the registration status; every branch colours it main_red so
            // init can swap in the skin colour, and any state other than 0, 1 or 2 is shown as
            // registered by the user.
            if (isReg == 0) {
                TxtList tx = new TxtList();
                tx.setName(getString(R.string.label_product_register_status));
                tx.setValue(getString(R.string.tv_not_register));
                tx.setColor(R.color.main_red);
                textList.add(tx);
            } else if (isReg == 1) {
                TxtList tx = new TxtList();
                tx.setName(getString(R.string.label_product_register_status));
                tx.setValue(getString(R.string.tv_self_register));
                tx.setColor(R.color.main_red);
                textList.add(tx);
            } else if (isReg == 2) {
                TxtList tx = new TxtList();
                tx.setName(getString(R.string.label_product_register_status));
                tx.setValue(getString(R.string.tv_other_register));
                tx.setColor(R.color.main_red);
                textList.add(tx);
            } else {
                TxtList tx = new TxtList();
                tx.setName(getString(R.string.label_product_register_status));
                tx.setValue(getString(R.string.tv_self_register));
                tx.setColor(R.color.main_red);
                textList.add(tx);
            }
            

            // Each attribute carries a localised name picked by locale, a code and a value stored
            // as a nested JSON string; rows are added only for attributes that pass the flag test,
            // the same test used for carousel images below.
            if (goodRegInfoArray != null) {
                for (int j = 0; j < goodRegInfoArray.size(); j++) {
                    TxtList tx = new TxtList();
                    // Each element is re-parsed from its string form into its own JSONObject
                    // before its fields are read.
                    JSONObject goodObj = JSON.parseObject(goodRegInfoArray.get(j).toString());

                    tx.setName(goodObj.getJSONObject(StringTable.get(12999)).getString(locale));
                    tx.setCode(goodObj.getString(StringTable.get(13000)));
                    tx.setColor(R.color.schaeffler_bg_gray);
                    // Two type values read the nested object's same-named field instead of the
                    // locale field, and the second also sets type 3 so init draws the row as a
                    // link; every other type shows the locale text.
                    if (StringTable.get(13001).equals(goodObj.getString(StringTable.get(13002)))) {
                        tx.setValue(JSON.parseObject(goodObj.getString(StringTable.get(13003))).getString(StringTable.get(13003)));
                    } else if (StringTable.get(13004).equals(goodObj.getString(StringTable.get(13002)))) {
                        tx.setValue(JSON.parseObject(goodObj.getString(StringTable.get(13003))).getString(StringTable.get(13003)));
                        tx.setType(3);
                    } else {
                        tx.setValue(JSON.parseObject(goodObj.getString(StringTable.get(13003))).getString(locale));
                    }
                    // The else-if chain means an attribute whose code matches one of the three URL
                    // codes only fills detailed_url, instructions_url or qanda_url and never
                    // becomes a visible row, even when its flag passes.
                    if (StringTable.get(13005).equals(goodObj.getString(StringTable.get(13000)))) {
                    	detailed_url = JSON.parseObject(goodObj.getString(StringTable.get(13003))).getString(locale);
                    } else if (StringTable.get(13006).equals(goodObj.getString(StringTable.get(13000)))) {
                    	instructions_url = JSON.parseObject(goodObj.getString(StringTable.get(13003))).getString(locale);
                    } else if (StringTable.get(13007).equals(goodObj.getString(StringTable.get(13000)))) {
                    	qanda_url = JSON.parseObject(goodObj.getString(StringTable.get(13003))).getString(locale);
                    } else if (StringTable.get(12998).equals(goodObj.getString(StringTable.get(12997)))) {
                    	textList.add(tx);
                    }

                }
            }
            // Fixed rows appended after the attributes in display order: maintenance period,
            // register image, introductions, then date.
            TxtList tx = new TxtList();
            tx.setName(getString(R.string.tv_register_maintenance_period));
            tx.setValue(valueObj.getString(StringTable.get(13008)));
            tx.setColor(R.color.schaeffler_bg_gray);
            textList.add(tx);

            TxtList tx1 = new TxtList();
            tx1.setName(getString(R.string.tv_product_register_img));
            // The stored relative path is prefixed with a table string and passed through
            // AndroidUtil.apiBuild to form a loadable URL; type 1 makes init draw it with Glide
            // and open it full screen on tap.
            tx1.setValue(AndroidUtil.apiBuild(mContext, StringTable.get(13009) + valueObj.getString(StringTable.get(13010))));
            tx1.setType(1);
            textList.add(tx1);

            TxtList tx2 = new TxtList();
            tx2.setName(getString(R.string.tv_register_introductions));
            tx2.setValue(valueObj.getString(StringTable.get(13011)));
            textList.add(tx2);

            // A new TxtList is assigned rather than reusing the same object, so the introductions
            // row already in the list keeps its own name and value.
            tx2 = new TxtList();
            tx2.setName(getString(R.string.tv_register_date));
            tx2.setValue(valueObj.getString(StringTable.get(13012)));
            tx2.setColor(R.color.schaeffler_bg_gray);
            textList.add(tx2);

            // 商品信息轮播图列表
            if (imgArray != null) {
                // An image is kept only when its flag field equals the expected string and its
                // path is not the one excluded table string; every URL is logged before this test,
                // so skipped images still appear in the log.
                for (int i = 0; i < imgArray.size(); i++) {
                    JSONObject imgObj = JSON.parseObject(imgArray.get(i).toString());
                    String imgUrl = AndroidUtil.apiBuild(mContext, StringTable.get(13009) + imgObj.getString(StringTable.get(12991)));
                    Log.d(StringTable.get(13013), imgUrl);
                    if (StringTable.get(12998).equals(imgObj.getString(StringTable.get(12997))) && !StringTable.get(13014).equals(imgObj.getString(StringTable.get(12991)))) {
                        imgList.add(imgUrl);
                    }
                }
            }
        }

        // Must follow the parsing, because init sizes its row array from textList and reads
        // isTransfer and isReg.
        init();
        // imgList is created at construction, so the size check alone decides whether the carousel
        // is built or hidden.
        if (imgList != null && imgList.size() > 0) {
            rl_img.setVisibility(View.VISIBLE);
            initAllItems();
            initPaper();
        } else {
            rl_img.setVisibility(View.GONE);
        }
    }

    /**
     * Binds header views, builds one row per textList entry into ll_product, then wires and hides
     * the bottom actions according to isTransfer and isReg.
     */
    private void init() {
        tv_title = (TextView) $(R.id.tv_head);
        tv_title.setText(R.string.title_gmp_product_register_detail);
        ll_btn1 = (LinearLayout) $(R.id.ll_btn1);
        rl_img = (RelativeLayout) $(R.id.rl_img);
        tv_product = (TextView) $(R.id.tv_product);

        ll_product = (LinearLayout) findViewById(R.id.ll_product);
        // Row i of the array renders textList entry i; each row also gets i as its view id, giving
        // ids 0 to n-1.
        LinearLayout ll[] = new LinearLayout[textList.size()];
        for (int i = 0; i < textList.size(); i++) {
            final ImageView view;
            //定义水平布局，放置Logo及内容
            ll[i] = new LinearLayout(this);
            ll[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll[i].setId(i);
            ll[i].setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(12960)), AndroidUtility.dip2px(mContext, StringTable.get(12960)), AndroidUtility.dip2px(mContext, StringTable.get(12960)));
            ll[i].setOrientation(LinearLayout.HORIZONTAL);

            // Shared by the title and the text view of a row; weight 1 lets them take the full
            // width of the vertical content column.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.weight = 1;

            //定义竖直布局：放置标题和内容
            LinearLayout contentLayout = new LinearLayout(this);
            // Zero width with weight 1 makes the content column fill the space left between the
            // fixed-width left icon and the right arrow.
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            RelativeLayout rl_left = new RelativeLayout(this);
            rl_left.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT));
            view = new ImageView(this);
            //左侧竖条图标，按行轮换三种样式
            if (i % 3 == 0) {
                view.setImageResource(R.drawable.v_status_1);
            } else if (i % 3 == 1) {
                view.setImageResource(R.drawable.v_status_2);
            } else {
                view.setImageResource(R.drawable.v_status_3);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);

            rl_left.addView(view);
            rl_left.setPadding(0, AndroidUtility.px2dip(mContext, 20), 0, 0);
            // Index 0 puts the icon first; the content column is then inserted at 1 and the arrow
            // appended last, giving icon, content, arrow.
            ll[i].addView(rl_left, 0);

            //商品要素数组
            TextView textTitle = new TextView(this);
            textTitle.setText(textList.get(i).getName());
            textTitle.setGravity(Gravity.CENTER_VERTICAL);
            textTitle.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringTable.get(12961)));
            textTitle.setLayoutParams(params1);

            Log.d(StringTable.get(12963), getResources().getDimensionPixelSize(R.dimen.product_text) + StringTable.get(12962));
            // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX;
            // using sp here would scale it a second time.
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            textTitle.getPaint().setFakeBoldText(true);
            contentLayout.addView(textTitle, 0);
            // Image rows load the URL asynchronously with Glide, showing pic_loading until it
            // arrives, and open it full screen through ImgClickListener.
            if (textList.get(i).getType() == 1) {
                ImageView imgView = new ImageView(this);
                imgView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AndroidUtility.dip2px(mContext, StringTable.get(12964)));
                img_params.weight = 1;
                imgView.setLayoutParams(img_params);
                Glide.with(mContext).load(textList.get(i).getValue()).placeholder(R.drawable.pic_loading).into(imgView);
                imgView.setOnClickListener(new ImgClickListener(textList.get(i).getValue()));
                contentLayout.addView(imgView, 1);
            } else {
                //模块1内容区域
                TextView text = new TextView(this);
                text.setText(textList.get(i).getValue());
                // TxtList stores a colour resource id, resolved to a colour here.
                text.setTextColor(getResources().getColor(textList.get(i).getColor()));
                // When the saved skin preference differs from its default, main_red rows use the
                // saved skin colour instead; Color.parseColor throws IllegalArgumentException if
                // that saved string is not a valid colour, and the same test recurs for both link
                // cases below.
                if (textList.get(i).getColor() == R.color.main_red && !StringTable.get(12962).equals(preferenceHelper.getSavedData(StringTable.get(12967), StringTable.get(12962)))) {
                    text.setTextColor(Color.parseColor(preferenceHelper.getSavedData(StringTable.get(12966), StringTable.get(12965))));
                }
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setPadding(0, 0, 0, 0);
                text.setLayoutParams(params1);

                // Type 3 rows hide the stored value behind the product_click label; the value is
                // appended to an apiBuild base to form the link, opened with the row name as title
                // and urlType 1.
                if (textList.get(i).getType() == 3) {
                    text.setText(R.string.product_click);
                    text.setTextColor(getResources().getColor(R.color.main_red));
                    if (!StringTable.get(12962).equals(preferenceHelper.getSavedData(StringTable.get(12967), StringTable.get(12962)))) {
                        text.setTextColor(Color.parseColor(preferenceHelper.getSavedData(StringTable.get(12966), StringTable.get(12965))));
                    }
                    text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    String Web = AndroidUtil.apiBuild(mContext, StringTable.get(12968)) + textList.get(i).getValue();
                    text.setOnClickListener(new ClickListener(Web, textList.get(i).getName(), 1));
                } else {
                    String value = textList.get(i).getValue();
                    // Other rows turn into underlined links only when the whole value matches the
                    // IsUrl pattern; the link opens with the default title and urlType 0.
                    if (IsUrl(value)) {
                        text.setTextColor(getResources().getColor(R.color.main_red));
                        if (!StringTable.get(12962).equals(preferenceHelper.getSavedData(StringTable.get(12967), StringTable.get(12962)))) {
                            text.setTextColor(Color.parseColor(preferenceHelper.getSavedData(StringTable.get(12966), StringTable.get(12965))));
                        }
                        text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        text.setOnClickListener(new ClickListener(value));
                    }
                }
                contentLayout.addView(text, 1);
            }
            ll[i].addView(contentLayout, 1);
            //箭头控件：处理点击事件 图标:商品溯源向右箭头符号，区块链对应图标
            ImageView rightImg = new ImageView(this);
            // Only two codes get an arrow icon and a tag; other rows still get an empty ImageView
            // that keeps the product_space width so columns stay aligned.
            if (!TextUtils.isEmpty(textList.get(i).getCode())) {
                if (textList.get(i).getCode().equals(StringTable.get(12969))) {
                    rightImg.setImageResource(R.drawable.v_right);
                    rightImg.setTag(StringTable.get(12970));
                } else if (textList.get(i).getCode().equals(StringTable.get(12971))) {
                    rightImg.setImageResource(R.drawable.blockchain_info_icon);
                    rightImg.setTag(StringTable.get(12972));
                }
            }
            LinearLayout.LayoutParams rightImg_params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT);
            rightImg_params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
            rightImg.setLayoutParams(rightImg_params);
            // Opens QKLInfoActivity only when the arrow's tag equals the expected table string; an
            // untagged arrow does nothing when tapped.
            rightImg.setOnClickListener(v -> {
                if (rightImg.getTag() != null && rightImg.getTag().toString().equals(StringTable.get(12977))) {
                    Intent intent1 = new Intent(mContext, QKLInfoActivity.class);
                    intent1.putExtra(StringTable.get(12978), NewTpye);
                    intent1.putExtra(StringTable.get(12979), NewUaid);
                    startActivity(intent1);
                }
            });
            ll[i].addView(rightImg);
            ll_product.addView(ll[i]);

        }
        // tv_right, the transfer row, the warranty row and the guide row all report to this
        // activity's onClick.
        tv_right = (TextView) $(R.id.tv_right);
        tv_right.setText(R.string.gmp_title_warranty_history);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        ll_register_shift = (LinearLayout) $(R.id.ll_register_shift);
        ll_apply_warranty = (LinearLayout) $(R.id.ll_apply_warranty);
        ll_guide = (RelativeLayout) $(R.id.ll_guide);
        ll_register_shift.setOnClickListener(this);
        ll_apply_warranty.setOnClickListener(this);
        ll_guide.setOnClickListener(this);
        v_line2 = $(R.id.v_line2);
        // The transfer row and its divider end up hidden for every value of isTransfer.
        if (isTransfer == 1) {
            //转移已注册商品
            ll_register_shift.setVisibility(View.GONE);
            v_line2.setVisibility(View.GONE);
        } else {
            ll_register_shift.setVisibility(View.GONE);
            v_line2.setVisibility(View.GONE);
        }
        // For state 0, 2 or any value other than 1, the warranty history link and the warranty
        // application row are both hidden.
        if (isReg != 1) {
            tv_right.setVisibility(View.GONE);
            ll_apply_warranty.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化paper
     */
    public void initPaper() {
        // With a single image the position label is hidden and no dots are drawn.
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        if (imgList.size() == 1) {
            tv_product.setVisibility(View.GONE);
        }
        //创建底部指示器(小圆点)
        if (imgList.size() > 1 && imgList.size() < 6) {
            // The bitmap is decoded only to size each dot: its width plus a dip margin, and its
            // height.
            Bitmap point = BitmapFactory.decodeResource(getResources(), R.drawable.page_indicator_focused);
            for (int i = 0; i < imgList.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(point.getWidth() + AndroidUtility.dip2px(mContext, StringTable.get(12980)), point.getHeight()));
                imageView.setImageResource(R.drawable.page_indicator_focused);
                imageView.setPadding(AndroidUtility.dip2px(mContext, StringTable.get(12981)), 0, AndroidUtility.dip2px(mContext, StringTable.get(12981)), 0);
                ll_num.addView(imageView);
            }
            ((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
            if (!StringTable.get(12983).equals(preferenceHelper.getSavedData(StringTable.get(12982), StringTable.get(12983)))) {
                ((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(AndroidUtil.getSkinPath(mContext, StringTable.get(12984))));
            }
            // Remembered so onPageSelected can restore this dot when another page is chosen.
            mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
            tv_product.setVisibility(View.GONE);
        }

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

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the ViewPager treat every page as changed on
                // notifyDataSetChanged and rebuild them.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(View container, int position) {
                // The position is mapped onto a prebuilt view; with 3 images positions 0 to 2 map
                // to items 0 to 2, and the view itself is returned so isViewFromObject can match
                // it by identity.
                View view = items.get(position % items.size());
                pager.addView(view);
                return view;
            }

            // Detaches the page's view so the same prebuilt instance can be attached again when
            // the page is instantiated later.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewGroup) container).removeView((View) object);
            }
        });

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The selected index is reduced modulo items.size(), stored in the shared
                // mCurrentItem and reapplied to the pager before the label and dots update.
                Log.d(StringTable.get(21225), StringTable.get(21226));
                //将当前的position添加到记录中  
                mCurrentItem = arg0 % items.size();
                //显示当前的页面
                pager.setCurrentItem(mCurrentItem);

                // Shows a 1-based position: index 2 with 4 images gives 3, a separator string,
                // then 4.
                tv_product.setText((mCurrentItem + 1) + StringTable.get(21227) + imgList.size());
                // Same 2 to 5 range in which the dots were created, so getChildAt(mCurrentItem)
                // finds a dot.
                if (imgList.size() > 1 && imgList.size() < 6) {
                    // 取消之前选中
                    if (mPreSelectedBt != null) {
                        mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
                    }
                    // 设置新的选中
                    ImageView newSelectedBtn = (ImageView) ll_num.getChildAt(mCurrentItem);
                    newSelectedBtn.setImageResource(R.drawable.page_indicator_unfocused);
                    if (!StringTable.get(21229).equals(preferenceHelper.getSavedData(StringTable.get(21228), StringTable.get(21229)))) {
                        newSelectedBtn.setImageBitmap(AndroidUtil.fileToBtimap1(AndroidUtil.getSkinPath(mContext, StringTable.get(21230))));
                    }
                    mPreSelectedBt = newSelectedBtn;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        };
        pager.setOnPageChangeListener(listener);
        // Invoked by hand once so the label and the first dot are set before any swipe;
        // registering the listener alone does not report the initial page.
        listener.onPageSelected(0);
        pager.setCurrentItem(0);

        // Every page image gets the same handler, which reads the shared mCurrentItem rather than
        // the loop index, so it opens the selected image along with the whole list for paging,
        // using request code 1.
        for (int i = 0; i < imgList.size(); i++) {
            items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(StringTable.get(21262), StringTable.get(21263));
                    if (imgList != null && imgList.size() != 0) {
                        Intent intent = new Intent(mContext, BigImageActivity.class);
                        Bundle bundle = new Bundle();
                        String img = imgList.get(mCurrentItem);
                        bundle.putString(StringTable.get(21264), img);
                        bundle.putStringArrayList(StringTable.get(21265), imgList);
                        bundle.putInt(StringTable.get(21266), mCurrentItem);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                }
            });
        }

    }

    /**
     * Clears items first so repeated calls do not stack pages; an image whose page fails to build
     * is printed and skipped.
     */
    private void initAllItems() {
        items.clear();
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                try {
                    View view = initPagerItem(imgList.get(i));
                    items.add(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates one page and loads the URL into it: URLs whose lowercase form ends with a table
     * suffix are loaded as animated GIFs with SOURCE disk caching, others as static images, and
     * all are centre-cropped.
     */
    private View initPagerItem(String url) {
        // Inflated without a parent; the adapter attaches it to the pager later.
        View view = getLayoutInflater().inflate(R.layout.v_paper_product, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tuijian_header_img);
        if (url.toLowerCase().endsWith(StringTable.get(12973))) {
            // When the skin preference differs from its default, the placeholder is a drawable
            // loaded from the skin path, otherwise home_banner_loading.
            if (!StringTable.get(12976).equals(preferenceHelper.getSavedData(StringTable.get(12975), StringTable.get(12976)))) {
                String SkinPath = AndroidUtil.getSkinPath(mContext, StringTable.get(12974));
                Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(AndroidUtil.getImageDrawable(mContext, SkinPath)).centerCrop().into(imageView);
            } else {
                Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.home_banner_loading).centerCrop().into(imageView);
            }
        } else {
            if (!StringTable.get(12976).equals(preferenceHelper.getSavedData(StringTable.get(12975), StringTable.get(12976)))) {
                String SkinPath = AndroidUtil.getSkinPath(mContext, StringTable.get(12974));
                Glide.with(mContext).load(url).placeholder(AndroidUtil.getImageDrawable(mContext, SkinPath)).centerCrop().into(imageView);
            } else {
                Glide.with(mContext).load(url).placeholder(R.drawable.home_banner_loading).centerCrop().into(imageView);
            }
        }

        return view;

    }

    /**
     * The whole string must match the table pattern, since matches() is used rather than find(); a
     * null value makes matcher throw NullPointerException, which is caught here and gives false.
     */
    public static boolean IsUrl(String src) {
        try {
            String regex = StringTable.get(12959);
            return match(regex, src);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The pattern is compiled again on every call.
     */
    private static boolean match(String regex, String src) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(src).matches();
    }

    /**
     * A fresh Bundle per tap; the warranty history and warranty application targets both receive
     * regId under the same key, while the guide receives instructions_url and a title.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.tv_right) {
            bundle.putString(StringTable.get(12985), regId);
            ActivityUtils.startActivity(mContext, GMPWarrantyHistoryActivity.class, bundle);
        } else if (v.getId() == R.id.ll_guide) {
            bundle.putString(StringTable.get(12986), instructions_url);
            String title = getString(R.string.tv_user_guide);
            bundle.putString(StringTable.get(12987), title);
            ActivityUtils.startActivity(mContext, WebViewActivity.class, bundle);
        } else if (v.getId() == R.id.ll_apply_warranty) {
            bundle.putString(StringTable.get(12985), regId);
            ActivityUtils.startActivity(mContext, GMPApplyWarrantyActivity.class, bundle);
        } else if (v.getId() == R.id.ll_register_shift) {
            // The transfer request is sent only after the user taps OK; cancel just closes the
            // dialog.
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.msg_is_shift);
            builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    callAPI.applyTransferTask(mContext, regId, isSuccess);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        }
    }


    /**
     * When the skin preference differs from its default, the bottom button bar takes the saved
     * colour; Color.parseColor throws for an invalid saved string.
     */
    @Override
    public void setSkin() {
        super.setSkin();
        if (!StringTable.get(13016).equals(preferenceHelper.getSavedData(StringTable.get(13015), StringTable.get(13016)))) {
            String color = preferenceHelper.getSavedData(StringTable.get(13017), StringTable.get(13018));
            ll_btn1.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * 图片点击事件，放大
     */
    class ImgClickListener implements android.view.View.OnClickListener {
        /**
         * Opens the tapped register image full screen as a one-item list starting at index 0.
         */
        private String url;

        public ImgClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, BigImageActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<String> mImgList = new ArrayList<>();
            mImgList.add(url);
            bundle.putString(StringTable.get(23218), url);
            bundle.putStringArrayList(StringTable.get(23219), mImgList);
            bundle.putInt(StringTable.get(23220), 0);
            intent.putExtras(bundle);
            GMPProductRegiserDetailActivity.this.startActivity(intent);
        }
    }
    /**
     * Opens WebViewActivity for link rows: the one-argument constructor serves plain URL rows with
     * a table default title and urlType 0, the three-argument one serves type 3 rows with the row
     * name and urlType 1.
     */
    class ClickListener implements android.view.View.OnClickListener {
        private String web;
        private String title;
        private int urlType;

        public ClickListener(String web) {
            this.web = web;
            this.title = StringTable.get(27344);
            this.urlType = 0;
        }

        public ClickListener(String web, String title, int urlType) {
            this.web = web;
            this.title = title;
            this.urlType = urlType;
        }

        /**
         * Packs the URL, title and urlType into the extras under table keys before starting the
         * web view.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(StringTable.get(27345), web);
            bundle.putString(StringTable.get(27346), title);
            bundle.putInt(StringTable.get(27347), urlType);
            intent.putExtras(bundle);
            GMPProductRegiserDetailActivity.this.startActivity(intent);
        }
    }

}

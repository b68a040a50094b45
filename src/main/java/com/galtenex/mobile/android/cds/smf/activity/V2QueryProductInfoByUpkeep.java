/*
 * Shows product details for an upkeep query result that arrives as JSON in the launching intent's
 * extras. The JSON is parsed into a GetUpkeepInfoResponseDto, from which the activity builds one
 * row per text entry, a row for the response's day value and an invoice row, plus a pager of
 * product images with indicator dots or a page counter. onCreate runs the setup in order: parse
 * the JSON, read the invoice bitmap, take two link targets from the text entries, run init, build
 * the pager when images exist, then load or download the invoice picture. Clicks open other
 * activities, and onActivityResult turns the result from V2QueryBigImageActivity into this
 * activity's own result before finishing. While the activity is resumed, a broadcast receiver
 * rebuilds the pager pages.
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
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.task.DownloadPicAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V2QueryProductInfoByUpkeep extends Base1Activity {

    /**
     * Set to this activity in onCreate; listeners, dialogs and helper calls use it wherever a
     * Context is needed.
     */
    Context mContext;

    /**
     * Replaced in onCreate by a saved preference value; both back paths compare it with a
     * string-table entry to decide between finishing at once and asking for confirmation.
     */
    String username = StringTable.get(19084);

    PreferenceHelper preferenceHelper = null;

    /**
     * Stays a fresh default instance when the intent carries no extras; otherwise it is replaced
     * by the parsed JSON and read throughout setup.
     */
    GetUpkeepInfoResponseDto responseDto = new GetUpkeepInfoResponseDto();
    /**
     * Overwritten in onCreate with the DTO's text entries; each entry becomes one row in showInfo
     * and may supply the qa or specification link.
     */
    List<TextList> textList = new ArrayList<>();
    /**
     * Overwritten in onCreate with the DTO's images and set to null when that list is empty, so
     * later checks test for null before size.
     */
    List<ImgList> imgList = new ArrayList<>();
    Bitmap bm = null;
    /**
     * Public path segment that readFile places between separators when it builds the file
     * location.
     */
    public String path = StringTable.get(19085);
    String pic = StringTable.get(19084);
    List<String> pics = new ArrayList<String>();

    private ImageView back;//返回图片
    /**
     * Raw JSON taken from the intent, kept so it can be passed unchanged to
     * V2QueryBigImageActivity and to the service started in init.
     */
    String jsons = StringTable.get(19084);

    /**
     * Assigned only in initPaper, so it stays null when no pager page was built; ProductReceiver
     * checks for that.
     */
    private DecoratorViewPager pager;//图片展示
    //底下小点
    private LinearLayout ll_num;
    private RelativeLayout rl_img;
    /**
     * Static, so every instance of this activity shares it; click handlers read it when clicked
     * and use it to index imgList.
     */
    private static int mCurrentItem = 0; //ViewPager当前页码
    /**
     * Public static page index, reset to 0 in onCreate; init adds 1 to it for the first counter
     * text.
     */
    public static int count = 0;
    /**
     * Holds one inflated page for each image whose small URL passed initAllItems; its size is the
     * adapter count and the modulo base in the pager code.
     */
    private ArrayList<View> items = new ArrayList<>();//pager的View

    private LinearLayout more_like;
    private LinearLayout ll_product;

    private TextView tv_head;//抬头
    private TextView tv_product;

    /**
     * The indicator dot currently marked as selected; onPageSelected resets it to the plain dot
     * image before marking the new one.
     */
    ImageView mPreSelectedBt;

    ProgressDialogHelper pdHelper;

    public DisplayMetrics displayMetrics = null;
    /**
     * Invoice image view, created in onCreate before init so that showInfo can add it to the
     * layout and showPic can later replace its bitmap.
     */
    ImageView childFrist2;

    private ImageView iv_more;
    
    /**
     * Taken from the DTO and passed to V2ReportActivity by the feedback click.
     */
    private String uaid = StringTable.get(19084);
  
    private TextView tv_specification;
    /**
     * Value of the text entry whose field code matches one string-table key; tapping
     * tv_specification opens it in WebViewActivity.
     */
    private String specification = StringTable.get(19084);
    private TextView tv_feedback;//反馈页面
    private TextView tv_qa;
    /**
     * Value of the text entry whose field code matches another string-table key; tapping tv_qa
     * opens it in WebViewActivity.
     */
    private String qa = StringTable.get(19084);
    ImageView iv_search;
    ImageView checkBox1;
    ImageView checkBox2;
    int height;
    int width;
    /**
     * A new receiver is created and registered in every onResume and unregistered in onPause, so
     * each registration is paired with exactly one removal.
     */
    private ProductReceiver mReceiver;
    /**
     * Bitmap read in onCreate and shown first in the invoice row; it stays null if reading throws,
     * and showPic may replace what is shown later.
     */
    Bitmap bt_invoice = null;

    /**
     * Used only to timestamp the log lines that mark the phases of onCreate.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(19086)); // 格式化当前系统日期

    /**
     * Runs setup in a fixed order. Data must be parsed before init, init must find tv_product and
     * rl_img before initPaper uses them, and showInfo inside init must add childFrist2 before
     * showPic sets its bitmap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling it later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_query_product_info_by_upkeep);

        mContext = this;
        pdHelper = ProgressDialogHelper.getInstance();
        childFrist2 = new ImageView(this);
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // Reads the stored user name, with a string-table default for when nothing has been saved;
        // the back handlers compare this value.
        username = preferenceHelper.getSavedData(StringTable.get(19102), StringTable.get(19103));
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the default DTO is kept and jsons keeps its initial string-table value.
        if (bundle != null) {
            jsons = intent.getExtras().getString(StringTable.get(19104));
            responseDto = JSON.parseObject(jsons, GetUpkeepInfoResponseDto.class);
        }
        uaid = responseDto.getArgotUaid();
        textList = responseDto.getTextList();
        imgList = responseDto.getImgList();
        // Normalises an empty list to null so that init, onCreate and the click handlers can treat
        // "no images" through a single null test.
        if (imgList == null || imgList.size() == 0) {
            imgList = null;
        }
        // Because count is static, it could still hold a value left by an earlier instance;
        // resetting it makes init show page 1.
        count = 0;
        try {
            // A failed read is only printed; bt_invoice then stays null and the invoice row starts
            // with no picture until showPic supplies one.
            bt_invoice = FileUtils.readFile(mContext, StringTable.get(19105), responseDto.getImg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scans every entry without stopping, so with duplicate field codes the last match wins;
        // for example, two entries with the qa code leave qa holding the second value.
        for (int j = 0; j < textList.size(); j++) {
            if (StringTable.get(19106).equals(textList.get(j).getFieldCode())) {
                qa = textList.get(j).getValue();
            }
            if (StringTable.get(19107).equals(textList.get(j).getFieldCode())) {
                specification = textList.get(j).getValue();
            }
        }
        Log.d(StringTable.get(19109), StringTable.get(19108) + formatDate.format(System.currentTimeMillis()));
        // init must run before the pager setup, because initPaper hides and updates tv_product,
        // which init looks up.
        init();
        Log.d(StringTable.get(19109), StringTable.get(19110) + formatDate.format(System.currentTimeMillis()));
        // The pager is only set up when images exist and at least one of them has a page.
        // Without images init has already hidden rl_img.
        if (null != imgList && imgList.size() > 0) {
            initAllItems();
            if (!items.isEmpty()) {
                initPaper();
            }
        }
        Log.d(StringTable.get(19109), StringTable.get(19111) + formatDate.format(System.currentTimeMillis()));
        // Runs last because it replaces the bitmap of childFrist2, which showInfo has already
        // added to the invoice row.
        showPic();

        Log.d(StringTable.get(19109), StringTable.get(19112) + formatDate.format(System.currentTimeMillis()));

    }

    /**
     * Builds the indicator dots, connects the adapter and page listener to the pager, selects page
     * 0 and attaches a click handler to each page. Only called after initAllItems has produced at
     * least one page.
     */
    public void initPaper() {
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        // Dots appear only for 2 to 5 images; for example, 3 images give 3 dots and the counter is
        // hidden. With 6 or more images there are no dots and the counter stays visible; with
        // exactly 1 image the counter is hidden and there are no dots.
        if (imgList.size() > 1 && imgList.size() < 6) {
            Bitmap dot = BitmapFactory.decodeResource(getResources(), R.drawable.page_indicator_focused);
            for (int i = 0; i < imgList.size(); i++) {
                ImageView imgview = new ImageView(this);
                // Each dot is as wide as the indicator bitmap plus a dp margin converted to
                // pixels, and as tall as the bitmap.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dot.getWidth() + AndroidUtility.dip2px(this.mContext, StringTable.get(19097)), dot
                        .getHeight());
                imgview.setLayoutParams(params);

                imgview.setImageResource(R.drawable.page_indicator_focused);
                imgview.setPadding(AndroidUtility.dip2px(mContext, StringTable.get(19098)), 0, AndroidUtility.dip2px(mContext, StringTable.get(19098)), 0);
                ll_num.addView(imgview);
            }

            ((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
            // When the saved preference differs from its default, the marker comes from a skin
            // file path instead of the built-in drawable.
            if (!StringTable.get(19100).equals(preferenceHelper.getSavedData(StringTable.get(19099), StringTable.get(19100)))) {
                String firstPointPath = AndroidUtil.getSkinPath(mContext, StringTable.get(19101));
                ((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(firstPointPath));
            }
            mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
            tv_product.setVisibility(View.GONE);
        } else if (imgList.size() == 1) {
            tv_product.setVisibility(View.GONE);
        }

        pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);

        displayMetrics = getResources().getDisplayMetrics();

        pager.setNestedpParent((ViewGroup) pager.getParent());

        pager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view when the pager lets go of a page, so the same View object can
                // be added again later by instantiateItem.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every
                // page; ProductReceiver depends on this after it rebuilds items.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(View container, int position) {
                // Positions range over items.size(), so the modulo keeps them as they are and each
                // page is its own view.
                View view = items.get(position % items.size());

                // The view must be attached before it is returned; the returned view is the key
                // that isViewFromObject compares by identity.
                pager.addView(view);

                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                Log.d(StringTable.get(18041), StringTable.get(18042));
                // Keeps the index inside items, calls setCurrentItem with it and records it in
                // mCurrentItem for the click handlers.
                mCurrentItem = arg0 % items.size();
                pager.setCurrentItem(mCurrentItem);

                // Counter text is the page number plus a separator plus the image total; for
                // example, selecting index 1 of 3 images shows 2, then the separator, then 3.
                tv_product.setText(mCurrentItem + 1 + StringTable.get(18043) + imgList.size());
                // Uses the same 2-to-5 range as the dot creation, so ll_num only has dots to
                // update when this branch runs.
                if (imgList.size() > 1 && imgList.size() < 6) {
                    if (mPreSelectedBt != null)
                        mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
                    ImageView imgview = (ImageView) ll_num.getChildAt(mCurrentItem);
                    imgview.setImageResource(R.drawable.page_indicator_unfocused);
                    // The same skin rule as in the initial setup, applied to the newly selected
                    // dot.
                    if (!StringTable.get(18045).equals(preferenceHelper.getSavedData(StringTable.get(18044), StringTable.get(18045)))) {
                        imgview.setImageBitmap(AndroidUtil.fileToBtimap1(AndroidUtil.getSkinPath(mContext, StringTable.get(18046))));
                    }
                    mPreSelectedBt = imgview;
                }
            }
        };

        pager.setOnPageChangeListener(pageChangeListener);
        // ViewPager does not call the listener for the page shown first, so the counter and dots
        // are set up by calling it directly.
        pageChangeListener.onPageSelected(0);

        pager.setCurrentItem(0);

        // Handlers read mCurrentItem when clicked rather than capturing i, so they always open the
        // page currently shown. The loop covers the pages built, which can be fewer than images.
        int num = items.size();
        for (int i = 0; i < num; i++) {
            items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(StringTable.get(17991), StringTable.get(17992));
                    if (imgList == null || imgList.size() == 0) {
                        return;
                    }
                    Intent intent = new Intent(mContext, V2QueryBigImageActivity.class);
                    Bundle bundle = new Bundle();
                    String headerimg = imgList.get(mCurrentItem).getBigUrl();
                    bundle.putString(StringTable.get(17993), headerimg);
                    String showimg = imgList.get(mCurrentItem).getValue();
                    bundle.putString(StringTable.get(17994), showimg);
                    bundle.putString(StringTable.get(17995), jsons);
                    bundle.putInt(StringTable.get(17996), mCurrentItem);
                    intent.putExtras(bundle);
                    // Request code 1 is the one onActivityResult maps to this activity's own
                    // result.
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    /**
     * Rebuilds items from imgList by clearing the list first, so calls from ProductReceiver
     * replace the pages instead of adding to them.
     */
    private void initAllItems() {
        items.clear();
        if (null != imgList) {
            for (int i = 0; i < imgList.size(); i++) {
                try {
                    String path = imgList.get(i).getSmallUrl();
                    // The substring throws when the URL lacks the second separator or has it
                    // before the first one, and a null URL throws as well. The catch then skips
                    // that image, so items can end up shorter than imgList.
                    String imgName = path.substring(path.lastIndexOf(StringTable.get(19088)) + 1, path.lastIndexOf(StringTable.get(19089)));
                    items.add(initPagerItem(imgList.get(i).getSmallUrl()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates one page layout and lets Glide load the URL into its button, showing pic_loading
     * until the load finishes. Glide.with(Activity) ties the request to the activity's lifecycle.
     */
    private View initPagerItem(String attachphoto) {
        View view = getLayoutInflater().inflate(R.layout.v_paper_product, null);
        ImageButton ib_header_img = (ImageButton) view.findViewById(R.id.tuijian_header_img);
        String url;
        url = attachphoto;
        Glide.with(this).load(url).placeholder(R.drawable.pic_loading).into(ib_header_img);
        return view;
    }

    /**
     * Same page layout as the URL version, but it shows a drawable resource directly with no
     * loading step.
     */
    private View initPagerItem(int resId) {
        View view = getLayoutInflater().inflate(R.layout.v_paper_product, null);
        ((ImageButton) view.findViewById(R.id.tuijian_header_img)).setImageResource(resId);
        return view;
    }


    /**
     * Sets up the header, counter, back button, link rows and image area, builds the detail rows
     * through showInfo and starts a service with the JSON. Click listeners are attached here, but
     * they only use values that onCreate has already filled in.
     */
    public void init() {
        tv_product = (TextView) findViewById(R.id.tv_product);
        if (null != imgList && imgList.size() > 0) {
            // count is 0 here, so the counter starts at 1; for example, with 4 images it shows 1,
            // then the separator, then 4.
            tv_product.setText(count + 1 + StringTable.get(19090) + imgList.size());
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When username differs from the string-table entry, the activity finishes at once
                // with result 2; otherwise the user must confirm in a dialog, and confirming gives
                // the same result.
                if (!(StringTable.get(18081).equals(username))) {
                    setResult(2);
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.sure_exit);
                    builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(2);

                            finish();
                        }
                    });
                    builder.setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        // Adds the text rows, the day row and the invoice row to ll_product, including
        // childFrist2, which showPic depends on.
        showInfo();
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.product_information));

        tv_specification = (TextView) findViewById(R.id.tv_specification);
        tv_specification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the specification value taken from the text entries; if no entry matched,
                // the field's initial string-table value is sent instead.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                Bundle bundle = new Bundle();
                String url = specification;
                bundle.putString(StringTable.get(18063), url);
                bundle.putString(StringTable.get(18064), StringTable.get(18065));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tv_qa = (TextView) findViewById(R.id.tv_qa);
        tv_qa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                Bundle bundle = new Bundle();
                String url = qa;
                bundle.putString(StringTable.get(18120), url);
                bundle.putString(StringTable.get(18121), StringTable.get(18122));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        tv_feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, V2ReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringTable.get(18106), uaid);
                intent.putExtras(bundle);
                // Request code 2 is not handled in onActivityResult, so whatever V2ReportActivity
                // returns leaves this activity open.
                startActivityForResult(intent, 2);
            }
        });

        // Starts a service by action, with an int flag of 5, a string-table extra and the raw
        // JSON. setPackage makes the intent explicit, which Android 5.0 and later require for
        // startService.
        Intent uploadIntent = new Intent(StringTable.get(19091));
        uploadIntent.putExtra(StringTable.get(19092), 5);
        uploadIntent.putExtra(StringTable.get(19093), StringTable.get(19094));
        uploadIntent.putExtra(StringTable.get(19095), jsons);
        uploadIntent.setPackage(StringTable.get(19096));
        startService(uploadIntent);

        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        // Tapping the image area opens the image at mCurrentItem in V2QueryBigImageActivity, with
        // the same extras the page handlers send.
        rl_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, V2QueryBigImageActivity.class);
                Bundle bundle = new Bundle();
                String headerimg = imgList.get(mCurrentItem).getBigUrl();
                bundle.putString(StringTable.get(18171), headerimg);
                String showimg = imgList.get(mCurrentItem).getValue();
                bundle.putString(StringTable.get(18172), showimg);
                bundle.putString(StringTable.get(18173), jsons);
                bundle.putInt(StringTable.get(18174), mCurrentItem);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
        // Without images the whole image area is hidden, so its click handler cannot fire.
        if (imgList == null || imgList.size() == 0) {
            rl_img.setVisibility(View.GONE);
        }

    }

    /**
     * Appends rows to ll_product in order: one row per text entry, then a row for the DTO's day
     * value, then the invoice row with childFrist2.
     */
    public void showInfo() {
        // 产品
        ll_product = (LinearLayout) findViewById(R.id.ll_product);
        // Slots 0 to n-1 hold the text rows and slot n+2 holds the day row; for example, 3 entries
        // give a 7-slot array with the day row at index 5.
        LinearLayout[] child = new LinearLayout[textList.size() + 4];

        for (int i = 0; i < textList.size(); i++) {
            child[i] = new LinearLayout(this);
            child[i].setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            // Row ids are the entry indexes 0 to n-1; the day row later uses n+2, so no id is used
            // twice.
            child[i].setId(i);
            child[i].setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(19119)), AndroidUtility.dip2px(mContext, StringTable.get(19119)), AndroidUtility
                    .dip2px(mContext, StringTable.get(19119)));
            child[i].setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams tvfrist_layoutparams = new LinearLayout.LayoutParams(-1, -2);
            tvfrist_layoutparams.weight = 1;

            LinearLayout childFrist = new LinearLayout(this);
            childFrist.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            childFrist.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout rl_status = new RelativeLayout(this);
            rl_status.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), -2));
            ImageView iv_status = new ImageView(this);
            // Status icons cycle through three drawables by index: entry 0 gets v_status_1, entry
            // 1 gets v_status_2, entry 2 gets v_status_3 and entry 3 starts again with v_status_1.
            if (i % 3 == 0) {
                iv_status.setImageResource(R.drawable.v_status_1);
            } else if (i % 3 == 1) {
                iv_status.setImageResource(R.drawable.v_status_2);
            } else {
                iv_status.setImageResource(R.drawable.v_status_3);
            }
            LinearLayout.LayoutParams iv_layoutparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),
                    -2);
            iv_layoutparams.gravity = Gravity.CENTER_VERTICAL;
            iv_status.setLayoutParams(iv_layoutparams);

            rl_status.addView(iv_status);
            rl_status.setPadding(0, AndroidUtility.px2dip(mContext, 20), 0, 0);
            child[i].addView(rl_status, 0);

            TextView tvfrist = new TextView(this);
            tvfrist.setText(textList.get(i).getKey());
            tvfrist.setGravity(Gravity.CENTER_VERTICAL);
            tvfrist.setPadding(0, 0, 0, AndroidUtility.px2dip(mContext, 5));
            tvfrist.setLayoutParams(tvfrist_layoutparams);
            Log.d(StringTable.get(19117), getResources().getDimensionPixelSize(R.dimen.product_text) + StringTable.get(19118));
            // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            tvfrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            tvfrist.getPaint().setFakeBoldText(true);// 加粗字
            childFrist.addView(tvfrist, 0);

            TextView tvsecond = new TextView(this);
            tvsecond.setText(textList.get(i).getValue());
            tvsecond.setGravity(Gravity.CENTER_VERTICAL);
            tvsecond.setPadding(0, AndroidUtility.px2dip(mContext, 5), 0, 0);
            tvsecond.setLayoutParams(tvfrist_layoutparams);
            tvsecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            tvsecond.setTextColor(getResources().getColor(R.color.tv_child_shallow));
            childFrist.addView(tvsecond, 1);
            // A value is clickable only when it fully matches the URL pattern; each row gets its
            // own ClickListener holding that row's address.
            final String address = textList.get(i).getValue();
            if (IsUrl(address)) {
                tvsecond.setOnClickListener(new ClickListener(address));
            }
            child[i].addView(childFrist, 1);
            ll_product.addView(child[i]);
        }

        {
            // The day row uses slot n+2 of the array and always gets the v_status_3 icon, whatever
            // the number of text entries.
            int num = textList.size() + 2;
            child[num] = new LinearLayout(this);
            child[num].setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            child[num].setId(num);
            child[num].setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(19119)), AndroidUtility.dip2px(mContext, StringTable.get(19119)), AndroidUtility
                    .dip2px(mContext, StringTable.get(19119)));
            child[num].setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams tvfrist_layoutparams = new LinearLayout.LayoutParams(-1, -2);
            tvfrist_layoutparams.weight = 1;

            LinearLayout childFrist = new LinearLayout(this);
            childFrist.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            childFrist.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout rl_status = new RelativeLayout(this);
            rl_status.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), -2));
            ImageView iv_status = new ImageView(this);
            iv_status.setImageResource(R.drawable.v_status_3);
            LinearLayout.LayoutParams iv_layoutparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),
                    -2);
            iv_layoutparams.gravity = Gravity.CENTER_VERTICAL;
            iv_status.setLayoutParams(iv_layoutparams);

            rl_status.addView(iv_status);
            rl_status.setPadding(0, AndroidUtility.px2dip(mContext, 20), 0, 0);
            child[num].addView(rl_status, 0);

            TextView tvfrist = new TextView(this);
            tvfrist.setText(R.string.label_residue_day_info);
            tvfrist.setGravity(Gravity.CENTER_VERTICAL);
            tvfrist.setPadding(0, 0, 0, AndroidUtility.px2dip(mContext, 5));
            tvfrist.setLayoutParams(tvfrist_layoutparams);
            Log.d(StringTable.get(19117), getResources().getDimensionPixelSize(R.dimen.product_text) + StringTable.get(19118));
            tvfrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            tvfrist.getPaint().setFakeBoldText(true);// 加粗字
            childFrist.addView(tvfrist, 0);

            TextView tvsecond = new TextView(this);
            // Shows the DTO's day value followed by a string-table suffix.
            tvsecond.setText(responseDto.getDay() + StringTable.get(19118));
            tvsecond.setGravity(Gravity.CENTER_VERTICAL);
            tvsecond.setPadding(0, AndroidUtility.px2dip(mContext, 5), 0, 0);
            tvsecond.setLayoutParams(tvfrist_layoutparams);
            tvsecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            tvsecond.setTextColor(getResources().getColor(R.color.tv_child_shallow));
            childFrist.addView(tvsecond, 1);

            child[num].addView(childFrist, 1);
            ll_product.addView(child[num]);
        }

        {
            // 发票
            LinearLayout childFrist = new LinearLayout(this);
            childFrist.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            childFrist.setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(19119)), AndroidUtility.dip2px(mContext, StringTable.get(19119)), AndroidUtility
                    .dip2px(mContext, StringTable.get(19119)));
            childFrist.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams tvfrist_layoutparams = new LinearLayout.LayoutParams(-1, -2);
            tvfrist_layoutparams.weight = 1;

            LinearLayout childSecond = new LinearLayout(this);
            childSecond.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            childSecond.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout rl_status = new RelativeLayout(this);
            rl_status.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), -2));
            ImageView iv_status = new ImageView(this);
            iv_status.setImageResource(R.drawable.v_status_1);
            LinearLayout.LayoutParams iv_layoutparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),
                    -2);
            iv_layoutparams.gravity = Gravity.CENTER_VERTICAL;
            iv_status.setLayoutParams(iv_layoutparams);

            rl_status.addView(iv_status);
            rl_status.setPadding(0, 0, 0, 0);
            childFrist.addView(rl_status, 0);

            TextView tvfrist = new TextView(this);
            tvfrist.setText(getString(R.string.title_invoice));
            tvfrist.setGravity(Gravity.CENTER_VERTICAL);
            tvfrist.setPadding(0, 0, 0, AndroidUtility.px2dip(mContext, 5));
            tvfrist.setLayoutParams(tvfrist_layoutparams);
            Log.d(StringTable.get(19117), getResources().getDimensionPixelSize(R.dimen.product_text) + StringTable.get(19118));
            tvfrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            tvfrist.getPaint().setFakeBoldText(true);// 加粗字
            childSecond.addView(tvfrist, 0);

            // The bitmap may be null here if the read in onCreate failed; showPic sets a new one
            // later.
            childFrist2.setImageBitmap(bt_invoice);
            childFrist2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_img_wigth), getResources()
                    .getDimensionPixelSize(R.dimen.product_img_hight)));
            childFrist2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, V2InvoiceActivity.class);
                    Bundle bundle = new Bundle();
                    String invoice = responseDto.getImg();
                    bundle.putString(StringTable.get(18165), invoice);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            childSecond.addView(childFrist2, 1);
            childFrist.addView(childSecond, 1);
            ll_product.addView(childFrist);
        }
    }

    /**
     * If the invoice file is already on local storage, it is read into childFrist2 at once.
     * Otherwise DownloadPicAsynchTask fetches it, and the callback reads the file named by the
     * downloaded photo value.
     */
    public void showPic() {
        // The local file path is FileUtils.SDPATH, then a string-table segment, then the image
        // name from the DTO.
        File file = new File(FileUtils.SDPATH + StringTable.get(19120) + responseDto.getImg());
        if (file.exists()) {
            try {
                childFrist2.setImageBitmap(FileUtils.readFile(mContext, StringTable.get(19121), responseDto.getImg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Not awaited: the invoice row keeps its current bitmap until successAction runs.
            DownloadPicAsynchTask task = new DownloadPicAsynchTask(mContext, responseDto.getImg());
            task.setCallBack(new DownloadPicAsynchTask.CallBack() {
                @Override
                public void successAction(String photo) {
                    try {
                        childFrist2.setImageBitmap(FileUtils.readFile(mContext, StringTable.get(21449), photo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute();
        }
    }

    /**
     * Recycles bm when it has been set and asks for a garbage collection before handing off to the
     * superclass.
     */
    @Override
    protected void onDestroy() {

        if (bm != null) {
            bm.recycle();
        }
        System.gc();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys keep their default handling; back is consumed here and applies the same
        // username rule as the back image.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!(StringTable.get(19113).equals(username))) {
            setResult(2);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.sure_exit);
            builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(2);

                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return true;
    }

    /**
     * Starts from the pic_loading drawable and decodes the file only if it exists, using options
     * from AndroidUtil.setOptions. A missing file or a failed decode returns the placeholder, so
     * the result is never null.
     */
    public Bitmap readFile(String photo) throws Exception {
        Bitmap bit = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
        File file = new File(FileUtils.SDPATH + StringTable.get(19115) + path + StringTable.get(19115) + photo + StringTable.get(19116));
        if (file.exists()) {
            // The whole file is read into a buffer sized to its length, which is cast to int.
            int fileLen = (int) file.length();
            byte[] buffer = new byte[fileLen];
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            bis.read(buffer);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts = AndroidUtil.setOptions(opts);
            bit = BitmapFactory.decodeByteArray(buffer, 0, fileLen, opts);
            bis.close();
        } else {
            bit = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
        }
        if (bit == null) {
            bit = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
        }
        return bit;
    }

    /**
     * Each resume registers a new ProductReceiver for one string-table action. The flags overload,
     * available from API 26, is given RECEIVER_NOT_EXPORTED so broadcasts from other apps are not
     * delivered to it.
     */
    @Override
    protected void onResume() {
        mReceiver = new ProductReceiver();
        IntentFilter filter = new IntentFilter(StringTable.get(19114));

        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver,filter);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregisters the instance created in the matching onResume.
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    /**
     * Only request code 1 (V2QueryBigImageActivity) is handled. RESULT_OK gives result 2, result 1
     * passes through as 1, result 2 becomes RESULT_OK, and in each of these cases the activity
     * finishes; any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(2);
                finish();
            } else if (resultCode == 1) {
                setResult(1);
                finish();
            } else if (resultCode == 2) {
                setResult(-1);
                finish();
            }
        }
    }

    /**
     * Opens WebViewActivity with the address captured when the row was built, so each row keeps
     * its own target.
     */
    class ClickListener implements View.OnClickListener {
        private String web;

        public ClickListener(String address) {
            web = address;
        }

        @Override
        public void onClick(View v) {
            // Sends the address and a fixed string-table extra, using the same two-extra pattern
            // as the specification and qa links.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(StringTable.get(28752), web);
            bundle.putString(StringTable.get(28753), StringTable.get(28754));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the pager pages whenever the broadcast arrives, then reattaches click handlers to
     * the new views. The status extra is only logged. Without a pager (no image had a page) there
     * is nothing to rebuild.
     */
    public class ProductReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The status defaults to 0 when the extra is missing.
            int statue = intent.getIntExtra(StringTable.get(3296), 0);
            Log.d(StringTable.get(3296), StringTable.get(3297) + statue);
            if (pager == null) {
                return;
            }
            initAllItems();
            // Because getItemPosition returns POSITION_NONE, this call drops the old page views
            // and re-creates them from the rebuilt items.
            pager.getAdapter().notifyDataSetChanged();
            {
                int num = items.size();
                for (int i = 0; i < num; i++) {
                    items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.d(StringTable.get(153), StringTable.get(154));
                            if (imgList == null || imgList.size() == 0) {
                                return;
                            }
                            Intent intent = new Intent(mContext, V2QueryBigImageActivity.class);
                            Bundle bundle = new Bundle();
                            String headerimg = imgList.get(mCurrentItem).getBigUrl();
                            bundle.putString(StringTable.get(155), headerimg);
                            String showimg = imgList.get(mCurrentItem).getValue();
                            bundle.putString(StringTable.get(156), showimg);
                            bundle.putString(StringTable.get(157), jsons);
                            bundle.putInt(StringTable.get(158), mCurrentItem);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Takes its pattern from the string table, and a value counts as a URL only if the whole
     * string matches it.
     */
    public static boolean IsUrl(String str) {
        String rexp = StringTable.get(19087);
        return match(rexp, str);
    }

    /**
     * Compiles the pattern on every call; matches() requires the entire input to match, so extra
     * leading or trailing text makes the result false.
     */
    private static boolean match(String regExp, String str) { // 设置正则匹配
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

}

/*
 * Shows the details of one warranty record, which arrives as a JSON string extra, as a column of
 * label and value rows with an optional image carousel below. onCreate parses the JSON into
 * TxtList rows and a list of image URLs, then init builds the rows. Only when at least one URL was
 * collected does it build the pager pages (initAllItems) and then wire the pager (initPaper). That
 * order matters because the adapter and the image click handlers read the items list. The static
 * mCurrentItem is set by the page listener and read by the image click handler, which opens
 * BigImageActivity at that index, while row values matching the URL pattern open WebViewActivity
 * when tapped.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextPaint;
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
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.network.ProductCallAPI;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.TxtList;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GMPWarrantyDetailActivity extends Base1Activity {
    private static final String TAG = null;

    private TextView tv_title, tv_product, tv_right;
    private ImageView mPreSelectedBt;
    private RelativeLayout rl_img;
    private DecoratorViewPager pager;

    /**
     * Absolute image URLs in carousel order; index i here lines up with page i in items and dot i
     * in ll_num.
     */
    private ArrayList<String> imgList = new ArrayList<String>();
    /**
     * Rows in display order; init creates exactly one row view per entry as it stands when init
     * runs.
     */
    private ArrayList<TxtList> textList = new ArrayList<TxtList>();
    private LinearLayout ll_product, ll_num;
    /**
     * Pager pages, one inflated view per image whose page was built without an exception.
     */
    private ArrayList<View> items = new ArrayList<>();
    public DisplayMetrics displayMetrics = null;

    /**
     * Static, so one value is shared by every instance of this activity; it holds the index last
     * passed through onPageSelected and is read when an image is tapped.
     */
    private static int mCurrentItem;

    ProductCallAPI callAPI = null;

    private String regId = StringTable.get(20900);

    static {
        // Runs when the class is initialised, before any instance exists, so the table is loaded
        // before field initialisers such as regId call StringTable.get.
        StringTable.load(GMPWarrantyDetailActivity.class, 795);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gmp_warranty_detail);

        callAPI = ProductCallAPI.getCallAPIUtil(mContext);

        // With no extras, textList and imgList stay empty, so init adds no rows and the image area
        // is hidden.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String js = bundle.getString(StringTable.get(20915));
            Log.d(StringTable.get(20916), js);
            JSONObject js_data = JSON.parseObject(js);

            // Each row stores a label from resources, a value from one JSON field, and a colour
            // resource ID that init resolves later with getColor.
            TxtList noValue = new TxtList();
            noValue.setName(getString(R.string.tv_gmp_warranty_no_label));
            noValue.setValue(js_data.getString(StringTable.get(20917)));
            noValue.setColor(R.color.schaeffler_bg_gray);
            textList.add(noValue);

            TxtList statusValue = new TxtList();
            statusValue.setName(getString(R.string.tv_gmp_warranty_status_label));
            String statusKey = StringTable.get(20918);
            // Status codes 0 and 1 both show status_1 in the processing colour, 2 shows status_2
            // and 3 shows status_3; any other code adds the row without setting its value or
            // colour.
            if (js_data.getIntValue(statusKey) == 0){
                statusValue.setValue(getString(R.string.tv_gmp_warranty_status_1));
                statusValue.setColor(R.color.schaeffler_processing);
            }else if(js_data.getIntValue(statusKey) == 1){
                statusValue.setValue(getString(R.string.tv_gmp_warranty_status_1));
                statusValue.setColor(R.color.schaeffler_processing);
            }else if(js_data.getIntValue(statusKey) == 2) {
                statusValue.setValue(getString(R.string.tv_gmp_warranty_status_2));
                statusValue.setColor(R.color.schaeffler_finish);
            }else if(js_data.getIntValue(statusKey) == 3) {
                statusValue.setValue(getString(R.string.tv_gmp_warranty_status_3));
                statusValue.setColor(R.color.schaeffler_fail);
            }
            textList.add(statusValue);

            TxtList topicValue = new TxtList();
            topicValue.setName(getString(R.string.tv_gmp_warranty_prod_name_label));
            // The product-name field holds a nested JSON object serialised as a string; the row
            // shows its entry under the inherited locale key.
            topicValue.setValue(JSON.parseObject(js_data.getString(StringTable.get(20919))).getString(locale));
            topicValue.setColor(R.color.schaeffler_bg_gray);
            textList.add(topicValue);

            TxtList userValue = new TxtList();
            userValue.setName(getString(R.string.tv_gmp_warranty_user_label));
            userValue.setValue(js_data.getString(StringTable.get(20920)));
            userValue.setColor(R.color.schaeffler_bg_gray);
            textList.add(userValue);

            TxtList s_dateValue = new TxtList();
            s_dateValue.setName(getString(R.string.tv_gmp_warranty_apply_date_label));
            s_dateValue.setValue(js_data.getString(StringTable.get(20921)));
            s_dateValue.setColor(R.color.schaeffler_bg_gray);
            textList.add(s_dateValue);

            TxtList exValue = new TxtList();
            exValue.setName(getString(R.string.tv_gmp_warranty_apply_explain_label));
            exValue.setValue(js_data.getString(StringTable.get(20922)));
            exValue.setColor(R.color.schaeffler_bg_gray);
            textList.add(exValue);

            String notesDateKey = StringTable.get(20923);
            String n_date = js_data.getString(notesDateKey);
            String emptyValue = StringTable.get(20924);
            // Calling equals on the marker rather than on n_date means a null date does not throw;
            // it counts as not empty and adds both the handling date and handling explanation
            // rows.
            if (!emptyValue.equals(n_date)){
                TxtList n_dateValue = new TxtList();
                n_dateValue.setName(getString(R.string.tv_gmp_warranty_deal_date_label));
                n_dateValue.setValue(js_data.getString(notesDateKey));
                n_dateValue.setColor(R.color.schaeffler_bg_gray);
                textList.add(n_dateValue);

                TxtList nValue = new TxtList();
                nValue.setName(getString(R.string.tv_gmp_warranty_deal_explain_label));
                nValue.setValue(js_data.getString(StringTable.get(20925)));
                nValue.setColor(R.color.schaeffler_bg_gray);
                textList.add(nValue);
            }


            String imgsKey = StringTable.get(20926);
            if (!emptyValue.equals(js_data.getString(imgsKey))){
                // The image field is one string of relative paths joined by a separator; each
                // piece gets a prefix and goes through AndroidUtil.apiBuild, so a value with two
                // pieces yields two URLs in the same order.
                String array[] = js_data.getString(imgsKey).split(StringTable.get(20927));
                if (array != null) {
                    for (int i = 0; i < array.length; i++) {
                        String url = AndroidUtil.apiBuild(mContext, StringTable.get(20928) + array[i]);
                        Log.d(StringTable.get(20929),url);
                        imgList.add(url);
                    }
                }
            }
        }

        // Must run after textList is filled, because the row views are built from it once and
        // never rebuilt.
        init();


        // Pages are built before initPaper because the adapter and the per-image click handlers
        // there read items.
        if (imgList != null && imgList.size() > 0) {
            rl_img.setVisibility(View.VISIBLE);
            initAllItems();
            initPaper();
        } else {
            rl_img.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the header and container views, then appends one horizontal row per textList entry
     * to ll_product: a fixed-width icon column on the left and a vertical stack of bold name over
     * coloured value.
     */
    private void init() {
        tv_title = (TextView) $(R.id.tv_head);

        tv_title.setText(R.string.title_gmp_warranty_detail);


        rl_img = (RelativeLayout) $(R.id.rl_img);
        tv_product = (TextView) $(R.id.tv_product);
        ll_product = (LinearLayout) findViewById(R.id.ll_product);

        LinearLayout llMain[] = new LinearLayout[textList.size()];
        for (int i = 0; i < textList.size(); i++) {
            llMain[i] = new LinearLayout(this);
            llMain[i].setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Row IDs are simply the row indices 0 to n-1.
            llMain[i].setId(i);
            String rowPadding = StringTable.get(20902);
            // One dip value from StringTable, converted by AndroidUtility.dip2px, is used for top,
            // right and bottom padding; left padding is 0.
            llMain[i].setPadding(0, AndroidUtility.dip2px(mContext, rowPadding),
                    AndroidUtility.dip2px(mContext, rowPadding), AndroidUtility.dip2px(mContext, rowPadding));
            llMain[i].setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // This single params object, with weight 1, is shared by both the name and the value
            // text views of the row.
            lparam.weight = 1;
            LinearLayout vertical_ll = new LinearLayout(this);
            vertical_ll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            vertical_ll.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout re_layout = new RelativeLayout(this);
            re_layout.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView iv_brit = new ImageView(this);
            // The icon cycles through three drawables by row index: rows 0, 3, 6 get v_status_1,
            // rows 1, 4, 7 get v_status_2, rows 2, 5 get v_status_3; for example row 7 gives 7 % 3
            // = 1, so v_status_2.
            if (i % 3 == 0){
                iv_brit.setImageResource(R.drawable.v_status_1);
            }else if (i % 3 == 1){
                iv_brit.setImageResource(R.drawable.v_status_2);
            }else {
                iv_brit.setImageResource(R.drawable.v_status_3);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            iv_brit.setLayoutParams(layoutParams);
            re_layout.addView(iv_brit);
            re_layout.setPadding(0, AndroidUtility.px2dip(mContext, 20.0F), 0, 0);

            // Inserted at index 0 so the icon column sits left of the text column added
            // afterwards.
            llMain[i].addView(re_layout, 0);


            TextView txt = new TextView(this);
            txt.setText(textList.get(i).getName());
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringTable.get(20903)));
            txt.setLayoutParams(lparam);
            // sss is only logged; the size is applied with COMPLEX_UNIT_PX because
            // getDimensionPixelSize already returns pixels and must not be scaled again.
            int sss = getResources().getDimensionPixelSize(R.dimen.product_text);
            Log.d(StringTable.get(20905), sss + StringTable.get(20904));
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            TextPaint tp = txt.getPaint();
            tp.setFakeBoldText(true);


            vertical_ll.addView(txt,0);

            TextView content = new TextView(this);
            content.setText(textList.get(i).getValue());
            // Resolves the colour resource ID stored on the TxtList into an actual colour.
            content.setTextColor(getResources().getColor(textList.get(i).getColor()));
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.setPadding(0, 0, 0, 0);
            content.setLayoutParams(lparam);
            // Only values that match the URL pattern in full become clickable; all other values
            // are plain text.
            if (IsUrl(textList.get(i).getValue())) {
                content.setOnClickListener(new ClickListener(textList.get(i).getValue()));
            }


            vertical_ll.addView(content, 1);

            llMain[i].addView(vertical_ll);
            ll_product.addView(llMain[i]);
        }
    }

    /**
     * Checks whether the given text is a URL.
     */
    public static boolean IsUrl(String str) {
        // match uses Matcher.matches, so the whole string must fit the pattern; any exception,
        // such as a null string reaching Pattern.matcher, is printed and the method returns false.
        try {
            return match(StringTable.get(20901), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    private static boolean match(String regex, String str) {
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Holds the URL captured when the row was built; each tap opens WebViewActivity with that URL
     * plus a second extra whose value comes from StringTable.
     */
    class ClickListener implements View.OnClickListener {
        private String web;

        public ClickListener(String web) {
            this.web = web;

        }

        @Override
        public void onClick(View v) {
            Intent it = new Intent(mContext, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(StringTable.get(15246), this.web);
            bundle.putString(StringTable.get(15247), StringTable.get(15248));
            it.putExtras(bundle);
            startActivity(it);
        }

    }

    /**
     * Sets up the dot indicator, adapter, page listener and image click handlers; onCreate calls
     * it only with a non-empty imgList and after items has been built.
     */
    public void initPaper() {
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        // The text counter is hidden for one image and again below for 2 to 5 images, so it stays
        // visible only with 6 or more.
        if (imgList.size() == 1) {
            tv_product.setVisibility(View.GONE);
        }
        // Page indicator dots only for 2 to 5 images
        if (imgList.size() > 1 && imgList.size() < 6) {
            // The bitmap is decoded only to size each dot: width is its width plus a dip margin
            // from StringTable, height is its height.
            Bitmap bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.page_indicator_focused);

            for (int i = 0; i < imgList.size(); i++) {
                ImageView image = new ImageView(this);
                image.setLayoutParams(new ViewGroup.LayoutParams(bm.getWidth()
                        + AndroidUtility.dip2px(mContext, StringTable.get(20910)), bm.getHeight()));
                image.setImageResource(R.drawable.page_indicator_focused);
                String dotPadding = StringTable.get(20911);
                image.setPadding(AndroidUtility.dip2px(mContext, dotPadding), 0, AndroidUtility.dip2px(mContext, dotPadding), 0);
                ll_num.addView(image);

            }
            ((ImageView) ll_num.getChildAt(0))
                    .setImageResource(R.drawable.page_indicator_unfocused);
            String skinKey = StringTable.get(20912);
            String defaultSkin = StringTable.get(20913);
            // When the saved skin preference differs from its default, the current-page dot shows
            // a bitmap loaded from the skin path instead.
            if (!defaultSkin.equals(preferenceHelper.getSavedData(skinKey, defaultSkin))) {
                String path = AndroidUtil.getSkinPath(mContext, StringTable.get(20914));
                Bitmap indicator = AndroidUtil.fileToBtimap1(path);
                ((ImageView) ll_num.getChildAt(0)).setImageBitmap(indicator);
            }
            // Remembered so onPageSelected can put the old dot back to the normal drawable.
            mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
            tv_product.setVisibility(View.GONE);
        }
        // tuijian_pager 实例化
        pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
        displayMetrics = getResources().getDisplayMetrics();

        pager.setNestedpParent((ViewGroup) pager.getParent());

        // 3. 给ViewPager设置适配器
        pager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {

                // Pages are the views themselves, so page identity is plain reference equality.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // One page per image URL.
                return imgList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(View container, int position) {

                // The modulo maps the position into items; since the count equals imgList size, it
                // normally leaves the position unchanged.
                position %= items.size();
                View view = items.get(position);

                pager.addView(view);
                return view;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes ViewPager rebuild every page after a data-set change instead
                // of keeping existing ones.
                return POSITION_NONE;
            }

        });

        // 4. 给ViewPager设置页面切换监听
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            /**
             * 该方法会在pager被选中(页面切换)的时候调用
             */
            @Override
            public void onPageSelected(int position) {
                Log.d(StringTable.get(15563), StringTable.get(15564));

                // 计算当前应该显示的页面
                mCurrentItem = position % items.size();

                pager.setCurrentItem(mCurrentItem);
                // Counter text is the 1-based page, a separator from StringTable, then the total;
                // the third of 7 images gives "3", separator, "7".
                tv_product.setText((mCurrentItem + 1) + StringTable.get(15565) + imgList.size());

                if (imgList.size() > 1 && imgList.size() < 6) {
                    // The previous dot goes back to the normal drawable and the new one gets the
                    // current-page marker or skin bitmap, so one dot is marked at a time.
                    if (mPreSelectedBt != null) {
                        mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
                    }
                    ImageView currentItem = (ImageView) ll_num.getChildAt(mCurrentItem);
                    currentItem.setImageResource(R.drawable.page_indicator_unfocused);
                    String skinKey = StringTable.get(15566);
                    String defaultSkin = StringTable.get(15567);
                    if (!defaultSkin.equals(preferenceHelper.getSavedData(skinKey, defaultSkin))) {
                        String path = AndroidUtil.getSkinPath(mContext, StringTable.get(15568));
                        Bitmap indicator = AndroidUtil.fileToBtimap1(path);
                        currentItem.setImageBitmap(indicator);
                    }
                    mPreSelectedBt = currentItem;
                }
            }
        };
        // The listener must be attached before the manual onPageSelected call below so the pager
        // and counter state match page 0.
        pager.setOnPageChangeListener(listener);

        // 首次进来手动调用再加载一次去触发Indicator的了第一个小圆点为焦点状态
        listener.onPageSelected(0);
        // 默认为第一页，也就是TextView 1
        pager.setCurrentItem(0);
        // Each handler reads mCurrentItem when the tap happens rather than capturing i, so it
        // opens whichever page onPageSelected last reported.
        for (int i = 0; i < imgList.size(); i++) {
            items.get(i).findViewById(R.id.tuijian_header_img)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Log.d(StringTable.get(15824), StringTable.get(15825));

                            if (imgList != null
                                    && imgList.size() != 0) {
                                Intent intent = new Intent(mContext,
                                        BigImageActivity.class);
                                Bundle bundle = new Bundle();
                                String bigImage = imgList
                                        .get(mCurrentItem);
                                bundle.putString(StringTable.get(15826), bigImage);
                                bundle.putStringArrayList(StringTable.get(15827),
                                        imgList);
                                // BigImageActivity gets the selected URL, the whole list and the
                                // index, and is started with request code 1.
                                bundle.putInt(StringTable.get(15828), mCurrentItem);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1);
                            }
                        }
                    });
        }
    }

    /**
     * Builds one pager item view per image URL.
     */
    private void initAllItems() {
        // Clearing first keeps a repeated call from adding duplicate pages.
        items.clear();
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                try {
                    // A page whose creation throws is left out after its stack trace is printed.
                    View view = initPagerItem(imgList.get(i));
                    items.add(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates a pager item and loads the image at the given link into it.
     */
    private View initPagerItem(String link) {
        // Inflated with a null root, so the layout_ params of the item's root are not applied
        // here.
        View view = getLayoutInflater().inflate(R.layout.v_paper_product, null);
        ImageView img = (ImageView) view.findViewById(R.id.tuijian_header_img);
        // GIF detection compares the lowercased link's ending with a suffix from StringTable.
        boolean isGif = link.toLowerCase().endsWith(StringTable.get(20906));
        String skinFile = StringTable.get(20907);
        String skinKey = StringTable.get(20908);
        String defaultSkin = StringTable.get(20909);
        // Four cases: GIFs load with asGif and SOURCE disk caching and no crop, other images use
        // centerCrop; with the default skin the placeholder is home_banner_loading, otherwise a
        // drawable loaded from the skin path.
        if (isGif) {
            if (defaultSkin.equals(preferenceHelper.getSavedData(skinKey, defaultSkin))) {
                Glide.with(mContext).load(link).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.home_banner_loading)
                        .into(img);
            } else {
                String url = AndroidUtil.getSkinPath(mContext, skinFile);
                Glide.with(mContext).load(link).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(AndroidUtil.getImageDrawable(mContext, url))
                        .into(img);
            }
        } else {
            if (defaultSkin.equals(preferenceHelper.getSavedData(skinKey, defaultSkin))) {
                Glide.with(mContext).load(link)
                        .placeholder(R.drawable.home_banner_loading)
                        .centerCrop()
                        .into(img);
            } else {
                String url = AndroidUtil.getSkinPath(mContext, skinFile);
                Glide.with(mContext)
                        .load(link)
                        .placeholder(AndroidUtil.getImageDrawable(mContext, url))
                        .centerCrop()
                        .into(img);
            }
        }


        // Glide loads asynchronously, so the view is returned before its image arrives and shows
        // the placeholder meanwhile.
        return view;
    }

}

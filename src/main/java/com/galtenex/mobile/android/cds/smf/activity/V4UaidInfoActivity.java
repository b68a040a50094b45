/*
 * Displays a product-code query result that arrives as a JSON string in the launching intent, and
 * offers follow-ups: gift transfer, authorization-code checks, a fragile-QR rescan and product
 * registration. onCreate parses the payload into fields, textList and imgList. init() then chooses
 * the bottom buttons from historyType, uaidType and msgCode, initAllItems() and initPaper() build
 * the image pager, and initText() renders rows into ll_product. The three network tasks post
 * encrypted requests whose callbacks change those fields, clear ll_product and rerun initText().
 * Sub-activities started from onClick answer through onActivityResult, keyed by request code.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.gyf.immersionbar.ImmersionBar;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPProductRegiserDetailActivity;
import com.galtenex.mobile.android.cds.gmp.network.CallAPIUtil;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.thirdcode.GetThirdCode;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.TxtList;
import com.galtenex.mobile.android.cds.smf.content.smf.user.CheckPwdReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Inherits from Base1Activity the mContext, preferenceHelper, username, locale and TAG members
 * used throughout, and the onClick and setSkin methods that are overridden here and called through
 * super.
 */
public class V4UaidInfoActivity extends Base1Activity{

    // loads the encrypted string table for this class
    static {
        // Runs once when the class loads, before the constructor's first StringTable.get call, so
        // every table lookup in this class depends on it having completed.
        StringTable.init(V4UaidInfoActivity.class, 843);
    }

    /**
     * Read from the payload's second nested object under the same key as uaidType and type. It is
     * handed to QKLInfoActivity together with NewUaid when a row icon carrying the matching tag is
     * tapped.
     */
    private String NewTpye;
    /**
     * Read under the same key as reqCode, so both hold the same text after onCreate; only the
     * QKLInfoActivity launch reads it.
     */
    private String NewUaid;

    /**
     * The indicator dot that currently marks the selected image. onPageSelected redraws it with
     * page_indicator_focused before marking the new dot. It stays null when there are fewer than
     * two or more than five images.
     */
    ImageView mPreSelectedBt;
    /**
     * 防止重复启动扫描
     */
    public static boolean scanLock;
    private DecoratorViewPager pager;
    private TextView tv_head;
    private ImageView back;
    private TextView btn_more_result;
    private TextView like;


    private LinearLayout more_like;
    private LinearLayout more_scan;



    private TextView tv_product;
    private LinearLayout ll_product;

    /**
     * Rows rendered by initText below the status and gift rows. onCreate fills it from the
     * payload, the verify callbacks clear and refill it, and getThirdCodeTask inserts a
     * serial-number row at index 0.
     */
    private ArrayList<TxtList> textList = new ArrayList<TxtList>();
    private LinearLayout ll_gift;


    private RelativeLayout rl_register1;
    private TextView tv_right;

    /**
     * One inflated page per image URL, built by initAllItems; the pager adapter and the image
     * click loop index it by position.
     */
    private ArrayList<View> items = new ArrayList<View>();
    /**
     * Full image URLs for the pager. onCreate replaces an empty list with null, so every reader
     * checks for null first.
     */
    private ArrayList<String> imgList = new ArrayList<String>();
    /**
     * 第几个banner
     */
    private static int mCurrentItem;
    /**
     * Only read by init for the first counter label, which shows count + 1; nothing in this class
     * changes it.
     */
    public static int count = 0;

    public DisplayMetrics displayMetrics = null;


    private LinearLayout ll_num;


    /**
     * uaidScanMsg1 is the bold headline of the status row and uaidScanMsg2 its grey second line.
     * msgCode is the result code whose membership in the code lists decides buttons, icons and
     * badges.
     */
    private String uaidScanMsg1 , uaidScanMsg2 , msgCode ;
    private String uaidId ;
    /**
     * Read as an int from the same key as type and NewTpye. A value of 1 leaves the like button
     * without an action, both in init and in onClick.
     */
    private int uaidType ;
    private String type;
    private String fromChannel ;
    private String reqCode;
    private String historyType;
    private String remarks;
    /**
     * A value of 1 selects the username label for the gift row; any other value, including the
     * default 0, selects the authorization-code label.
     */
    private int giftType;
    private String longUrl;
    /**
     * Both come straight from the intent extras. In verifyByCodeTask a qrresult of 1 or 3 selects
     * the first URL pair and sends auth as the isTrue flag.
     */
    private int auth ;
    private int qrresult;

    /**
     * When non-empty, initText shows it as an extra highlighted line between the two scan
     * messages.
     */
    private String axrCodeInfo ;

    /**
     * Taken from the intent extras and passed unchanged to verifyByCodeTask when request 23
     * returns an authorization code.
     */
    private String arsdkExtendedInfo;

    private ImageView iv_success;
    private RelativeLayout rl_img;

    ProgressDialogHelper pdHelper;

    /**
     * Each list is replaced in onCreate by a list view of an ActivityUtils array. codeList3
     * enables the gift flow, codeList4 the authorization-code dialog, codeList5 the fragile-QR
     * scan and codeList6 the fake status icon; codeList7 marks an accepted verification response.
     */
    List<String> codeList1 = new ArrayList<String>() ;
    List<String> codeList2 = new ArrayList<String>() ;
    List<String> codeList3 = new ArrayList<String>() ;
    List<String> codeList4 = new ArrayList<String>() ;
    List<String> codeList5 = new ArrayList<String>() ;
    List<String> codeList6 = new ArrayList<String>() ;
    List<String> codeList7 = new ArrayList<String>() ;
    /**
     * This list and the three below choose the badge image in setSuccess, which checks them in
     * declaration order.
     */
    List<String> msgCaseSuccess = new ArrayList<String>() ;

    List<String> msgCodeCaseOwner = new ArrayList<String>();

    List<String> msgCodeCaseAuthNed = new ArrayList<String>();
    List<String> msgCodeCaseSuccessOwner = new ArrayList<String>();

    /**
     * Obtained in onCreate and used only for the product-registration lookup when rl_register1 is
     * tapped.
     */
    CallAPIUtil callAPIUtil = null;

    /**
     * Gives every string field the same table value and every int field 0, so when the intent has
     * no extras the screen renders from these defaults.
     */
    public V4UaidInfoActivity() {
        String initialValue = StringTable.get(7708);
        uaidScanMsg1 = initialValue;
        uaidScanMsg2 = initialValue;
        msgCode = initialValue;
        uaidId = initialValue;
        uaidType = 0;
        fromChannel = initialValue;
        reqCode = initialValue;
        historyType = initialValue;
        remarks = initialValue;
        giftType = 0;
        longUrl = initialValue;
        auth = 0;
        qrresult = 0;
        axrCodeInfo = initialValue;
        arsdkExtendedInfo = initialValue;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_query_product_info);
        // Colours the status and navigation bars, lets the content fit below the system bars and
        // keeps the layout adjusted for the soft keyboard.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.main_red).
                navigationBarColor(R.color.white).keyboardEnable(true).init();
        callAPIUtil =  CallAPIUtil.getCallAPIUtil(mContext);
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // The saved user name, read with a table default. Back handling, button setup and the
        // verify callbacks compare it with table strings to choose between an immediate exit and a
        // confirmation dialog, or between the gift button and an inactive like button.
        username = preferenceHelper.getSavedData(StringTable.get(7795), StringTable.get(7796));
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // Without extras the whole parse is skipped: fields keep their constructor values,
        // textList stays empty and imgList becomes null, so the image area is hidden.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            auth = bundle.getInt(StringTable.get(7797));
            qrresult = bundle.getInt(StringTable.get(7798));
            historyType = bundle.getString(StringTable.get(7799));
            arsdkExtendedInfo = bundle.getString(StringTable.get(7800));

            // The payload holds two nested objects: the one under key 7802 carries the detail and
            // image arrays, and the one under key 7805 carries the scalar fields. The scalar reads
            // that follow call toString() on get(...) outside any try, so each of those keys must
            // be present.
            JSONObject jb = JSON.parseObject(bundle.getString(StringTable.get(7801)));

            // Each array is turned back into text with toString() and then parsed again by
            // JSON.parseArray.
            JSONArray dealCardTypeArray = JSON.parseArray(jb.getJSONObject(StringTable.get(7802)).get(StringTable.get(7803)).toString());
            JSONArray imagesArray = JSON.parseArray(jb.getJSONObject(StringTable.get(7802)).get(StringTable.get(7804)).toString());
            NewTpye = jb.getJSONObject(StringTable.get(7805)).get(StringTable.get(7806)).toString();
            NewUaid = jb.getJSONObject(StringTable.get(7805)).get(StringTable.get(7807)).toString();
            msgCode = jb.getJSONObject(StringTable.get(7805)).get(StringTable.get(7808)).toString();
            uaidId = jb.getJSONObject(StringTable.get(7805)).get(StringTable.get(7809)).toString();
            // The same key is read three ways: as text into NewTpye, as an int into uaidType and
            // as a string into type.
            uaidType = jb.getJSONObject(StringTable.get(7805)).getIntValue(StringTable.get(7806));
            type=jb.getJSONObject(StringTable.get(7805)).getString(StringTable.get(7806));
            fromChannel = jb.getJSONObject(StringTable.get(7805)).get(StringTable.get(7810)).toString();
            //反馈码
            reqCode = jb.getJSONObject(StringTable.get(7805)).get(StringTable.get(7807)).toString();
            longUrl = jb.getJSONObject(StringTable.get(7805)).get(StringTable.get(7811)).toString();
            // Both fields are optional. If either read fails, the exception is only printed and
            // the field keeps its default; remarks is assigned first, so it survives a failure in
            // giftType.
            try {
                remarks = jb.getJSONObject(StringTable.get(7805)).getString(StringTable.get(7812));
                giftType = jb.getJSONObject(StringTable.get(7805)).getIntValue(StringTable.get(7813));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //扫码返回信息
            try {
                // The scan-message field is a JSON string keyed by locale, and each locale entry
                // holds the three texts. If the locale entry is absent the chain throws and the
                // catch prints it, so any field not yet assigned keeps its constructor value.
                uaidScanMsg1 = JSON.parseObject(JSON.parseObject(jb.getJSONObject(StringTable.get(7805)).getString(StringTable.get(7794))).getString(locale)).getString(StringTable.get(7814));
                uaidScanMsg2 = JSON.parseObject(JSON.parseObject(jb.getJSONObject(StringTable.get(7805)).getString(StringTable.get(7794))).getString(locale)).getString(StringTable.get(7815));
                axrCodeInfo = JSON.parseObject(JSON.parseObject(jb.getJSONObject(StringTable.get(7805)).getString(StringTable.get(7794))).getString(locale)).getString(StringTable.get(7816));

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (dealCardTypeArray != null) {
                // Only entries whose flag under key 7818 equals 1 become rows, and each name is
                // taken in the current locale. For the two special type strings the value comes
                // from a same-named key inside the value object; for any other type it is taken in
                // the current locale. The second special type is also marked type 3, which
                // initText renders as a link. Each entry has its own try, so one malformed entry
                // is skipped without losing the rest.
                for (int i = 0; i < dealCardTypeArray.size(); i++) {
                    try {
                        if (JSON.parseObject(dealCardTypeArray.get(i).toString()).getIntValue(StringTable.get(7818)) == 1) {
                            TxtList txtList = new TxtList();

                            JSONObject json = JSON.parseObject(dealCardTypeArray.get(i).toString());
                            txtList.setName(JSON.parseObject(json.getString(StringTable.get(7819))).getString(locale));
                            txtList.setCode(json.getString(StringTable.get(7817)));
                            if (StringTable.get(7820).equals(json.getString(StringTable.get(7793)))) {
                                txtList.setValue(JSON.parseObject(json.getString(StringTable.get(7821))).getString(StringTable.get(7821)));
                            } else if (StringTable.get(7822).equals(json.getString(StringTable.get(7793)))) {
                                txtList.setValue(JSON.parseObject(json.getString(StringTable.get(7821))).getString(StringTable.get(7821)));
                                txtList.setType(3);
                            } else {
                                txtList.setValue(JSON.parseObject(json.getString(StringTable.get(7821))).getString(locale));
                            }
                            textList.add(txtList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (imagesArray != null) {
                // An image entry needs the same flag set to 1 and a code other than table string
                // 7823. Its URL is apiBuild applied to a table prefix plus the entry's image path,
                // and it is logged before being added.
                for (int i = 0; i < imagesArray.size(); i++) {
                    try {
                        if (JSON.parseObject(imagesArray.get(i).toString()).getIntValue(StringTable.get(7818)) == 1) {
                            JSONObject json = JSON.parseObject(imagesArray.get(i).toString());
                            String code = json.getString(StringTable.get(7817));
                            if (!StringTable.get(7823).equals(code)) {
                                String imagesUrl = AndroidUtil.apiBuild(mContext, StringTable.get(7824) + json.getString(StringTable.get(7804)));
                                Log.d(TAG, imagesUrl);
                                imgList.add(imagesUrl);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // From here on an empty image list and a missing one are treated the same, which is why
        // init and the check below test for null.
        if (imgList == null || imgList.size() == 0){
            imgList = null;
        }
        // Arrays.asList gives fixed-size list views; here they serve only for contains checks and
        // replace the empty lists created with the fields.
        codeList1 = Arrays.asList(ActivityUtils.MsgCodeCase1);
        codeList2 = Arrays.asList(ActivityUtils.MsgCodeCase2);
        codeList3 = Arrays.asList(ActivityUtils.MsgCodeCase3);
        codeList4 = Arrays.asList(ActivityUtils.MsgCodeCase4);
        codeList5 = Arrays.asList(ActivityUtils.MsgCodeCase5);
        codeList6 = Arrays.asList(ActivityUtils.MsgCodeCase6);
        codeList7 = Arrays.asList(ActivityUtils.MsgCodeCase7);
        msgCaseSuccess = Arrays.asList(ActivityUtils.MsgCaseSuccess);
        msgCodeCaseOwner = Arrays.asList(ActivityUtils.MsgCodeCaseOwner);
        msgCodeCaseAuthNed = Arrays.asList(ActivityUtils.MsgCodeCaseAuthNed);
        msgCodeCaseSuccessOwner = Arrays.asList(ActivityUtils.MsgCodeCaseSuccessOwner);


        //页面初始化
        init();
        // init() must already have run, because it looks up rl_img and tv_product, which the
        // hidden-image branch and initPaper use. initAllItems must fill items before initPaper
        // hands them to the adapter.
        if (imgList != null && imgList.size() > 0) {
            initAllItems();
            this.initPaper();
        } else {
            rl_img.setVisibility(View.GONE);//无图片情况下，隐藏图片展现区
        }
        // The third-code request is asynchronous, so initText below renders first. When the
        // request answers, its callback clears ll_product and renders again, possibly with a
        // serial-number row on top.
        getThirdCodeTask(longUrl);
        this.initText();

    }



    /**
     * Binds the header, buttons and badge views and attaches their listeners. Must run after the
     * payload is parsed, because the like-button state and the badge depend on historyType,
     * uaidType, msgCode and username.
     */
    public void init() {
        tv_head = (TextView)findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.product_information));
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);


        more_like = (LinearLayout) findViewById(R.id.more_like);
        more_scan = (LinearLayout) findViewById(R.id.more_scan);
        more_scan.setOnClickListener(this);

        tv_product = (TextView) findViewById(R.id.tv_product);
        // With count at 0 and four images the label reads "1", the table separator, then "4".
        // initPaper hides the label when there are one to five images.
        if (imgList != null && imgList.size() > 0) {
            tv_product.setText(count + 1 + StringTable.get(7745) + this.imgList.size());
        }

        btn_more_result = (TextView) findViewById(R.id.btn_more_result);
        btn_more_result.setOnClickListener(this);
        like = (TextView) findViewById(R.id.like);
        like.setOnClickListener(this);
        rl_register1 = (RelativeLayout) findViewById(R.id.rl_register1);
        rl_register1.setOnClickListener(this);
        // Hidden by default; only the gift-button branches below make it visible.
        rl_register1.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        // When the saved user name differs from table string 30913, the screen closes at once with
        // result code 2; otherwise the user confirms first. onKeyDown applies the same rule to the
        // hardware back key.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!StringTable.get(30913).equals(username)) {
                    setResult(2);
                    finish();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setMessage(R.string.sure_exit);
                    dialog.setPositiveButton(R.string.sure, new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(2);
                            finish();
                        }
                    });
                    dialog.setNegativeButton(R.string.cancle, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // History path, taken when historyType is set and differs from table string 7746. Only
        // history types 7747 and 7748 with a codeList3 code show the gift button and the
        // registration row; every other case disables the like button and shows the scan-again
        // bar.
        if(!StringTable.get(7746).equals(this.historyType)   && this.historyType != null){
            if(StringTable.get(7747).equals( this.historyType ) || StringTable.get(7748).equals( this.historyType )){
                if(codeList3.contains(msgCode)){
                    like.setText(R.string.history_gift);
                    like.setTextColor(mContext.getResources().getColor(R.color.white));
                    more_like.setVisibility(View.VISIBLE);
                    more_scan.setVisibility(View.GONE);
                    rl_register1.setVisibility(View.VISIBLE);
                }else{
                    like.setTextColor(mContext.getResources().getColor(R.color.little_white));
                    like.setClickable(false);
                    more_like.setVisibility(View.GONE);
                    more_scan.setVisibility(View.VISIBLE);
                }
            }else{
                like.setTextColor(mContext.getResources().getColor(R.color.little_white));
                like.setClickable(false);
                more_like.setVisibility(View.GONE);
                more_scan.setVisibility(View.VISIBLE);
            }
        }else if( (uaidType != 1 ) ){
            if(codeList3.contains(msgCode) ){
                if (StringTable.get(7746).equals(username)) {
                    like.setTextColor(mContext.getResources().getColor(R.color.little_white));
                    like.setClickable(false);
                    more_like.setVisibility(View.GONE);
                    more_scan.setVisibility(View.VISIBLE);
                }else{
                    like.setText(R.string.history_gift);
                    like.setTextColor(mContext.getResources().getColor(R.color.white));
                    more_like.setVisibility(View.VISIBLE);
                    more_scan.setVisibility(View.GONE);
                    rl_register1.setVisibility(View.VISIBLE);
                }
            }else if( codeList4.contains(msgCode) || codeList5.contains(msgCode)){
                like.setText(R.string.product_verify);
                like.setTextColor(mContext.getResources().getColor(R.color.white));
                more_like.setVisibility(View.VISIBLE);
                more_scan.setVisibility(View.GONE);

            }else {
                like.setTextColor(mContext.getResources().getColor(R.color.little_white));
                more_like.setVisibility(View.GONE);
                more_scan.setVisibility(View.VISIBLE);
            }
        } else {
            like.setTextColor(mContext.getResources().getColor(R.color.little_white));
            more_like.setVisibility(View.GONE);
            more_scan.setVisibility(View.VISIBLE);
        }

        // The feedback link in the title bar opens V2ReportActivity with reqCode as its only
        // extra.
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.title_feedback);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(mContext, V2ReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringTable.get(30945), reqCode);
                it.putExtras(bundle);
                startActivity(it);
            }
        });

        // setSuccess needs iv_success, so the lookup must come first.
        iv_success =  (ImageView)findViewById(R.id.iv_success);
        setSuccess();


    }

    /**
     * Returns early for history type 7726. The four lists are checked independently in order, so a
     * code found in more than one list ends with the last match; for example, a code in both
     * msgCaseSuccess and msgCodeCaseSuccessOwner shows the success_o image. The method only ever
     * makes the badge visible, so a badge shown earlier stays when a new code matches no list. A
     * locale equal to table string 7727 selects the _cn drawable, and any other locale the _en
     * one.
     */
    private void setSuccess() {
        if(StringTable.get(7726).equals(this.historyType)){
            return;
        }
        if(msgCaseSuccess.contains(msgCode)){
            iv_success.setVisibility(View.VISIBLE);
            if(StringTable.get(7727).equals(locale)){
                iv_success.setImageResource(R.drawable.result_success_cn);
            }else{
                iv_success.setImageResource(R.drawable.result_success_en);
            }
        }
        if(msgCodeCaseOwner.contains(msgCode)){
            iv_success.setVisibility(View.VISIBLE);
            if(StringTable.get(7727).equals(locale)){
                iv_success.setImageResource(R.drawable.owner_badge_cn);
            }else{
                iv_success.setImageResource(R.drawable.owner_badge_en);
            }
        }
        if(msgCodeCaseAuthNed.contains(msgCode)){
            iv_success.setVisibility(View.VISIBLE);
            if(StringTable.get(7727).equals(locale)){
                iv_success.setImageResource(R.drawable.result_authenticated_cn);
            }else{
                iv_success.setImageResource(R.drawable.result_authenticated_en);
            }
        }
        if(msgCodeCaseSuccessOwner.contains(msgCode)){
            iv_success.setVisibility(View.VISIBLE);
            if(StringTable.get(7727).equals(locale)){
                iv_success.setImageResource(R.drawable.success_o_cn);
            }else{
                iv_success.setImageResource(R.drawable.success_o_en);
            }
        }

    }


    //初始化其它文本信息展示页
    public void initText() {

        // Appends to ll_product without clearing it, so every caller that runs it again first
        // calls ll_product.removeAllViews(). The rows appear in this order: status row, gift row,
        // then one row per textList entry.
        ll_product = (LinearLayout) findViewById(R.id.ll_product);
        LinearLayout[] layout = new LinearLayout[textList.size() + 4];
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ll.setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(7754)), AndroidUtility.dip2px(mContext, StringTable.get(7754)), AndroidUtility.dip2px(mContext, StringTable.get(7754)));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        LinearLayout linearLayout3 = new LinearLayout(this);
        linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout3.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout1 = new RelativeLayout(this);
        relativeLayout1.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),LayoutParams.WRAP_CONTENT));

        ImageView iv5 = new ImageView(this);
        // The status icon is the fake image when msgCode is in codeList6, and the real image for
        // every other code, including the default.
        if(codeList6.contains(msgCode )){
            iv5.setImageResource(R.drawable.v_status_fake);
        }else{
            iv5.setImageResource(R.drawable.v_status_real);
        }
        LayoutParams layoutParams43 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),LayoutParams.WRAP_CONTENT);
        layoutParams43.gravity = Gravity.CENTER_VERTICAL;
        iv5.setLayoutParams(layoutParams43);
        relativeLayout1.addView(iv5);

        relativeLayout1.setPadding(0, 0, 0, 0);
        ll.addView(relativeLayout1,0);


        TextView tv2 = new TextView(this);
        tv2.setText(uaidScanMsg1);
        tv2.setGravity(Gravity.CENTER_VERTICAL);
        tv2.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringTable.get(7755)));
        tv2.setLayoutParams(params);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
        tv2.getPaint().setFakeBoldText(true);
        // Index 0 holds the bold headline. The lines added next go to index 1 and, when
        // axrCodeInfo is shown, to index 2.
        linearLayout3.addView(tv2,0);

        // Without axrCodeInfo the row has two lines, with uaidScanMsg2 in grey. With it,
        // axrCodeInfo is inserted as a red line, or in the saved skin colour, and uaidScanMsg2
        // moves to the third line.
        if(TextUtils.isEmpty(axrCodeInfo) ){
            TextView tv3 = new TextView(this);
            tv3.setText(uaidScanMsg2);
            tv3.setGravity(Gravity.CENTER_VERTICAL);
            tv3.setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(7755)), 0, 0);
            tv3.setLayoutParams(params);
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            tv3.setTextColor(getResources().getColor(R.color.tv_child_shallow));
            linearLayout3.addView(tv3,1);
        }else{
            TextView tv3 = new TextView(this);
            tv3.setText(axrCodeInfo);
            tv3.setGravity(Gravity.CENTER_VERTICAL);
            tv3.setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(7755)), 0, 0);
            tv3.setLayoutParams(params);
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            tv3.setTextColor(getResources().getColor(R.color.main_red));
            //皮肤设置
            if (!StringTable.get(7759).equals(preferenceHelper.getSavedData(StringTable.get(7758),  StringTable.get(7759)))) {
                // Applied only when the saved skin setting differs from its default.
                // Color.parseColor throws IllegalArgumentException for a saved value it can't
                // read.
                tv3.setTextColor(Color.parseColor(preferenceHelper.getSavedData(StringTable.get(7757), StringTable.get(7756))));
            }
            linearLayout3.addView(tv3,1);

            TextView tv4 = new TextView(this);
            tv4.setText(uaidScanMsg2);
            tv4.setGravity(Gravity.CENTER_VERTICAL);
            tv4.setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(7755)), 0, 0);
            tv4.setLayoutParams(params);
            tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            tv4.setTextColor(getResources().getColor(R.color.tv_child_shallow));
            linearLayout3.addView(tv4,2);

        }
        ll.addView(linearLayout3,1);

        // The status row is added only when uaidScanMsg1 differs from table string 7759, so a
        // headline still equal to that value hides the whole row.
        if (!StringTable.get(7759).equals(uaidScanMsg1)) {
            ll_product.addView(ll);
        }

        // The gift row is always built and added; its visibility is decided at the end of this
        // method from historyType.
        ll_gift = new LinearLayout(this);
        ll_gift.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ll_gift.setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(7754)), AndroidUtility.dip2px(mContext, StringTable.get(7754)), AndroidUtility.dip2px(mContext, StringTable.get(7754)));
        ll_gift.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.weight = 1;

        LinearLayout linearLayout4 = new LinearLayout(this);
        linearLayout4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout4.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout2 = new RelativeLayout(this);
        relativeLayout2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),LayoutParams.WRAP_CONTENT));

        ImageView iv6 = new ImageView(this);
        iv6.setImageResource(R.drawable.v_status_3);
        LayoutParams layoutParams6 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),LayoutParams.WRAP_CONTENT);
        layoutParams6.gravity = Gravity.CENTER_VERTICAL;
        iv6.setLayoutParams(layoutParams6);
        relativeLayout2.addView(iv6);

        relativeLayout2.setPadding(0, AndroidUtility.px2dip(mContext, 20.0F), 0, 0);
        ll_gift.addView(relativeLayout2,0);


        TextView tv5 = new TextView(this);
        // giftType 1 labels the row as a recipient user name; any other value labels it as an
        // authorization code. remarks fills the second line in both cases.
        if(giftType == 1){
            tv5.setText(getString(R.string.label_gift_username));
        }else{
            tv5.setText(getString(R.string.label_gift_authorization_code));
        }

        tv5.setGravity(Gravity.CENTER_VERTICAL);
        tv5.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringTable.get(7755)));
        tv5.setLayoutParams(params1);
        tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
        tv5.getPaint().setFakeBoldText(true);
        linearLayout4.addView(tv5,0);

        TextView tv6 = new TextView(this);
        tv6.setText(remarks);
        tv6.setGravity(Gravity.CENTER_VERTICAL);
        tv6.setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(7755)), 0, 0);
        tv6.setLayoutParams(params1);
        tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
        tv6.setTextColor(getResources().getColor(R.color.tv_child_shallow));
        linearLayout4.addView(tv6,1);

        ll_gift.addView(linearLayout4,1);
        ll_product.addView(ll_gift);



        for (int i = 0; i < textList.size(); i++) {
            layout[i] = new LinearLayout(this);
            layout[i].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layout[i].setId(i);
            layout[i].setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(7754)), AndroidUtility.dip2px(mContext, StringTable.get(7754)), AndroidUtility.dip2px(mContext, StringTable.get(7754)));
            layout[i].setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params2.weight = 1;


            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            linearLayout1.setOrientation(LinearLayout.VERTICAL);
            // Replaces the layout params set above: width 0 with weight 1 makes the text column
            // take whatever width the trailing icon leaves.
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1));


            LinearLayout linearLayout5 = new LinearLayout(this);
            linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            linearLayout5.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),LayoutParams.WRAP_CONTENT));

            ImageView iv = new ImageView(this);
            // Row icons cycle by index: rows 0 and 3 get v_status_1, rows 1 and 4 get v_status_2,
            // and rows 2 and 5 get v_status_3.
            if( (i % 3 == 0) ){
                iv.setImageResource(R.drawable.v_status_1);
            }else if( (i % 3 == 1) ){
                iv.setImageResource(R.drawable.v_status_2);
            }else {
                iv.setImageResource(R.drawable.v_status_3);
            }
            LayoutParams layoutParams3 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),LayoutParams.WRAP_CONTENT);
            layoutParams3.gravity = Gravity.CENTER_VERTICAL;
            iv.setLayoutParams(layoutParams3);
            relativeLayout.addView(iv);

            relativeLayout.setPadding(0, AndroidUtility.px2dip(mContext, 20.0F), 0, 0);
            layout[i].addView(relativeLayout,0);
            TextView tv = null;
            TextView tv1 = null;
            try {
                tv = new TextView(this);
                tv.setText(textList.get(i).getName());
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, StringTable.get(7755)));
                tv.setLayoutParams(params2);
                tv.setTextColor(getResources().getColor(R.color.black));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
                tv.getPaint().setFakeBoldText(true);
                linearLayout1.addView(tv,0);

                tv1 = new TextView(this);
                tv1.setText(textList.get(i).getValue());
                tv1.setGravity(Gravity.CENTER_VERTICAL);
                tv1.setPadding(0, AndroidUtility.dip2px(mContext, StringTable.get(7755)), 0, 0);
                tv1.setLayoutParams(params2);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
                tv1.setTextColor(getResources().getColor(R.color.tv_child_shallow));
                linearLayout1.addView(tv1,1);
                final ImageView iv7 = new ImageView(this);
                // A row code equal to table string 7761 gets the arrow icon and code 7763 the
                // blockchain icon, each with its own tag. Any other code, or an empty one, leaves
                // the icon blank and untagged.
                if (!TextUtils.isEmpty(textList.get(i).getCode()))
                    if(textList.get(i).getCode().equals( StringTable.get(7761) )   ){
                        iv7.setImageResource(R.drawable.v_right);
                        iv7.setTag(StringTable.get(7762));
                    }else if(textList.get(i).getCode().equals( StringTable.get(7763) )   ){
                        iv7.setImageResource(R.drawable.blockchain_info_icon);
                        iv7.setTag(StringTable.get(7760));
                    }
                LayoutParams layoutParams53 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),LayoutParams.WRAP_CONTENT);
                layoutParams53.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                iv7.setLayoutParams(layoutParams53);
                // Only a tag equal to table string 7720 opens QKLInfoActivity, passing NewTpye and
                // NewUaid; any other tag makes the tap do nothing.
                iv7.setOnClickListener( v-> {
                    // the icon has no tag when the code matched neither case
                    if(iv7.getTag() != null && iv7.getTag().toString().equals(StringTable.get(7720))){
                        Intent it = new Intent(mContext, QKLInfoActivity.class);
                        it.putExtra(StringTable.get(7721), NewTpye);
                        it.putExtra(StringTable.get(7722), NewUaid);
                        startActivity(it);
                    }
                } );
                linearLayout5.addView(linearLayout1);
                linearLayout5.addView(iv7);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // Type 3 rows replace the value with the product_click label. Tapping it opens a web
            // page built from apiBuild of a table prefix plus the raw value, titled with the row
            // name and using urlType 1. Other rows become links only when the whole value matches
            // IsUrl; they open that value with the default title and urlType 0.
            if (textList.get(i).getType() == 3) {
                tv1.setText(R.string.product_click);
                tv1.setTextColor(getResources().getColor(R.color.main_red));

                //皮肤设置
                if (!StringTable.get(7759).equals(preferenceHelper.getSavedData(StringTable.get(7758),  StringTable.get(7759)))) {
                    tv1.setTextColor(Color.parseColor(preferenceHelper.getSavedData(StringTable.get(7757), StringTable.get(7756))));
                }

                tv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                String lnkUrl = AndroidUtil.apiBuild(mContext, StringTable.get(7764)) + textList.get(i).getValue();
                tv1.setOnClickListener(new ClickListener(lnkUrl, textList.get(i).getName(), 1));
            } else {
                String url = textList.get(i).getValue();
                if (IsUrl(url)) {
                    tv1.setTextColor(getResources().getColor(R.color.main_red));

                    //皮肤设置
                    if (!StringTable.get(7759).equals(preferenceHelper.getSavedData(StringTable.get(7758),  StringTable.get(7759)))) {
                        tv1.setTextColor(Color.parseColor(preferenceHelper.getSavedData(StringTable.get(7757),  StringTable.get(7756))));
                    }

                    tv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tv1.setOnClickListener(new ClickListener(url));
                }
            }
            layout[i].addView(linearLayout5,1);
            ll_product.addView(layout[i]);

        }
        // The gift row is visible only for history type 7760; null and every other value hide it.
        if((null != this.historyType)  && StringTable.get(7760).equals(this.historyType)){
            ll_gift.setVisibility(View.VISIBLE);
        }else{
            ll_gift.setVisibility(View.GONE);
        }

    }
    //初始化图片展示页
    public void initPaper() {
        // Needs a non-empty imgList and a filled items list. Two to five images get indicator
        // dots, and the counter label is then hidden. A single image hides the label and gets no
        // dots, while six or more keep the counter label and get no dots.
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        if (imgList.size() > 1 && imgList.size() < 6) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.page_indicator_focused);
            for (int j = 0; j < imgList.size(); j++) {
                ImageView imagetView = new ImageView(this);
                // Each dot's width is the bitmap width plus a table-driven dip margin, and the
                // same kind of table padding is applied on both sides.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(bitmap.getWidth() + AndroidUtility.dip2px(mContext, StringTable.get(7749)), bitmap.getHeight());
                imagetView.setLayoutParams(layoutParams);
                imagetView.setImageResource(R.drawable.page_indicator_focused);
                imagetView.setPadding(AndroidUtility.dip2px(mContext, StringTable.get(7750)), 0, AndroidUtility.dip2px(mContext, StringTable.get(7750)), 0);
                ll_num.addView(imagetView);
            }
            ((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);

            //皮肤设置
            if (!StringTable.get(7752).equals(preferenceHelper.getSavedData(StringTable.get(7751), StringTable.get(7752)))) {
                String path = AndroidUtil.getSkinPath(mContext, StringTable.get(7753));
                ((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(path));
            }

            mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
            tv_product.setVisibility(View.GONE);
        } else if (imgList.size() == 1) {
            tv_product.setVisibility(View.GONE);
        }
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        final int w = dm.widthPixels;
        final int h = dm.heightPixels;

        pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        // Fixes the pager height at 53% of the screen width, truncated: a 1080-pixel-wide screen
        // gives (int) 572.4 = 572 pixels.
        params.height = (int) (w * 0.53);
        pager.setLayoutParams(params);

        this.displayMetrics = getResources().getDisplayMetrics();
        pager.setNestedpParent((ViewGroup) pager.getParent());

        PagerAdapter vpAdapter = new PagerAdapter() {
            // 设置ViewPager的数据源
            @Override
            public Object instantiateItem(View arg0, int arg1) {
                // Uses the View-parameter form of instantiateItem and adds the page straight to
                // the pager. The position is reduced modulo items.size(); when every page
                // inflated, getCount equals items.size(), so the modulo leaves the position
                // unchanged.
                int position = arg1 % items.size();
                View view = items.get(position);

                pager.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object arg1) {
                return view == arg1;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and re-create every page whenever the adapter
                // reports a data change.
                return POSITION_NONE;
            }
        };
        pager.setAdapter(vpAdapter);

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                Log.d(StringTable.get(30196), StringTable.get(30197));
                // With four images and page 2 selected, mCurrentItem becomes 2 and the label reads
                // "3", the table separator, then "4". For two to five images the previous dot is
                // reset and the new one marked, using the skin bitmap when a skin is set.
                mCurrentItem = arg0 % items.size();
                pager.setCurrentItem(mCurrentItem);
                tv_product.setText(mCurrentItem + 1 + StringTable.get(30198) + imgList.size());
                if (imgList.size() > 1 && imgList.size() < 6) {
                    if (mPreSelectedBt != null) {
                        mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
                    }
                    ImageView lastbt = (ImageView) ll_num.getChildAt(mCurrentItem);
                    lastbt.setImageResource(R.drawable.page_indicator_unfocused);

                    //皮肤设置
                    if (!StringTable.get(30200).equals(preferenceHelper.getSavedData(StringTable.get(30199), StringTable.get(30200)))) {
                        String path = AndroidUtil.getSkinPath(mContext, StringTable.get(30201));
                        lastbt.setImageBitmap(AndroidUtil.fileToBtimap1(path));
                    }

                    mPreSelectedBt = lastbt;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };


        // Registering the listener does not report the page already shown, so onPageSelected(0) is
        // run by hand next to set mCurrentItem, the label and the first dot.
        pager.setOnPageChangeListener(listener);

        // 默认定位到第一项
        listener.onPageSelected(0);
        pager.setCurrentItem(0);

        //给items中的控件加点击事件
        for (int i = 0; i < imgList.size(); i++) {
            // Each page's image opens BigImageActivity with the URL at mCurrentItem, the whole
            // list and that index. Request code 1 has no case in onActivityResult, so returning
            // from it only resets scanLock.
            final int position = i;
            View view = items.get(position);
            view.findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(StringTable.get(30217), StringTable.get(30218));
                    if (imgList != null && imgList.size() != 0) {
                        Intent intent = new Intent(mContext, BigImageActivity.class);
                        String urlStr = imgList.get(mCurrentItem);
                        Bundle bundle = new Bundle();
                        bundle.putString(StringTable.get(30219), urlStr);
                        bundle.putStringArrayList(StringTable.get(30220), imgList);
                        bundle.putInt(StringTable.get(30221), mCurrentItem);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds items from imgList. Each page is inflated in its own try, so a URL whose page fails
     * is left out and items ends up shorter than imgList.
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
     * Inflates one pager page and starts an asynchronous Glide load into its image. URLs ending in
     * the table suffix, compared in lower case, load as GIF with source-data disk caching; all
     * others load as static images. Both kinds are center-cropped and show a placeholder from the
     * skin file when a skin is set, or home_banner_loading otherwise.
     */
    private View initPagerItem(String url) {
        LayoutInflater factory = getLayoutInflater();

        View view = factory.inflate(R.layout.v_paper_product, null);
        ImageView iv = (ImageView) view.findViewById(R.id.tuijian_header_img);

        if (url.toLowerCase().endsWith(StringTable.get(7716))) {

            //皮肤设置
            if (!StringTable.get(7719).equals(preferenceHelper.getSavedData(StringTable.get(7718), StringTable.get(7719)))) {
                String path = AndroidUtil.getSkinPath(mContext, StringTable.get(7717));
                Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(AndroidUtil.getImageDrawable(mContext, path)).centerCrop().into(iv);
            } else {
                Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.home_banner_loading).centerCrop().into(iv);
            }
        } else {

            //皮肤设置
            if (!StringTable.get(7719).equals(preferenceHelper.getSavedData(StringTable.get(7718), StringTable.get(7719)))) {
                String path = AndroidUtil.getSkinPath(mContext, StringTable.get(7717));
                Glide.with(mContext).load(url).placeholder(AndroidUtil.getImageDrawable(mContext, path)).centerCrop().into(iv);
            } else {
                Glide.with(mContext).load(url).placeholder(R.drawable.home_banner_loading).centerCrop().into(iv);
            }
        }

        return view;
    }

    /**
     * The results button and the scan-again button both close the screen with RESULT_OK. The like
     * branch mirrors the button states chosen in init, and super.onClick runs after every branch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_more_result) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (id == R.id.more_scan) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (id == R.id.like) {
            // History path: for history types 7790 or 7791 with a code outside codeList6, a saved
            // setting equal to 7791 goes straight to the gift-type screen (request 20). Otherwise
            // a password dialog (request 21) comes first, and a successful checkPwdCodeTask leads
            // to the same screen.
            if(this.historyType != null  && !StringTable.get(7789).equals(this.historyType)){
                if(  (StringTable.get( 7790 ).equals( this.historyType )  ||
                        StringTable.get( 7791 ).equals( this.historyType ) )
                        && !codeList6.contains( msgCode )
                        ){
                    if(StringTable.get( 7791 ).equals( preferenceHelper.getSavedData(StringTable.get( 7792 ),  StringTable.get(7789) ) )){
                        Intent intent = new Intent(mContext,V2GiftTypeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(StringTable.get(7788), uaidId);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 20);
                    }else{
                        startActivityForResult(new Intent(mContext,V2PasswordDialogActivity.class),21);
                    }
                }
            }else {
                // Fresh path, skipped when uaidType is 1. A codeList3 code opens the gift-type
                // screen (request 20) and a codeList4 code the authorization-code dialog (request
                // 23). A codeList5 code starts the fragile-QR scanner (request 26) only while
                // scanLock is set, clearing the lock first.
                if(uaidType != 1 ){
                    if(codeList3.contains(msgCode) ){
                        Intent intent = new Intent(mContext,V2GiftTypeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(StringTable.get(7788), uaidId);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 20);
                    }else if(codeList4.contains(msgCode) ){
                        Intent intent = new Intent(mContext, V2DialogAuthCodeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(StringTable.get(7788), uaidId);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 23);
                    }else if(codeList5.contains(msgCode) &&  scanLock){
                        scanLock = false;
                        ActivityUtils.startFragileQRActivity(mContext,26);
                    }
                }
            }
        } else if (id == R.id.rl_register1) {
            // Looks up the product registration for reqCode through CallAPIUtil.
            callAPIUtil.prodRegisterGetByUaidIdTask(mContext, reqCode);
        }
        super.onClick(v);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Set before the switch, so every return, including a cancelled one or an unlisted request
        // code, allows scanning again.
        scanLock = true;
        switch ( requestCode ){
            case 20:
                // After a successful gift transfer the like button shows product_like and turns
                // inactive, and the scan-again bar replaces it.
                if(resultCode == Activity.RESULT_OK){
                    like.setText(R.string.product_like);
                    like.setTextColor(mContext.getResources().getColor(R.color.little_white));
                    like.setClickable(false);
                    more_like.setVisibility(View.GONE);
                    more_scan.setVisibility(View.VISIBLE);
                }
                break;
            case 21:
                if(resultCode == Activity.RESULT_OK ){
                    // Reads the entered password and checks it only when NetWorkUtil reports a
                    // Wi-Fi connection; otherwise the is_wifi_close toast is shown.
                    Bundle b = intent.getExtras();
                    String password = b.getString( StringTable.get(7787) );
                    if (NetWorkUtil.isWifiConnected()) {
                        checkPwdCodeTask( password );
                    } else {
                        AndroidUtil.showToastMessage( mContext, R.string.is_wifi_close );
                    }
                }
                break;
            case 23:
                if(resultCode == Activity.RESULT_OK ){
                    // Verifies the returned authorization code together with arsdkExtendedInfo
                    // from the launching intent.
                    verifyByCodeTask(  intent.getStringExtra( StringTable.get(7765) ) ,  arsdkExtendedInfo);
                }
                break;
            case 26:
                if (resultCode == Activity.RESULT_OK) {
                    // Missing extras fall back to defaults: the message to table string 7768, the
                    // result code to 0 and the error code to -1. A missing result code therefore
                    // takes the verify branch below.
                    String message = intent.getStringExtra( StringTable.get(7767) );
                    if (message == null)
                        message = StringTable.get(7768);
                    int resultCode2 = intent.getIntExtra( StringTable.get(7769), 0);
                    int errorCode2 = intent.getIntExtra( StringTable.get(7770), -1 );
                    String errorType = intent.getStringExtra( StringTable.get(7771) );
                    String errorData = intent.getStringExtra( StringTable.get(7772) );
                    String errorData2 = intent.getStringExtra( StringTable.get(7773) );
                    String errorMessage = intent.getStringExtra( StringTable.get(7774) );
                    Log.d( StringTable.get(7776), StringTable.get(7775) + message );
                    Log.d( StringTable.get(7776), StringTable.get(7777) + resultCode2 );
                    Log.d( StringTable.get(7776), StringTable.get(7778) + errorType );
                    Log.d( StringTable.get(7776), StringTable.get(7779) + errorMessage );
                    Log.d( StringTable.get(7776), StringTable.get(7780) + errorData );
                    Log.d( StringTable.get(7776), StringTable.get(7781) + errorCode2 );
                    HashMap<String, Integer> map = new HashMap<String, Integer>();
                    map.put(  StringTable.get(7770) , errorCode2);
                    // extendedInfo is a one-entry JSON object mapping the error-code key to
                    // errorCode2; with error code 5 it holds that key with the value 5.
                    String extendedInfo = JSON.toJSONString(map);
                    Log.d(StringTable.get(7776), StringTable.get(7782) + extendedInfo);
                    boolean invalidCodeForce = false;
                    int verifyCode = 1;
                    // errorType is parsed as JSON only when it is non-null and differs from both
                    // table strings; otherwise verifyCode stays 1 and invalidCodeForce stays
                    // false. A forced-invalid flag opens the fake screen, and the break then
                    // leaves the outer switch, skipping the result-code switch.
                    if (!StringTable.get(7768).equals(errorType) && errorType != null && !StringTable.get(7783).equals(errorType)) {
                        verifyCode = JSONObject.parseObject(errorType).getIntValue( StringTable.get(7784) );
                        invalidCodeForce = JSONObject.parseObject(errorType).getBooleanValue( StringTable.get(7785) );
                        if(invalidCodeForce == true){
                            onFake(message,extendedInfo,invalidCodeForce);
                            break;
                        }
                    }
                    // Result code 0 verifies with isTrue and verifyCode both 1, and code 1 opens
                    // the fake screen. Code 42 opens the fake screen only for verifyCode 2;
                    // otherwise it verifies with both values 0. The other known codes show fixed
                    // messages, codes 51 to 54 also insert errorData2, and unknown codes show the
                    // "other" text with the code and a table suffix.
                    switch (resultCode2) {
                        case -1:
                            showStrDialog(R.string.AR_RESULT_ERROR);
                            break;
                        case 0:
                            verifyByAuthCodeTask(message, 1, 1, extendedInfo);
                            break;
                        case 1:
                            onFake(message, extendedInfo, invalidCodeForce);
                            break;
                        case 11:
                            showStrDialog(R.string.AR_RESULT_UNABLE_TO_AUTHENTICATE_AR_CODE_NOT_DETECTED);
                            break;
                        case 21:
                            showStrDialog(R.string.AR_RESULT_TEXT_CHANGED);
                            break;
                        case 23:
                            showStrDialog(R.string.AR_RESULT_RESOLUTION_NOT_SUPPORTED);
                            break;
                        case 29:
                            showStrDialog(R.string.AR_RESULT_UNABLE_TO_AUTHENTICATE_AR_CODE_TOO_BLUR);
                            break;
                        case 31:
                            showStrDialog(R.string.AR_RESULT_NOT_FLASH);
                            break;
                        case 32:
                            showStrDialog(R.string.AR_RESULT_RE_TRY);
                            break;
                        case 33:
                            showStrDialog(R.string.AR_RESULT_RE_TRY_BY_NON_CERTIFIED);
                            break;
                        case 41:
                            showStrDialog(errorMessage);
                            break;
                        case 42:
                            if (verifyCode == 2) {
                                onFake(message, extendedInfo, invalidCodeForce);
                            } else {
                                verifyByAuthCodeTask( message , 0 , 0, extendedInfo );
                            }
                            break;

                        case 44:
                            showStrDialog(R.string.AR_RESULT_TUNING_NOT_SET);
                            break;
                        case 51:
                            showStrDialog(String.format(getString(R.string.AR_RESULT_NETWORK_ERROR), errorData2));
                            break;
                        case 52:
                            showStrDialog(String.format(getString(R.string.AR_RESULT_SERVER_ERROR), errorData2));
                            break;
                        case 53:
                            showStrDialog(String.format(getString(R.string.AR_RESULT_OPERATIONAL_ERROR), errorData2));
                            break;
                        case 54:
                            showStrDialog(String.format(getString(R.string.AR_RESULT_DEV_ERROR), errorData2));
                            break;
                        case 999:
                            showStrDialog(R.string.AR_RESULT_TIMEOUT);
                            break;
                        default:
                            showStrDialog(String.format(getResources().getString(R.string.other), resultCode2 + StringTable.get(7786)));
                    }
                }
                break;
            case 31:
                if (resultCode == Activity.RESULT_OK) {
                    // Opens the registration detail screen with the returned name under key 7765,
                    // then closes this one.
                    String urlName = intent.getStringExtra(StringTable.get(7766));
                    Bundle bundle = new Bundle();
                    bundle.putString(StringTable.get(7765), urlName);
                    ActivityUtils.startActivity(mContext, GMPProductRegiserDetailActivity.class, bundle);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false for null and for table string 7709. Any other string must match the table
     * pattern in full, because match uses matches() rather than find().
     */
    public static boolean IsUrl(String str) {
        if (str == null || StringTable.get(7709).equals(str))
            return false;
        String regEx = StringTable.get(7710);

        return match(regEx, str);
    }

    /**
     * Compiles the pattern anew on every call.
     */
    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }

    /**
     * Inner class, so onClick can reach mContext; each instance opens WebViewActivity with its
     * URL, title and URL type as extras.
     */
    class ClickListener implements View.OnClickListener {

        private String web;
        private String title;
        private int urlType;

        /**
         * Used for plain URL values: the title comes from a table default and the URL type is 0.
         */
        public ClickListener(String url) {
            this.web = url;
            this.title = StringTable.get(26792);
            this.urlType = 0;
        }

        public ClickListener(String url, String title, int urlType) {
            this.web = url;
            this.title = title;
            this.urlType = urlType;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(StringTable.get(26793), web);
            bundle.putString(StringTable.get(26794), title);
            bundle.putInt(StringTable.get(26795), urlType);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }



    /**
     * verify product by code
     */
    private void verifyByCodeTask(String qrCode,  String extendedInfo) {


        // Builds the verification request from device details, the original long URL, uaidId,
        // fromChannel, the locale, the GPS value held by V2HomeActivity and the given extended
        // info. qrresult 1 or 3 picks the first URL pair and sends auth as isTrue; any other value
        // picks the second pair and leaves isTrue unset. Within each pair, a saved setting equal
        // to its default picks the first URL.
        QueryUaidRequestDto dto = new QueryUaidRequestDto();
        DeviceInfo deviceInfo = new DeviceInfo();
        String os = StringTable.get(7737);
        deviceInfo.setOs(os);
        deviceInfo.setUdid(CustomersApplication.udid);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOs_version(Build.VERSION.RELEASE);
        deviceInfo.setBrand(Build.MANUFACTURER);
        dto.setDriveUdid(CustomersApplication.udid);
        dto.setDriveInfo(JSON.toJSONString(deviceInfo));
        dto.setLongUrl(longUrl);
        dto.setDriveType(os);
        dto.setFromVerifyId(uaidId);
        dto.setVerifyInfo(qrCode);
        dto.setFromChannel(fromChannel);
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        //设置地理信息
        dto.setGps(V2HomeActivity.gpsStatic);
        dto.setArsdkExtendedInfo(extendedInfo);
        //请求URL
        String url;
        if(qrresult == 1 || qrresult == 3) {

            if (StringTable.get(7739).equals(preferenceHelper.getSavedData(StringTable.get(7738), StringTable.get(7739)))) {
                url = AndroidUtil.apiBuild(mContext, StringTable.get(7742));
            } else {
                url = AndroidUtil.apiBuild(mContext, StringTable.get(7743));
            }

            dto.setIsTrue(auth);
        }else{
            if (StringTable.get(7739).equals(preferenceHelper.getSavedData(StringTable.get(7738), StringTable.get(7739)))) {
                url = AndroidUtil.apiBuild(mContext, StringTable.get(7740));
            } else {
                url =   AndroidUtil.apiBuild(mContext, StringTable.get(7741));
            }
        }
        // A fresh key from getN: the task uses it for the request, and setStr uses the same
        // captured key to decode the response data.
        String key = AndroidUtil.getN();


        final BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(7744), url, key, true);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {

            }

            @Override
            public void setStr(String result) {
                ResponseBasicEncodeDto entity = JSON.parseObject(result, ResponseBasicEncodeDto.class);
                // Only a success code is decoded; any other code just shows the server message.
                // The local msgCode shadows the field, and the field changes only in the accepted
                // branch.
                if ( StringTable.get(30224).equals(entity.getCode())) {
                    JSONObject json = JSON.parseObject(AndroidUtil.deCodeJson(entity.getData(), key));
                    String msgCode = json.getJSONObject(StringTable.get(30225)).get(StringTable.get(30226)).toString();
                    JSONArray dealCardTypeArray = JSON.parseArray(json.getJSONObject(StringTable.get(30227)).get(StringTable.get(30228)).toString());
                    JSON.parseArray(json.getJSONObject(StringTable.get(30227)).get(StringTable.get(30229)).toString());
                    // Accepted codes update the identity fields and scan messages, rebuild
                    // textList with the same flag and type rules as onCreate, and redraw the rows.
                    // Clearing textList also drops the serial-number row added by
                    // getThirdCodeTask.
                    if (codeList7.contains(msgCode)) {
                        V4UaidInfoActivity.this.msgCode = msgCode;
                        AndroidUtil.showToastMessage(mContext, entity.getMessage());
                        uaidId = json.getJSONObject(StringTable.get(30225)).get(StringTable.get(30232)).toString();
                        uaidType = json.getJSONObject(StringTable.get(30225)).getIntValue(StringTable.get(30233));
                        fromChannel = json.getJSONObject(StringTable.get(30225)).get(StringTable.get(30234)).toString();
                        try {
                            uaidScanMsg1 = JSON.parseObject(JSON.parseObject(json.getJSONObject(StringTable.get(30225)).getString(StringTable.get(30231))).getString(locale)).getString(StringTable.get(30235));
                            uaidScanMsg2 = JSON.parseObject(JSON.parseObject(json.getJSONObject(StringTable.get(30225)).getString(StringTable.get(30231))).getString(locale)).getString(StringTable.get(30230));
                            axrCodeInfo = JSON.parseObject(JSON.parseObject(json.getJSONObject(StringTable.get(30225)).getString(StringTable.get(30231))).getString(locale)).getString(StringTable.get(30236));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        textList.clear();
                        if (dealCardTypeArray != null) {
                            for (int i = 0; i < dealCardTypeArray.size(); i++) {
                                try {
                                    if (JSON.parseObject(dealCardTypeArray.get(i).toString()).getIntValue(StringTable.get(30237)) == 1) {
                                        TxtList txtList = new TxtList();

                                        JSONObject jsonDeal = JSON.parseObject(dealCardTypeArray.get(i).toString());
                                        txtList.setName(JSON.parseObject(jsonDeal.getString(StringTable.get(30238))).getString(locale));
                                        txtList.setCode(jsonDeal.getString(StringTable.get(30239)));
                                        if (StringTable.get(30240).equals(jsonDeal.getString(StringTable.get(30223)))) {
                                            txtList.setValue(JSON.parseObject(jsonDeal.getString(StringTable.get(30241))).getString(StringTable.get(30241)));
                                        } else if (StringTable.get(30242).equals(jsonDeal.getString(StringTable.get(30223)))) {
                                            txtList.setValue(JSON.parseObject(jsonDeal.getString(StringTable.get(30241))).getString(StringTable.get(30241)));
                                            txtList.setType(3);
                                        } else {
                                            txtList.setValue(JSON.parseObject(jsonDeal.getString(StringTable.get(30241))).getString(locale));
                                        }
                                        textList.add(txtList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //信息刷新显示
                        ll_product.removeAllViews();
                        initText();
                        rl_register1.setVisibility(View.GONE);
                        // After acceptance the gift button and the registration row appear, unless
                        // the user name equals table string 30243; in that case the like button is
                        // shown as an inactive product_like.
                        if (!StringTable.get(30243).equals(username)) {
                            like.setText(R.string.history_gift);
                            like.setTextColor(mContext.getResources().getColor(R.color.white));
                            more_like.setVisibility(View.VISIBLE);
                            more_scan.setVisibility(View.GONE);
                            rl_register1.setVisibility(View.VISIBLE);
                        } else {
                            like.setText(R.string.product_like);
                            like.setTextColor(mContext.getResources().getColor(R.color.little_white));
                            like.setClickable(false);
                            more_like.setVisibility(View.GONE);
                            more_scan.setVisibility(View.VISIBLE);
                        }
                        // The owner-success badge is set directly here; setSuccess at the end may
                        // then replace it when the new msgCode falls in one of its lists.
                        iv_success.setVisibility(View.VISIBLE);
                        if (StringTable.get(30244).equals(locale)) {
                            iv_success.setImageResource(R.drawable.success_o_cn);
                        } else {
                            iv_success.setImageResource(R.drawable.success_o_en);
                        }
                    } else {
                        try {
                            AndroidUtil.showToastMessage(mContext, JSON.parseObject(JSON.parseObject(json.getJSONObject(StringTable.get(30225)).get(StringTable.get(30231)).toString()).get(locale).toString()).get(StringTable.get(30230)).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                        }
                    }
                    // Runs for accepted and rejected codes alike. After a rejection it reads the
                    // unchanged field msgCode, so the badge reflects the earlier result.
                    setSuccess();
                } else {
                    AndroidUtil.showToastMessage(mContext, entity.getMessage());
                }
            }
        });

        task.execute();
    }

    /**
     * verify product by auth code
     */
    private void verifyByAuthCodeTask(String qrCode , int isTrue , int verifyCode  , String extendedInfo) {

        // Sends the same request as verifyByCodeTask, but the URL pair is chosen by verifyCode: 1
        // or 3 picks the first pair and sends isTrue, and any other value picks the second pair
        // with isTrue unset. onActivityResult passes 1, 1 for a plain success and 0, 0 for result
        // code 42.
        QueryUaidRequestDto dto = new QueryUaidRequestDto();
        DeviceInfo deviceInfo = new DeviceInfo();
        String os = StringTable.get(7729);
        deviceInfo.setOs(os);
        deviceInfo.setUdid(CustomersApplication.udid);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOs_version(Build.VERSION.RELEASE);
        deviceInfo.setBrand(Build.MANUFACTURER);
        dto.setDriveUdid(CustomersApplication.udid);
        dto.setDriveInfo(JSON.toJSONString(deviceInfo));
        dto.setLongUrl(longUrl);
        dto.setDriveType(os);
        dto.setFromVerifyId(uaidId);
        dto.setVerifyInfo(qrCode);
        dto.setFromChannel(fromChannel);
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        //设置地理信息
        dto.setGps(V2HomeActivity.gpsStatic);
        dto.setArsdkExtendedInfo(extendedInfo);
        String url;
        if(verifyCode == 1 || verifyCode == 3) {

            if (StringTable.get(7731).equals(preferenceHelper.getSavedData(StringTable.get(7730), StringTable.get(7731)))) {
                url = AndroidUtil.apiBuild(mContext, StringTable.get(7734));
            } else {
                url = AndroidUtil.apiBuild(mContext, StringTable.get(7735));
            }
            dto.setIsTrue(isTrue);
        }else{
            if (StringTable.get(7731).equals(preferenceHelper.getSavedData(StringTable.get(7730), StringTable.get(7731)))) {
                url = AndroidUtil.apiBuild(mContext, StringTable.get(7732));
            } else {
                url =   AndroidUtil.apiBuild(mContext, StringTable.get(7733));
            }
        }
        String key = AndroidUtil.getN();

        final BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(7736), url, key, true);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {

            }

            @Override
            public void setStr(String result) {
                ResponseBasicEncodeDto entity = JSON.parseObject(result, ResponseBasicEncodeDto.class);
                if ( StringTable.get(30248).equals(entity.getCode())) {
                    JSONObject json = JSON.parseObject(AndroidUtil.deCodeJson(entity.getData(), key));
                    String msgCode = json.getJSONObject(StringTable.get(30249)).get(StringTable.get(30250)).toString();
                    JSONArray dealCardTypeArray = JSON.parseArray(json.getJSONObject(StringTable.get(30251)).get(StringTable.get(30252)).toString());
                    JSON.parseArray(json.getJSONObject(StringTable.get(30251)).get(StringTable.get(30253)).toString());
                    if (codeList7.contains(msgCode)) {
                        V4UaidInfoActivity.this.msgCode = msgCode;
                        AndroidUtil.showToastMessage(mContext, entity.getMessage());
                        uaidId = json.getJSONObject(StringTable.get(30249)).get(StringTable.get(30256)).toString();
                        uaidType = json.getJSONObject(StringTable.get(30249)).getIntValue(StringTable.get(30257));
                        fromChannel = json.getJSONObject(StringTable.get(30249)).get(StringTable.get(30258)).toString();
                        try {
                            uaidScanMsg1 = JSON.parseObject(JSON.parseObject(json.getJSONObject(StringTable.get(30249)).getString(StringTable.get(30255))).getString(locale)).getString(StringTable.get(30259));
                            uaidScanMsg2 = JSON.parseObject(JSON.parseObject(json.getJSONObject(StringTable.get(30249)).getString(StringTable.get(30255))).getString(locale)).getString(StringTable.get(30254));
                            axrCodeInfo = JSON.parseObject(JSON.parseObject(json.getJSONObject(StringTable.get(30249)).getString(StringTable.get(30255))).getString(locale)).getString(StringTable.get(30260));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        textList.clear();
                        if (dealCardTypeArray != null) {
                            for (int i = 0; i < dealCardTypeArray.size(); i++) {
                                try {
                                    if (JSON.parseObject(dealCardTypeArray.get(i).toString()).getIntValue(StringTable.get(30261)) == 1) {
                                        TxtList txtList = new TxtList();

                                        JSONObject jsonDeal = JSON.parseObject(dealCardTypeArray.get(i).toString());
                                        txtList.setName(JSON.parseObject(jsonDeal.getString(StringTable.get(30262))).getString(locale));
                                        txtList.setCode(jsonDeal.getString(StringTable.get(30263)));
                                        if (StringTable.get(30264).equals(jsonDeal.getString(StringTable.get(30247)))) {
                                            txtList.setValue(JSON.parseObject(jsonDeal.getString(StringTable.get(30265))).getString(StringTable.get(30265)));
                                        } else if (StringTable.get(30266).equals(jsonDeal.getString(StringTable.get(30247)))) {
                                            txtList.setValue(JSON.parseObject(jsonDeal.getString(StringTable.get(30265))).getString(StringTable.get(30265)));
                                            txtList.setType(3);
                                        } else {
                                            txtList.setValue(JSON.parseObject(jsonDeal.getString(StringTable.get(30265))).getString(locale));
                                        }
                                        textList.add(txtList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //信息刷新显示
                        ll_product.removeAllViews();
                        initText();
                        rl_register1.setVisibility(View.GONE);
                        if (!StringTable.get(30267).equals(username)) {
                            like.setText(R.string.history_gift);
                            like.setTextColor(mContext.getResources().getColor(R.color.white));
                            more_like.setVisibility(View.VISIBLE);
                            more_scan.setVisibility(View.GONE);
                            rl_register1.setVisibility(View.VISIBLE);
                        } else {
                            like.setText(R.string.product_like);
                            like.setTextColor(mContext.getResources().getColor(R.color.little_white));
                            like.setClickable(false);
                            more_like.setVisibility(View.GONE);
                            more_scan.setVisibility(View.VISIBLE);
                        }
                        iv_success.setVisibility(View.VISIBLE);
                        if (StringTable.get(30268).equals(locale)) {
                            iv_success.setImageResource(R.drawable.success_o_cn);
                        } else {
                            iv_success.setImageResource(R.drawable.success_o_en);
                        }
                    } else {
                        //信息刷新显示
                        ll_product.removeAllViews();
                        // Unlike verifyByCodeTask, a rejected result here also redraws the rows
                        // from the unchanged textList before showing the toast.
                        initText();
                        try {
                            AndroidUtil.showToastMessage(mContext, JSON.parseObject(JSON.parseObject(json.getJSONObject(StringTable.get(30249)).get(StringTable.get(30255)).toString()).get(locale).toString()).get(StringTable.get(30254)).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                        }
                    }
                    setSuccess();
                } else {
                    AndroidUtil.showToastMessage(mContext, entity.getMessage());
                }
            }
        });

        task.execute();
    }

    /**
     * 验证密码
     *
     * @param password
     */
    private void checkPwdCodeTask(String password) {

        // Sends the locale and the password under a fresh key from getN. A success code opens the
        // gift-type screen under request 20, the same path taken when no password is needed; any
        // other code shows the server message.
        AndroidUtil.getUaid(password);

        CheckPwdReqDto dto = new CheckPwdReqDto();

        dto.setLocale(AndroidUtil.getLanguage(mContext));

        dto.setPwd(password);

        String pwdUrl = AndroidUtil.apiBuild(mContext, StringTable.get(7711));
        String keyPwd = AndroidUtil.getN();

        final BaseEncodeAsynchTask taskpwd = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(7712), pwdUrl, keyPwd, true);

        taskpwd.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {

            }

            @Override
            public void setStr(String result) {

                ResponseBasicEncodeDto dto = JSON.parseObject(result, ResponseBasicEncodeDto.class);
                if ( StringTable.get(30269).equals(dto.getCode())) {
                    Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString( StringTable.get(30270), uaidId  );
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 20);
                } else {
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                }
            }

        });

        taskpwd.execute();

    }

    /**
     * Handles only the back key, with the same exit rule as the back button in init. It returns
     * true, so the default back action never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys keep their default handling; back is consumed here.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!StringTable.get(7825).equals(username)) {
            setResult(2);
            finish();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage(R.string.sure_exit);
            dialog.setPositiveButton(R.string.sure, new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(2);
                    finish();
                }
            });
            dialog.setNegativeButton(R.string.cancle, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        return true;
    }

    /**
     * 显示信息
     * @param str
     */
    private void showStrDialog(String str) {
        // Both short overloads pass false, so neither of them recolours or enlarges text.
        showStrDialog(str, false);
    }
    private void showStrDialog(int strId) {
        showStrDialog(getString(strId),false);
    }
    /**
     * The dialog can't be closed by back or an outside tap; only the confirm button closes it.
     * With myVxInvalid set, the text turns red and its last five characters are drawn at 20 dip,
     * so the string must have at least five characters.
     */
    private void showStrDialog(String str, boolean myVxInvalid) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(StringTable.get(7728));
        View layout = inflater.inflate(R.layout.layout_dialog_textview,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(layout);
        TextView tvText =(TextView) layout.findViewById(R.id.text);
        SpannableString spannableString = new SpannableString(str);
        if (myVxInvalid) {
            tvText.setTextColor(getResources().getColor(R.color.red));
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), spannableString.length()-5,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvText.setText(spannableString);
        builder.setPositiveButton(R.string.confirm, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The first parameter shadows the field: callers pass the message returned by the scanner
     * here, not the field value. The fake screen is started without expecting a result.
     */
    private void onFake(String uaidId,String extendedInfo, boolean isFake) {
        Bundle bundle = new Bundle();
        bundle.putString(StringTable.get(7723), uaidId);
        bundle.putString(StringTable.get(7724), extendedInfo);
        bundle.putBoolean(StringTable.get(7725), isFake);
        Intent intent = new Intent(mContext, SQRCFakeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * When a skin is saved, both bottom bars take the saved colour; Color.parseColor throws
     * IllegalArgumentException if that value is not a colour it can parse.
     */
    @Override
    public void setSkin() {
        super.setSkin();

        //皮肤设置
        if (!StringTable.get(7827).equals(preferenceHelper.getSavedData(StringTable.get(7826), StringTable.get(7827)))) {
            String str = preferenceHelper.getSavedData(StringTable.get(7828), StringTable.get(7829));
            more_like.setBackgroundColor(Color.parseColor(str));
            more_scan.setBackgroundColor(Color.parseColor(str));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the fragile-QR launch each time the screen comes to the foreground.
        scanLock = true;
    }

    /**
     * Sends the long URL from the payload and, on a success code, decodes the data with the same
     * key. A decoded value other than table string 12957 becomes a serial-number row at the top of
     * textList. The rows are redrawn after every response, including one with a failure code.
     */
    private void getThirdCodeTask(String showLongUrl) {


        GetThirdCode dto = new GetThirdCode();
        dto.setQrCode(showLongUrl);

        String url = AndroidUtil.apiBuild(mContext, StringTable.get(7713));
        Log.d(StringTable.get(7714), url);
        Log.d(StringTable.get(7714), JSON.toJSONString(dto));

        String key = AndroidUtil.getN();
        final BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(7715), url, key, true,false, 0);

        task.setCallBack( new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {

            }

            @Override
            public void setStr(String result) {

                ResponseBasicEncodeDto entity = JSON.parseObject(result, ResponseBasicEncodeDto.class);
                // Logs the raw, still-encoded response before any check.
                Log.d(StringTable.get(12953), result);
                if ( StringTable.get(12954).equals(entity.getCode())) {

                    //解密Data
                    String data = AndroidUtil.deCodeJson(entity.getData(), key);
                    String orgUrl  = data;
                    Log.d(StringTable.get(12956), StringTable.get(12955) + orgUrl);

                    if(!StringTable.get(12957).equals(orgUrl)){
                        TxtList txtList = new TxtList();
                        txtList.setName(getString(R.string.tv_serial_number));
                        txtList.setValue(orgUrl);
                        textList.add(0,txtList);
                    }

                }
                //信息刷新显示
                ll_product.removeAllViews();
                initText();
            }

        });

        task.execute();
    }
}

/*
 * Runs the app's home screen, with four tab fragments under a sliding side menu and a bottom bar.
 * It loads the signed-in user's avatar, points and level, new-message badge and new-product
 * marker, keeps a longitude/latitude fix for scan lookups, and turns scanner results into server
 * queries or result dialogs. onCreate reads the stored user name, finds views, records the push
 * device id, starts network tasks when on Wi-Fi, then starts a location lookup. Throughout,
 * username equal to a stored default value means signed out, controller holds the visible tab (0
 * to 3), and gpsStatic, scanLock, isShowPop and isLogout are static flags shared with other
 * screens.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPRegisterHistory;
import com.galtenex.mobile.android.cds.smf.adapter.PushAdapter;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.blackwhite.GetListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.DownloadTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.APPReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.PKDto;
import com.galtenex.mobile.android.cds.smf.content.smf.product.RecommendReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.MsgReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.PointReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.SendMsgTokenReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.fragment.FourFragment;
import com.galtenex.mobile.android.cds.smf.fragment.OneFragment;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.menu.SlidingMenu;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.DownloadAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.NotificationsUtils;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.BadgeView;
import com.galtenex.mobile.android.cds.smf.widget.MyScrollView;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements View.OnClickListener so a single onClick handles the bottom tabs, header icons and
 * every side-menu row; setSkin overrides a hook declared by BaseFragmentActivity.
 */
public class V2HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = null;
    public static final String PACKAGENAME = null;

    static {
        // A static initializer runs when the class is initialised, before any instance field
        // initializer, so the table is loaded before username and formatDateDay below call
        // StringTable.get.
        StringTable.load(V2HomeActivity.class, 362);
    }

    /**
     * Human-readable address filled by the two getAddress overloads, either from the location
     * library's own address or built from Geocoder parts.
     */
    String addressStr;
    /**
     * Created in updateLocation; both getAddress(AMapLocation) and onDestroy call removeUpdates on
     * it, and each checks for null first because the platform-location path never creates it.
     */
    LocationManagerProxy mLocationManagerProxy;
    /**
     * Reassigned to ThreeFragment or TwoFragment just before each onArticleSelected call in
     * onActivityResult, so it holds whichever fragment was told to refresh most recently.
     */
    OnArticleSelectedListener mListener;
    public String x;
    public String y;
    /**
     * Listener for the AMap path, built in getGPS and registered by updateLocation; it unregisters
     * itself after the first non-null fix so only one update is handled.
     */
    AMapLocationListener mAMapLocationListener;

    /**
     * Platform LocationManager path, used by getGPS and scanAfter when the locale test picks the
     * non-AMap branch; getCityName sets this field and provider, and llistenerEN is its listener.
     */
    LocationManager locationManagerEN;
    String provider;
    LocationListener llistenerEN;

    /**
     * Side menu; getMenu reads its open state, and the news and contacts tab clicks only close an
     * open menu instead of switching tabs.
     */
    public SlidingMenu mMenu;

    /**
     * Starts from a table value but is overwritten from preferences in onCreate, refreshView and
     * several result cases; comparisons against a stored default string decide signed-in versus
     * signed-out behaviour everywhere.
     */
    public String username = StringTable.get(18479);
    PreferenceHelper preferenceHelper = null;

    /**
     * Visible tab: 0 messages, 1 contacts, 2 history, 3 recommendations. setHeadTitle only writes
     * the title for 0, and result code 6 refreshes the history fragment only when this is 2.
     */
    int controller = 0;//记录当前页面状态

    OneFragment mOneFragment;//好物
    FourFragment mFourFragment;//消息
    ThreeFragment mThreeFragment;//扫描
    TwoFragment mTwoFragment;//联系人

    RelativeLayout rl1;
    RelativeLayout rl2;//我的购买
    RelativeLayout rl3;//扫描过的联系人
    RelativeLayout rl5;//ip设置
    RelativeLayout rl6;//设置
    RelativeLayout rl7;//注销
    RelativeLayout rl8;//联系人
    RelativeLayout rl11;
    RelativeLayout rl12;//反馈

    ImageView iv_search;
    ImageView iv_refresh;
    TextView tv_name;
    TextView tv_head;
    ImageView iv_portrait;
    ImageView iv_menu;
    ImageView iv_head;
    ImageView iv_head1;
    ImageView iv_news;
    ImageView iv_contact;
    ImageView iv_history;
    ImageView iv_nice;
    TextView tv_news;
    TextView tv_contact;
    TextView tv_history;
    TextView tv_nice;
    ImageView mNews;


    ImageView one;
    TextView tv_scan;

    RelativeLayout rl_head;
    RelativeLayout rl_menu_bar;
    ImageView iv_scan;
    ImageView iv_new_product;

    ImageView iv_marking1;

    RelativeLayout rl_news;
    RelativeLayout rl_contact;
    RelativeLayout rl_history;
    RelativeLayout rl_nice;
    RelativeLayout rl_scan;
    RelativeLayout rl_level;
    ImageView iv_level;
    TextView tv_level;
    TextView tv_integral;

    RelativeLayout rl_right;
    RelativeLayout rl_bar;

    String url = username;
    SimpleDateFormat formatDateDay = new SimpleDateFormat(StringTable.get(18480));
    /**
     * Set in showPushMessagesWindow; while it is showing, dispatchTouchEvent swallows every touch
     * on the activity, and onDestroy dismisses it.
     */
    PopupWindow popupWindow = null;


    LinearLayout layout_main;
    /**
     * Created lazily on iv_refresh when there are unread messages and set back to null whenever it
     * is hidden, so the next non-empty result builds a fresh badge.
     */
    BadgeView badge;
    /**
     * Used as the page size in getPushMessagesTask and as both size and start row in
     * getHasNewProductsTask.
     */
    public static int QUERY_QUANTITY;//定义要查询报文的数量
    MyScrollView msv_menu;
    LinearLayout ll_main_content;
    LinearLayout ll_personal;
    /**
     * Longitude/latitude text sent as the gps field of both queryTask overloads; onCreate resets
     * it, and each getAddress overload overwrites it through locations.
     */
    public static String gpsStatic;
    /**
     * Gate for the one-time push-message popup: getPushMessagesTask clears it before showing the
     * window, and onConfigurationChanged clears it so the popup does not reappear after a
     * configuration change.
     */
    public static boolean isShowPop;
    /**
     * When another screen sets this, onResume clears it and runs logout; result cases 18 and 19
     * skip their fragment refresh while it is still set.
     */
    public static boolean isLogout;
    /**
     * Scan lock: onClick clears it before opening the scanner so a second tap is ignored, and
     * result case 1 and onResume set it back to true.
     */
    public static boolean scanLock;//扫描锁

    Context mContext;
    ProgressDialogHelper pdHelper;
    /**
     * Written by initTask from the username check; it is static so it can be read without an
     * instance.
     */
    public static boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(StringTable.get(18653), StringTable.get(18654));
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform throws once
        // content is set; that is why the title bar is removed first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_main);
        mContext = this;

        // Registers this activity with the shared application manager before any view or task
        // work.
        MyApplication.getAppManager().addActivity(this);
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        pdHelper = ProgressDialogHelper.getInstance();

        // The user name is read after preferenceHelper exists and before initTask and getBundle,
        // which both compare it with the signed-out default.
        username = this.preferenceHelper.getSavedData(StringTable.get(18655), StringTable.get(18656));

        mMenu = (SlidingMenu) findViewById(R.id.id_menu);

        // Clears any fix left in the static field by an earlier instance; getGPS below writes a
        // new value only when a location is actually obtained.
        gpsStatic = StringTable.get(18656);
        // initView must come first: initTask, the Glide loads and every task callback write into
        // views that findView assigns.
        initView();
        startPushService();
        initTask();
        setSystemBar();
        getGPS();
        getBundle();


        // The IP-settings row is shown only when AndroidUtil.isDemo is set; otherwise it is
        // removed from the menu layout.
        if (AndroidUtil.isDemo) {
            rl5.setVisibility(View.VISIBLE);
        } else {
            rl5.setVisibility(View.GONE);
        }


        // If notifications are disabled, a dialog is shown on every onCreate; its positive button
        // hands off to NotificationsUtils.requestNotify and the negative one just closes it.
        boolean result = NotificationsUtils.isNotificationEnabled(mContext);
        if (!result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.title_notify_permission);
            builder.setMessage(R.string.msg_notify_permission);
            builder.setPositiveButton(R.string.btn_camera_permission_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NotificationsUtils.requestNotify(mContext);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.btn_camera_permission_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }


    }

    private void setSystemBar() {
        // Assigns rl_head and rl_menu_bar, then turns on the translucent status bar for the
        // window.
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        rl_menu_bar = (RelativeLayout) findViewById(R.id.rl_menu_bar);
        initSystemBar(this);
    }

    /**
     * Looks up a dimension resource by name through getIdentifier; a lookup that finds nothing
     * returns id 0, which leaves the result at 0 pixels instead of calling getDimensionPixelSize
     * with a bad id.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier(StringTable.get(18612), StringTable.get(18610), StringTable.get(18611));
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void initSystemBar(Activity activity) {
        setTranslucentStatus(activity, true);
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes, then writes the
     * copy back with setAttributes; changing the flags without that call has no effect on the
     * window. Only called with on = true here.
     */
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * Reads one string extra from the launching intent; only when it matches a fixed value and the
     * user is signed out does it open login with request 3, whose result reloads the avatar. Every
     * other case does nothing.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String json = bundle.getString(StringTable.get(18501));
            if (StringTable.get(18502).equals(json)) {
                if (StringTable.get(18503).equals(username)) {
                    Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    return;
                }
            }
        }
    }

    public V2HomeActivity() {
    }


    /*
     * 实例Fragment布局
     */
    private void initView() {
        // The four fragments are declared in the layout, so they are looked up by id rather than
        // created; later transactions hide and show all four without null checks, so each id must
        // exist in v_main.
        mOneFragment = (OneFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_one);
        mTwoFragment = (TwoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_two);
        mThreeFragment = (ThreeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_three);
        mFourFragment = (FourFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_four);
        findView();
    }


    /**
     * Finds every view, registers this activity as click listener for the tabs, header icons and
     * menu rows, then selects the messages tab.
     */
    private void findView() {
        ll_main_content = (LinearLayout) findViewById(R.id.ll_main_content);//首页菜单框架
        msv_menu = (MyScrollView) findViewById(R.id.msv_menu);//左菜单
        // Hands the menu scroll view its parent view group, which MyScrollView receives through
        // setNestedpParent.
        msv_menu.setNestedpParent((ViewGroup) msv_menu.getParent());
        iv_marking1 = (ImageView) findViewById(R.id.iv_marking1);


        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        layout_main.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        rl_news = (RelativeLayout) findViewById(R.id.rl_news);//底部（消息）
        rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);//底部（联系人）
        rl_history = (RelativeLayout) findViewById(R.id.rl_history);//底部（历史）
        rl_nice = (RelativeLayout) findViewById(R.id.rl_nice);//底部（推荐）
        iv_new_product = (ImageView) findViewById(R.id.iv_new_product);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);//底部（扫码）


        rl1 = ((RelativeLayout) findViewById(R.id.rl1));
        rl2 = ((RelativeLayout) findViewById(R.id.rl2));
        rl3 = ((RelativeLayout) findViewById(R.id.rl3));
        rl5 = ((RelativeLayout) findViewById(R.id.rl5));//ip设置
        rl6 = ((RelativeLayout) findViewById(R.id.rl6));//设置
        rl7 = ((RelativeLayout) findViewById(R.id.rl7));//注销
        rl8 = ((RelativeLayout) findViewById(R.id.rl8));//联系人
        rl11 = ((RelativeLayout) findViewById(R.id.rl11));
        rl12 = ((RelativeLayout) findViewById(R.id.rl12));//用户反馈
        rl_right = ((RelativeLayout) findViewById(R.id.rl_right));

        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
        rl8.setOnClickListener(this);
        rl11.setOnClickListener(this);
        rl12.setOnClickListener(this);
        rl_right.setOnClickListener(this);


        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head1 = (ImageView) findViewById(R.id.iv_head1);

        iv_menu.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        //左侧菜单（个人信息）
        iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_integral = (TextView) findViewById(R.id.tv_integral);

        ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
        ll_personal.setOnClickListener(this);

        //底部导航栏 图标（logo）
        iv_news = (ImageView) findViewById(R.id.iv_news);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        iv_history = (ImageView) findViewById(R.id.iv_history);
        iv_nice = (ImageView) findViewById(R.id.iv_nice);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);

        tv_news = (TextView) findViewById(R.id.tv_news);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_nice = (TextView) findViewById(R.id.tv_nice);

        rl_news.setOnClickListener(this);
        rl_contact.setOnClickListener(this);
        rl_history.setOnClickListener(this);
        rl_nice.setOnClickListener(this);
        rl_scan.setOnClickListener(this);

        // Shows the messages fragment directly, then performClick runs the same tab switch through
        // onClick so icons, colours, controller and header title are set by one code path.
        getSupportFragmentManager().beginTransaction().hide(mTwoFragment).hide(mThreeFragment)
                .hide(mOneFragment).show(mFourFragment).commit();
        rl_news.performClick();
        // These views are found after performClick, which is fine because the messages-tab branch
        // of onClick does not touch them.
        tv_level = (TextView) findViewById(R.id.tv_level);
        rl_level = (RelativeLayout) findViewById(R.id.rl_level);
        iv_level = (ImageView) findViewById(R.id.iv_level);
        one = (ImageView) findViewById(R.id.one);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        // Applies the skinned or default highlight to the messages tab; setHomeBtn also remembers
        // 1 in typeId for later setSkin calls.
        setHomeBtn(1);
    }


    @Override
    public void onClick(View view) {
        // One dispatcher keyed on the clicked view's id; each branch below handles one view or a
        // group of views that share behaviour.
        int id = view.getId();
        if (id == R.id.rl_news) {

            // Returns early when AndroidUtility.isFastDoubleClick, given 300, reports a repeated
            // tap, so one tap cannot run the tab switch twice.
            if (AndroidUtility.isFastDoubleClick(300)) {
                return;
            }

            // With the side menu open, tapping a tab only closes the menu; the tab is not switched
            // until the next tap.
            boolean menu = getMenu();
            if (menu) {
                mMenu.toggle();
            } else {
                // Shows only the messages fragment, sets the selected (2) icon and red text for it
                // and unselected (1) icons for the rest, and sets controller to 0 before
                // setHeadTitle, which reads it.
                getSupportFragmentManager().beginTransaction().hide(mTwoFragment).hide(mThreeFragment)
                        .hide(mOneFragment).show(mFourFragment).commit();
                iv_news.setImageResource(R.drawable.v_news2);
                iv_contact.setImageResource(R.drawable.v_contacts1);
                iv_history.setImageResource(R.drawable.v_history1);
                iv_nice.setImageResource(R.drawable.v_nice1);
                tv_news.setTextColor(getResources().getColor(R.color.main_red));
                tv_contact.setTextColor(getResources().getColor(R.color.tv_child));
                tv_history.setTextColor(getResources().getColor(R.color.tv_child));
                tv_nice.setTextColor(getResources().getColor(R.color.tv_child));
                controller = 0;
                iv_refresh.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);
                setHeadTitle();
                setHomeBtn(1);
            }

        } else if (id == R.id.rl_contact) {
            if (AndroidUtility.isFastDoubleClick(300)) {
                return;
            }

            if (getMenu()) {
                mMenu.toggle();
            } else {
                // The contacts tab needs both Wi-Fi and a signed-in user; if signed out, login
                // opens with request 11, whose result reloads the profile but leaves the current
                // tab unchanged.
                if (NetWorkUtil.isWifiConnected()) {//判断是否连接了WIFI
                    if (!StringTable.get(18648).equals(username)) {
                        getSupportFragmentManager().beginTransaction().hide(mOneFragment).hide(mThreeFragment)
                                .hide(mFourFragment).show(mTwoFragment).commit();
                        iv_news.setImageResource(R.drawable.v_news1);
                        iv_contact.setImageResource(R.drawable.v_contacts2);
                        iv_history.setImageResource(R.drawable.v_history1);
                        iv_nice.setImageResource(R.drawable.v_nice1);
                        tv_news.setTextColor(getResources().getColor(R.color.tv_child));
                        tv_contact.setTextColor(getResources().getColor(R.color.main_red));
                        tv_history.setTextColor(getResources().getColor(R.color.tv_child));
                        tv_nice.setTextColor(getResources().getColor(R.color.tv_child));
                        controller = 1;
                        iv_refresh.setVisibility(View.VISIBLE);
                        iv_search.setVisibility(View.VISIBLE);
                        tv_head.setText(R.string.tab_contacts);
                        setHomeBtn(2);
                    } else {
                        Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                        startActivityForResult(intent, 11);

                    }
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                }
            }

        } else if (id == R.id.rl_history) {
            // Same Wi-Fi and sign-in checks as contacts, but this branch does not check whether
            // the side menu is open first.
            if (AndroidUtility.isFastDoubleClick(300)) {
                return;
            }

            if (NetWorkUtil.isWifiConnected()) {//判断是否连接了WIFI
                if (!StringTable.get(18648).equals(username)) {
                    getSupportFragmentManager().beginTransaction().hide(mOneFragment).hide(mTwoFragment)
                            .hide(mFourFragment).show(mThreeFragment).commit();
                    iv_news.setImageResource(R.drawable.v_news1);
                    iv_contact.setImageResource(R.drawable.v_contacts1);
                    iv_history.setImageResource(R.drawable.v_history2);
                    iv_nice.setImageResource(R.drawable.v_nice1);
                    tv_news.setTextColor(getResources().getColor(R.color.tv_child));
                    tv_contact.setTextColor(getResources().getColor(R.color.tv_child));
                    tv_history.setTextColor(getResources().getColor(R.color.main_red));
                    tv_nice.setTextColor(getResources().getColor(R.color.tv_child));
                    controller = 2;

                    iv_refresh.setVisibility(View.VISIBLE);
                    iv_search.setVisibility(View.GONE);
                    tv_head.setText(R.string.banner_history);
                    setHomeBtn(3);
                } else {
                    Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                    startActivityForResult(intent, 11);
                }
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
            }

        } else if (id == R.id.rl_nice) {
            if (AndroidUtility.isFastDoubleClick(300)) {
                return;
            }

            // Recommendations need sign-in but no Wi-Fi check; selecting the tab also re-runs
            // getHasNewProductsTask so the new-product marker matches the server.
            if (!StringTable.get(18648).equals(username)) {
                getSupportFragmentManager().beginTransaction().hide(mFourFragment).hide(mTwoFragment)
                        .hide(mThreeFragment).show(mOneFragment).commit();
                iv_news.setImageResource(R.drawable.v_news1);
                iv_contact.setImageResource(R.drawable.v_contacts1);
                iv_history.setImageResource(R.drawable.v_history1);
                iv_nice.setImageResource(R.drawable.v_nice2);
                tv_news.setTextColor(getResources().getColor(R.color.tv_child));
                tv_contact.setTextColor(getResources().getColor(R.color.tv_child));
                tv_history.setTextColor(getResources().getColor(R.color.tv_child));
                tv_nice.setTextColor(getResources().getColor(R.color.main_red));
                controller = 3;

                iv_refresh.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);
                tv_head.setText(R.string.banner_nice);
                getHasNewProductsTask();
                setHomeBtn(4);
            } else {
                Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                startActivityForResult(intent, 11);
            }

        } else if (id == R.id.rl_scan || id == R.id.rl1) {
            // Scanning uses a wider 1500 window. scanLock is cleared before anything else so a
            // second tap is ignored; when signed out the scanner is not opened here, so the lock
            // is restored at once and the dialog offers login or continue.
            if (AndroidUtility.isFastDoubleClick(1500)) {
                return;
            }
            if (scanLock) {
                scanLock = false;
                if (StringTable.get(18648).equals(username)) {
                    showScanDialogByNotLogin();
                    scanLock = true;
                } else {
                    // Opens the scanner with request 1; its result in onActivityResult restores
                    // scanLock and decodes the scan.
                    ActivityUtils.startFragileQRActivity(mContext, 1);
                }
            }

        } else if (id == R.id.rl2) {
            // The purchases row needs Wi-Fi and a signed-in user, otherwise it shows a toast or
            // opens login with request 11.
            if (NetWorkUtil.isWifiConnected()) {//判断是否连接了WIFI
                if (!StringTable.get(18648).equals(username)) {
                    startActivity(new Intent(this, MyPurchaseActivity.class));
                } else {
                    Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                    startActivityForResult(intent, 11);
                }
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
            }

        } else if (id == R.id.rl3) {
            if (NetWorkUtil.isWifiConnected()) {//判断是否连接了WIFI
                if (!StringTable.get(18648).equals(username)) {
                    startActivity(new Intent(this, ScannedContactActivity.class));
                } else {
                    Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                    startActivityForResult(intent, 11);
                }
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
            }

        } else if (id == R.id.rl5) {
            startActivity(new Intent(this, V2IPSettingsActivity.class));

        } else if (id == R.id.rl_right || id == R.id.iv_menu || id == R.id.iv_head || id == R.id.layout_main) {
            mMenu.toggle();

        } else if (id == R.id.ll_personal) {//头像（登录）
            // Tapping the profile area opens login (request 3) when signed out; when signed in it
            // re-fetches the key info, which downloads a new key file only if its id changed.
            if (StringTable.get(18648).equals(username)) {
                Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                startActivityForResult(intent, 3);
            } else {
                getDefaultPKAsynchTask();
            }

        } else if (id == R.id.rl6) {//设置
            // Settings is started for a result; code 2 back from it reloads avatar, user name and
            // push token in case 22.
            startActivityForResult(new Intent(this, V2SettingsActivity.class), 22);
        } else if (id == R.id.rl7) {//注销
            // The logout confirmation is only offered to a signed-in user; the row is also hidden
            // by refreshView when signed out.
            if (!StringTable.get(18648).equals(username)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.menu_logout);
                builder.setMessage(R.string.personal_surelogout);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pathPart = StringTable.get(10483);
                        // Writes one table value over seven stored strings and false over two
                        // stored flags, replacing the signed-in user's saved data.
                        preferenceHelper.setDataSave(StringTable.get(10484), StringTable.get(10485));
                        preferenceHelper.setDataSave(StringTable.get(10486), StringTable.get(10485));
                        preferenceHelper.setDataSave(StringTable.get(10487), StringTable.get(10485));
                        preferenceHelper.setDataSave(StringTable.get(10488), StringTable.get(10485));
                        preferenceHelper.setDataSave(StringTable.get(10489), StringTable.get(10485));
                        preferenceHelper.setDataSave(StringTable.get(10490), StringTable.get(10485));
                        preferenceHelper.setDataSave(StringTable.get(10491), StringTable.get(10485));
                        preferenceHelper.setDataSave(StringTable.get(10492), false);
                        preferenceHelper.setDataSave(StringTable.get(10493), false);

                        // Deletes from one database table with null selection arguments; the
                        // returned count is turned into text only for the log line.
                        String delete = SQLCipherHelper.getInstance().delete(StringTable.get(10494), null, null) + StringTable.get(10485);
                        Log.d(StringTable.get(10495), delete);
                        // Removes two cached entries under the SD path, each either a directory or
                        // a single file; any exception is only printed so logout goes on.
                        try {
                            File file = new File(FileUtils.SDPATH + pathPart + HttpUtil.ACCESSREAL);
                            File file1 = new File(FileUtils.SDPATH + pathPart + HttpUtil.ACCESSREAL_1);


                            if (file.exists()) {
                                if (file.isDirectory()) {
                                    FileUtils.deleteDirectory(file);
                                } else {
                                    FileUtils.forceDelete(file);
                                }
                            }
                            if (file1.exists()) {
                                if (file1.isDirectory()) {
                                    FileUtils.deleteDirectory(file1);
                                } else {
                                    FileUtils.forceDelete(file1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // refreshView rereads username, which now matches the default, so the menu
                        // and header switch to the signed-out look before the tab is reset to
                        // messages.
                        refreshView();
                        getSupportFragmentManager().beginTransaction().hide(mTwoFragment).hide(mThreeFragment)
                                .hide(mOneFragment).show(mFourFragment).commit();
                        iv_news.setImageResource(R.drawable.v_news2);
                        iv_contact.setImageResource(R.drawable.v_contacts1);
                        iv_history.setImageResource(R.drawable.v_history1);
                        iv_nice.setImageResource(R.drawable.v_nice1);
                        tv_news.setTextColor(getResources().getColor(R.color.main_red));
                        tv_contact.setTextColor(getResources().getColor(R.color.tv_child));
                        tv_history.setTextColor(getResources().getColor(R.color.tv_child));
                        tv_nice.setTextColor(getResources().getColor(R.color.tv_child));
                        controller = 0;
                        iv_refresh.setVisibility(View.VISIBLE);
                        // Setting the static firstTime flags and giving both fragments empty lists
                        // makes them show nothing from the previous user until they next load.
                        ThreeFragment.firstTime = true;
                        TwoFragment.firstTime = true;
                        mTwoFragment.setmData(new ArrayList<>());
                        mThreeFragment.setListItem(new ArrayList<>());

                        // Opens the side menu so the user sees its signed-out state right after
                        // confirming.
                        mMenu.openMenu();

                        // Re-sends the push token without a user; its doSomething callback skips
                        // getPointTask because username now equals the default.
                        sendMessageToken();
                        setHomeBtn(1);
                    }
                });
                builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }

        } else if (id == R.id.rl8) {

            // Contacts screen behind a 500 repeat-tap guard, with no sign-in or Wi-Fi check.
            if (AndroidUtility.isFastDoubleClick(500)) {
                return;
            }
            ActivityUtils.startActivity(mContext, V2ContactActivity.class);

        } else if (id == R.id.iv_search) {//搜索
            if (AndroidUtility.isFastDoubleClick(500)) {
                return;
            }
            Intent intent = new Intent(mContext, V2AddFriendActivity.class);
            Bundle bundle = new Bundle();
            // Puts one fixed string extra in the bundle; request 19 is handled in onActivityResult
            // by refreshing TwoFragment unless a logout is pending.
            bundle.putString(StringTable.get(18649), StringTable.get(18650));
            intent.putExtras(bundle);
            startActivityForResult(intent, 19);

        } else if (id == R.id.iv_refresh) {//推送消息
            if (AndroidUtility.isFastDoubleClick(500)) {
                return;
            }

            // The message list checks sign-in first and Wi-Fi second, the reverse of the tab
            // branches; signed out opens login with request 3.
            if (!StringTable.get(18648).equals(username)) {
                if (NetWorkUtil.isWifiConnected()) {//判断是否连接了WIFI
                    startActivity(new Intent(mContext, V2PushListActivity.class));
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                }
            } else {
                Intent intent2 = new Intent(this, V2LoginActivity.class);
                startActivityForResult(intent2, 3);
            }

        } else if (id == R.id.rl11) {
            ActivityUtils.startActivity(mContext, GMPRegisterHistory.class);
        } else if (id == R.id.rl12) {
            ActivityUtils.startActivity(mContext, V4FeedbacksActivity.class);
        }
    }


    /**
     * Every network task here runs only on Wi-Fi; the signed-in profile part below runs either
     * way, using data already stored in preferences.
     */
    public void initTask() {
        if (NetWorkUtil.isWifiConnected()) {//判断是否连接了WIFI
            sendMessageToken();
            getDefaultPKAsynchTask();
            // Passing true allows the one-time popup of unread messages, while onResume passes
            // false so returning to the screen never pops it.
            getPushMessagesTask(true);
            getHasNewProductsTask();
            getBlackWhiteListTask();
        }
        // For a signed-in user, builds the avatar URL from the API base plus a stored file name
        // and loads it into both the header image and the menu portrait, with a placeholder while
        // loading.
        if (!StringTable.get(18613).equals(username)) {
            isLogin = true;
            String image = AndroidUtil.apiBuild(mContext, StringTable.get(18614)) + this.preferenceHelper.getSavedData(StringTable.get(18615), StringTable.get(18613));
            Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_head);
            Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_portrait);
            String json = this.preferenceHelper.getSavedData(StringTable.get(18616), StringTable.get(18613));
            Log.d(StringTable.get(18616), json);
            // The display name is the stored JSON's nickname field, falling back to the alias
            // field when the nickname is missing or equals the default value.
            String nickname = JSON.parseObject(json).getString(StringTable.get(18617));
            if (nickname != null && !StringTable.get(18613).equals(nickname)) {
                tv_name.setText(nickname);
            } else {
                String alias = JSON.parseObject(json).getString(StringTable.get(18618));
                tv_name.setText(alias);
            }

        } else {
            isLogin = false;
        }

    }

    /**
     * 获取定位
     */
    public void getGPS() {
        // Picks the location source from the locale's country code: if it contains a fixed code
        // the AMap library path is used, otherwise the platform LocationManager.
        String country = getResources().getConfiguration().locale.getCountry();
        if (country.contains(StringTable.get(18609))) {

            // Only the AMapLocation callback does work: it logs the fix, resolves the address and
            // unregisters this listener once a non-null fix arrives; the other overrides are empty
            // because the interface requires them.
            mAMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation loc) {
                    Log.d(StringTable.get(10412), StringTable.get(10410) + loc + StringTable.get(10411));
                    Log.d(StringTable.get(10413), StringTable.get(10410) + loc + StringTable.get(10411));
                    if (null != loc) {
                        getAddress(loc);
                        mLocationManagerProxy.removeUpdates(this);
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }


                @Override
                public void onLocationChanged(Location location) {
                }
            };
            // updateLocation uses any last-known fix at once and registers the listener above only
            // when there is none.
            updateLocation();
        } else {
            // Platform listener following the same one-fix rule: resolve the address, then remove
            // itself from locationManagerEN; the provider callbacks only log.
            llistenerEN = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (null != location) {
                        getAddress(location);
                        locationManagerEN.removeUpdates(this);

                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Log.i(StringTable.get(10134), StringTable.get(10135));
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Log.i(StringTable.get(10136), StringTable.get(10137));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.i(StringTable.get(10138), StringTable.get(10139));
                }
            };
            Context context = this;
            // getCityName sets up locationManagerEN and provider and, like updateLocation,
            // resolves a last-known fix or registers llistenerEN.
            getCityName(context);
        }
    }

    private void updateLocation() {
        // Network-based location only, since GPS is switched off on the proxy; getInstance is
        // called again on every updateLocation, including from scanAfter.
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.setGpsEnable(false);
        AMapLocation loc = mLocationManagerProxy.getLastKnownLocation(StringTable.get(18591));
        // getAddress checks for null itself, so a missing last-known fix is fine here; gpsStatic
        // then keeps its old value until the listener fires.
        getAddress(loc);
        // With no cached fix, updates are requested at most every 60 000 ms or after 15 metres of
        // movement, and the listener removes itself after the first non-null fix.
        if (null == loc) {
            String TAG = StringTable.get(18592);
            String s = StringTable.get(18593);
            Log.d(TAG, s);
            Log.d(StringTable.get(18594), s);
            //参数依次是：请求定位的方式、时间、最短距离、定位监听器
            mLocationManagerProxy.requestLocationData(
                    StringTable.get(18595), 60 * 1000, 15, mAMapLocationListener);
        }
    }


    /**
     * 获取经纬度地址
     *
     * @param loc
     */
    private void getAddress(AMapLocation loc) {
        final String TAG = StringTable.get(18494);
        String tag_addr = StringTable.get(18495);
        if (null != loc) {
            try {
                double lat = loc.getLatitude();
                double lon = loc.getLongitude();
                // Stores longitude first, then latitude, joined by a table string; gpsStatic gets
                // the same text, which both queryTask overloads send as gps.
                locations = lon + StringTable.get(18496) + lat;
                this.addressStr = loc.getAddress();
                gpsStatic = V2HomeActivity.locations;
                Log.d(TAG, JSON.toJSONString(loc));
                Log.d(TAG, tag_addr + V2HomeActivity.gpsStatic);
                String fallback = StringTable.get(18497);
                // 只有没有地址时才反查地址
                if (this.addressStr == null || fallback.equals(this.addressStr)) {
                    Geocoder gc = new Geocoder(mContext, Locale.getDefault());
                    // Asks Geocoder for at most one match; an IOException from it is caught by the
                    // outer handler, and an empty list leaves addressStr unchanged.
                    List<Address> locationList = gc.getFromLocation(lat, lon, 1);
                    StringBuilder sb = new StringBuilder();

                    if (locationList.size() > 0) {
                        Address address = locationList.get(0);

                        Log.d(TAG, JSON.toJSONString(address));

                        try {

                            // Each part is replaced by the fallback when null or already equal to
                            // it, and the parts are joined with no separator: admin area,
                            // locality, sub-locality, then sub-thoroughfare when present.
                            String adminAreaName = (address.getAdminArea() == null || fallback.equals(address.getAdminArea()) ? fallback : address.getAdminArea());
                            String subAdminAreaName = (address.getLocality() == null || fallback.equals(address.getLocality()) ? fallback : address.getLocality());
                            String subLocalityAreaName = (address.getSubLocality() == null || fallback.equals(address.getSubLocality()) ? fallback : address.getSubLocality());

                            sb.append(adminAreaName + subAdminAreaName + subLocalityAreaName);

                            if (address.getSubThoroughfare() != null) {
                                sb.append(address.getSubThoroughfare());
                            }

                            this.addressStr = sb.toString();

                            // Once an address is built, AMap updates are stopped so the listener
                            // does no further geocoding.
                            if (null != mLocationManagerProxy) {
                                mLocationManagerProxy.removeUpdates(mAMapLocationListener);
                            }
                        } catch (Exception e) {
                            // If reading the Geocoder parts fails, addressStr goes back to the
                            // library's own address rather than a half-built string.
                            this.addressStr = loc.getAddress();
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public String getCityName(Context context) {
        String cityName = null;
        String TAG = StringTable.get(18603);
        try {
            // Gets the platform location service by the name held in the table and uses a fixed
            // provider name from the table.
            locationManagerEN = (LocationManager) context.getSystemService(StringTable.get(18605));
            Criteria c = new Criteria();
            c.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
            c.setAltitudeRequired(false);
            c.setBearingRequired(false);
            c.setCostAllowed(true);
            c.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
            provider = StringTable.get(18606);
            Log.d(TAG, StringTable.get(18604) + provider);

            //是否有权限
            int checkPermission = mActivity.checkSelfPermission(StringTable.get(18607));
            String s = StringTable.get(18608);
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                Location location = locationManagerEN.getLastKnownLocation(provider);
                if (null == location) {
                    Log.d(TAG, s);
                    // requestLocationUpdates with a listener delivers callbacks on the calling
                    // thread's Looper, so this must run on a thread that has one, as onCreate and
                    // onClick do.
                    locationManagerEN.requestLocationUpdates(provider, 2000, 0.1F, llistenerEN);

                }
                getAddress(location);

            } else {
                Location location = locationManagerEN.getLastKnownLocation(provider);
                if (null == location) {
                    Log.d(TAG, s);
                    locationManagerEN.requestLocationUpdates(provider, 2000, 0.1F, llistenerEN);

                }
                getAddress(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityName;
    }

    private void getAddress(Location loc) {
        final String TAG = StringTable.get(18489);
        String tag_addr = StringTable.get(18490);
        if (null != loc) {
            try {
                double lat = loc.getLatitude();
                double lon = loc.getLongitude();
                // Same longitude-then-latitude format as the AMap overload, but this version
                // always reverse-geocodes instead of first using an address supplied with the fix.
                locations = lon + StringTable.get(18491) + lat;
                V2HomeActivity.gpsStatic = V2HomeActivity.locations;
                Log.d(TAG, tag_addr + V2HomeActivity.locations);
                Geocoder gc = new Geocoder(mContext, Locale.getDefault());
                List<Address> locationList = gc.getFromLocation(lat, lon, 1);
                StringBuilder sb = new StringBuilder();
                if (locationList.size() > 0) {
                    Address address = locationList.get(0);
                    Log.d(TAG, JSON.toJSONString(address));
                    try {

                        String fallback = StringTable.get(18492);
                        String adminAreaName = (address.getAdminArea() == null || fallback.equals(address.getAdminArea()) ? fallback : address.getAdminArea());
                        String subAdminAreaName = (address.getLocality() == null || fallback.equals(address.getLocality()) ? fallback : address.getLocality());
                        String subLocalityAreaName = (address.getSubLocality() == null || fallback.equals(address.getSubLocality()) ? fallback : address.getSubLocality());

                        // Joins admin area, locality and sub-locality with no separator, each
                        // replaced by the fallback when missing, then replaces one table substring
                        // with the fallback.
                        sb.append(adminAreaName + subAdminAreaName + subLocalityAreaName);

                        this.addressStr = sb.toString();
                        addressStr = addressStr.replace(StringTable.get(18493), fallback);

                        // Stops platform updates once an address string exists; a fix that
                        // geocodes to an empty list leaves the listener registered for the next
                        // fix.
                        if (null != locationManagerEN) {
                            locationManagerEN.removeUpdates(llistenerEN);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }


    @Override
    protected void onDestroy() {
        // Both location listeners are unregistered so no further callbacks arrive after
        // destruction; each manager is checked for null because only one of the two paths creates
        // its manager.
        if (null != mLocationManagerProxy) {
            mLocationManagerProxy.removeUpdates(mAMapLocationListener);
        }
        if (locationManagerEN != null) {
            locationManagerEN.removeUpdates(llistenerEN);
        }
        // A popup still showing when the activity is destroyed is dismissed here instead of being
        // left attached to a dead window.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();

    }

    /**
     * 二维码处理
     *
     * @param qrContent
     */
    private void scanQRCode(final String qrContent, int isTrue, int flag, final String arsdkExtendedInfo) {
        // vCard content opens the contact-card screen only when a stored flag is true, otherwise
        // shows a scan-fail toast; any other content goes on to scanAfter with the same arguments.
        if (vcard(qrContent)) {//名片
            if (preferenceHelper.getSavedData(StringTable.get(18565), false)) {
                Intent intent = new Intent(mContext, VCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringTable.get(18566), qrContent);
                bundle.putInt(StringTable.get(18567), 0);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
            }
        } else {
            scanAfter(qrContent, isTrue, flag, arsdkExtendedInfo);
        }
    }


    /**
     * 二维码处理
     *
     * @param qrContent
     * @param isTrue
     * @param flag
     * @param arsdkExtendedInfo
     */
    private void scanAfter(final String qrContent, int isTrue, int flag, final String arsdkExtendedInfo) {
        // Refreshes the location before querying, choosing the AMap or platform path by whether
        // the app language contains a table value; gpsStatic changes right away only when a
        // last-known fix exists.
        if (AndroidUtil.getLanguage(mContext).contains(StringTable.get(18560))) {
            updateLocation();
        } else {
            getCityName(mContext);
        }
        // Content with one marker is a login code: a signed-in user goes to the easy-login screen
        // with the content, a signed-out user gets a toast.
        if (qrContent.contains(StringTable.get(18561))) {
            if (!StringTable.get(18562).equals(username)) {
                Intent mIntent = new Intent(V2HomeActivity.this, V2EasyLoginActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringTable.get(18563), qrContent);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.scan_not_login);
            }
        } else {
            // Content with a second marker is rejected with a wrong-login toast; anything else is
            // looked up by the four-argument queryTask.
            if (qrContent.contains(StringTable.get(18564))) {
                AndroidUtil.showToastMessage(mContext, R.string.scan_login_wrong);
            } else {
                //查询鉴权结果
                queryTask(qrContent, isTrue, flag, arsdkExtendedInfo);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shared default used as the "absent" sentinel for intent extras and stored preferences in
        // every case below.
        String defaultValue = StringTable.get(18619);
        switch (requestCode) {

            case 1://扫描
                // scanLock is restored whatever the result code, so scanning can be tapped again
                // even after a cancelled scan.
                scanLock = true;
                if (resultCode == Activity.RESULT_OK) {
                    // data is read only under RESULT_OK; a cancelled scanner returns no intent to
                    // read.
                    String qrContent = data.getStringExtra(StringTable.get(18630));
                    int codeType = data.getIntExtra(StringTable.get(18631), 0);
                    String arsdkExtendedInfo = data.getStringExtra(StringTable.get(18632));
                    String jsonGMP_str = data.getStringExtra(StringTable.get(18633));
                    String jsonHelixKey_str = data.getStringExtra(StringTable.get(18634));
                    // The integer extra plus the default string gives text form of the number,
                    // used only in the formatted 51 to 54 error messages.
                    String barcodeName = data.getIntExtra(StringTable.get(18635), 0) + defaultValue;
                    String formatString = data.getStringExtra(StringTable.get(18636));
                    String zxingTooProductName = StringTable.get(18637) + qrContent
                            + StringTable.get(18638) + codeType + StringTable.get(18639)
                            + arsdkExtendedInfo + StringTable.get(18640) + jsonGMP_str
                            + StringTable.get(18641) + jsonHelixKey_str + StringTable.get(18642) + formatString;
                    Log.d(StringTable.get(18643), zxingTooProductName);
                    String barcodemodule2D = StringTable.get(18644) + jsonGMP_str;
                    Log.d(StringTable.get(18645), barcodemodule2D);

                    // checkServer returns true when the code belongs to the other server
                    // environment and it has shown a switch dialog; processing stops there.
                    if (!TextUtils.isEmpty(qrContent) && checkServer(qrContent)) return;

                    // A missing GMP extra becomes the default value so the query methods below
                    // always receive a non-null string.
                    if (jsonGMP_str == null) jsonGMP_str = defaultValue;

                    if (jsonGMP_str != null && !defaultValue.equals(jsonGMP_str)) {
                        JSON.parseObject(jsonGMP_str);
                    }

                    // app stays 1 unless the extended-info extra is present, not the default and
                    // not a second sentinel; then its integer field is read. Only case 42 uses it:
                    // 2 means treat as fake, anything else goes to scanQRCode.
                    int app = 1;
                    if (!defaultValue.equals(arsdkExtendedInfo) && arsdkExtendedInfo != null && !StringTable.get(18646).equals(arsdkExtendedInfo)) {
                        JSONObject arsdkExtendedInfo_str = JSONObject.parseObject(arsdkExtendedInfo);
                        app = arsdkExtendedInfo_str.getIntValue(StringTable.get(18647));
                    }

                    // Scanner result code: -1, 11, 21, 29, 45 and 999 only show a message; 0 and
                    // 48 run the full query; 1 and 43 run the light query then the fake screen;
                    // 23, 31, 32, 33 and 44 run the light query and show a message; 51 to 54
                    // format barcodeName; other codes are ignored.
                    switch (codeType) {
                        case -1:
                            showStrDialog(R.string.AR_RESULT_ERROR);
                            break;
                        case 0:
                            // Passing 1 as the third argument selects queryTask's first endpoint
                            // pair and sets isTrue to 1 in the request.
                            queryTask(qrContent, 1, 1, jsonGMP_str);
                            break;
                        case 1:
                            // The two-argument queryTask only records the scan with isTrue 2 and
                            // ignores the reply; what the user sees comes from onFake.
                            queryTask(qrContent, jsonGMP_str);
                            onFake();
                            break;
                        case 11:
                            showStrDialog(R.string.AR_RESULT_UNABLE_TO_AUTHENTICATE_AR_CODE_TOO_BLUR);
                            break;
                        case 21://内容被改
                            showStrDialog(R.string.AR_RESULT_TEXT_CHANGED);
                            break;
                        case 23:
                            queryTask(qrContent, jsonGMP_str);
                            showStrDialog(R.string.AR_RESULT_RESOLUTION_NOT_SUPPORTED);
                            break;
                        case 29:
                            showStrDialog(R.string.AR_RESULT_UNABLE_TO_AUTHENTICATE_AR_CODE_TOO_BLUR);
                            break;
                        case 31:
                            queryTask(qrContent, jsonGMP_str);
                            showStrDialog(R.string.AR_RESULT_NOT_FLASH);
                            break;
                        case 32:
                            queryTask(qrContent, jsonGMP_str);
                            showStrDialog(R.string.AR_RESULT_RE_TRY);
                            break;
                        case 33:
                            queryTask(qrContent, jsonGMP_str);
                            showStrDialog(R.string.AR_RESULT_RE_TRY_BY_NON_CERTIFIED);
                            break;
                        case 41:
                            // Code 41 shows formatString as a toast only when a helix key came
                            // back; without one it shows the generic error dialog.
                            if (jsonHelixKey_str != null && !defaultValue.equals(jsonHelixKey_str)) {
                                AndroidUtil.showToastMessage(mContext, formatString);
                            } else {
                                showStrDialog(R.string.AR_RESULT_ERROR);
                            }
                            break;
                        case 42:
                            if (app == 2) {
                                queryTask(qrContent, jsonGMP_str);
                                onFake();
                            } else {
                                // Passing 0, 0 sends the code through scanQRCode and scanAfter,
                                // which end in queryTask with flag 0, the second endpoint pair and
                                // isTrue left unset.
                                scanQRCode(qrContent, 0, 0, jsonGMP_str);
                            }
                            break;
                        case 43:
                            queryTask(qrContent, jsonGMP_str);
                            onFake();
                            break;
                        case 44:
                            queryTask(qrContent, jsonGMP_str);
                            showStrDialog(R.string.AR_RESULT_TUNING_NOT_SET);
                            break;
                        case 45:
                            showStrDialog(R.string.msg_wrong_product);
                            break;
                        case 48:
                            queryTask(qrContent, 1, 1, jsonGMP_str);
                            break;
                        case 51:
                            showStrDialog(String.format(getString(R.string.AR_RESULT_NETWORK_ERROR), barcodeName));
                            break;
                        case 52:
                            showStrDialog(String.format(getString(R.string.AR_RESULT_SERVER_ERROR), barcodeName));
                            break;
                        case 53:
                            showStrDialog(String.format(getString(R.string.AR_RESULT_OPERATIONAL_ERROR), barcodeName));
                            break;
                        case 54:
                            showStrDialog(String.format(getString(R.string.AR_RESULT_DEV_ERROR), barcodeName));
                            break;
                        case 999:
                            showStrDialog(R.string.AR_RESULT_TIMEOUT);
                            break;
                        default:
                            break;
                    }
                }

                break;

            case 3://登录用户时  进行（同步头像）
                // Result 2 from login: reload the avatar into both images, reread username and
                // re-send the push token, whose doSomething callback fetches points for the new
                // user.
                if (resultCode == 2) {
                    String image = AndroidUtil.apiBuild(mContext, StringTable.get(18621)) + this.preferenceHelper.getSavedData(StringTable.get(18620), defaultValue);
                    Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_head);
                    Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_portrait);

                    username = this.preferenceHelper.getSavedData(StringTable.get(18622), defaultValue);
                    sendMessageToken();
                }
                break;

            case 5:
                // Rereads the user name and either shows the login prompt text or reloads the
                // avatar and display name, using the same nickname-then-alias rule as initTask.
                username = this.preferenceHelper.getSavedData(StringTable.get(18622), defaultValue);
                if (defaultValue.equals(username)) {
                    tv_name.setText(getString(R.string.menu_login));
                } else {
                    String image = AndroidUtil.apiBuild(mContext, StringTable.get(18621)) + this.preferenceHelper.getSavedData(StringTable.get(18620), defaultValue);
                    Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_head);
                    Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_portrait);
                    String json = this.preferenceHelper.getSavedData(StringTable.get(18627), defaultValue);
                    String nickname = JSON.parseObject(json).getString(StringTable.get(18628));
                    if (nickname != null && !defaultValue.equals(nickname)) {
                        tv_name.setText(nickname);
                    } else {
                        String alias = JSON.parseObject(json).getString(StringTable.get(18629));
                        tv_name.setText(alias);
                    }
                }
                break;

            case 6:
                Log.d(StringTable.get(18626), StringTable.get(18623) + resultCode + StringTable.get(18624) + controller + StringTable.get(18625));
                // Request 6 is the detail screen opened by queryTask. RESULT_OK and 3 reopen the
                // scanner, 2 does not; all three refresh the history fragment only when it is the
                // visible tab.
                if (resultCode == RESULT_OK) {

                    ActivityUtils.startFragileQRActivity(mContext, 1);

                    if (controller == 2) {
                        mListener = mThreeFragment;
                        mListener.onArticleSelected();
                    }

                } else if (resultCode == 2) {
                    if (controller == 2) {
                        mListener = mThreeFragment;
                        mListener.onArticleSelected();
                    }
                } else if (resultCode == 3) {
                    ActivityUtils.startFragileQRActivity(mContext, 1);
                    if (controller == 2) {
                        mListener = mThreeFragment;
                        mListener.onArticleSelected();
                    }
                }
                // Any return from the detail screen refreshes points and level when signed in,
                // whatever the result code.
                if (!defaultValue.equals(username)) {
                    getPointTask();
                }
                break;

            case 7:
                if (resultCode == RESULT_OK) {
                    ActivityUtils.startFragileQRActivity(mContext, 1);
                }
                break;

            case 8:
                if (resultCode == RESULT_OK) {
                    ActivityUtils.startFragileQRActivity(mContext, 1);
                }
                break;

            case 10://登录后继续扫描
                // Login started from the not-signed-in scan dialog: on success the profile is
                // reloaded, and any failure while doing so is swallowed so the scanner still
                // reopens.
                if (resultCode == 2) {
                    try {
                        String image = AndroidUtil.apiBuild(mContext, StringTable.get(18621)) + this.preferenceHelper.getSavedData(StringTable.get(18620), defaultValue);
                        Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_head);
                        Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_portrait);
                        username = this.preferenceHelper.getSavedData(StringTable.get(18622), defaultValue);
                        sendMessageToken();
                    } catch (Exception e) {
                    }
                    ActivityUtils.startFragileQRActivity(mContext, 1);
                }
                break;

            case 11:
                if (resultCode == 2) {
                    String image = AndroidUtil.apiBuild(mContext, StringTable.get(18621)) + this.preferenceHelper.getSavedData(StringTable.get(18620), defaultValue);
                    Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_head);
                    Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_portrait);
                    username = this.preferenceHelper.getSavedData(StringTable.get(18622), defaultValue);
                    sendMessageToken();
                }
                break;

            case 18:

                // onActivityResult runs before onResume, so a pending logout is still flagged
                // here; the fragment refresh is skipped because onResume is about to reset
                // everything.
                if (!isLogout) {
                    mListener = mThreeFragment;
                    mListener.onArticleSelected();
                }
                break;
            case 19://发起添加的（进行）
                if (!isLogout) {
                    // Request 19 came from the search screen, so the contacts fragment is the one
                    // told to reload.
                    mListener = mTwoFragment;
                    mListener.onArticleSelected();
                }
                break;
            case 22://设置
                if (resultCode == 2) {
                    String image = AndroidUtil.apiBuild(mContext, StringTable.get(18621)) + this.preferenceHelper.getSavedData(StringTable.get(18620), defaultValue);
                    Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_head);
                    Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_portrait);
                    username = this.preferenceHelper.getSavedData(StringTable.get(18622), defaultValue);
                    sendMessageToken();
                }
                break;

            default:
                break;
        }
    }

    /**
     * After ActivityUtils.logout, resets to the messages tab, empties both list fragments,
     * restores the header title, applies the signed-out menu via refreshView and opens login with
     * request 3 so a new sign-in reloads the avatar.
     */
    public void logout() {
        ActivityUtils.logout(mContext);
        getSupportFragmentManager().beginTransaction().hide(mTwoFragment).hide(mThreeFragment)
                .hide(mOneFragment).show(mFourFragment).commit();
        ThreeFragment.firstTime = true;

        TwoFragment.firstTime = true;
        mTwoFragment.setmData(new ArrayList<>());
        mThreeFragment.setListItem(new ArrayList<>());
        iv_news.setImageResource(R.drawable.v_news2);
        iv_contact.setImageResource(R.drawable.v_contacts1);
        iv_history.setImageResource(R.drawable.v_history1);
        iv_nice.setImageResource(R.drawable.v_nice1);
        tv_news.setTextColor(getResources().getColor(R.color.main_red));
        tv_contact.setTextColor(getResources().getColor(R.color.tv_child));
        tv_history.setTextColor(getResources().getColor(R.color.tv_child));
        tv_nice.setTextColor(getResources().getColor(R.color.tv_child));
        controller = 0;
        iv_refresh.setVisibility(View.VISIBLE);
        tv_head.setText(R.string.app_name1);
        refreshView();

        startActivityForResult(new Intent(mContext, V2LoginActivity.class), 3);

        setHomeBtn(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up sign-in or sign-out done on other screens, since
        // username is reread from preferences.
        refreshView();


        getHasNewProductsTask();

        // false keeps the popup from opening on resume; only the badge count is refreshed.
        getPushMessagesTask(false);

        // A logout requested elsewhere is carried out here once, and the flag is cleared first so
        // a later resume does not repeat it.
        if (isLogout) {
            isLogout = false;
            logout();
        }

        // Releases the scan lock every time the screen comes back, in case a scan flow ended
        // without returning a request-1 result.
        scanLock = true;
    }

    /**
     * 首页刷新显示名字
     */
    public void refreshView() {

        setHeadTitle();
        // username is reset from preferences here, so this method is also how the rest of the
        // class learns about sign-in changes.
        username = this.preferenceHelper.getSavedData(StringTable.get(18657), StringTable.get(18658));
        if (!StringTable.get(18658).equals(username)) {

            String image = AndroidUtil.apiBuild(mContext, StringTable.get(18659)) + this.preferenceHelper.getSavedData(StringTable.get(18660), StringTable.get(18658));
            Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_head);
            Glide.with(mContext).load(image).placeholder(R.drawable.photo).into(iv_portrait);
            String json = this.preferenceHelper.getSavedData(StringTable.get(18661), StringTable.get(18658));
            String nickname = JSON.parseObject(json).getString(StringTable.get(18662));
            if (nickname != null && !StringTable.get(18658).equals(nickname)) {
                tv_name.setText(nickname);
            } else {
                String alias = JSON.parseObject(json).getString(StringTable.get(18663));
                tv_name.setText(alias);
            }
            // A signed-in menu shows the logout, 11 and 12 rows; the scanned-contacts row appears
            // only when a stored flag is true.
            rl7.setVisibility(View.VISIBLE);
            rl11.setVisibility(View.VISIBLE);
            rl12.setVisibility(View.VISIBLE);
            boolean boolean1 = preferenceHelper.getSavedData(StringTable.get(18664), false);

            if (boolean1) {
                rl3.setVisibility(View.VISIBLE);
            } else {
                rl3.setVisibility(View.GONE);
            }

        } else {
            // Signed-out state: default portraits, hidden points, level, new-product marker and
            // rows, badge hidden and set to null, and the app name in the header.
            iv_head.setImageResource(R.drawable.photo);
            tv_integral.setVisibility(View.GONE);
            rl_level.setVisibility(View.GONE);
            iv_portrait.setImageResource(R.drawable.photo);
            tv_name.setText(R.string.menu_login);

            rl7.setVisibility(View.GONE);
            rl11.setVisibility(View.GONE);
            rl12.setVisibility(View.GONE);

            rl3.setVisibility(View.GONE);

            iv_new_product.setVisibility(View.GONE);
            if (badge != null) {
                badge.hide();
                badge = null;
            }
            tv_head.setText(getString(R.string.app_name1));
        }
    }

    /**
     * 头标签获取
     */

    public void setHeadTitle() {


        // Only the messages tab takes its title from here; the other tabs set tv_head directly in
        // their onClick branches.
        if (controller == 0) {
            tv_head.setText(getString(R.string.app_name1));
        }
    }


    private void updateTask() {
        APPReqDto appReqDto = new APPReqDto();
        appReqDto.setCompanyCode(StringTable.get(18596));
        appReqDto.setAppCode(StringTable.get(18597));
        appReqDto.setVersionNum(getAppVersionCode(getApplicationContext()));
        appReqDto.setLocale(AndroidUtil.getLanguage(mContext));

        try {
            AndroidUtil.objectToMap(appReqDto);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18598));

        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(appReqDto), StringTable.get(18599), urlAddress, randomStr, false, 0);
        baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                String pathPart = StringTable.get(10046);
                try {
                    ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                    Log.d(StringTable.get(10047), str);
                    if (StringTable.get(10048).equals(responseBasicEncodeDto.getCode())) {
                        String r = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomStr);

                        String content = JSON.parseObject(JSON.parseObject(r).getString(StringTable.get(10049))).getString(AndroidUtil.getLanguage(mContext));
                        String url = JSON.parseObject(JSON.parseObject(r).getString(StringTable.get(10050))).getString(AndroidUtil.getLanguage(mContext));
                        int versionNum = JSON.parseObject(r).getIntValue(StringTable.get(10051));
                        String s = JSON.parseObject(r).getString(StringTable.get(10052));
                        String urlReal = AndroidUtil.apiBuild(mContext, StringTable.get(10053)) + pathPart + s;
                        UpdateManager updateManager = new UpdateManager(mContext, urlReal, content, versionNum, url);
                        updateManager.checkUpdateInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doSomething() {
            }

            @Override
            public void setErr() {
            }
        });
        baseEncodeAsynchTask.execute();
    }


    //获取当前版本号
    public static Integer getAppVersionCode(Context context) {
        // Returns 0 when the package lookup throws, so callers always get a number rather than
        // null.
        Integer versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: ActivityUtils.Exit decides what happens and returning true stops the
        // default finish of this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            ActivityUtils.Exit(this);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 获取是否显示菜单
     *
     * @return
     */
    public boolean getMenu() {

        return mMenu.getIsOpen();
    }


    // 回调接口，由Fragment实现
    public interface OnArticleSelectedListener {
        /**
         * Implemented by the fragments; assigning mThreeFragment and mTwoFragment to mListener
         * compiles only because those classes implement this interface.
         */
        public void onArticleSelected();
    }

    /**
     * 记录推送设备ID
     */
    public void startPushService() {
        // The push device id is lowercased and trimmed, then saved only when it differs from the
        // value already stored.
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId().toLowerCase().toString().trim();


        Log.d(StringTable.get(18674), StringTable.get(18673) + deviceId);

        if (!this.preferenceHelper.getSavedData(StringTable.get(18676), StringTable.get(18675)).equals(deviceId))
            this.preferenceHelper.setDataSave(StringTable.get(18676), deviceId);
    }


    /**
     * Longitude/latitude text written by both getAddress overloads and copied straight into
     * gpsStatic.
     */
    public static String locations;

    //发送消息token
    private void sendMessageToken() {
        String host;
        host = AndroidUtil.apiBuild(mContext, StringTable.get(18568));

        SendMsgTokenReqDto sendMsgTokenReqDto = new SendMsgTokenReqDto();
        sendMsgTokenReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        // The stored push token is sent with fixed os and type codes 2 and the device's model, OS
        // release and manufacturer.
        String pushToken = preferenceHelper.getSavedData(StringTable.get(18569), StringTable.get(18570));
        sendMsgTokenReqDto.setToken(pushToken);
        sendMsgTokenReqDto.setOs(2);
        sendMsgTokenReqDto.setType(2);
        sendMsgTokenReqDto.setUdid(CustomersApplication.udid);
        sendMsgTokenReqDto.setModel(Build.MODEL);
        sendMsgTokenReqDto.setVersion(StringTable.get(18571) + Build.VERSION.RELEASE);
        sendMsgTokenReqDto.setBrand(Build.MANUFACTURER);


        Map<String, String> map = new HashMap<>();
        try {
            // The map form of the request is built only for the log line; the task sends the JSON
            // string of the DTO itself.
            map = (Map<String, String>) AndroidUtil.objectToMap(sendMsgTokenReqDto);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String TAG = StringTable.get(18572);
        Log.d(TAG, host);
        Log.d(TAG, map.toString());

        // Each task gets its own random string, and the same value is later needed by
        // AndroidUtil.deCodeJson to read that task's response data, so it is kept as a final local
        // for the callback.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(sendMsgTokenReqDto), StringTable.get(18573), host, randomStr, false, false);
        baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {

                Log.d(StringTable.get(10064), str);
            }

            @Override
            public void doSomething() {

                // doSomething chains to getPointTask, which chains to getUserFunTask, so points
                // and function flags follow every token send, but only for a signed-in user.
                if (!StringTable.get(10063).equals(username))
                    getPointTask();
            }

            @Override
            public void setErr() {
            }
        });
        baseEncodeAsynchTask.execute();
    }

    private void getUserFunTask() {
        String urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18535));
        RequestBacisDto appReqDto = new RequestBacisDto();
        appReqDto.setLocale(AndroidUtil.getLanguage(mContext));

        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(appReqDto), StringTable.get(18536), urlAddress, randomStr, false, false);
        baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                String contactFunCode = StringTable.get(30022);
                String funCode = StringTable.get(30023);
                ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // On a success code the decoded data is a JSON array of codes; each element is
                // compared with two table codes to set two flags.
                if (StringTable.get(30024).equals(responseBasicEncodeDto.getCode())) {
                    boolean hasFunCode = false;
                    boolean hasContactFunCode = false;
                    try {
                        String result = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomStr);
                        JSONArray jsonArray = JSON.parseArray(result);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String application_code = jsonArray.get(i).toString();

                            if (funCode.equals(application_code)) {
                                hasFunCode = true;
                            }
                            if (contactFunCode.equals(application_code)) {
                                hasContactFunCode = true;
                                // The scanned-contacts row is shown as soon as its code is found;
                                // this method never hides it, refreshView does that based on a
                                // stored flag.
                                rl3.setVisibility(View.VISIBLE);
                            }
                        }

                        // Each flag is stored under its own code string as key; if decoding fails
                        // partway, whatever flags were set before the failure are still stored.
                        preferenceHelper.setDataSave(funCode, hasFunCode);
                        preferenceHelper.setDataSave(contactFunCode, hasContactFunCode);

                    } catch (Exception e) {
                        e.printStackTrace();
                        preferenceHelper.setDataSave(funCode, hasFunCode);
                        preferenceHelper.setDataSave(contactFunCode, hasContactFunCode);
                    }


                }
            }

            @Override
            public void doSomething() {
            }

            @Override
            public void setErr() {
            }
        });

        baseEncodeAsynchTask.execute();
    }

    public static boolean vcard(String qrCode) {
        // True when the text starts with one prefix, or starts with a second prefix and, once
        // trimmed, ends with a given suffix.
        return qrCode.startsWith(StringTable.get(18600)) || (qrCode.startsWith(StringTable.get(18601)) && qrCode.trim().endsWith(StringTable.get(18602)));
    }


    private void getPointTask() {


        String host = AndroidUtil.apiBuild(mContext, StringTable.get(18526));
        PointReqDto appReqDto = new PointReqDto();
        // The company id is taken from stored JSON only when that entry is not the default;
        // otherwise the request goes out without one.
        String obj = preferenceHelper.getSavedData(StringTable.get(18527), StringTable.get(18528));
        if (!StringTable.get(18528).equals(obj)) {
            appReqDto.setCompanyId(JSON.parseObject(obj).getString(StringTable.get(18529)));
        }

        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(appReqDto), StringTable.get(18530), host, randomStr, false, false, 0);
        baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {

                String levelImgKey = StringTable.get(10161);
                String levelKey = StringTable.get(10162);
                String skipValue = StringTable.get(10163);
                String levelImgPath = StringTable.get(10164);
                String levelPrefix = StringTable.get(10165);
                String logPrefix = StringTable.get(10166);

                ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                String TAG = StringTable.get(10168);
                Log.d(TAG, StringTable.get(10167) + str);

                if (StringTable.get(10169).equals(responseBasicEncodeDto.getCode())) {
                    try {
                        String r = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomStr);
                        Log.d(TAG, logPrefix + r);
                        JSONObject jsonObject = JSONObject.parseObject(r);

                        // On success shows the integral line, then the level text with a prefix
                        // and the level image, each only when its field differs from a skip value.
                        tv_integral.setVisibility(View.VISIBLE);
                        rl_level.setVisibility(View.VISIBLE);
                        tv_integral.setText(getResources().getString(R.string.personal_info_integral) + StringTable.get(10170) + jsonObject.getString(StringTable.get(10171)));
                        if (!skipValue.equals(jsonObject.getString(levelKey)))
                            tv_level.setText(levelPrefix + jsonObject.getString(levelKey));
                        if (!skipValue.equals(jsonObject.getString(levelImgKey)))
                            Glide.with(mContext).load(AndroidUtil.apiBuild(mContext, levelImgPath + jsonObject.getString(levelImgKey))).placeholder(R.drawable.placeholder_pic).into(iv_level);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A decode or parse failure hides points and level, the same as a
                        // non-success response code.
                        tv_integral.setVisibility(View.GONE);
                        rl_level.setVisibility(View.GONE);
                    }
                } else {
                    tv_integral.setVisibility(View.GONE);
                    rl_level.setVisibility(View.GONE);
                }
            }

            @Override
            public void doSomething() {
                // doSomething runs getUserFunTask next, continuing the chain started by
                // sendMessageToken.
                getUserFunTask();
            }

            @Override
            public void setErr() {
            }
        });
        baseEncodeAsynchTask.execute();
    }

    private void queryTask(final String qrContent, final int codeType, final int arsdkExtendedInfoInt, final String arsdkExtendedInfo) {


        AndroidUtil.getUaid(qrContent);

        // The request carries a device-info JSON, the raw scanned content as longUrl, the current
        // gpsStatic, the language and the scanner's extended info.
        QueryUaidRequestDto uaidMessage = new QueryUaidRequestDto();

        DeviceInfo deviceInfo = new DeviceInfo();
        String driveType = StringTable.get(18539);
        deviceInfo.setOs(driveType);
        deviceInfo.setUdid(CustomersApplication.udid);
        deviceInfo.setModel(android.os.Build.MODEL);
        deviceInfo.setOs_version(android.os.Build.VERSION.RELEASE);
        deviceInfo.setBrand(Build.MANUFACTURER);
        uaidMessage.setDriveUdid(CustomersApplication.udid);
        uaidMessage.setDriveInfo(JSON.toJSONString(deviceInfo));
        uaidMessage.setLongUrl(qrContent);
        uaidMessage.setGps(gpsStatic);
        uaidMessage.setDriveType(driveType);
        uaidMessage.setLocale(AndroidUtil.getLanguage(mContext));
        uaidMessage.setArsdkExtendedInfo(arsdkExtendedInfo);


        String urlAddress;
        String defaultValue = StringTable.get(18541);
        // A flag of 1 or 3 uses the first endpoint pair and sets isTrue to codeType; any other
        // flag uses the second pair and leaves isTrue unset. Within each pair, a stored preference
        // still equal to the default picks the first URL.
        if (arsdkExtendedInfoInt == 1 || arsdkExtendedInfoInt == 3) {
            //h5
            if (defaultValue.equals(preferenceHelper.getSavedData(StringTable.get(18540), defaultValue))) {
                urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18544));
            } else {
                urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18545));
            }
            uaidMessage.setIsTrue(codeType);


        } else {
            if (defaultValue.equals(preferenceHelper.getSavedData(StringTable.get(18540), defaultValue))) {
                urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18542));
            } else {
                urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18543));
            }
        }

        final String randomStr = AndroidUtil.getN();
        // The last argument, true, is passed only by this query task; other tasks in this class
        // pass false or use other constructors.
        BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(uaidMessage), StringTable.get(18546), urlAddress, randomStr, true);
        baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                String TAG = StringTable.get(30036);
                String RESPONSE = str + StringTable.get(30035);
                Log.d(TAG, RESPONSE);
                ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);

                final String qrResultKey = StringTable.get(30038);
                if (StringTable.get(30037).equals(responseBasicEncodeDto.getCode())) {
                    String SUCCESS = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomStr);
                    JSONObject jsonObject = JSON.parseObject(SUCCESS);
                    final String resultKey = StringTable.get(30039);
                    // msgCode is read as text from a nested result object and matched against
                    // three code lists from ActivityUtils, in order.
                    String msgCode = jsonObject.getJSONObject(resultKey).get(StringTable.get(30040)).toString();
                    jsonObject.getJSONObject(resultKey).getIntValue(StringTable.get(30041));

                    List<String> ListCodeCase1 = Arrays.asList(ActivityUtils.MsgCodeCase1);
                    List<String> ListCodeCase2 = Arrays.asList(ActivityUtils.MsgCodeCase2);
                    List<String> ListCodeCase3 = Arrays.asList(ActivityUtils.MsgCodeCase9);


                    // For list-1 codes the message text is dug out of nested JSON: a message
                    // object, then the entry for the app language, then one field; any miss falls
                    // back to a generic error toast.
                    if (ListCodeCase1.contains(msgCode)) {
                        try {
                            msgCode = jsonObject.getJSONObject(resultKey).get(StringTable.get(30042)).toString();
                            msgCode = JSON.parseObject(msgCode).get(AndroidUtil.getLanguage(mContext)).toString();
                            msgCode = JSON.parseObject(msgCode).get(StringTable.get(30043)).toString();
                            AndroidUtil.showToastMessage(mContext, msgCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                        }
                    } else if (ListCodeCase2.contains(msgCode)) {
                        // List-2 codes open the authorization-code screen with the decoded result,
                        // extended info, codeType and flag, started with request 27, which falls
                        // to the default case in onActivityResult.
                        Intent intent = new Intent(mContext, V2AuthorizationCodeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(StringTable.get(30046), SUCCESS);
                        bundle.putString(StringTable.get(30045), arsdkExtendedInfo);
                        bundle.putInt(StringTable.get(30044), codeType);
                        bundle.putInt(qrResultKey, arsdkExtendedInfoInt);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 27);

                    } else if (ListCodeCase3.contains(msgCode)) {
                        onFake();
                    } else {
                        // Any other code opens the detail screen with request 6, whose result may
                        // reopen the scanner and refresh history, with a left-slide animation.
                        Intent intent = new Intent(mContext, V4UaidInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(StringTable.get(30047), SUCCESS);
                        bundle.putString(StringTable.get(30045), arsdkExtendedInfo);
                        bundle.putInt(StringTable.get(30044), codeType);
                        bundle.putInt(qrResultKey, arsdkExtendedInfoInt);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 6);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                } else if (StringTable.get(30048).equals(responseBasicEncodeDto.getCode())) {//结果跳转
                    String SUCCESS = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomStr);
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringTable.get(30049), SUCCESS);
                    bundle.putInt(qrResultKey, arsdkExtendedInfoInt);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Any other response code shows the server's message as a toast.
                    AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
                }

            }

            @Override
            public void doSomething() {
            }

            @Override
            public void setErr() {
            }
        });
        baseEncodeAsynchTask.execute();
    }

    /**
     * Light-weight query: always sends isTrue 2, picks its URL by the same stored preference test,
     * and its callbacks are empty so the reply is not used.
     */
    private void queryTask(final String qrContent, String arsdkExtendedInfo) {


        Log.d(StringTable.get(18547), StringTable.get(18548));

        QueryUaidRequestDto uaidMessage = new QueryUaidRequestDto();


        DeviceInfo deviceInfo = new DeviceInfo();
        String driveType = StringTable.get(18549);
        deviceInfo.setOs(driveType);
        deviceInfo.setUdid(CustomersApplication.udid);
        deviceInfo.setModel(android.os.Build.MODEL);
        deviceInfo.setOs_version(android.os.Build.VERSION.RELEASE);
        deviceInfo.setBrand(Build.MANUFACTURER);
        uaidMessage.setDriveUdid(CustomersApplication.udid);
        uaidMessage.setDriveInfo(JSON.toJSONString(deviceInfo));
        uaidMessage.setLongUrl(qrContent);
        uaidMessage.setGps(gpsStatic);
        uaidMessage.setDriveType(driveType);
        uaidMessage.setLocale(AndroidUtil.getLanguage(mContext));
        uaidMessage.setArsdkExtendedInfo(arsdkExtendedInfo);


        String urlAddress;
        String defaultValue = StringTable.get(18551);

        if (defaultValue.equals(preferenceHelper.getSavedData(StringTable.get(18550), defaultValue))) {
            urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18552));
        } else {
            urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18553));
        }
        uaidMessage.setIsTrue(2);

        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(uaidMessage), StringTable.get(18554), urlAddress, randomStr, false, false);
        baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
            }

            @Override
            public void doSomething() {
            }

            @Override
            public void setErr() {
            }
        });
        baseEncodeAsynchTask.execute();
    }

    private void getDefaultPKAsynchTask() {
        String host = AndroidUtil.apiBuild(mContext, StringTable.get(18518));
        DownloadTokenReqDto appReqDto = new DownloadTokenReqDto();
        appReqDto.setUdid(CustomersApplication.udid);
        appReqDto.setModel(Build.MODEL);
        appReqDto.setVersion(StringTable.get(18519) + Build.VERSION.RELEASE);
        appReqDto.setBrand(Build.MANUFACTURER);

        try {
            AndroidUtil.objectToMap(appReqDto);

        } catch (Exception e) {
            e.printStackTrace();
        }

        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(appReqDto), StringTable.get(18520), host, randomStr, false);
        baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                String TAG = StringTable.get(30827);
                Log.d(TAG, str);
                try {
                    JSONObject strData = JSON.parseObject(str);

                    // The response's data field is decoded with this task's random string and
                    // mapped onto PKDto.
                    String r = AndroidUtil.deCodeJson(strData.getString(StringTable.get(30828)), randomStr);
                    Log.d(TAG, r);
                    PKDto pkDto = JSON.parseObject(r, PKDto.class);

                    // A download starts only when the id is not a sentinel and differs from the
                    // stored id, so a repeated call with the same key id does nothing.
                    if (pkDto != null && !StringTable.get(30829).equals(pkDto.getId())) {
                        String isDefct = preferenceHelper.getSavedData(StringTable.get(30830), StringTable.get(30831));
                        if (!isDefct.equals(pkDto.getId())) {
                            downloadPKAsynchTask(pkDto.getPublicFile(), pkDto.getId());
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();

                }
            }

            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {

            }
        });
        baseEncodeAsynchTask.execute();
    }

    /**
     * 获取推送信息列表
     *
     * @param isPopWindow
     */
    private void getPushMessagesTask(final boolean isPopWindow) {
        String key2 = this.preferenceHelper.getSavedData(StringTable.get(18531), StringTable.get(18532));
        // Runs only when a stored key holds a non-default value; the request asks for page 1,
        // QUERY_QUANTITY items and status 1.
        if (key2 != null && !StringTable.get(18532).equals(key2)) {
            MsgReqDto appReqDto = new MsgReqDto();
            appReqDto.setLocale(AndroidUtil.getLanguage(mContext));
            appReqDto.setPageNo(1);
            appReqDto.setPageSize(QUERY_QUANTITY);
            appReqDto.setStatus(1);

            String host = AndroidUtil.apiBuild(mContext, StringTable.get(18533));
            final String randomStr = AndroidUtil.getN();
            BaseEncodeWithRefreshAsynchTask baseEncodeAsynchTask = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(appReqDto), StringTable.get(18534), host, randomStr, false, false, 1, null);
            baseEncodeAsynchTask.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
                @Override
                public void setStr(String str, PullToRefreshLayout pullToRefreshLayout) {

                    ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                    if (StringTable.get(30841).equals(responseBasicEncodeDto.getCode())) {
                        String r = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomStr);

                        List<Map<String, Object>> mMsgList = getData(JSON.parseObject(r).getString(StringTable.get(30842)));
                        if (mMsgList != null && mMsgList.size() > 0) {

                            //弹出显示
                            if (isPopWindow && isShowPop) {
                                isShowPop = false;
                                showPushMessagesWindow(mMsgList);

                            }
                            int countMsg = mMsgList.size();

                            // More than nine messages show a fixed overflow label instead of a
                            // number; for example 4 gives "4" followed by a table suffix, while 12
                            // gives the overflow label.
                            String msgCount = countMsg > 9 ? StringTable.get(30843) : countMsg + StringTable.get(30844);

                            if (null == badge) {
                                badge = new BadgeView(mContext, iv_refresh);
                            }

                            badge.setText(msgCount);
                            badge.show();
                            // The badge sits on the refresh icon, is reused while it exists, and
                            // is placed with position value 2.
                            badge.setBadgePosition(2);

                        } else {
                            // No messages, or a failed response, hides the badge and sets it to
                            // null; the failure path also toasts the server message.
                            if (null != badge) {
                                badge.hide();
                                badge = null;
                            }

                        }
                    } else {
                        AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
                        if (null != badge) {
                            badge.hide();
                            badge = null;
                        }
                    }
                }

                @Override
                public void setErr(PullToRefreshLayout pullToRefreshLayout) {

                }
            });
            baseEncodeAsynchTask.execute();
        }
    }


    private List<Map<String, Object>> getData(String data) {
        String optionalKey = StringTable.get(18504);
        List<Map<String, Object>> mMsgList = new ArrayList<>();
        String locale = AndroidUtil.getLanguage(mContext);
        // A null or sentinel input gives an empty list; otherwise each array item is reparsed for
        // each field it supplies.
        if (null != data && !StringTable.get(18505).equals(data)) {
            JSONArray jsonObject = JSON.parseArray(data);
            for (int i = 0; i < jsonObject.size(); i++) {
                Map<String, Object> msgMap = new HashMap<String, Object>();
                // The message text is the entry for the current language inside a nested content
                // object, so each item must carry that language key.
                String msgContent = JSON.parseObject(JSON.parseObject(jsonObject.get(i).toString()).getString(StringTable.get(18506))).getString(locale);
                msgMap.put(StringTable.get(18507), msgContent);
                try {
                    // The optional field is copied inside its own try so a problem with it alone
                    // does not skip the item.
                    msgMap.put(optionalKey, JSON.parseObject(jsonObject.get(i).toString()).getString(optionalKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msgMap.put(StringTable.get(18508), locale);
                String description = JSON.parseObject(jsonObject.get(i).toString()).getString(StringTable.get(18509)).toString();
                msgMap.put(StringTable.get(18510), description);

                msgMap.put(StringTable.get(18511), JSON.parseObject(jsonObject.get(i).toString()).getString(StringTable.get(18511)).toString());
                msgMap.put(StringTable.get(18513), JSON.parseObject(jsonObject.get(i).toString()).getString(StringTable.get(18512)).toString());
                msgMap.put(StringTable.get(18514), JSON.parseObject(jsonObject.get(i).toString()).getString(StringTable.get(18514)).toString());
                // The integer fields come out as Integer objects; showPushMessagesWindow later
                // casts one of them back to choose how an item opens.
                Integer integer = JSON.parseObject(jsonObject.get(i).toString()).getInteger(StringTable.get(18515));
                msgMap.put(StringTable.get(18516), integer);
                msgMap.put(StringTable.get(18517), JSON.parseObject(jsonObject.get(i).toString()).getInteger(StringTable.get(18517)));
                mMsgList.add(msgMap);
            }
        }
        return mMsgList;
    }


    //获取推送消息弹出窗口
    private void showPushMessagesWindow(final List<Map<String, Object>> mData) {
        String defaultValue = StringTable.get(18582);
        try {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(StringTable.get(18583));
            final View popView = mLayoutInflater.inflate(R.layout.pop_push_message, null);
            // Full width, wrap-content height; inflating with a null parent is needed because the
            // view is placed in a popup, not in this layout.
            popupWindow = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView iv_img = (ImageView) popView.findViewById(R.id.iv_msg);
            Button button = (Button) popView.findViewById(R.id.btn_load_more);

            // When a custom skin is stored, the button colour comes from a stored colour string
            // and the image from a skin file; otherwise the layout defaults stay.
            if (!defaultValue.equals(preferenceHelper.getSavedData(StringTable.get(18584), defaultValue))) {
                button.setBackgroundColor(Color.parseColor(preferenceHelper.getSavedData(StringTable.get(18585), StringTable.get(18586))));
                String skinPath = AndroidUtil.getSkinPath(mContext, StringTable.get(18587));
                iv_img.setImageBitmap(AndroidUtil.fileToBtimap1(skinPath));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AndroidUtility.isFastDoubleClick(500)) {
                        return;
                    }
                    // Load more goes to the message list when signed in and on Wi-Fi, or to login
                    // with request 3 when signed out; the popup is then closed and the window
                    // alpha restored either way.
                    if (!StringTable.get(30869).equals(username)) {
                        if (NetWorkUtil.isWifiConnected()) {//判断是否连接了WIFI
                            Intent intent = new Intent(mContext, V2PushListActivity.class);
                            startActivity(intent);
                        } else {
                            AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                        }
                    } else {
                        Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                        startActivityForResult(intent, 3);
                    }
                    popupWindow.dismiss();
                    setWindowAlpha(1);
                }
            });
            ImageView iv_close = (ImageView) popView.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    popupWindow.dismiss();
                    setWindowAlpha(1);
                }
            });

            ListView lv = (ListView) popView.findViewById(R.id.lv_push_message);

            lv.setAdapter(new PushAdapter(mContext, mData, true));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    if (AndroidUtility.isFastDoubleClick()) {
                        return;
                    }

                    int SHARE_TYPE;
                    try {
                        // The share type is unboxed from the item map; a missing or non-Integer
                        // value is caught and the click is ignored.
                        SHARE_TYPE = (Integer) mData.get(position).get(StringTable.get(30878));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    String defaultUrl = StringTable.get(30879);
                    String sendIdKey = StringTable.get(30880);
                    String urlKey = StringTable.get(30881);
                    try {
                        // Type 2 acknowledges the message with receiveMessage and opens its URL
                        // with an intent action from the table, falling back to a default URL when
                        // the item has none.
                        if (SHARE_TYPE == 2) {
                            String url = mData.get(position).get(urlKey) != null ? mData.get(position).get(urlKey).toString() : defaultUrl;
                            receiveMessage((String) mData.get(position).get(sendIdKey));

                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(StringTable.get(30882), uri);
                            startActivity(intent);
                        } else {
                            // Other types open the in-app news web view with the content, URL,
                            // send id and a fixed flag; in both branches the popup closes only if
                            // starting the screen did not throw.
                            Intent intent = new Intent(mContext, WebViewShowNewsByNotifyActivity.class);
                            Bundle bundle = new Bundle();
                            String url = mData.get(position).get(urlKey) != null ? mData.get(position).get(urlKey).toString() : defaultUrl;
                            bundle.putString(StringTable.get(30883), mData.get(position).get(StringTable.get(30884)).toString());
                            bundle.putString(urlKey, url);
                            bundle.putString(sendIdKey, (String) mData.get(position).get(sendIdKey));
                            bundle.putString(StringTable.get(30885), StringTable.get(30886));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        popupWindow.dismiss();
                        setWindowAlpha(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Showing a window while the activity is finishing fails with a bad window token, so
            // the popup is shown only while the activity is alive.
            if (!isFinishing()) {
                popupWindow.setFocusable(false);
                popupWindow.showAtLocation(ll_main_content, Gravity.CENTER, 0, 0);
                // Outside touches do not dismiss it, and dispatchTouchEvent blocks the activity
                // underneath, so only the close, load-more or item actions end the popup.
                popupWindow.setOutsideTouchable(false);//为了关闭不消失
                if (null != popupWindow && popupWindow.isShowing()) {
                    // Dims the activity window to 0.2 while the popup is showing; every close path
                    // sets it back to 1.
                    setWindowAlpha(0.2f);
                    Log.d(StringTable.get(18588), StringTable.get(18589));
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
            setWindowAlpha(1);
        } catch (final Error e) {
            e.printStackTrace();
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
            setWindowAlpha(1);
        }
    }


    private void setWindowAlpha(float val) {
        // 获取到当前窗口的属性
        WindowManager.LayoutParams wl = ((Activity) mContext).getWindow().getAttributes();
        wl.alpha = val; // 透明度修改
        ((Activity) mContext).getWindow().setAttributes(wl); // 提交透明度修改
    }

    /**
     * 用户确认接收消息
     */
    private void receiveMessage(String sendId) {
        // Confirms to the server that a message was received; the reply is only logged.
        String urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18555));

        ReceiveMessageReqDto appReqDto = new ReceiveMessageReqDto();
        appReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        String pushToken = preferenceHelper.getSavedData(StringTable.get(18556), StringTable.get(18557));
        appReqDto.setToken(pushToken);
        appReqDto.setSendId(sendId);

        Map<String, String> map = new HashMap<>();
        try {
            map = (Map<String, String>) AndroidUtil.objectToMap(appReqDto);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String TAG = StringTable.get(18558);
        Log.d(TAG, urlAddress);
        Log.d(TAG, map.toString());

        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(appReqDto), StringTable.get(18559), urlAddress, randomStr, false, false);
        baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                Log.d(StringTable.get(30902), str);
            }

            @Override
            public void doSomething() {
            }

            @Override
            public void setErr() {
            }
        });
        baseEncodeAsynchTask.execute();
    }

    //检查有没有新产品
    private void getHasNewProductsTask() {
        String key = this.preferenceHelper.getSavedData(StringTable.get(18521), StringTable.get(18522));
        // Runs only for a stored non-default user id; a decoded response equal to a fixed value
        // shows the new-product marker, and any other outcome hides it.
        if (key != null && !StringTable.get(18522).equals(key)) {
            RecommendReqDto appReqDto = new RecommendReqDto();
            appReqDto.setLocale(AndroidUtil.getLanguage(mContext));
            appReqDto.setUserId(key);
            appReqDto.setSize(QUERY_QUANTITY);
            appReqDto.setStartRow(QUERY_QUANTITY);
            appReqDto.setCompanyCode(StringTable.get(18523));

            String urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18524));

            final String randomStr = AndroidUtil.getN();
            BaseEncodeWithRefreshAsynchTask baseEncodeAsynchTask = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(appReqDto), StringTable.get(18525), urlAddress, randomStr, false, false, 1, null);
            baseEncodeAsynchTask.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
                @Override
                public void setStr(String str, PullToRefreshLayout pullToRefreshLayout) {

                    ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);

                    if (StringTable.get(30942).equals(responseBasicEncodeDto.getCode())) {
                        String r = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomStr);
                        if (StringTable.get(30943).equals(r)) {
                            iv_new_product.setVisibility(View.VISIBLE);
                        } else {
                            iv_new_product.setVisibility(View.GONE);
                        }
                    } else {
                        iv_new_product.setVisibility(View.GONE);
                    }
                }

                @Override
                public void setErr(PullToRefreshLayout pullToRefreshLayout) {

                }
            });
            baseEncodeAsynchTask.execute();
        }
    }


    private void downloadPKAsynchTask(String fileName, String keyID) {
        final String key_id = keyID;
        String urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18488) + fileName);

        // Downloads the named key file to the fixed key path and name from HttpUtil.
        DownloadAsynchTask downloadAsynchTask = new DownloadAsynchTask(urlAddress, HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY);
        downloadAsynchTask.setCallBack(new DownloadAsynchTask.CallBack() {

            @Override
            public void setStr(boolean isDowload) {
                // The key id is stored only after a successful download, so a failed download is
                // retried the next time the id is compared.
                if (isDowload) {
                    preferenceHelper.setDataSave(StringTable.get(31056), key_id);
                }
            }
        });
        downloadAsynchTask.execute();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup shows, returning false drops every touch aimed at the activity; the
        // popup, in its own window, still gets its input.
        if (null != popupWindow && popupWindow.isShowing()) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void showStrDialog(String str) {
        showStrDialog(str, false);
    }

    private void showStrDialog(int resInt) {
        String str = getString(resInt);
        showStrDialog(str, false);
    }

    /**
     * Shows a non-cancelable dialog that needs the confirm button; with isFake, the text turns red
     * and its last five characters are drawn at 20 dp, so such a string needs at least five
     * characters.
     */
    private void showStrDialog(String str, boolean isFake) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(StringTable.get(18590));
        View view = inflater.inflate(R.layout.layout_dialog_textview, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        TextView tv = (TextView) view.findViewById(R.id.text);
        SpannableString spanRealTime = new SpannableString(str);

        if (isFake) {
            tv.setTextColor(getResources().getColor(R.color.red));
            spanRealTime.setSpan(new AbsoluteSizeSpan(20, true), spanRealTime.length() - 5, spanRealTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setText(spanRealTime);


        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();


            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void onFake() {
        // Opens the result screen for codes judged fake; reached from several scanner codes and
        // list-9 query results.
        ActivityUtils.startActivity(mContext, SQRCFakeActivity.class);
    }

    /**
     * Requests list type 1 for a fixed company code and stores the decoded reply as a string in
     * preferences; nothing in this class reads it back.
     */
    private void getBlackWhiteListTask() {
        GetListReqDto reqDto = new GetListReqDto();
        reqDto.setLocale(AndroidUtil.getLanguage(mContext));
        reqDto.setCompanyCode(StringTable.get(18498));
        reqDto.setType(1);
        String urlAddress = AndroidUtil.apiBuild(mContext, StringTable.get(18499));

        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(reqDto), StringTable.get(18500), urlAddress, randomStr, false, false, 0);
        baseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                String TAG = StringTable.get(31150);
                String logPrefix = StringTable.get(31149);
                Log.d(TAG, logPrefix + str);
                ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);

                if (StringTable.get(31151).equals(responseBasicEncodeDto.getCode())) {
                    String r = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomStr);
                    Log.d(TAG, logPrefix + r);

                    preferenceHelper.setDataSave(StringTable.get(31152), r);
                }
            }

            @Override
            public void doSomething() {
            }

            @Override
            public void setErr() {
            }
        });
        baseEncodeAsynchTask.execute();
    }

    @Override
    public void setSkin() {
        String defaultValue = StringTable.get(18666);
        // A non-default skin flag takes the header colour from a stored colour string through
        // Color.parseColor and the images from skin files; otherwise the built-in red header and
        // drawables are used.
        if (!defaultValue.equals(preferenceHelper.getSavedData(StringTable.get(18665), defaultValue))) {
            String color = preferenceHelper.getSavedData(StringTable.get(18667), StringTable.get(18668));
            rl_head.setBackgroundColor(Color.parseColor(color));
            String skinPath = AndroidUtil.getSkinPath(mContext, StringTable.get(18669));
            iv_head1.setImageBitmap(AndroidUtil.fileToBtimap1(skinPath));
            String skinPath1 = AndroidUtil.getSkinPath(mContext, StringTable.get(18670));
            iv_scan.setBackground(AndroidUtil.getImageDrawable(mContext, skinPath1));
            String skinPath2 = AndroidUtil.getSkinPath(mContext, StringTable.get(18671));
            iv_marking1.setImageBitmap(AndroidUtil.fileToBtimap1(skinPath2));
            String skinPath3 = AndroidUtil.getSkinPath(mContext, StringTable.get(18672));
            one.setImageBitmap(AndroidUtil.fileToBtimap1(skinPath3));
            tv_scan.setTextColor(Color.parseColor(color));
        } else {
            rl_head.setBackgroundColor(getResources().getColor(R.color.main_red));
            iv_head1.setImageResource(R.drawable.masking_photo2);
            iv_scan.setBackgroundResource(R.drawable.v_scan);
            iv_marking1.setImageResource(R.drawable.masking_photo1);
            one.setImageResource(R.drawable.menu_scan);
            tv_scan.setTextColor(getResources().getColor(R.color.main_red));
        }
        // Re-applies the highlight for the last selected tab so it matches whichever skin was just
        // applied.
        setHomeBtn(typeId);
    }

    /**
     * Last tab passed to setHomeBtn, starting at 1 for messages; setSkin replays it.
     */
    private int typeId = 1;

    /**
     * Highlights only the given tab (1 to 4) with skinned or default assets; it never resets the
     * other tabs, so callers set the unselected icons first. Other values only update typeId.
     */
    private void setHomeBtn(int type) {
        typeId = type;
        String defaultValue = StringTable.get(18575);
        if (!defaultValue.equals(preferenceHelper.getSavedData(StringTable.get(18574), defaultValue))) {
            String color = preferenceHelper.getSavedData(StringTable.get(18576), StringTable.get(18577));
            switch (type) {
                case 1:
                    String skinPath = AndroidUtil.getSkinPath(mContext, StringTable.get(18581));
                    iv_news.setImageBitmap(AndroidUtil.fileToBtimap1(skinPath));
                    tv_news.setTextColor(Color.parseColor(color));
                    break;
                case 2:
                    String skinPath1 = AndroidUtil.getSkinPath(mContext, StringTable.get(18580));
                    iv_contact.setImageBitmap(AndroidUtil.fileToBtimap1(skinPath1));
                    tv_contact.setTextColor(Color.parseColor(color));
                    break;
                case 3:
                    String skinPath2 = AndroidUtil.getSkinPath(mContext, StringTable.get(18579));
                    iv_history.setImageBitmap(AndroidUtil.fileToBtimap1(skinPath2));
                    tv_history.setTextColor(Color.parseColor(color));
                    break;
                case 4:
                    String skinPath3 = AndroidUtil.getSkinPath(mContext, StringTable.get(18578));
                    iv_nice.setImageBitmap(AndroidUtil.fileToBtimap1(skinPath3));
                    tv_nice.setTextColor(Color.parseColor(color));
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    iv_news.setImageResource(R.drawable.v_news2);
                    tv_news.setTextColor(getResources().getColor(R.color.main_red));
                    break;
                case 2:
                    iv_contact.setImageResource(R.drawable.v_contacts2);
                    tv_contact.setTextColor(getResources().getColor(R.color.main_red));
                    break;
                case 3:
                    iv_history.setImageResource(R.drawable.v_history2);
                    tv_history.setTextColor(getResources().getColor(R.color.main_red));
                    break;
                case 4:
                    iv_nice.setImageResource(R.drawable.v_nice2);
                    tv_nice.setTextColor(getResources().getColor(R.color.main_red));
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change clears isShowPop so the push popup is not shown again.
        Log.d(StringTable.get(18651), StringTable.get(18652));
        super.onConfigurationChanged(newConfig);
        isShowPop = false;
    }

    /**
     * Compares the stored server setting with two markers per environment: on the demo setting a
     * code with either of the other server's markers, or on the default setting a code with a demo
     * marker, shows a switch dialog and returns true.
     */
    private boolean checkServer(String qrContent) {
        boolean isUseDemo = false;
        String defaultServer = StringTable.get(18482);
        String server = preferenceHelper.getSavedData(StringTable.get(18481), defaultServer);
        boolean demo = StringTable.get(18483).equals(server);
        if (demo && (qrContent.contains(StringTable.get(18484)) || qrContent.contains(StringTable.get(18485)))) {
            isUseDemo = true;
            showSwitchServerDialog(R.string.msg_switch_demo_to_ar2);
        } else if (defaultServer.equals(server) && (qrContent.contains(StringTable.get(18486)) || qrContent.contains(StringTable.get(18487)))) {
            isUseDemo = true;
            showSwitchServerDialog(R.string.msg_switch_ar2_to_demo);
        }
        return isUseDemo;
    }

    private void showSwitchServerDialog(int resInt) {
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(mContext);
        alterDialog.setMessage(resInt);
        alterDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Signs out before the server setting changes, so a session from one environment
                // is not kept against the other.
                logoutBySwitchServer();

                String serverKey = StringTable.get(31172);
                String firstServer = StringTable.get(31173);
                String secondServer = StringTable.get(31174);
                // Toggles the stored server between two values: if it holds the second it becomes
                // the first, otherwise the second, and five related preferences are rewritten to
                // match.
                if (secondServer.equals(preferenceHelper.getSavedData(serverKey, firstServer))) {
                    preferenceHelper.setDataSave(serverKey, firstServer);
                    preferenceHelper.setDataSave(StringTable.get(31180), StringTable.get(31181));
                    preferenceHelper.setDataSave(StringTable.get(31179), StringTable.get(31178));
                    preferenceHelper.setDataSave(StringTable.get(31177), AndroidUtil.HTTPS);
                    preferenceHelper.setDataSave(StringTable.get(31176), AndroidUtil.STRHTTPS);
                    preferenceHelper.setDataSave(StringTable.get(31175), secondServer);
                } else {
                    preferenceHelper.setDataSave(serverKey, secondServer);
                    preferenceHelper.setDataSave(StringTable.get(31180), StringTable.get(31182));
                    preferenceHelper.setDataSave(StringTable.get(31179), StringTable.get(31178));
                    preferenceHelper.setDataSave(StringTable.get(31177), AndroidUtil.HTTPS);
                    preferenceHelper.setDataSave(StringTable.get(31176), AndroidUtil.STRHTTPS);
                    preferenceHelper.setDataSave(StringTable.get(31175), secondServer);
                }

                // After switching, offers login or a direct rescan, since the scan that started
                // the switch was not processed.
                showScanDialogByNotLogin();
            }
        });
        alterDialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alterDialog.show();
    }

    /**
     * 切换环境注销
     */
    private void logoutBySwitchServer() {
        // Acts only when someone is signed in; it is the same reset as logout except that no login
        // screen is opened afterwards.
        username = this.preferenceHelper.getSavedData(StringTable.get(18537), StringTable.get(18538));
        if (!StringTable.get(18538).equals(username)) {
            ActivityUtils.logout(mContext);
            getSupportFragmentManager().beginTransaction().hide(mTwoFragment).hide(mThreeFragment)
                    .hide(mOneFragment).show(mFourFragment).commit();
            ThreeFragment.firstTime = true;

            TwoFragment.firstTime = true;
            mTwoFragment.setmData(new ArrayList<>());
            mThreeFragment.setListItem(new ArrayList<>());
            iv_news.setImageResource(R.drawable.v_news2);
            iv_contact.setImageResource(R.drawable.v_contacts1);
            iv_history.setImageResource(R.drawable.v_history1);
            iv_nice.setImageResource(R.drawable.v_nice1);
            tv_news.setTextColor(getResources().getColor(R.color.main_red));
            tv_contact.setTextColor(getResources().getColor(R.color.tv_child));
            tv_history.setTextColor(getResources().getColor(R.color.tv_child));
            tv_nice.setTextColor(getResources().getColor(R.color.tv_child));
            controller = 0;
            iv_refresh.setVisibility(View.VISIBLE);
            tv_head.setText(R.string.app_name1);
            refreshView();
            setHomeBtn(1);
        }
    }

    private void showScanDialogByNotLogin() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.dialog_msg_1);
        // Login uses request 10, whose success reloads the profile and reopens the scanner;
        // continue opens the scanner directly with request 1.
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                startActivityForResult(intent, 10);
            }
        });

        builder.setNegativeButton(R.string.dialog_btn_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.startFragileQRActivity(mContext, 1);
            }
        });
        builder.show();
    }


}

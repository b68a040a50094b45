/*
 * Shows a paged news list with an image carousel in its header, loading both from backend
 * endpoints and refreshing them when the tab is shown, pulled or selected. onCreateView builds the
 * list, its carousel header and an empty-state footer, then starts newsAsynchTask and
 * adAsynchTask. newsAsynchTask either replaces or appends to the static mData rows that
 * FakeAdapter displays, and keeps page, total and isRefresh in step so that load-more requests the
 * next page only while rows remain. adAsynchTask fills imagesBeanList, and setupBanner turns it
 * into carousel image URLs and click targets. A broadcast receiver is registered in onAttach and
 * removed in onDetach; it downloads cover images that are not yet cached on disk.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.adapter.FakeAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.AdBto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.AdReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.NewsReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.entity.BannerListResultBean;
import com.galtenex.mobile.android.cds.smf.entity.CustomViewsInfo;
import com.galtenex.mobile.android.cds.smf.service.GlideDownloadImageService;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.MyListView;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;
import com.stx.xhb.androidx.XBanner;

import flexjson.JSONDeserializer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FourFragment extends Fragment implements V2HomeActivity.OnArticleSelectedListener {

    private final static String TAG = null;

    static {
        // Runs once when the class loads, before any instance field initializer such as adUrl
        // calls StringTable.get, so every lookup in this class finds the table ready.
        StringTable.init(FourFragment.class, 817);
    }

    LayoutInflater inflater;
    List<String> items = new ArrayList<String>();

    /**
     * The four static lists bms, dbAdUrls, dbAdTitles and bmsPath grow in parallel in readAdPic,
     * one entry each per ad whose bitmap loaded, so index i in each refers to the same ad; being
     * static, they are shared by every instance of this fragment.
     */
    public static List<Bitmap> bms = new ArrayList<Bitmap>();
    public static List<Map<String, Object>> mAdData = new ArrayList<Map<String, Object>>();
    /**
     * Five local drawables, matched one to one by the five entries of adUrl below.
     */
    private int[] imgResIDs = {R.drawable.ad1, R.drawable.ad2,
            R.drawable.ad3, R.drawable.ad4, R.drawable.ad5};

    private Context mContext;
    private View mBaseView;
    /**
     * Static, so the rows survive the fragment being recreated and are shared by all instances;
     * getData and getFakeData hand back fresh lists, while addData and addFakeData append to this
     * same list in place.
     */
    private static List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    public static List<String> dbAdUrls = new ArrayList<String>();

    public static List<String> dbAdTitles = new ArrayList<String>();

    public static List<String> bmsPath = new ArrayList<String>();

    private String[] adUrl = {StringTable.get(28542), StringTable.get(28542), StringTable.get(28542), StringTable.get(28542), StringTable.get(28542)};

    private RadioGroup mGroup;
    ImageView mPreSelectedBt;

    MyListView listViewFake;

    FakeAdapter fakeAdapter;

    View footer;

    private AdReceiver mReceiver;

    // 当前bannel 条目位置
    private static int mCurrentItem = 0;
    private int mItem;

    public static int stopAd = 1;
    ProgressDialogHelper pdHelper;

    private ArrayList<View> adItems = new ArrayList<View>();

    private ArrayList<String> adUrls = new ArrayList<String>();

    private ArrayList<String> adTitles = new ArrayList<String>();

    public DisplayMetrics displayMetrics = null;

    private Activity activity;
    private boolean isFrist = true;

    private Runnable mPagerAction;

    /**
     * Page size sent as pageSize by newsAsynchTask and as perpageNumber by RefreshDataAsynTask.
     */
    public static int QUERY_QUANTITY = 10;
    /**
     * page is the one-based page last requested and total is the server's total row count;
     * load-more only fires while total exceeds mData.size(). firstTime stays true until one news
     * request succeeds, and isRefresh is false while a pull-to-refresh is in flight.
     */
    int page = 1;
    int total = 0;
    boolean firstTime = true;
    boolean isRefresh = true;
    PreferenceHelper preferenceHelper = null;

    V2HomeActivity v2HomeActivity;

    Handler handler = new Handler();
    /**
     * Static, so once runnable1 has changed it to 30 minutes, every later instance also uses the
     * longer delay.
     */
    private static int TIME = 25 * 1000;//每25s执行一次

    //首次 25s 后执行, 之后每 30min 重新排定自身
    Runnable runnable1 = new Runnable() {

        @Override
        public void run() {
            try {
                // Reposting before TIME is changed means the first self-repost waits 25 seconds
                // and every later one waits 30 minutes; the runnable does nothing besides
                // rescheduling itself.
                handler.postDelayed(this, TIME);
                TIME = 30 * 60 * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public FourFragment() {

    }

    /**
     * Both context fields below hold the host activity, so this method relies on being attached;
     * the adapter is created here and again in initListView over the same static mData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        activity = getActivity();
        fakeAdapter = new FakeAdapter(mContext, mData);
        this.inflater = inflater;
        mBaseView = inflater.inflate(R.layout.fragment_four, null);
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        listViewFake = mBaseView.findViewById(R.id.content_view);
        listViewFake.setHeaderDividersEnabled(false);
        //初始化头部广告
        View header = LayoutInflater.from(mContext).inflate(R.layout.myviewpager, null);
        banner = header.findViewById(R.id.banner);
        ivBannerPlaceholder = header.findViewById(R.id.iv_banner_placeholder);
        // The banner stays hidden behind the placeholder until setupBanner has at least one image
        // URL to show.
        banner.setVisibility(View.GONE);
        ivBannerPlaceholder.setVisibility(View.VISIBLE);
        data = new ArrayList<>();
        imagesBeanList = new ArrayList<>();
        // The footer is the empty-state view; it is wrapped in a LinearLayout so its visibility
        // can be toggled later without removing it from the list.
        footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
        LinearLayout footer_layout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(params);
        footer_layout.addView(footer);
        // Header rows come before the news rows in list positions, which is why the item click
        // handler subtracts 2 from the position before indexing into mData.
        listViewFake.addHeaderView(header);
        // Passing false for isSelectable keeps taps on the empty-state footer from reaching the
        // item click handler.
        listViewFake.addFooterView(footer_layout, null, false);
        listViewFake.setFooterDividersEnabled(false);
        initListView();
        v2HomeActivity = (V2HomeActivity) getActivity();

        // News is only fetched over Wi-Fi and only until one load has succeeded; offline with
        // cached rows, the footer is hidden so the old rows show without the empty-state view.
        if (NetWorkUtil.isWifiConnected()) {
            if (firstTime) {
                page = 1;
                total = 0;
                newsAsynchTask(page, null, 1);
                adAsynchTask();
            }
        } else {
            if (mData != null && mData.size() != 0) {
                footer.setVisibility(View.GONE);
            }
        }
        // The ad request runs on every view creation, whatever the network state.
        adAsynchTask();
        // setPackage makes the service intent explicit, which Android requires for startService
        // from API 21 on; the int extra 2 is the same value sent by onRefresh, onHiddenChanged and
        // RefreshDataAsynTask.onPostExecute.
        Intent ibsService = new Intent(StringTable.get(28624));
        ibsService.putExtra(StringTable.get(28625), 2);
        ibsService.setPackage(StringTable.get(28626));
        mContext.startService(ibsService);
        return mBaseView;
    }

    /****************************************************************************
     * onCreateView()方法中的一系列逻辑处理
     **************************************************************************/
    /*
     * 初始化主要的listview
     */
    private void initListView() {
        // Wires the list's two callbacks: a tap opens a news link in WebViewActivity, and the
        // refresh listener drives pull-to-refresh (page 1, replace) and load-more (next page,
        // append).
        fakeAdapter = new FakeAdapter(mContext, mData);
        listViewFake.setAdapter(fakeAdapter);
        listViewFake.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the side menu is open, a tap only closes it and opens no article.
                if (v2HomeActivity.mMenu.getIsOpen()) {
                    v2HomeActivity.mMenu.toggle();
                } else {
                    if (AndroidUtility.isFastDoubleClick()) {
                        return;
                    }
                    String newsUrl = null;
                    Intent toWebViewActivity = new Intent(mContext, WebViewActivity.class);
                    if (mData != null && mData.size() > 0) {
                        // Positions 0 and 1 belong to the header rows and are ignored; for example
                        // position 2 maps to mData index 0 and position 5 to index 3.
                        int j = position - 2;
                        if (j > -1) {
                            // The row's link value is passed to WebViewActivity in a Bundle under
                            // a key from the string table.
                            newsUrl = mData.get(j).get(StringTable.get(27915)).toString();
                            Bundle bundle = new Bundle();
                            bundle.putString(StringTable.get(27916), newsUrl);
                            toWebViewActivity.putExtras(bundle);
                            activity.startActivity(toWebViewActivity);
                        }
                    }
                }
            }
        });

        listViewFake.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging so the reply replaces the list (getType 1); isRefresh false blocks
                // onLoading until the news callback sets it back to true, so a load-more cannot
                // overlap a refresh.
                page = 1;
                total = 0;
                isRefresh = false;
                newsAsynchTask(page, null, 1);
                adAsynchTask();
                Intent ibsService = new Intent(StringTable.get(27912));
                ibsService.putExtra(StringTable.get(27913), 2);
                ibsService.setPackage(StringTable.get(27914));
                mContext.startService(ibsService);
            }

            @Override
            public void onLoading() {
                // Example: after pages 1 and 2 of 10 rows each, total 25 is greater than 20 rows,
                // so page becomes 3 and its rows are appended; once 25 rows are held, 25 > 25
                // fails and no more pages are requested.
                if (isRefresh) {
                    if (mData != null && total > mData.size()) {
                        page++;
                        newsAsynchTask(page, null, 0);
                    }
                }
            }
        });
    }

    /*
     * 将从后台获取的新闻list 数据转化成list<Map<String,Object>>
     */
    private List<Map<String, Object>> getData(String data) {
        // Builds a new list from the page's JSON array; each element is parsed again from its
        // string form for every field it reads.
        final String SUBJECT = StringTable.get(28570);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String language = AndroidUtil.getLanguage(mContext);
        // A null payload, or one equal to the table's sentinel string, yields an empty list, which
        // the caller then treats as no data and shows the footer.
        if (data != null && !(StringTable.get(28571)).equals(data)) {

            JSONArray json = JSON.parseArray(data);
            for (int i = 0; i < json.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                try {
                    // The subject field is itself a JSON object keyed by language code; if it is
                    // missing, unparseable or lacks the current language, the catch stores the
                    // sentinel string instead so the row still appears.
                    String abc = JSON.parseObject(json.get(i).toString()).getString(SUBJECT);
                    String subject = JSON.parseObject(abc).get(language).toString();
                    map.put(SUBJECT, subject);
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(SUBJECT, StringTable.get(28571));
                }

                // Fields other than the subject have no per-field catch: a missing field makes
                // getString return null and toString throw, which aborts the whole conversion and
                // lands in newsAsynchTask's catch.
                String incident_desc = JSON.parseObject(json.get(i).toString()).
                        getString(StringTable.get(28572)).toString();

                // Read under one table key and stored under another; the adapter and click handler
                // read rows by the stored keys, so both key sets must stay in step.
                map.put(StringTable.get(28573),
                        incident_desc);

                String link = JSON.parseObject(json.get(i).toString()).
                        getString(StringTable.get(28574)).toString();
                map.put(StringTable.get(28575), link);
                map.put(StringTable.get(28576),
                        JSON.parseObject(json.get(i).toString()).getString(StringTable.get(28576)).toString());
                map.put(StringTable.get(28577),
                        JSON.parseObject(json.get(i).toString()).getString(StringTable.get(28577)).toString());
                list.add(map);
            }
        }
        return list;
    }

    /*
     * 将从后台获取的新闻list 数据转化成list<Map<String,Object>>,追加
     */
    private List<Map<String, Object>> addData(String data) {
        // Same field mapping as getData, but rows are appended straight to the static mData and
        // that same list is returned, so the caller's assignment mData = addData(...) keeps the
        // existing rows ahead of the new ones.
        final String SUBJECT = StringTable.get(28550);
        String language = AndroidUtil.getLanguage(mContext);
        // An empty or sentinel payload leaves mData unchanged and returns it as is.
        if (data != null && !(StringTable.get(28551)).equals(data)) {
            JSONArray json = JSON.parseArray(data);
            for (int i = 0; i < json.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                try {
                    String abc = JSON.parseObject(json.get(i).toString()).getString(SUBJECT);
                    String subject = JSON.parseObject(abc).get(language).toString();
                    map.put(SUBJECT, subject);
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(SUBJECT, StringTable.get(28551));
                }
                String incident_desc = JSON.parseObject(json.get(i).toString()).
                        getString(StringTable.get(28552)).toString();

                map.put(StringTable.get(28553),
                        incident_desc);
                String link = JSON.parseObject(json.get(i).toString()).
                        getString(StringTable.get(28554)).toString();
                map.put(StringTable.get(28555), link);
                map.put(StringTable.get(28556),
                        JSON.parseObject(json.get(i).toString())
                                .getString(StringTable.get(28556)).toString());
                map.put(StringTable.get(28557),
                        JSON.parseObject(json.get(i).toString())
                                .getString(StringTable.get(28557)).toString());
                mData.add(map);
            }
        }
        return mData;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skin is checked on every resume, so a change made on another screen is picked up when
        // this tab comes back.
        setSkin();
    }

    private void setSkin() {
        String skin = StringTable.get(28599);
        try {
            // The saved value falls back to the same table default it is compared with, so an
            // unset preference counts as the default skin.
            String getSkin = preferenceHelper.getSavedData(StringTable.get(28600), skin);
            if (!skin.equals(getSkin)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops carousel auto-play so the banner no longer schedules page flips once the fragment
        // is gone.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    private void initAd() {
    }

    private void reFresh() {
    }

    /*
     * 用 Glide 加载图片(gif 按 gif 加载), 点击时打开对应的链接
     */
    private View initPagerItem(Bitmap bm, final String url, String adTitle,
                               String uuid) {
        // The uuid argument is the image source that Glide loads; the click handler opens url
        // through an intent whose action comes from the string table.
        View demoView = inflater.inflate(R.layout.tuijian_header, null);
        ImageView image = demoView.findViewById(R.id.tuijian_header_img);
        // A case-insensitive suffix test chooses GIF loading, with the source data cached on disk,
        // for animated images, and plain bitmap loading for everything else.
        if (uuid.toLowerCase().endsWith(StringTable.get(28587))) {
            Glide.with(mContext).load(uuid).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
        } else {
            Glide.with(mContext).load(uuid).asBitmap().into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringTable.get(27900), uri);
                startActivity(intent);
            }
        });
        return demoView;
    }

    /**
     * Builds a carousel page from a bitmap already in memory, with no click handling.
     */
    private View initPagerItem(Bitmap bm) {
        View demoView = inflater.inflate(R.layout.tuijian_header, null);
        ImageView image = demoView.findViewById(R.id.tuijian_header_img);
        image.setImageBitmap(bm);
        return demoView;
    }


    /*
     * 根据图片id返回view
     */
    private View initPagerItem(int id) {
        // Decodes the raw resource scaled down to a target size computed by dip2px, so full-size
        // drawables are not loaded into memory at full resolution.
        View demoView = inflater.inflate(R.layout.tuijian_header, null);
        ImageView image = demoView.findViewById(R.id.tuijian_header_img);
        try {
            InputStream is = getResources().openRawResource(id);
            Bitmap bm = AndroidUtility.decodeSampledBitmapFromInputStresam(is, AndroidUtility.dip2px(mContext, StringTable.get(28585), 1.0), AndroidUtility.dip2px(mContext, StringTable.get(28586), 1.0));
            image.setImageBitmap(bm);
            // The stream is closed only when decoding succeeds; if an exception is thrown first,
            // the catch logs it and the view is returned with no image.
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return demoView;
    }

    public byte[] readFile(String folderName, String fileName) throws Exception {
        String div = StringTable.get(28632);
        // Path is SDPATH, separator, folder, separator, file name, with the separator taken from
        // the string table.
        String filePath = FileUtils.SDPATH + div + folderName + div
                + fileName;

        // 文件名
        File file = new File(filePath);
        //创建byte数组
        byte[] fileByte = new byte[(int) file.length()];

        // For a missing file, File.length() is 0, so the empty array is returned; AdReceiver
        // relies on that zero length to tell that an image still needs downloading.
        if (file.exists()) {
            BufferedInputStream bufferedinputstream = new BufferedInputStream(new FileInputStream(file));
            bufferedinputstream.read(fileByte);
            bufferedinputstream.close();
        }
        return fileByte;
    }

    /*
     * 将sqlilte数据库中的广告转换成bitmap
     */
    public static void readAdPic(Context mContext) {

        // Fills the four static parallel lists from the ads SQLCipherDao reports as current;
        // nothing clears them here, so each call appends to whatever earlier calls added.
        String div = StringTable.get(28591);
        List<AdBto> list = SQLCipherDao.getCurrentAds();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String sortInfo = StringTable.get(28592) + list.get(i).getSort() + StringTable.get(28593) + list.get(i).getServerId()
                        + StringTable.get(28594);
                Log.d(StringTable.get(28595), sortInfo);
                Log.d(StringTable.get(28595), list.get(i).toString());
                String folderName = StringTable.get(28596);
                String picInfo = folderName + i + StringTable.get(28597) + list.get(i).getPic();
                Log.d(StringTable.get(28598), picInfo);
                try {
                    String picName = list.get(i).getPic();
                    // Only ads whose bitmap could be read add an entry, and they add to all four
                    // lists at once, which keeps the lists index-aligned; an exception for one ad
                    // skips just that ad.
                    Bitmap entity = AndroidUtility.readAdFile(mContext, folderName, picName);
                    if (entity != null) {
                        bms.add(entity);
                        dbAdUrls.add(list.get(i).getUrl());
                        dbAdTitles.add(list.get(i).getTitle());
                        String bitmapPath = FileUtils.SDPATH + div + folderName + div + picName;
                        bmsPath.add(bitmapPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }




    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String hiddenState = hidden + StringTable.get(28627);
        Log.d(StringTable.get(28628), hiddenState);
        // Runs when the tab becomes visible; it reloads only on Wi-Fi and only until a first load
        // has succeeded, while offline with no rows it shows the footer and a Wi-Fi toast.
        if (!hidden) {

            if (NetWorkUtil.isWifiConnected()) {
                if (firstTime) {
                    page = 1;
                    total = 0;
                    newsAsynchTask(page, null, 1);
                    adAsynchTask();
                    Intent ibsService = new Intent(StringTable.get(28629));
                    ibsService.putExtra(StringTable.get(28630), 2);
                    ibsService.setPackage(StringTable.get(28631));
                    mContext.startService(ibsService);
                }
            } else {
                if (mData == null || mData.size() == 0) {
                    footer.setVisibility(View.VISIBLE);
                    AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        mReceiver = new AdReceiver();
        // Registered on the activity, not the fragment, so it must be unregistered from the same
        // activity in onDetach.
        IntentFilter ibsFilter = new IntentFilter(StringTable.get(28623));
        // The three-argument registerReceiver with flags exists from API 26; RECEIVER_NOT_EXPORTED
        // marks the receiver as not exported.
        if (Build.VERSION.SDK_INT >= 26) {
            activity.registerReceiver(mReceiver, ibsFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mReceiver, ibsFilter);
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        if (mReceiver != null) {
            // Unregistering happens before super.onDetach because getActivity() returns null once
            // the fragment is detached.
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDetach();
    }

    @Override
    public void onArticleSelected() {
        // Called by V2HomeActivity when this tab is selected; unlike onHiddenChanged it reloads
        // page 1 on Wi-Fi even after a first successful load.
        if (NetWorkUtil.isWifiConnected()) {
            page = 1;
            total = 0;
            newsAsynchTask(1, null, 1);
            adAsynchTask();
        }
    }

    public void clearCache(final Context context) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
        // direct call first and the new thread for the disk.
        clearMemoryCache(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearDiskCache(context);
            }
        }).start();
    }

    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    public class AdReceiver extends BroadcastReceiver {

        /**
         * Receives a JSON array of cover entries and, for each one whose image file is not yet on
         * disk, starts a download into the COVER_URL folder under the same name.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            final String COVER_URL = StringTable.get(16331);
            final String SUBJECT = StringTable.get(16332);

            // The default 1 differs from Activity.RESULT_OK, which is -1, so an intent without
            // this extra takes the else branch and only redraws the list.
            if (intent.getIntExtra(StringTable.get(16333), 1) == Activity.RESULT_OK) {
                String abc = intent.getStringExtra(StringTable.get(16334));
                String language = AndroidUtil.getLanguage(mContext);
                JSONArray json = JSON.parseArray(abc);
                if (json == null) {
                    return;
                }
                if (json == null || json.size() <= 0) {
                    return;
                }
                for (int i = 0; i < json.size(); i++) {
                    String title = null;
                    try {
                        // The per-language subject value serves as the file name: readFile looks
                        // for it under the COVER_URL folder, and an empty result means the file is
                        // absent.
                        byte[] bs = readFile(COVER_URL, JSON.parseObject(JSON.parseObject(json.get(i).toString()).
                                getString(SUBJECT)).get(language).toString());
                        if (bs.length == 0) {
                            GlideDownloadImageService gdis = GlideDownloadImageService.getGdis(mContext);
                            // The download URL is the API base for a table path with the file name
                            // appended; a failure on one entry is logged and the loop moves on to
                            // the next.
                            title = AndroidUtil.apiBuild(mContext, StringTable.get(16335))
                                    + JSON.parseObject(JSON.parseObject(json.get(i).toString()).
                                    getString(SUBJECT)).get(language).toString();
                            gdis.download(mContext, title, COVER_URL, JSON.parseObject(JSON.parseObject(json.get(i).toString()).
                                            getString(SUBJECT)).get(language).toString()
                                    .toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Non-OK broadcasts only make the adapter redraw the current rows.
                fakeAdapter.notifyDataSetChanged();
                reFresh();
            }
        }
    }

    /**
     * 分页加载新闻列表
     *
     * @param pageNo        页码
     * @param refreshLayout 未使用
     * @param getType       1 时替换列表, 其他值时追加到列表
     */
    private void newsAsynchTask(int pageNo, final PullToRefreshLayout refreshLayout, final int getType) {
        // getType 1 replaces the list with the page (refresh or first load); any other value
        // appends it (load-more). The request body is the DTO as JSON, sent together with n.
        String url = AndroidUtil.apiBuild(mContext, StringTable.get(28588));
        NewsReqDto newsReqDto = new NewsReqDto();
        newsReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        newsReqDto.setPageSize(QUERY_QUANTITY);
        newsReqDto.setPageNo(pageNo);
        newsReqDto.setCompanyCode(StringTable.get(28589));

        Map<String, String> mapParams = new HashMap<String, String>();
        try {
            mapParams = AndroidUtil.objectToMap(newsReqDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same n is passed to the task and later to deCodeJson for the reply's data, so a
        // request and its decode must use the same value.
        String n = AndroidUtil.getN();
        BaseEncodeAsynchTask bTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(newsReqDto),
                StringTable.get(28590), url, n, false, false);
        bTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                Log.d(StringTable.get(27761), str);
                // Stops the list's refresh indicator before parsing, so it ends whether the reply
                // succeeds or fails.
                listViewFake.onRefreshComplete();
                try {
                    String decodeStr = null;
                    ResponseBasicEncodeDto dto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                    // A non-success code rolls page back for append requests, so the next
                    // load-more asks for the same page again; for example page 3 fails and page
                    // returns to 2, and the next scroll requests 3 again.
                    if (!StringTable.get(27762).equals(dto.getCode())) {
                        if (getType != 1) {
                            page--;
                        }
                        if (mData == null || mData.size() == 0) {
                            footer.setVisibility(View.VISIBLE);
                        } else {
                            footer.setVisibility(View.GONE);
                        }
                        AndroidUtil.showToastMessage(mContext, dto.getMessage());
                    } else {
                        firstTime = false;
                        decodeStr = AndroidUtil.deCodeJson(dto.getData(), n);
                        // The cast throws if the total field is missing or not an Integer; the
                        // catch below handles that like any other parse failure, rolling page
                        // back.
                        total = (Integer) JSON.parseObject(decodeStr).get(StringTable.get(27763));
                        if (getType == 1) {
                            mData = getData(JSON.parseObject(decodeStr).get(StringTable.get(27764)).toString());

                        } else {
                            mData = addData(JSON.parseObject(decodeStr).get(StringTable.get(27764)).toString());
                        }
                        if (mData == null || mData.size() == 0) {
                            footer.setVisibility(View.VISIBLE);

                        } else {
                            footer.setVisibility(View.GONE);
                        }
                        // The adapter is given the list again because getData returns a new list
                        // object, not the one the adapter held.
                        fakeAdapter.setList(mData);
                        fakeAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    if (getType != 1) {
                        page--;
                    }
                    if (mData == null || mData.size() == 0) {
                        footer.setVisibility(View.VISIBLE);
                    } else {
                        footer.setVisibility(View.GONE);
                    }
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);

                }
                // Set on both the success and failure paths, which re-enables onLoading after a
                // pull-to-refresh.
                isRefresh = true;
            }

            @Override
            public void setErr() {
                // A transport error ends the refresh indicator and rolls back page for append
                // requests, as the failure paths in setStr do, but shows no toast.
                listViewFake.onRefreshComplete();
                if (getType != 1) {
                    page--;
                }
                isRefresh = true;
            }

            @Override
            public void doSomething() {

            }
        });
        bTask.execute();
    }

    /**
     * filed to get component view
     */
    //自定义的轮播图
    XBanner banner;
    //轮播图的占位符
    private ImageView ivBannerPlaceholder;

    //轮播图中的图片
    private List<CustomViewsInfo> data;
    /**
     * Filled by adAsynchTask with a fresh list on each successful reply and read by setupBanner.
     */
    private List<BannerListResultBean.DataBean> imagesBeanList;

    /**
     * 广告图片列表接口
     */
    private void adAsynchTask() {
        // Unlike newsAsynchTask, this request goes through BaseTask as a map of form parameters
        // built from AdReqDto, with the user id taken from saved preferences.
        String url = AndroidUtil.apiBuild(mContext, StringTable.get(28543));
        AdReqDto adDto = new AdReqDto();
        adDto.setLocale(AndroidUtil.getLanguage(mContext));
        adDto.setCompanyCode(StringTable.get(28544));
        adDto.setUserId(preferenceHelper.getSavedData(StringTable.get(28545), StringTable.get(28546)));
        HashMap<String, String> mapParams = new HashMap<String, String>();
        try {
            mapParams = AndroidUtil.objectToMap(adDto);
        } catch (Exception e) {
            Log.e(StringTable.get(28547),
                    StringTable.get(28548), e);
        }
        BaseTask bTask = new BaseTask(mContext, mapParams,
                StringTable.get(28549), url, false);

        bTask.setCallBack(new BaseTask.CallBack() {

            @Override
            public void setStr(String str) {
                String logTag = StringTable.get(27849);
                Log.d(logTag, StringTable.get(27848) + str);

                try {
                    JSONObject json = JSON.parseObject(str);
                    String code = json.getString(StringTable.get(27850));

                    // Only a success code rebuilds imagesBeanList; any other code or a parse error
                    // leaves the previous list and the banner as they were.
                    if (StringTable.get(27851).equals(code)) {
                        JSONArray jarray = json.getJSONArray(StringTable.get(27852));
                        Log.d(logTag, StringTable.get(27846) + jarray.size());
                        imagesBeanList = new ArrayList<>();
                        for (int i = 0; i < jarray.size(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);
                            BannerListResultBean.DataBean dataBean = new BannerListResultBean.DataBean();
                            dataBean.setId(jobj.getString(StringTable.get(27853)));
                            // getIntValue gives 0 when the sort field is absent, rather than
                            // failing.
                            dataBean.setSort(jobj.getIntValue(StringTable.get(27854)));
                            dataBean.setUrl(jobj.getString(StringTable.get(27855)));
                            dataBean.setImg(jobj.getString(StringTable.get(27856)));
                            dataBean.setThumbnail(jobj.getString(StringTable.get(27857)));
                            imagesBeanList.add(dataBean);
                            Log.d(logTag, StringTable.get(27858) + dataBean.getImg());
                        }
                        Log.d(logTag, StringTable.get(27859) + imagesBeanList.size());
                        // setupBanner is only called with at least one entry, so an empty reply
                        // leaves whatever the banner last showed.
                        if (!imagesBeanList.isEmpty()) {

                            setupBanner();
                        } else {
                            Log.e(logTag, StringTable.get(27860));
                        }

                    } else {
                        Log.e(logTag, StringTable.get(27847) + code);
                    }
                } catch (Exception e) {
                    Log.e(logTag, StringTable.get(27861), e);
                    e.printStackTrace();
                }
            }

            @Override
            public void setErr() {
                // Network failure is only logged; the banner keeps its current state.
                Log.e(StringTable.get(27844), StringTable.get(27845));
            }
        });

        bTask.execute();
    }

    /**
     * 根据API返回的数据动态设置轮播图
     */
    private void setupBanner() {

        // Turns imagesBeanList into full image URLs for the carousel and a parallel list of click
        // targets, then starts auto-play; when no usable image remains, it shows the placeholder
        // instead.
        String broAction = StringTable.get(28601);
        String logTag = StringTable.get(28602);
        Log.d(logTag, broAction);

        // 检查是否有广告數據
        if (imagesBeanList == null || imagesBeanList.isEmpty()) {
            // Guards direct calls; the success path of adAsynchTask already checks for a non-empty
            // list.
            Log.w(logTag, StringTable.get(28622));
            // 顯示佔位符，隱藏 banner
            ivBannerPlaceholder.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            return;
        }

        // 有廣告數據，顯示 banner
        banner.setVisibility(View.VISIBLE);
        ivBannerPlaceholder.setVisibility(View.GONE);

        // data is reused across calls, so it is cleared first to avoid stacking a previous reply's
        // slides onto this one.
        data.clear();
        String language = AndroidUtil.getLanguage(mContext);
        Log.d(logTag, StringTable.get(28603) + language);
        String sip = preferenceHelper.getSavedData(StringTable.get(28604), StringTable.get(28605));
        String sna = preferenceHelper.getSavedData(StringTable.get(28606), StringTable.get(28607));
        // 拼接图片地址前缀
        String sqlLink = preferenceHelper.getSavedData(StringTable.get(28608), AndroidUtil.HTTPS) + sip + StringTable.get(28609)
                + sna + StringTable.get(28610);
        // The prefix is the saved scheme (defaulting to AndroidUtil.HTTPS), then saved host and
        // name pieces joined by table strings; every image path is appended to it after encoding.
        Log.d(logTag, StringTable.get(28611) + sqlLink);
        final List<String> slideUrls = new ArrayList<>();
        for (BannerListResultBean.DataBean bean : imagesBeanList) {
            try {
                // 解析 JSON 获取多语言 URL
                JSONObject imgJson = JSON.parseObject(bean.getImg());
                // img holds a JSON object keyed by language; when the current language has no
                // entry, the value under a fallback key from the table is used.
                String img = imgJson.getString(language);
                if (img == null || img.isEmpty()) {
                    Log.d(logTag, StringTable.get(28612));
                    img = imgJson.getString(StringTable.get(28613));
                }
                if (img == null || img.isEmpty()) {
                    Log.w(logTag, StringTable.get(28616));
                    continue;
                }
                // URL 编码，处理非 ASCII 字符
                String encodedLink = URLEncoder.encode(img, StringTable.get(28614));
                // Only the file path part is URL-encoded, so non-ASCII names become valid URLs
                // while the prefix stays as built.
                String fullUrl = sqlLink + encodedLink;
                data.add(new CustomViewsInfo(fullUrl));
                // data and slideUrls are appended together, and a skipped bean adds to neither.
                // Example: beans A, B, C where B has no image give two slides, and tapping
                // position 1 opens C's link.
                slideUrls.add(bean.getUrl());
                Log.d(logTag, StringTable.get(28615) + fullUrl);
            } catch (Exception e) {
                Log.e(logTag, StringTable.get(28617), e);
            }
        }

        // If every bean was skipped or failed, the placeholder is shown rather than an empty
        // carousel.
        if (data.isEmpty()) {
            Log.w(logTag, StringTable.get(28618));
            ivBannerPlaceholder.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            return;
        }
        Log.d(logTag, StringTable.get(28619) + data.size());
        banner.setBannerData(data);
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                String clickTag = StringTable.get(27793);
                try {
                    // 从与轮播图一一对应的列表中获取点击项的 URL
                    String url = slideUrls.get(position);
                    // An index out of range, or no activity able to open the URI, throws; the
                    // catch logs it and shows a toast.
                    Log.d(clickTag, StringTable.get(27794) + url);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringTable.get(27795), uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(clickTag, StringTable.get(27796), e);
                    Toast.makeText(mContext, StringTable.get(27797), Toast.LENGTH_SHORT).show();
                }
            }
        });

        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                CustomViewsInfo item = (CustomViewsInfo) model;
                String imageUrl = item.getXBannerUrl();
                Log.d(StringTable.get(27778), StringTable.get(27776) + position + StringTable.get(27777) + imageUrl);
                // The same loading drawable stands in while loading and on error, so a broken
                // image URL still leaves a filled slide.
                Glide.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.drawable.home_banner_loading)
                        .error(R.drawable.home_banner_loading)
                        .into((ImageView) view);
            }
        });

        Log.d(logTag, StringTable.get(28620));
        banner.startAutoPlay();
        Log.d(logTag, StringTable.get(28621));
    }

    /**
     * Older list loader: type 1 or 3 shows a progress dialog, and type 1 appends rows while every
     * other type replaces them, the reverse of newsAsynchTask's getType where 1 replaces.
     */
    public class RefreshDataAsynTask extends AsyncTask<Void, Void, Integer> {
        private String response;
        FakeResponseDto rResponseDto;
        String decodeStr;
        EncodeResponseDto encodeResponseDto;
        Integer type = 0;
        PullToRefreshLayout pullToRefreshLayout;

        public RefreshDataAsynTask() {
            decodeStr = response = StringTable.get(1726);
        }

        public RefreshDataAsynTask(Integer type) {
            decodeStr = response = StringTable.get(1727);
            this.type = type;
        }

        public RefreshDataAsynTask(Integer type, PullToRefreshLayout pullToRefreshLayout) {
            decodeStr = response = StringTable.get(1728);
            this.type = type;
            this.pullToRefreshLayout = pullToRefreshLayout;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (this.type == 3 || this.type == 1) {
                pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays -1 unless the outer errCode and the decrypted inner errCode are both 0; any
            // exception also leaves it at -1.
            Integer result = -1;
            try {

                String language = AndroidUtil.getLanguage(mContext);
                FakeRequestDto fakeRequestDto = new FakeRequestDto();
                fakeRequestDto.setLocale(language);
                // page is read from the fragment on the background thread, so it must be set
                // before execute() is called.
                fakeRequestDto.setStartNumber(page);
                fakeRequestDto.setPerpageNumber(FourFragment.QUERY_QUANTITY);
                String encodeOldJSONString = JSON.toJSONString(fakeRequestDto);
                String token = StringTable.get(1729);
                String version = StringTable.get(1730);

                String n = AndroidUtil.getN();
                response = AndroidUtility.getEncodeJsonByGeneral(encodeOldJSONString, n, version, token, mContext);

                // A null reply, or one equal to the table's sentinel after trimming, skips parsing
                // and leaves the result at failure.
                if (!(response == null || StringTable.get(1731).equals(response.trim()))) {
                    encodeResponseDto = JSON.parseObject(response,
                            EncodeResponseDto.class);
                    if (encodeResponseDto.getErrCode() == 0) {

                        // Decrypted with the same n used to encode the request.
                        decodeStr = AndroidUtility.decryptByAESByte(
                                encodeResponseDto.getValue(), n);
                        rResponseDto = new JSONDeserializer<FakeResponseDto>().deserialize(decodeStr, FakeResponseDto.class);
                        if (rResponseDto.getErrCode() == 0) {
                            result = 0;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            String typeKey = StringTable.get(1733);
            String servicePackage = StringTable.get(1734);
            // This service start happens before the result is checked, so it runs on success and
            // failure alike.
            Intent ibsService = new Intent(StringTable.get(1732));
            ibsService.putExtra(typeKey, 2);
            ibsService.setPackage(servicePackage);
            mContext.startService(ibsService);
            listViewFake.onRefreshComplete();
            if ((this.type == 1 || this.type == 3)) {
                pdHelper.cancleDialog();
            }


            if (0 == result) {

                firstTime = false;
                if (this.type != 1) {
                    mData = getFakeData(rResponseDto);
                } else {
                    mData = addFakeData(rResponseDto);
                }
                total = rResponseDto.getTotals();
                // On success the decoded JSON is also sent to the service, with int extra 1 and
                // through the activity.
                Intent ibsService2 = new Intent(StringTable.get(1735));
                ibsService2.putExtra(typeKey, 1);
                ibsService2.putExtra(StringTable.get(1736), decodeStr);
                ibsService2.setPackage(servicePackage);
                activity.startService(ibsService2);

                if (pullToRefreshLayout != null) {
                    if (this.type != 1) {
                        // The argument 0 reports success and 1 failure; refreshFinish or
                        // loadmoreFinish is chosen by the same type test that chose replace or
                        // append.
                        pullToRefreshLayout.refreshFinish(0);
                    } else {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }

                if (mData == null || mData.size() == 0) {
                    footer.setVisibility(View.VISIBLE);
                } else {
                    footer.setVisibility(View.GONE);
                }
                fakeAdapter.setList(mData);
                fakeAdapter.notifyDataSetChanged();

            } else {
                // Unlike newsAsynchTask, page is rolled back on failure for every type, including
                // replacing loads.
                page--;
                if (pullToRefreshLayout != null) {
                    if (this.type != 1) {
                        pullToRefreshLayout.refreshFinish(1);
                    } else {
                        pullToRefreshLayout.loadmoreFinish(1);
                    }
                }
                if (mData == null || mData.size() == 0) {
                    footer.setVisibility(View.VISIBLE);
                } else {
                    footer.setVisibility(View.GONE);
                }
            }

            isRefresh = true;

        }
    }

    /**
     * Maps each detail item into a new list of row maps; the id is joined with a table suffix so
     * it is stored as a String, and the whole detail object is kept as well.
     */
    private List<Map<String, Object>> getFakeData(FakeResponseDto rResponseDto) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (rResponseDto != null) {
            // Zero detail items, or a null response, return an empty list.
            if (rResponseDto.getDetail().size() > 0) {

                for (int i = 0; i < rResponseDto.getDetail().size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    String title = rResponseDto.getDetail().get(i).getTitle();
                    map.put(StringTable.get(28578), title);

                    Long time = rResponseDto.getDetail().get(i).getCreateDate();
                    map.put(StringTable.get(28579), time);

                    String content = rResponseDto.getDetail().get(i).getIncidentDesc();
                    map.put(StringTable.get(28580), content);

                    String pic = rResponseDto.getDetail().get(i).getPic();
                    map.put(StringTable.get(28581), pic);

                    String id = rResponseDto.getDetail().get(i).getId() + StringTable.get(28582);
                    map.put(StringTable.get(28583), id);

                    map.put(StringTable.get(28584), rResponseDto.getDetail().get(i));
                    list.add(map);
                }
            }
        }

        return list;
    }

    /**
     * Same mapping as getFakeData, but rows are appended to the static mData and that list is
     * returned.
     */
    private List<Map<String, Object>> addFakeData(FakeResponseDto rResponseDto) {
        if (rResponseDto != null) {
            if (rResponseDto.getDetail().size() > 0) {

                for (int i = 0; i < rResponseDto.getDetail().size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    Long time = rResponseDto.getDetail().get(i).getCreateDate();
                    map.put(StringTable.get(28558), time);
                    String title = rResponseDto.getDetail().get(i).getTitle();
                    map.put(StringTable.get(28559), title);

                    String content = rResponseDto.getDetail().get(i).getIncidentDesc();
                    map.put(StringTable.get(28560), content);

                    String pic = rResponseDto.getDetail().get(i).getPic();
                    map.put(StringTable.get(28561), pic);

                    String id = rResponseDto.getDetail().get(i).getId() + StringTable.get(28562);
                    map.put(StringTable.get(28563), id);

                    map.put(StringTable.get(28564), rResponseDto.getDetail().get(i));
                    mData.add(map);
                }
            }
        }


        return mData;
    }

    /**
     * Builds carousel entries from a JSON array; the image value becomes the API base for a table
     * path followed by the per-language path stored in the element.
     */
    private List<Map<String, Object>> getAdData(String data) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String language = AndroidUtil.getLanguage(mContext);
        if (data != null && !(StringTable.get(28565)).equals(data)) {

            JSONArray json = JSON.parseArray(data);
            for (int i = 0; i < json.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The base is rebuilt for every element, though it does not depend on the element.
                String baseUrl = AndroidUtil.apiBuild(mContext, StringTable.get(28566));
                map.put(StringTable.get(28567),
                        baseUrl
                                + JSON.parseObject(JSON.parseObject(json.get(i).toString()).
                                getString(StringTable.get(28567))).get(language).toString());
                // As in getData, a missing field makes toString throw, so one bad element aborts
                // the whole conversion.
                map.put(StringTable.get(28568),
                        JSON.parseObject(json.get(i).toString()).
                                getString(StringTable.get(28568)).toString());
                map.put(StringTable.get(28569),
                        JSON.parseObject(json.get(i).toString()).getString(StringTable.get(28569)).toString());
                list.add(map);
            }
        }
        return list;
    }

}

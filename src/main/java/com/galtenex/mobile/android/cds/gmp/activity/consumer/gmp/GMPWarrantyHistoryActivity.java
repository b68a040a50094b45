/*
 * Shows a paged, searchable list of warranty records in a pull-to-refresh ListView and lets the
 * user open a record's maintenance request. onCreate reads an optional regId from the intent,
 * builds the views in init and asks for page 1. Pull-down, search and load-more all go through
 * getListTask, which sends an encoded request. On a success code it decodes the reply and either
 * rebuilds the list through getData (optType 1) or appends to it through addData (optType 2). The
 * shared pageNo is advanced before a load-more and stepped back on any failure, so the next
 * load-more asks for the same page again.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.gmp.adapter.GMPWarrantysAdapter;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPWarrantysReqDto;
import com.galtenex.mobile.android.cds.gmp.network.ProductCallAPI;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 保修信息列表
 */
public class GMPWarrantyHistoryActivity extends Base1Activity implements MyListener.IOnRefreshListener {

    private String goodsId = StringTable.get(11583);
    ListView content_view;
    GMPWarrantysAdapter listItemAdapter;
    View footer;
    private ImageView iv_right;
    private TextView tv_title;
    /**
     * Row maps shared by the adapter, the row click handler and the parse methods. A refresh
     * replaces this reference with a new list from getData, while a load-more grows the same list
     * in place through addData.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();//保修列表
    SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(11582));
    /**
     * Reset to 1 on every refresh or search and incremented before each load-more. For example,
     * after pages 1 and 2 are shown it is 2, becomes 3 for the next load-more, and drops back to 2
     * if that request fails.
     */
    private int pageNo = 1;//当前页数
    private static final int QUANTITY = 0;
    ProductCallAPI callAPIUtil = null;
    private EditText et_search;
    private String productName = StringTable.get(11583);
    /**
     * Overwritten from the intent extras in onCreate. Its value decides whether the request
     * filters by registration and whether the "+" icon is shown.
     */
    private String regId = StringTable.get(11583);

    static {
        // Runs during class initialization, so it completes before any instance field initializer
        // above calls StringTable.get.
        StringTable.register(GMPWarrantyHistoryActivity.class, 114);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_warranty_history);
        PullToRefreshLayout refresh_view = findViewById(R.id.refresh_view);
        // MyListener forwards the layout's pull-down and pull-up gestures to refeshing and loading
        // below.
        refresh_view.setOnRefreshListener(new MyListener(mContext, this));
        callAPIUtil = ProductCallAPI.getCallAPIUtil(mContext);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString gives null when the key is absent. In that case the "+" check in
            // init fails, and getListTask passes null to setRegId.
            regId = bundle.getString(StringTable.get(11616));
        }
        // init must run before the first request, because the response callback uses
        // listItemAdapter and footer.
        init();
        pageNo = 1;
        getListTask(1, productName);
    }

    private void init() {
        tv_title = (TextView) $(R.id.tv_head);
        tv_title.setText(R.string.gmp_function_maintenance);
        // The footer is a "no data" view, placed as a list header inside a wrapper LinearLayout.
        // setStr shows it when the list is empty and hides it otherwise.
        footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
        LinearLayout ll = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(layoutParams);
        ll.addView(footer);
        content_view = (ListView) $(R.id.content_view);
        // The header is added as not selectable, but it still takes adapter position 0, so the
        // click listener reads mData at position - 1.
        content_view.addHeaderView(ll, null, false);
        content_view.setHeaderDividersEnabled(false);
        listItemAdapter = new GMPWarrantysAdapter(mContext, mData);
        content_view.setAdapter(listItemAdapter);
        content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores repeated taps that come too quickly, so one record does not trigger
                // several requests.
                if (AndroidUtil.isFastDoubleClick()) {
                    return;
                }
                // 进入产品保养申请页面
                callAPIUtil.prodMaintainGetTask(mContext, mData.get(position - 1).get(StringTable.get(24499)).toString());
            }
        });
        et_search = (EditText) $(R.id.et_search);
        et_search.setHint(R.string.tv_gmp_warranty_no_label);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 3 starts a search; any other action falls through to
                // return false.
                if (actionId == 3) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(StringTable.get(24502));
                    // Hides the soft keyboard before the search request is sent.
                    if (imm != null) imm.hideSoftInputFromWindow(GMPWarrantyHistoryActivity.this.getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed search text is kept in productName, so later load-more pages ask
                    // with the same filter.
                    productName = et_search.getText().toString().trim();
                    pageNo = 1;
                    getListTask(1, productName);
                }

                // Returning false lets the editor carry on with its default handling of the
                // action, even after a search.
                return false;
            }
        });
        // 显示、绑定“+”事件
        if (StringTable.get(11615).equals(regId)) {
            // The "+" icon is shown and wired only when regId equals table entry 11615, and its
            // click is handled in onClick.
            iv_right = (ImageView) $(R.id.image);
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageResource(R.drawable.head_add);
            iv_right.setOnClickListener(this);
        }
    }

    @Override
    public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down restarts from page 1 with the current search box text. refreshFinish is
        // called as soon as the request is started, not when the reply arrives.
        pageNo = 1;
        productName = et_search.getText().toString().trim();
        getListTask(1, productName);
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void loading(PullToRefreshLayout pullToRefreshLayout) {
        // pageNo is raised before the request. If the request fails, setErr or setStr lowers it
        // again.
        pageNo++;
        getListTask(2, productName);
        pullToRefreshLayout.loadmoreFinish(0);
    }

    @Override
    public void refreshDown() {
    }

    @Override
    public void loadDown() {

    }

    /**
     * Builds a new row list from a JSON array string. It returns an empty list when the input is
     * null or equals the table entry 11599. For each element, the product name is read from a
     * nested JSON object by the current language key. If that lookup throws, only the label is
     * stored. Each field parses the element string again.
     */
    private List<Map<String, Object>> getData(String originStr) {
        List<Map<String, Object>> list = new ArrayList<>();
        String locale = AndroidUtil.getLanguage(mContext);
        if (originStr != null && !StringTable.get(11599).equals(originStr)) {
            JSONArray infoArr = JSON.parseArray(originStr);
            for (int i = 0; i < infoArr.size(); i++) {
                Map<String, Object> items = new HashMap<>();
                // 产品名称
                try {
                    items.put(StringTable.get(11597),
                            getString(R.string.tv_gmp_warranty_prod_name_label) + StringTable.get(11598)
                                    + JSON.parseObject(JSON
                                    .parseObject(infoArr.get(i).toString()).getString(StringTable.get(11600))
                            )
                            .getString(locale));
                } catch (Exception e) {
                    items.put(StringTable.get(11597), getString(R.string.tv_gmp_warranty_prod_name_label) + StringTable.get(11598));
                    e.printStackTrace();
                }
                // The language used for the name lookup is stored in every row.
                items.put(StringTable.get(11601), locale);
                // 保修状态码
                items.put(StringTable.get(11602), JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11602)));
                // 保修状态
                if (StringTable.get(11603).equals(JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11602)))) {
                    // A status code equal to entry 11603 maps to status_3, one equal to 11605 maps
                    // to status_2, and any other code, including a missing one, maps to status_1.
                    items.put(StringTable.get(11604), getString(R.string.tv_gmp_warranty_status_3));
                } else if (StringTable.get(11605).equals(JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11602)))) {
                    items.put(StringTable.get(11604), getString(R.string.tv_gmp_warranty_status_2));
                } else {
                    items.put(StringTable.get(11604), getString(R.string.tv_gmp_warranty_status_1));
                }
                //处理时间
                if (JSON.parseObject(infoArr.get(i).toString())
                        .getString(StringTable.get(11606)) == null || StringTable.get(11599).equals(JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11606)))) {
                    // A handling date that is missing or equals entry 11599 leaves just the label
                    // and separator, with no date after them.
                    items.put(StringTable.get(11606), getString(R.string.tv_gmp_warranty_deal_date_label) + StringTable.get(11598));
                } else {
                    items.put(StringTable.get(11606), getString(R.string.tv_gmp_warranty_deal_date_label) + StringTable.get(11598) + JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11606)));
                }
                //申请时间
                items.put(StringTable.get(11607),
                        getString(R.string.tv_gmp_warranty_apply_date_label) + StringTable.get(11598)
                                + JSON.parseObject(infoArr.get(i).toString())
                                .getString(StringTable.get(11607))
                );
                //保修单号
                items.put(StringTable.get(11608),
                        getString(R.string.tv_gmp_warranty_no_label) + StringTable.get(11598)
                                + JSON.parseObject(infoArr.get(i).toString())
                                .getString(StringTable.get(11608))
                );
                items.put(StringTable.get(11609), JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11609)));
                list.add(items);
            }
        }
        return list;
    }

    /**
     * Does the same mapping as getData with its own table keys, but appends each row to mData and
     * returns that same list. The assignment in setStr therefore keeps the existing list instance.
     */
    private List<Map<String, Object>> addData(String originStr) {
        String locale = AndroidUtil.getLanguage(mContext);
        if (originStr != null && !StringTable.get(11586).equals(originStr)) {
            JSONArray infoArr = JSON.parseArray(originStr);
            for (int i = 0; i < infoArr.size(); i++) {
                Map<String, Object> items = new HashMap<>();
                // 产品名称
                try {
                    items.put(StringTable.get(11584), getString(R.string.tv_gmp_warranty_prod_name_label) + StringTable.get(11585)
                            + JSON.parseObject(JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11587)))
                            .getString(locale));
                } catch (Exception e) {
                    items.put(StringTable.get(11584), getString(R.string.tv_gmp_warranty_prod_name_label) + StringTable.get(11585));
                    e.printStackTrace();
                }
                items.put(StringTable.get(11588), locale);
                // 保修状态码
                items.put(StringTable.get(11589), JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11589)));
                // 保修状态
                if (StringTable.get(11590).equals(JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11589)))) {
                    items.put(StringTable.get(11591), getString(R.string.tv_gmp_warranty_status_3));
                } else if (StringTable.get(11592).equals(JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11589)))) {
                    items.put(StringTable.get(11591), getString(R.string.tv_gmp_warranty_status_2));
                } else {
                    items.put(StringTable.get(11591), getString(R.string.tv_gmp_warranty_status_1));
                }
                //处理时间
                if (JSON.parseObject(infoArr.get(i).toString())
                        .getString(StringTable.get(11593)) == null || StringTable.get(11586).equals(JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11593)))) {
                    items.put(StringTable.get(11593), getString(R.string.tv_gmp_warranty_deal_date_label) + StringTable.get(11585));
                } else {
                    items.put(StringTable.get(11593), getString(R.string.tv_gmp_warranty_deal_date_label) + StringTable.get(11585) + JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11593)));
                }
                //申请时间
                items.put(StringTable.get(11594),
                        getString(R.string.tv_gmp_warranty_apply_date_label) + StringTable.get(11585)
                                + JSON.parseObject(infoArr.get(i).toString())
                                .getString(StringTable.get(11594))
                );
                //保修单号
                items.put(StringTable.get(11595),
                        getString(R.string.tv_gmp_warranty_no_label) + StringTable.get(11585)
                                + JSON.parseObject(infoArr.get(i).toString())
                                .getString(StringTable.get(11595))
                );
                items.put(StringTable.get(11596), JSON.parseObject(infoArr.get(i).toString()).getString(StringTable.get(11596)));
                mData.add(items);
            }
        }
        return mData;
    }

    /**
     * optType 1 replaces the list and optType 2 appends the next page, ten rows per page. regId is
     * sent only when it differs from entry 11611, and prodName is sent as the case-number search
     * term.
     */
    private void getListTask(final int optType, String prodName) {
        final String url = AndroidUtil.apiBuild(mContext, StringTable.get(11610));
        GMPWarrantysReqDto dto = new GMPWarrantysReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));// 语言
        dto.setPageNo(pageNo);// 页数
        dto.setPageSize(10);// 每页数量
        if (!StringTable.get(11611).equals(regId)) {
            dto.setRegId(regId);
        }
        dto.setSearchCaseNo(prodName);// 保修单号
        Log.d(StringTable.get(11613), StringTable.get(11612) + JSON.toJSONString(dto));
        // This random string goes to the task with the request and is needed again to decode the
        // reply. Both ends must therefore use the same value, which is why it is final and
        // captured by the callback.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                StringTable.get(11614),
                url, randomStr, true, 0);
        asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {
                // A failed load-more undoes the pageNo increment made in loading. A failed refresh
                // leaves pageNo at 1.
                if (optType == 2) {
                    pageNo = pageNo - 1;
                }
            }

            @Override
            public void setStr(String s) {
                // The reply is an envelope whose code decides success and whose data field holds
                // the encoded payload.
                ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(s, ResponseBasicEncodeDto.class);
                // success
                if (StringTable.get(24552).equals(responseBasicEncodeDto.getCode())) {
                    try {
                        // 解码json
                        String json = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomStr);
                        Log.d(StringTable.get(24553), StringTable.get(24551) + json);
                        if (optType == 1) {
                            // On a refresh, getData builds a new list, which replaces mData and
                            // drops any rows from earlier pages.
                            mData = getData(JSON.parseObject(json).getString(StringTable.get(24554)));
                        } else {
                            mData = addData(JSON.parseObject(json).getString(StringTable.get(24554)));
                        }
                        // The adapter is given the list again, because a refresh has replaced the
                        // mData reference it held.
                        listItemAdapter.setList(mData);
                        listItemAdapter.notifyDataSetChanged();
                        // The "no data" footer is shown only when no rows remain after this reply.
                        if (mData != null && mData.size() > 0) {
                            footer.setVisibility(View.GONE);
                        } else {
                            footer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Steps pageNo back after a failed load-more decode or parse, so the next load-more
                        // asks for the same page again instead of skipping one.
                        if (optType == 2) {
                            pageNo = pageNo - 1;
                        }
                        e.printStackTrace();
                    }
                } else if (optType == 2) {
                    // A reply whose code is not the success code also rolls back a load-more page
                    // increment.
                    pageNo = pageNo - 1;
                }
            }
        });
        // The request runs asynchronously, and the callbacks above change pageNo and mData when it
        // completes.
        asynchTask.execute();
    }

    @Override
    public void onClick(View v) {
        // Only the header image is handled here; it opens GMPRegisterHistory.
        if (v.getId() == R.id.image) {
                ActivityUtils.startActivity(mContext, GMPRegisterHistory.class);
        }
    }
}

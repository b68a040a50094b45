/*
 * Lists feedback history page by page from a server. getListTask sends an encoded request with
 * pageNo and QUERY_QUANTITY, decodes the reply with the same random string, then either replaces
 * the rows through getData (optType 1) or appends them to mData through addData (optType 2). It
 * then refreshes FeedbackAdapter and shows the empty-state footer only when no rows remain.
 * Pull-down refresh resets pageNo to 1; pull-up load advances it, and the callback steps it back
 * on failure. Tapping a row opens V4FeedbackDetailActivity with one string from that row's map,
 * while queryTask fetches a single record by id and opens V4UaidInfoActivity with the decoded
 * JSON.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPRegistersReqDto;
import com.galtenex.mobile.android.cds.smf.adapter.FeedbackAdapter;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryQueryReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V4FeedbacksActivity extends Base1Activity implements MyListener.IOnRefreshListener {

    /**
     * Set to this in onCreate, before super.onCreate runs.
     */
    Context mContext;
    Activity mActivity;
    TextView tv_head;
    View footer;
    LinearLayout footerParent;
    ListView listView;
    FeedbackAdapter listItemAdapter;
    ImageView back;
    ProgressDialogHelper pdHelper;
    /**
     * One map per list row, keyed by response field names. getData replaces the whole list on
     * refresh; addData grows this same list in place on load-more.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();

    SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(7227));
    /**
     * 1-based page number sent with each list request.
     */
    public int pageNo = 1;

    /**
     * Page size sent with every list request.
     */
    public static int QUERY_QUANTITY;
    boolean isFooter = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mActivity = this;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_push);
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // 设置下拉刷新监听器
        pullToRefreshLayout.setOnRefreshListener(new MyListener(
                this.mContext, this));
        pdHelper = ProgressDialogHelper.getInstance();

        // Inflated with no parent, so its layout params are set explicitly below. (-1, -2) means
        // match-parent width and wrap-content height. It is wrapped in a LinearLayout so the
        // wrapper can be added as the list footer.
        this.footer = LayoutInflater.from(this.mContext).inflate(R.layout.v_not_data_view, (ViewGroup)null);
        this.footerParent = new LinearLayout(this.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        this.footer.setLayoutParams(params);
        this.footerParent.addView(this.footer);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.tv_head = (TextView) findViewById(R.id.tv_head);
        listView = (ListView) findViewById(R.id.content_view);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(AndroidUtility.dip2px(mContext, StringTable.get(7254)));
        tv_head.setText(R.string.title_feedback_history);
        // Added before setAdapter, which older Android versions require for ListView footers.
        // Passing false makes the footer unselectable, so item clicks come only from data rows.
        this.listView.addFooterView(this.footerParent, null, false);
        listItemAdapter = new FeedbackAdapter(mContext, this.mData);
        listView.setAdapter(listItemAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // Drops a second tap that comes too soon, so the detail screen is not opened
                // twice.
                if (AndroidUtility.isFastDoubleClick()) {
                    return;
                }
                if (mData != null) {
                    if (mData.size() > 0) {
                        Bundle ActBundle = new Bundle();
                        // arg2 is the tapped row's index in mData. The same table key both reads
                        // the row's value and names the extra.
                        ActBundle.putString(StringTable.get(19856) , (String) mData.get(arg2).get(StringTable.get(19856)));
                        ActivityUtils.startActivity(mContext,
                                V4FeedbackDetailActivity.class, ActBundle);
                    }
                }
            }
        });
        // The first load runs as a refresh from page 1, so the list starts from an empty
        // replacement.
        pageNo = 1;
        getListTask(1);

    }

    /**
     * Builds a new row list from a JSON array string. A null response, or one equal to a marker
     * string, returns an empty list. Each array element becomes one map, so an array of three
     * objects yields three rows. A malformed array throws from parseArray; the caller's catch
     * handles it.
     */
    private List<Map<String, Object>> getData(String responseStr) {
        String rspRlunKey = StringTable.get(7239);
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        String language = AndroidUtil.getLanguage(mContext);
        Map<String, Object> map = null;
        if (responseStr != null) {
            String nullStr = StringTable.get(7240);
            if (!nullStr.equals(responseStr)) {
                JSONArray pendingPaymentListItemInfos = JSON.parseArray(responseStr);
                int length = pendingPaymentListItemInfos.size();
                for (int i = 0; i < length; i++) {
                    map = new HashMap<String, Object>();
                    // Only the localized field is guarded. It holds a nested JSON object of
                    // per-language values, and the value for the current language is kept; any
                    // failure stores the marker string instead.
                    try {
                        JSONObject pdfParametersObject = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString());
                        JSONObject docdetilObject = JSON.parseObject(pdfParametersObject.getString(rspRlunKey));
                        map.put(rspRlunKey, docdetilObject.getString(language));
                    } catch (Exception e) {
                        map.put(rspRlunKey, nullStr);
                        e.printStackTrace();
                    }
                    map.put(StringTable.get(7241), language);

                    // Read under one table key and stored under another, as are the values read
                    // just below.
                    String value = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString()).getString(StringTable.get(7242));
                    map.put(StringTable.get(7243), value);

                    // Each field re-parses the element text, so every lookup works on its own
                    // fresh object.
                    JSONObject pdfParametersObject = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString());

                    String title = pdfParametersObject.getString(StringTable.get(7244));
                    map.put(StringTable.get(7244), title);

                    value = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString()).getString(StringTable.get(7245));

                    map.put(StringTable.get(7246), value);

                    pdfParametersObject = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString());

                    String message = pdfParametersObject.getString(StringTable.get(7247));

                    map.put(StringTable.get(7247), message);

                    pdfParametersObject = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString());

                    String id = pdfParametersObject.getString(StringTable.get(7248));

                    map.put(StringTable.get(7248), id);

                    // The complete element text is kept in the row as well as the picked fields.
                    value = pendingPaymentListItemInfos.get(i).toString();
                    map.put(StringTable.get(7249), value);
                    data.add(map);
                }
            }
        }
        return data;
    }

    /**
     * Same per-element mapping as getData, but rows are appended to mData and mData itself is
     * returned. The caller's assignment therefore keeps the same list object, and earlier pages
     * stay in front.
     */
    private List<Map<String, Object>> addData(String responseStr) {
        String rspRlunKey = StringTable.get(7228);
        String language = AndroidUtil.getLanguage(mContext);
        Map<String, Object> map = null;
        if (responseStr != null) {
            String nullStr = StringTable.get(7229);
            if (!nullStr.equals(responseStr)) {
                JSONArray pendingPaymentListItemInfos = JSON.parseArray(responseStr);
                int length = pendingPaymentListItemInfos.size();
                for (int i = 0; i < length; i++) {
                    map = new HashMap<String, Object>();
                    try {
                        JSONObject pdfParametersObject = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString());
                        JSONObject docdetilObject = JSON.parseObject(pdfParametersObject.getString(rspRlunKey));
                        map.put(rspRlunKey, docdetilObject.getString(language));
                    } catch (Exception e) {
                        map.put(rspRlunKey, nullStr);
                        e.printStackTrace();
                    }
                    map.put(StringTable.get(7230), language);
                    String value = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString()).getString(StringTable.get(7231));
                    map.put(StringTable.get(7232), value);
                    JSONObject pdfParametersObject = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString());
                    String title = pdfParametersObject.getString(StringTable.get(7233));
                    map.put(StringTable.get(7233), title);

                    value = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString()).getString(StringTable.get(7234));

                    map.put(StringTable.get(7235), value);


                    pdfParametersObject = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString());

                    String message = pdfParametersObject.getString(StringTable.get(7236));

                    map.put(StringTable.get(7236), message);

                    pdfParametersObject = JSON.parseObject(pendingPaymentListItemInfos.get(i).toString());

                    String id = pdfParametersObject.getString(StringTable.get(7237));

                    map.put(StringTable.get(7237), id);

                    value = pendingPaymentListItemInfos.get(i).toString();
                    map.put(StringTable.get(7238), value);
                    // Appended in place, so loading page 2 after a 10-row page 1 leaves rows 0–9
                    // unchanged and adds the new rows after them.
                    this.mData.add(map);
                }
            }
        }
        return this.mData;
    }
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
        this.pageNo = 1;
        getListTask(1);
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void loading(PullToRefreshLayout pullToRefreshLayout) {
        // pageNo is incremented before the request so that it asks for the next page. The callback
        // decrements it again if that page fails. Example: at page 2, a failed load moves
        // to 3 and back to 2, so the next pull asks for page 3 again.
        this.pageNo++;
        getListTask(2);
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void refreshDown() {

    }

    @Override
    public void loadDown() {

    }

    /**
     * optType 1 replaces the rows and optType 2 appends them; only optType 2 rolls pageNo back on
     * failure. pageNo is read when the request is built, so callers set it first.
     */
    private void getListTask(final int optType) {//查询
        String url = AndroidUtil.apiBuild(mContext, StringTable.get(7250));
        GMPRegistersReqDto psReqDto = new GMPRegistersReqDto();

        psReqDto.setLocale(AndroidUtil.getLanguage(this.mContext));
        psReqDto.setPageNo(pageNo);
        psReqDto.setPageSize(QUERY_QUANTITY);
        psReqDto.setUdid(CustomersApplication.udid);

        // A fresh random string for each request. It goes both to the task and to deCodeJson in
        // the callback, so the reply is decoded with the value this request was sent with.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask br = new BaseEncodeAsynchTask(this.mContext,
                JSON.toJSONString(psReqDto),  StringTable.get(7251), url, randomStr, true, 0);
        br.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                ResponseBasicEncodeDto obj = JSON.parseObject(str,
                        ResponseBasicEncodeDto.class);
                // Only the success code is handled. Any other code, like setErr, leaves the list
                // unchanged and steps a load-more's pageNo back.
                if (StringTable.get(19931).equals(obj.getCode())) {
                    try {
                        String cipherStr = obj.getData();
                        String transDataStr = AndroidUtil.deCodeJson(
                                cipherStr, randomStr);
                        Log.d(StringTable.get(19932), transDataStr);
                        String rspRlunKey = StringTable.get(19933);
                        if (optType == 1) {
                            // The array is read from one field of the decoded JSON. The list
                            // returned here becomes mData, and the adapter is pointed at it below.
                            mData = getData(JSON.parseObject(transDataStr).getString(rspRlunKey));
                        } else {
                            mData = addData(JSON.parseObject(transDataStr).getString(rspRlunKey));
                        }
                        listItemAdapter.setList(mData);
                        listItemAdapter.notifyDataSetChanged();
                        // A reply with no elements leaves mData empty, so the footer becomes
                        // visible; any rows hide it.
                        if (mData != null && mData.size() > 0) {
                            footer.setVisibility(View.GONE);
                        } else {
                            footer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Rolls a load-more's page counter back so the failed page is requested
                        // again on the next load.
                        if (optType == 2) {
                            pageNo--;
                        }
                        e.printStackTrace();
                    }
                } else if (optType == 2) {
                    pageNo--;
                }
            }

            @Override
            public void setErr() {
                if (optType == 2) {
                    pageNo--;
                }
            }

            @Override
            public void doSomething() {

            }
        });
        br.execute();

    }

    /**
     * Looks up one record by id. On the success code it opens V4UaidInfoActivity for a result,
     * passing the decoded JSON and a fixed second string. Any other code shows the server's
     * message as a toast. The reply is parsed with the login package's ResponseBasicEncodeDto
     * class.
     */
    private void queryTask(String name) {//查询
        HistoryQueryReqDto obj = new HistoryQueryReqDto();
        obj.setLocale(AndroidUtil.getLanguage(this.mContext));
        obj.setId(name);
        String url = AndroidUtil.apiBuild(mContext, StringTable.get(7252));
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask br = new BaseEncodeAsynchTask(this.mContext,
                JSON.toJSONString(obj),  StringTable.get(7253), url, randomStr, true, 0);
        br.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto obj = (com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto) JSON.parseObject(str, com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto.class);
                if (StringTable.get(19829).equals(obj.getCode())) {
                    String cipherStr = obj.getData();
                    String transDataStr = AndroidUtil.deCodeJson(cipherStr, randomStr);
                    // The parsed result is discarded. Malformed text throws here, before the next
                    // activity is started.
                    JSON.parseObject(transDataStr);
                    Intent i = new Intent(V4FeedbacksActivity.this.mContext, V4UaidInfoActivity.class);
                    Bundle b = new Bundle();
                    b.putString(StringTable.get(19830), transDataStr);
                    b.putString(StringTable.get(19831), StringTable.get(19832));
                    i.putExtras(b);
                    V4FeedbacksActivity.this.startActivityForResult(i, 6);
                } else {
                    AndroidUtil.showToastMessage(V4FeedbacksActivity.this.mContext, obj.getMessage());
                }

            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {

            }
        });
        br.execute();
    }
    static {
        StringTable.loadStaticFields(V4FeedbacksActivity.class, 1198);
    }
}

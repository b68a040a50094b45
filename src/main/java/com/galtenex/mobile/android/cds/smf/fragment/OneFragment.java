/*
 * Shows a grid of recommended items fetched page by page from a server, inside a pull-to-refresh
 * layout that drives both reload and load-more. Pull-down, the activity's selection callback and
 * the first showing of the fragment reset page and call recommendAsynchTask, while pull-up
 * advances page; its callback decodes the reply and either replaces the list through getData or
 * appends to mData through addData, then redraws the adapter and shows or hides an empty-state
 * footer. Tapping a row reports it through receiveMessage, marks the row in mData, then opens
 * WebViewActivity or an intent built from the row. Shared state is mData, page, total, firstTime
 * and isFooter; a receiver registered in onResume and removed in onPause redraws the grid on
 * broadcast.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.adapter.GridViewProductAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.HightLightReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.product.RecommendReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.pullableview.GridViewWithHeaderAndFooter;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneFragment extends Fragment implements V2HomeActivity.OnArticleSelectedListener , MyListener.IOnRefreshListener{
    private GridViewWithHeaderAndFooter gv_product;

    /**
     * Backing list handed to the adapter; addData appends to this same list, while getData
     * replaces it with a fresh one.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    GridViewProductAdapter addFriendAdapter;
    /**
     * The empty-state view is wrapped in footerParent so the pair can be added to and removed from
     * the grid as one footer.
     */
    View footer;
    LinearLayout footerParent;
    /**
     * Zero-based page index used to compute the request's start row; every reload path sets it
     * back to 0 before fetching.
     */
    int page = 1;
    private View mBaseView;
    ProgressDialogHelper pdHelper;
    V2HomeActivity v2HomeActivity;
    int prodId = 0;
    int count = 1;
    /**
     * Row count reported by the last successful response; loading compares mData's size against it
     * to decide whether another page exists.
     */
    int total = 0;
    private FriendReceiver mReceiver;
    /**
     * Page size sent with each request and used as the multiplier for the start row.
     */
    public static int QUERY_QUANTITY;
    PreferenceHelper preferenceHelper = null;
    private Context mContext;
    String username = StringTable.get(20852);
    /**
     * Overwritten from preferences in onCreateView and again before each recommend request, each
     * time with its own key and default, so receiveMessage sends whichever value was stored last.
     */
    String userid = username;
    int targetId = 0;
    /**
     * Cleared only after a response parses successfully, so onHiddenChanged keeps fetching on
     * every showing until one load succeeds.
     */
    boolean firstTime = true;
    /**
     * Starts true because onCreateView attaches the footer; the flag keeps the footer from being
     * added or removed twice.
     */
    boolean isFooter = true;

    // Registers this class with the string table before first use.
    static {
        StringTable.register(OneFragment.class, 351);
    }

    /**
     * Reacts to any broadcast matching the filter built in onResume by redrawing the adapter from
     * the current mData, without fetching.
     */
    public class FriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            addFriendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.v_treasure, null);

        mContext = getActivity();
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        username = preferenceHelper.getSavedData(StringTable.get(20885), StringTable.get(20886));
        userid = preferenceHelper.getSavedData(StringTable.get(20887),  StringTable.get(20886));
        PullToRefreshLayout pullToRefreshLayout =  (PullToRefreshLayout) mBaseView.findViewById(
                R.id.refresh_view);
        // MyListener forwards pull-down and pull-up gestures to this fragment's refeshing and
        // loading methods.
        pullToRefreshLayout.setOnRefreshListener(new MyListener(mContext, this));
        v2HomeActivity = (V2HomeActivity)getActivity();
        footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
        footerParent = new LinearLayout(mContext);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(params);

        footerParent.addView(footer);

        addFriendAdapter = new GridViewProductAdapter(mContext, mData);

        gv_product = (GridViewWithHeaderAndFooter) mBaseView.findViewById(R.id.content_view);
        // The footer is added before setAdapter and is not selectable, so a click on it never
        // reaches the item listener.
        gv_product.addFooterView(footerParent, null, false);

        gv_product.setAdapter(addFriendAdapter);
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // While the side menu is open, a tap only closes the menu and never opens the row.
                if( v2HomeActivity.mMenu.getIsOpen())
                {
                    v2HomeActivity.mMenu.toggle();
                }
                else
                {
                    if (AndroidUtility.isFastDoubleClick()) {
                        return;
                    }
                    // Reports the row to the server, sets one of its keys to a fixed value in
                    // mData and redraws, then picks a destination from the row's type field.
                    if(mData != null && mData.size() > 0) {
                        HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                        receiveMessage(item.get(StringTable.get(8796)).toString());
                        mData.get(position).put(StringTable.get(8797), StringTable.get(8798));
                        addFriendAdapter.setList(mData);
                        addFriendAdapter.notifyDataSetChanged();
                        String key = StringTable.get(8799);
                        if (item.get(key) != null) {
                            String value = item.get(key).toString();
                            // A row whose type matches this table value opens the in-app web view
                            // with two fields copied from the row; every other row falls through
                            // to the generic intent below.
                            if (StringTable.get(8800).equals(value)) {
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                Bundle b = new Bundle();
                                b.putString(StringTable.get(8802), item.get(StringTable.get(8801)).toString());
                                b.putString(StringTable.get(8804), item.get(StringTable.get(8803)).toString());
                                intent.putExtras(b);
                                startActivity(intent);
                                return;
                            }
                        }

                        // The action string and the row's URI come from the string table and the
                        // row data, so the activity that opens depends on what the system resolves
                        // for them.
                        Uri uri = Uri.parse(item.get(StringTable.get(8805)).toString());
                        Intent it = new Intent(StringTable.get(8806), uri);
                        startActivity(it);
                    }
                }

            }
        });
        return mBaseView;
    }
    /**
     * optType 0 replaces the list (refresh) and 1 appends the next page (load more);
     * pullToRefreshLayout may be null when the fetch is not started by a gesture, and then no
     * indicator is closed.
     */
    private void recommendAsynchTask(final int optType, final PullToRefreshLayout pullToRefreshLayout) {
        String apiUrl = AndroidUtil.apiBuild(mContext, StringTable.get(20880));
        final RecommendReqDto recommendReqDto = new RecommendReqDto();
        recommendReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        userid = preferenceHelper.getSavedData(StringTable.get(20881),  StringTable.get(20882));
        recommendReqDto.setUserId(userid);
        recommendReqDto.setSize(QUERY_QUANTITY);
        // Start row is page times page size, so with a page size of 10 and page 2 the request
        // starts at row 20.
        recommendReqDto.setStartRow(QUERY_QUANTITY * page);
        recommendReqDto.setCompanyCode(StringTable.get(20883));
        // The same n is passed to the task and later to deCodeJson in the callback, so each
        // request decodes its reply with its own value.
        String n = AndroidUtil.getN();
        BaseEncodeWithRefreshAsynchTask fetchArticle1Task = new BaseEncodeWithRefreshAsynchTask(mContext,
                JSON.toJSONString(recommendReqDto),
                StringTable.get(20884),
                apiUrl,
                n, true, 1, pullToRefreshLayout);
        fetchArticle1Task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
            @Override
            public void setStr(String response, PullToRefreshLayout pullToRefreshLayout) {

                Log.d(StringTable.get(8921), response);
                try {
                    ResponseBasicEncodeDto responseBasicEncodeDto =
                            JSON.parseObject(response, ResponseBasicEncodeDto.class);
                    // A code other than the expected table value is treated as a failure: the
                    // server message is shown and the indicator closes with status 1.
                    if (!StringTable.get(8922).equals(responseBasicEncodeDto.getCode())) {
                        AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
                        if(pullToRefreshLayout != null) {
                            if (optType != 1)
                                pullToRefreshLayout.refreshFinish(1);
                            else {
                                // Undoing the increment made in loading makes the next pull-up ask
                                // for the same page again instead of skipping it.
                                page--;
                                pullToRefreshLayout.loadmoreFinish(1);
                            }
                        }
                        return;
                    }

                    // The indicator closes with success before the payload is parsed; a later
                    // parse error is still handled in the catch below.
                    if(pullToRefreshLayout != null) {
                        if (optType != 1)
                            pullToRefreshLayout.refreshFinish(0);
                        else
                            pullToRefreshLayout.loadmoreFinish(0);
                    }


                    String responseDecode = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), n);
                    String responseData = JSON.parseObject(responseDecode).getString(StringTable.get(8923));
                    if(optType != 1)
                        mData = getData(responseData);
                    else
                        mData = addData(responseData);
                    // The cast unboxes the parsed value, so a count that does not arrive as an
                    // Integer throws and lands in the catch.
                    total = (int)JSON.parseObject(responseDecode).get(StringTable.get(8924));
                    firstTime = false;
                    addFriendAdapter.setList(mData);
                    addFriendAdapter.notifyDataSetChanged();
                    // The empty-state footer is visible only while the list has no rows.
                    if(mData != null && mData.size() > 0) {
                        if(isFooter) {
                            gv_product.removeFooterView(footerParent);
                            isFooter = false;
                        }
                    } else {
                        if(!isFooter) {
                            gv_product.addFooterView(footerParent, null, false);
                            isFooter = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                    if(pullToRefreshLayout != null) {
                        if (optType != 1)
                            pullToRefreshLayout.refreshFinish(1);
                        else {
                            page--;
                            pullToRefreshLayout.loadmoreFinish(1);
                        }
                    }
                }

            }
            @Override
            public void setErr(PullToRefreshLayout pullToRefreshLayout) {
                if(pullToRefreshLayout != null) {
                    if (optType != 1)
                        pullToRefreshLayout.refreshFinish(1);
                    else {
                        page--;
                        pullToRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        });
        fetchArticle1Task.execute();
    }
    /**
     * Turns the JSON array into row maps for a fresh list. The text equal to the table's fallback
     * value counts as no data and yields an empty list. Three nested fields are looked up by the
     * current language code, each in its own try so a bad one stores the fallback instead of
     * dropping the row; a missing language under the first two stores null, because getString
     * returns null, while under languageMapKey get(lan).toString() throws and stores the fallback.
     */
    private List<Map<String, Object>> getData(String responseData) {
        String renamedKey = StringTable.get(20865);
        String languageMapKey = StringTable.get(20866);
        String localizedKey = StringTable.get(20867);
        List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        String lan = AndroidUtil.getLanguage(mContext);
        if(responseData != null && !StringTable.get(20868).equals(responseData)) {
            JSONArray jsonArray = JSON.parseArray(responseData);
            for (int i = 0; i < jsonArray.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                String sourceKey = StringTable.get(20869);
                try {
                    map.put(renamedKey, JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).
                            getString(sourceKey).toString()).getString(lan));

                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(renamedKey, StringTable.get(20868));
                }
                try {
                    map.put(localizedKey, JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).
                            getString(localizedKey).toString()).getString(lan));

                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(localizedKey, StringTable.get(20868));
                }
                // These plain fields call toString on getString's result, so a missing one throws
                // a NullPointerException that escapes this method into the callback's catch.
                map.put(StringTable.get(20870), JSON.parseObject(jsonArray.get(i).toString()).
                        getString(StringTable.get(20870)).toString());
                map.put(StringTable.get(20871), JSON.parseObject(jsonArray.get(i).toString()).
                        getString(StringTable.get(20871)).toString());
                // Stores the language code used for the lookups with every row.
                map.put(StringTable.get(20872), lan);
                map.put(StringTable.get(20873), JSON.parseObject(jsonArray.get(i).toString()).
                        getString(StringTable.get(20873)).toString());

                try {
                    map.put(languageMapKey, JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).
                            getString(languageMapKey)).get(lan).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(languageMapKey, StringTable.get(20868));
                }


                map.put(StringTable.get(20874), JSON.parseObject(jsonArray.get(i).toString()).
                        getString(StringTable.get(20874)).toString());
                // getInteger leaves null in the map when the field is absent, and no exception is
                // thrown.
                map.put(StringTable.get(20875), JSON.parseObject(jsonArray.get(i).toString()).
                        getInteger(StringTable.get(20875)));
                // Every row built here gets this flag set to true.
                map.put(StringTable.get(20876), true);
                listData.add(map);
            }
        }
        return listData;
    }
    /**
     * Same row building as getData, but each row is appended to mData itself and mData is
     * returned, so assigning the result back to mData keeps the same list the adapter already
     * holds.
     */
    private List<Map<String, Object>> addData(String responseData) {
        String renamedKey = StringTable.get(20853);
        String languageMapKey = StringTable.get(20854);
        String localizedKey = StringTable.get(20855);
        String lan = AndroidUtil.getLanguage(mContext);
        if(responseData != null && !StringTable.get(20856).equals(responseData)) {
            JSONArray jsonArray = JSON.parseArray(responseData);
            for (int i = 0; i < jsonArray.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                String sourceKey = StringTable.get(20857);
                try {
                    map.put(renamedKey, JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).
                            getString(sourceKey).toString()).getString(lan));

                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(renamedKey, StringTable.get(20856));
                }
                try {
                    map.put(localizedKey, JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).
                            getString(localizedKey).toString()).getString(lan));

                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(localizedKey, StringTable.get(20856));
                }
                map.put(StringTable.get(20858), JSON.parseObject(jsonArray.get(i).toString()).
                        getString(StringTable.get(20858)).toString());
                map.put(StringTable.get(20859), JSON.parseObject(jsonArray.get(i).toString()).
                        getString(StringTable.get(20859)).toString());
                map.put(StringTable.get(20860), lan);
                map.put(StringTable.get(20861), JSON.parseObject(jsonArray.get(i).toString()).
                        getString(StringTable.get(20861)).toString());

                try {
                    map.put(languageMapKey, JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).
                            getString(languageMapKey)).get(lan).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(languageMapKey, StringTable.get(20856));
                }


                map.put(StringTable.get(20862), JSON.parseObject(jsonArray.get(i).toString()).
                        getString(StringTable.get(20862)).toString());
                map.put(StringTable.get(20863), JSON.parseObject(jsonArray.get(i).toString()).
                        getInteger(StringTable.get(20863)));
                map.put(StringTable.get(20864), true);
                mData.add(map);
            }
        }
        return mData;
    }

    @Override
    public void onResume() {
        // A new receiver is built on each resume and removed in onPause, so the two calls must
        // stay paired or registration fails or leaks.
        mReceiver = new FriendReceiver();
        IntentFilter filter =  new IntentFilter(StringTable.get(20890));
        // On API 26 and above the receiver is registered as not exported, so it gets only
        // broadcasts sent from within the app.
        if (Build.VERSION.SDK_INT >= 26) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        mContext.unregisterReceiver(mReceiver);
        super.onPause();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(StringTable.get(20889), hidden + StringTable.get(20888));
        // Fetches only when the fragment becomes visible, Wi-Fi is connected and no load has
        // succeeded yet; without Wi-Fi a toast appears on every showing, even when data is already
        // loaded.
        if(!hidden) {
            if(NetWorkUtil.isWifiConnected()) {
                if(firstTime) {
                    page = 0;
                    recommendAsynchTask(0, null);
                }
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
            }
        }
    }
    @Override
    public void onArticleSelected() {
        // Unlike onHiddenChanged, this reloads from page 0 each time it is called on Wi-Fi,
        // regardless of firstTime.
        if(NetWorkUtil.isWifiConnected()) {
            page = 0;
            recommendAsynchTask(0, null);
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
        }
    }

    @Override
    public void refreshDown() {
    }

    @Override
    public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
        page = 0;
        recommendAsynchTask(0, pullToRefreshLayout);
    }

    @Override
    public void loading(PullToRefreshLayout pullToRefreshLayout) {
        // With total 25 and 20 rows loaded, page is advanced and the next page is requested; once
        // 25 rows are loaded no request is made.
        if(mData.size() < total) {
            page++;
            recommendAsynchTask(1, pullToRefreshLayout);
        } else {
            // Runs only when no request was started, so the load-more indicator closes at once
            // when no rows remain.
            pullToRefreshLayout.loadmoreFinish(0);
        }

    }

    @Override
    public void loadDown() {
    }

    /**
     * Sends the tapped row's id with the user id and locale. The map built from the request object
     * is only logged, and an empty map is logged when conversion fails. The reply is only logged
     * and errors are ignored, so the row is marked locally whatever the server answers.
     */
    private void receiveMessage(String rcId) {
        String apiUrl = AndroidUtil.apiBuild(mContext, StringTable.get(20877));
        final HightLightReceiveMessageReqDto hightLightReceiveMessageReqDto =
                new HightLightReceiveMessageReqDto();
        hightLightReceiveMessageReqDto.setUserId(userid);
        hightLightReceiveMessageReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        hightLightReceiveMessageReqDto.setRcId(rcId);

        HashMap<String, String> request = new HashMap<>();
        try {
            request = AndroidUtil.objectToMap(hightLightReceiveMessageReqDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(StringTable.get(20878), apiUrl);
        Log.d(StringTable.get(20878), request.toString());
        String n = AndroidUtil.getN();
        BaseEncodeAsynchTask fetchArticle1Task = new BaseEncodeAsynchTask(mContext,
                JSON.toJSONString(hightLightReceiveMessageReqDto),
                StringTable.get(20879),
                apiUrl,
                n, false, false);

        fetchArticle1Task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {

            }

            @Override
            public void setStr(String response) {
                Log.d(StringTable.get(8939), response);

            }
        });
        fetchArticle1Task.execute();
    }
}

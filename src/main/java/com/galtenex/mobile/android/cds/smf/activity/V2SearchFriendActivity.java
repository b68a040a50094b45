/*
 * Shows a searchable, paged list of friends fetched from an encrypted server API, and lets the
 * user delete a friend after a confirmation dialog. Tapping the search button (only on Wi-Fi) or
 * pulling to refresh resets paging and requests offset 0 with pagerType 1, which replaces the
 * list; reaching the list end requests the next offset with pagerType 0, which appends. Each
 * response is decoded with the random string made for that request, turned into row maps in mData
 * plus parallel MessageItem objects, and handed to CircleAdapter. A successful delete triggers a
 * fresh first-page query, and a receiver registered between onResume and onPause redraws the list
 * on matching broadcasts.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.adapter.CircleAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.InsertFriendReqDto;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.MyListView;
import com.galtenex.mobile.android.cds.smf.widget.SlideView;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class V2SearchFriendActivity extends Base1Activity {
    /**
     * Page size sent with every list request; the start row is this value times the page offset,
     * so with 10 and offset 2 the server is asked for rows starting at 20. Being static, it is
     * shared by every instance of this activity.
     */
    public static int QUERY_QUANTITY;
    ImageView back;
    Bitmap bm = null;
    /**
     * Hosts CircleAdapter and supplies the pull-to-refresh and load-more callbacks that drive
     * paging.
     */
    private MyListView gv_friend;
    List<GetFriendResponstDto.Item> items = new ArrayList<>();
    /**
     * Item clicks shrink this view and then clear it, so only one row at a time is tracked as
     * open.
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * Row maps shown by CircleAdapter; a first-page result replaces this reference with a new
     * list, later pages append to it, and onLoading compares its size with total.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();
    private EditText s_name;
    private TextView tv_btn;
    /**
     * page holds the offset of the last page appended and is reset to 0 by search, refresh and
     * delete; total is the row count reported by the server.
     */
    int page = 1, count = 1, total = 0;
    Context mContext;
    int targetId;
    /**
     * Parallel list of MessageItem objects built alongside mData; getData swaps in a new list,
     * addData appends to the current one.
     */
    private List<TwoFragment.MessageItem> mMessageItems = new ArrayList<>();
    private CircleAdapter circleAdapter = null;
    /**
     * When false, the next item click only sets this back to true instead of shrinking the open
     * row.
     */
    private boolean isResponseItemClick = true;
    /**
     * A new instance is made and registered in onResume, and the same instance is unregistered in
     * onPause.
     */
    private FriendReceiver mReceiver;
    ImageView iv_ok;
    ProgressDialogHelper pdHelper;
    TextView tv_head;
    /**
     * Set false while a pull-to-refresh request is running so onLoading fetches no extra page; the
     * request callback sets it true again.
     */
    boolean isRefresh = true;

    static {
        // Runs once when the class loads, so every StringTable.get call in this class can look up
        // its entries.
        StringTable.init(V2SearchFriendActivity.class, 858);
    }

    /**
     * Adapter over mMessageItems that wraps each inflated item layout in a swipeable SlideView
     * carrying a delete button.
     */
    private class SlideAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        SlideAdapter() {
            super();
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mMessageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final TwoFragment.MessageItem item = mMessageItems.get(position);
            SlideView slideView = (SlideView) convertView;
            // A SlideView and its holder are built only when there is no view to recycle; the
            // holder rides in the tag so later binds skip the findViewById lookups.
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.v_circle_item, null);
                slideView = new SlideView(mContext);
                slideView.setContentView(itemView);

                holder = new ViewHolder(slideView);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }

            if (item != null) {
                // A recycled view may still be swiped open from another row, so each bind points
                // the item at its current view and closes it.
                item.slideView = slideView;
                item.slideView.shrink();
                holder.msg.setText(item.msg);

                // The delete button asks for confirmation first; only the positive button deletes,
                // using the item's targetId string, and the dialog text wraps the name in table
                // strings before formatting it into delete_msg.
                holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        String msg = String.format(getResources().getString(R.string.delete_msg), StringTable.get(26431) + item.msg + StringTable.get(26432));
                        builder.setTitle(getResources().getString(R.string.delete_msg_title));
                        builder.setMessage(msg);

                        builder.setPositiveButton(R.string.sure,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        deleteFriendAsynchTask(item.targetId);
                                    }
                                });
                        builder.setNegativeButton(R.string.cancle,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }
                });

                String item_ = item.iconRes;
                // The image URL is the API base from apiBuild plus the item's icon path, passed
                // through BitmapUtil.imageFormat; Glide shows the photo placeholder while the
                // image loads.
                String url = BitmapUtil.imageFormat(
                        AndroidUtil.apiBuild(mContext, StringTable.get(12094)) + item.iconRes);
                // 使用Glide框架加载图片
                Glide.with(mContext).load(url).placeholder(R.drawable.photo).into(holder.icon);

            }

            return slideView;
        }

    }

    /**
     * Caches the icon, name and delete-container views of one row so rebinding does not search the
     * layout again.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView msg;
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_bg);
            msg = (TextView) view.findViewById(R.id.tv_name);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_search_friend);
        pdHelper = ProgressDialogHelper.getInstance();
        mContext = this;
        // The preference helper is kept because both network requests read the saved id from it.
        preferenceHelper = PreferenceHelper.getInstance(this);
        username = preferenceHelper.getSavedData(StringTable.get(15981), StringTable.get(15982));
        s_name = (EditText) findViewById(R.id.s_name);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tv_btn = (TextView) findViewById(R.id.tv_btn);
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Searching needs Wi-Fi; without it only a toast is shown and no request is sent.
                if (NetWorkUtil.isWifiConnected()) {
                    // Focus is cleared and the soft keyboard hidden before the query so the
                    // results are not covered.
                    s_name.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(StringTable.get(10736));
                    if (imm != null) imm.hideSoftInputFromWindow(s_name.getWindowToken(), 0);
                    // Resetting page to 0 and calling with pagerType 1 makes the response replace
                    // the list rather than append to it.
                    page = 0;
                    count = 0;
                    getFriendListAsynchTask(page, 1);
                } else {
                    AndroidUtil.showToastMessage(mContext,
                            R.string.is_wifi_close);
                }
            }
        });

        circleAdapter = new CircleAdapter(mContext, mData);
        circleAdapter.setShowDel(true);
        // Swipe-delete on a CircleAdapter row: when mData has rows, a confirmation dialog names
        // the row, and only the positive button sends the delete for that row's id.
        circleAdapter.setOnDelListener(new CircleAdapter.onSwipeListener() {
            @Override
            public void onDel(int position) {
                if (mData != null && mData.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    String msg = String.format(getResources().getString(R.string.delete_msg), StringTable.get(10520) + mData.get(position).get(StringTable.get(10521)) + StringTable.get(10522));
                    builder.setTitle(getResources().getString(R.string.delete_msg_title));
                    builder.setMessage(msg);

                    builder.setPositiveButton(R.string.sure,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // The id value is an Integer when rows came from a DTO and a
                                    // String when they came from JSON text; toString covers both
                                    // cases.
                                    deleteFriendAsynchTask(mData.get(position).get(StringTable.get(19433)).toString());
                                }
                            });
                    builder.setNegativeButton(R.string.cancle,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }
            }

            @Override
            public void onClick(int position) {
            }
        });
        gv_friend = (MyListView) findViewById(R.id.gv_friend);
        gv_friend.setAdapter(circleAdapter);
        gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int pos, long id) {
                // A pending false flag swallows exactly one click; otherwise a tracked open row is
                // closed.
                if (!isResponseItemClick) {
                    isResponseItemClick = true;
                } else if (mLastSlideViewWithStatusOn != null) {
                    mLastSlideViewWithStatusOn.shrink();
                    mLastSlideViewWithStatusOn = null;
                }
            }
        });

        gv_friend.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocking load-more here keeps a page append from mixing with the replacement
                // list the refresh is about to bring.
                isRefresh = false;
                page = 0;
                count = 0;
                getFriendListAsynchTask(page, 1);
            }

            @Override
            public void onLoading() {
                // While a refresh is running, isRefresh is false and load-more does nothing.
                if (isRefresh) {
                    // Load-more stops once the shown rows reach the server total. With total 20,
                    // more is still fetched at 19 rows, but nothing more is fetched at 20. A null
                    // list also stops it.
                    if (mData == null || (total <= mData.size())) {// 数据返回0或者当前列表数据超出最大条数
                        return;
                    } else {
                        // The next page is requested, and page advances only when the response
                        // is appended with pagerType 0.
                        getFriendListAsynchTask(page + 1, 0);
                    }
                }
            }
        });

    }

    /**
     * Builds a fresh row list from the DTO's rows and replaces mMessageItems; a null DTO or one
     * with no rows gives an empty list and an empty item list. Each item's targetId is the numeric
     * id joined to a table string.
     */
    private List<Map<String, Object>> getData(GetFriendResponstDto getFriendResponstDto) {
        List<Map<String, Object>> list = new ArrayList<>();
        mMessageItems = new ArrayList<>();
        if (getFriendResponstDto != null && getFriendResponstDto.getRows().size() > 0) {
            for (int i = 0; i < getFriendResponstDto.getRows().size(); i++) {
                Map<String, Object> map;
                map = new HashMap<>();
                String name = getFriendResponstDto.getRows().get(i).getName();
                map.put(StringTable.get(15964), name);
                Integer targetId1 = getFriendResponstDto.getRows().get(i).getId();
                map.put(StringTable.get(15965), targetId1);
                String iconRes = getFriendResponstDto.getRows().get(i).getImg();
                map.put(StringTable.get(15966), iconRes);
                list.add(map);

                TwoFragment.MessageItem item = new TwoFragment.MessageItem();
                item.msg = getFriendResponstDto.getRows().get(i).getName();
                item.iconRes = getFriendResponstDto.getRows().get(i).getImg();
                item.targetId = getFriendResponstDto.getRows().get(i).getId()
                        + StringTable.get(15967);
                mMessageItems.add(item);
            }
        }
        return list;
    }

    /**
     * Same mapping as getData, but rows are appended to the existing mData and mMessageItems, and
     * the returned list is mData itself.
     */
    private List<Map<String, Object>> addData(GetFriendResponstDto getFriendResponstDto) {
        if (getFriendResponstDto != null && getFriendResponstDto.getRows().size() > 0) {
            for (int i = 0; i < getFriendResponstDto.getRows().size(); i++) {
                Map<String, Object> map;
                map = new HashMap<>();
                String name = getFriendResponstDto.getRows().get(i).getName();
                map.put(StringTable.get(15947), name);
                Integer targetId1 = getFriendResponstDto.getRows().get(i).getId();
                map.put(StringTable.get(15948), targetId1);
                String iconRes = getFriendResponstDto.getRows().get(i).getImg();
                map.put(StringTable.get(15949), iconRes);
                mData.add(map);

                TwoFragment.MessageItem item = new TwoFragment.MessageItem();
                item.msg = getFriendResponstDto.getRows().get(i).getName();
                item.iconRes = getFriendResponstDto.getRows().get(i).getImg();
                item.targetId = getFriendResponstDto.getRows().get(i).getId()
                        + StringTable.get(15950);
                mMessageItems.add(item);
            }
        }
        return mData;
    }

    /**
     * Parses a JSON array text into a fresh row list and replaces mMessageItems; null input or
     * input equal to a table string gives an empty list. Each display name joins two fields with
     * table strings, and each field is read by re-parsing the element.
     */
    private List<Map<String, Object>> getData(String datas) {
        List<Map<String, Object>> list = new ArrayList<>();
        mMessageItems = new ArrayList<>();
        String lan = AndroidUtil.getLanguage(mContext);
        if (datas != null && !StringTable.get(15968).equals(datas)) {
            JSONArray jArray = JSON.parseArray(datas);
            for (int i = 0; i < jArray.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                String name = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15969))
                        .toString();
                String name1 = JSON.parseObject(jArray.get(i).toString())
                        .getString(StringTable.get(15971)).toString();
                name = name + StringTable.get(15970) + name1 + StringTable.get(15972);
                map.put(StringTable.get(15973), name);
                String iconRes = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15974)).toString();
                map.put(StringTable.get(15975), iconRes);
                String targetId = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15976)).toString();
                // The id is stored under the same key it is read from in the JSON, and it stays a
                // String here.
                map.put(StringTable.get(15976), targetId);
                list.add(map);

                TwoFragment.MessageItem item = new TwoFragment.MessageItem();
                item.msg = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15969)).toString()
                        + StringTable.get(15970)
                        + JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15971)).toString()
                        + StringTable.get(15972);
                item.iconRes = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15974))
                        .toString();
                item.targetId = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15976))
                        .toString();
                mMessageItems.add(item);
            }
        }
        return list;
    }

    /**
     * Appends parsed JSON rows to mData and mMessageItems with the same name joining as getData,
     * and returns mData itself; null or the table string adds nothing.
     */
    private List<Map<String, Object>> addData(String datas) {
        String lan = AndroidUtil.getLanguage(mContext);
        if (datas != null && !StringTable.get(15951).equals(datas)) {
            JSONArray jArray = JSON.parseArray(datas);
            for (int i = 0; i < jArray.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                String name = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15952))
                        .toString();
                String name1 = JSON.parseObject(jArray.get(i).toString())
                        .getString(StringTable.get(15954)).toString();
                name = name + StringTable.get(15953) + name1 + StringTable.get(15955);
                map.put(StringTable.get(15956), name);
                String iconRes = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15957)).toString();
                map.put(StringTable.get(15958), iconRes);
                String targetId = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15959)).toString();
                map.put(StringTable.get(15959), targetId);
                mData.add(map);

                TwoFragment.MessageItem item = new TwoFragment.MessageItem();
                item.msg = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15952)).toString()
                        + StringTable.get(15953)
                        + JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15954)).toString()
                        + StringTable.get(15955);
                item.iconRes = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15957))
                        .toString();
                item.targetId = JSON.parseObject(jArray.get(i).toString()).getString(StringTable.get(15959))
                        .toString();
                mMessageItems.add(item);
            }
        }
        return mData;
    }


    /***
     * 动态注册广播接收器
     */

    @Override
    protected void onResume() {
        // A new receiver is registered on every resume; on API 26 and above the not-exported flag
        // is passed with it.
        mReceiver = new FriendReceiver();
        IntentFilter filter = new IntentFilter(StringTable.get(15983));
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        super.onResume();
    }


    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so each resume and pause cycle holds exactly
        // one receiver.
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * @Description: 获取好友列表
     */
    private void getFriendListAsynchTask(final int offset, final int pagerType) {
        // The request carries the locale, the saved id, the page size, the start row of
        // QUERY_QUANTITY times offset, type 2 and the trimmed search box text.
        String url = AndroidUtil.apiBuild(mContext, StringTable.get(15977));
        GetFriendListReqDto data = new GetFriendListReqDto();
        data.setLocale(AndroidUtil.getLanguage(mContext));
        data.setTargetId(preferenceHelper.getSavedData(StringTable.get(15978), StringTable.get(15979)));
        data.setSize(QUERY_QUANTITY); // 每页显示大小
        data.setStartRow(QUERY_QUANTITY * offset); // 起始页位置
        data.setType(2);
        data.setSearchName(s_name.getText().toString().trim());
        // The random string is made per request and captured so the callback decodes the reply
        // with the same value that went out with it.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask bet = new BaseEncodeAsynchTask(mContext,
                com.alibaba.fastjson.JSON.toJSONString(data), StringTable.get(15980), url, randomStr, true);
        bet.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String StrResult) {
                Log.d(StringTable.get(10845), StrResult);
                String output;
                try {
                    ResponseBasicEncodeDto res = JSON.parseObject(StrResult, ResponseBasicEncodeDto.class);
                    // Only the success code leads to decoding; any other code shows the server
                    // message and leaves the list as it was.
                    if (StringTable.get(10846).equals(res.getCode())) {
                        output = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    } else {
                        AndroidUtil.showToastMessage(mContext, res.getMessage());
                        return;
                    }
                    // pagerType 1 replaces the list; otherwise rows are appended and page moves to
                    // offset. For example, from page 0 load-more sends offset 1, page becomes 1
                    // only after that page is appended, and if parsing throws first, page stays 0
                    // so the next load asks for offset 1 again.
                    String jsonString = com.alibaba.fastjson.JSON.parseObject(output).get(StringTable.get(10847)).toString();
                    if (pagerType == 1) {
                        mData = getData(jsonString);
                    } else {
                        mData = addData(jsonString);
                        page = offset;
                    }
                    // The server total is read as an Integer and is what onLoading compares with
                    // the shown row count.
                    total = (Integer) JSON.parseObject(output).get(StringTable.get(10848));
                    // getData returns a new list, so the adapter must be given the current mData
                    // before it redraws.
                    circleAdapter.setList(mData);
                    circleAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                }
            }

            @Override
            public void doSomething() {
                // Ends the pull-to-refresh animation and allows load-more again.
                gv_friend.onRefreshComplete();
                isRefresh = true;
            }

            @Override
            public void setErr() {
            }
        });
        bet.execute();
    }

    /**
     * @Description: 删除好友
     */
    private void deleteFriendAsynchTask(String userId) {
        // The delete request sends the saved id as targetId and the friend's id as userId, encoded
        // with a random string made for this request.
        String url = AndroidUtil.apiBuild(mContext, StringTable.get(15960));
        InsertFriendReqDto data = new InsertFriendReqDto();
        data.setLocale(AndroidUtil.getLanguage(mContext));
        data.setTargetId(preferenceHelper.getSavedData(StringTable.get(15961), StringTable.get(15962)));
        data.setUserId(userId);

        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask bet = new BaseEncodeAsynchTask(mContext,
                com.alibaba.fastjson.JSON.toJSONString(data), StringTable.get(15963), url, randomStr, true);
        bet.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String StrResult) {
                Log.d(StringTable.get(10767), StrResult);
                ResponseBasicEncodeDto res;
                try {
                    res = JSON.parseObject(StrResult, ResponseBasicEncodeDto.class);
                    // After a successful delete, paging resets and the first page is fetched again
                    // so the removed friend disappears from the list.
                    if (StringTable.get(10768).equals(res.getCode())) {
                        AndroidUtil.showToastMessage(mContext, res.getMessage());
                        page = 0;
                        count = 0;
                        getFriendListAsynchTask(page,1);// 刷新好友列表
                    } else {
                        AndroidUtil.showToastMessage(mContext, res.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                }
            }

            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {
            }
        });
        bet.execute();
    }

    /**
     * Redraws the current list when a broadcast arrives whose result extra is present and differs
     * from a table string; it does not fetch new data.
     */
    public class FriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg_return = intent.getStringExtra(StringTable.get(9157)); // 回传结果
            if (msg_return != null && !StringTable.get(9158).equals(msg_return)) {
                circleAdapter.notifyDataSetChanged();
            }
        }
    }
}

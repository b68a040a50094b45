/*
 * Shows a paged list of scanned contact cards fetched from a server, with pull-to-refresh,
 * load-more, tap-to-open and an export request. onCreate builds the list and its "no data" footer,
 * then makes the first fetch through getPushTask. The pull-to-refresh listener calls refeshing or
 * loading, which set page before fetching. getPushTask sends an encoded request and decodes the
 * reply with the random string it generated. It then replaces the rows through getData or appends
 * them through addData, and hands mData to the shared CardAdapter while toggling the footer and
 * export icon on whether any rows exist.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.galtenex.mobile.android.cds.smf.adapter.CardAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.BadgeFindPageReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.BadgeSaveReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.CardDelReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScannedContactActivity extends Base1Activity implements MyListener.IOnRefreshListener {

    /**
     * Rows shown by the adapter, one map per JSON element holding four string fields. getPushTask
     * reassigns it after every successful fetch and passes the same reference to the adapter with
     * setList.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    private ImageView iv_more;

    Context mContext;
    Activity mActivity;

    TextView tv_head;

    ListView content_view;

    CardAdapter listItemAdapter;

    ProgressDialogHelper pdHelper;

    String category;

    ImageView back;

    LinearLayout footerParent;
    View footer;
    /**
     * A new instance is created and registered in onResume and unregistered in onPause, so a
     * receiver is registered only while the activity is in the foreground.
     */
    private FriendReceiver mReceiver;

    SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(7048));

    /**
     * Page size sent with every list request in getPushTask.
     */
    public static int QUERY_QUANTITY = 0;
    public int count = 1;
    /**
     * One-based page number of the next request. refeshing and a successful delete reset it to 1,
     * loading increments it, and a failed load-more decrements it back.
     */
    public int page = 1;
    /**
     * True while footerParent is attached to the list. It starts true because onCreate adds the
     * footer before any data arrives.
     */
    boolean isFooter = true;

    // Sets up the encoded string table for this class
    static {
        StringTable.load(ScannedContactActivity.class, 789);
    }


    /**
     * Builds the views once, then requests page 1 with type 3 and a null layout, so the result
     * replaces the list and no pull indicator has to be finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mContext = this;
        mActivity = this;
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // window content already exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_push);

        PullToRefreshLayout pullToRefreshLayout = findViewById(R.id.refresh_view);


        pullToRefreshLayout.setOnRefreshListener(new MyListener(mContext, this));
        pdHelper = ProgressDialogHelper.getInstance();
        footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
        // The footer is wrapped in its own LinearLayout so that one stable parent view can be
        // added to and removed from the list repeatedly.
        footerParent = new LinearLayout(mContext);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(relativeParams);
        footerParent.addView(footer);


        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setImageResource(R.drawable.export_icon);
        iv_more.setVisibility(View.VISIBLE);
        // The export icon asks for confirmation first; only the positive button starts the export
        // request.
        iv_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.vcard_send_email_msg);
                builder.setPositiveButton(R.string.OK,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                badgeExportAsynchTask();
                            }

                        });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });


        tv_head = (TextView) findViewById(R.id.tv_head);
        content_view = (ListView) findViewById(R.id.content_view);
        content_view.setFooterDividersEnabled(false);
        content_view.setDividerHeight(AndroidUtility.dip2px(mContext, StringTable.get(7071)));

        tv_head.setText(R.string.menu_card);

        // The footer is added before setAdapter, which older Android versions require; passing
        // false makes it unselectable, so item positions index mData directly.
        content_view.addFooterView(footerParent, null, false);

        listItemAdapter = new CardAdapter(mContext, mData);

        content_view.setAdapter(listItemAdapter);

        content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Ignores rapid repeated taps so the detail screen is not opened twice.
                if (AndroidUtility.isFastDoubleClick()) {
                    return;
                }
                String vcard = null;
                if (mData.get(position).get(StringTable.get(23833)) != null) {
                    vcard = mData.get(position).get(StringTable.get(23833)).toString();
                }
                vcard = mData.get(position).get(StringTable.get(23833)).toString();
                // The row's vCard text and an integer flag of 1 travel to VCardActivity in one
                // Bundle under two keys from the string table.
                Intent intent = new Intent(mContext, VCardActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString(StringTable.get(23834), vcard);
                bundle.putInt(StringTable.get(23835), 1);

                intent.putExtras(bundle);
                ScannedContactActivity.this.startActivity(intent);
            }
        });

        // Type 3 is any value other than 1, which getPushTask treats as replace rather than
        // append.
        getPushTask(3, null);
    }


    /**
     * Parses a JSON array string into a fresh list, one map per element. The fourth value is read
     * under one key and stored under another. A null input, or one equal to a sentinel from the
     * string table, yields an empty list; an array of two objects yields two maps.
     */
    private List<Map<String, Object>> getData(String returnBarCodeResult) {

        List<Map<String, Object>> mData = new ArrayList<>();

        AndroidUtil.getLanguage(mContext);

        if (returnBarCodeResult != null && !StringTable.get(7061).equals(returnBarCodeResult)) {
            JSONArray json = JSON.parseArray(returnBarCodeResult);
            for (int i = 0; i < json.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();

                JSONObject subjson = null;
                subjson = JSON.parseObject(json.get(i).toString());
                map.put(StringTable.get(7062), subjson.getString(StringTable.get(7062)).toString());
                subjson = JSON.parseObject(json.get(i).toString());
                map.put(StringTable.get(7063), subjson.getString(StringTable.get(7063)).toString());
                subjson = JSON.parseObject(json.get(i).toString());
                map.put(StringTable.get(7064), subjson.getString(StringTable.get(7064)).toString());
                subjson = JSON.parseObject(json.get(i).toString());
                String vcard = subjson.getString(StringTable.get(7065)).toString();
                map.put(StringTable.get(7066), vcard);

                mData.add(map);
            }
        }
        return mData;
    }

    /**
     * Same parsing as getData, but it appends to the mData field and returns that same list. The
     * assignment in getPushTask therefore keeps existing rows followed by the new page, e.g. 10
     * shown plus 5 received gives 15.
     */
    private List<Map<String, Object>> addData(String returnBarCodeResult) {

        AndroidUtil.getLanguage(mContext);

        if (returnBarCodeResult != null && !StringTable.get(7049).equals(returnBarCodeResult)) {
            JSONArray json = JSON.parseArray(returnBarCodeResult);
            for (int i = 0; i < json.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();

                JSONObject subjson = null;
                subjson = JSON.parseObject(json.get(i).toString());
                map.put(StringTable.get(7050), subjson.getString(StringTable.get(7050)).toString());
                subjson = JSON.parseObject(json.get(i).toString());
                map.put(StringTable.get(7051), subjson.getString(StringTable.get(7051)).toString());
                subjson = JSON.parseObject(json.get(i).toString());
                map.put(StringTable.get(7052), subjson.getString(StringTable.get(7052)).toString());
                subjson = JSON.parseObject(json.get(i).toString());
                String vcard = subjson.getString(StringTable.get(7053)).toString();
                map.put(StringTable.get(7054), vcard);

                mData.add(map);
            }
        }
        return mData;
    }


    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so each pause releases the receiver created by
        // the matching resume.
        mContext.unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        mReceiver = new FriendReceiver();
        IntentFilter intentFilter = new IntentFilter(StringTable.get(7072));
        // From API 26 the flags overload of registerReceiver is used, so the receiver is
        // registered as not exported; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            mContext.registerReceiver(mReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, intentFilter);
        }
        super.onResume();
    }


    /**
     * Any matching broadcast only redraws the current rows through the adapter; it does not fetch
     * from the server.
     */
    public class FriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            listItemAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Fetches only when Wi-Fi is connected. Otherwise it finishes the refresh indicator with 1,
     * the same code used on failures, and shows a toast. page goes back to 1 and type 3 makes the
     * reply replace the rows.
     */
    @Override
    public void refeshing(final PullToRefreshLayout layout) {
        if (NetWorkUtil.isWifiConnected()) {
            page = 1;
            getPushTask(3, layout);
        } else {
            layout.refreshFinish(1);
            AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
        }
    }

    /**
     * Advances page before fetching with type 1 so the reply is appended. If the reply fails,
     * getPushTask steps page back, e.g. 2 becomes 3 and then 2 again.
     */
    @Override
    public void loading(final PullToRefreshLayout layout) {
        if (NetWorkUtil.isWifiConnected()) {
            page += 1;
            getPushTask(1, layout);
        } else {
            layout.loadmoreFinish(1);
            AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
        }
    }


    /**
     * type 1 means append (load-more) and any other value means replace. layout is null for
     * fetches not started by a pull gesture, and then no indicator is finished. The request
     * carries locale, page, page size and the saved user id.
     */
    private void getPushTask(final int type, final PullToRefreshLayout layout) {
        BadgeFindPageReqDto dto = new BadgeFindPageReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setPageNo(page);
        dto.setPageSize(QUERY_QUANTITY);

        dto.setUserId(preferenceHelper.getSavedData(StringTable.get(7067), StringTable.get(7068)));


        final String url = AndroidUtil.apiBuild(mContext, StringTable.get(7069));
        // The same random string goes into the task and later decodes the reply data, so both uses
        // must share this one value.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(7070), url, randomStr, true, 1, layout);

        task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
            @Override
            public void setStr(String str, PullToRefreshLayout layout) {

                ResponseBasicEncodeDto dto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // On success the indicator is finished with 0 before the data is decoded, so the
                // gesture ends even while the rows are still being parsed.
                if (StringTable.get(25347).equals(dto.getCode())) {
                    if (null != layout) {
                        if (type != 1) {
                            layout.refreshFinish(0);
                        } else {
                            layout.loadmoreFinish(0);
                        }
                    }
                    String encodeStr = AndroidUtil.deCodeJson(dto.getData(), randomStr);
                    if (type != 1) {
                        // The decoded JSON object holds the row array under one key; its string
                        // form is what getData and addData parse.
                        mData = getData(JSON.parseObject(encodeStr).getString(StringTable.get(25348)));
                    } else {
                        mData = addData(JSON.parseObject(encodeStr).getString(StringTable.get(25348)));
                    }
                    // Empty result: re-attach the footer if it was removed and hide export.
                    // Non-empty: detach the footer if attached and show export. isFooter keeps
                    // each add and remove from running twice in a row.
                    if (mData == null || mData.size() <= 0) {
                        if (!isFooter) {
                            content_view.addFooterView(footerParent, null, false);
                            isFooter = true;
                        }
                        iv_more.setVisibility(View.GONE);
                    } else {
                        if (isFooter) {
                            content_view.removeFooterView(footerParent);
                            isFooter = false;
                        }
                        iv_more.setVisibility(View.VISIBLE);
                    }
                    // The adapter receives the current list reference and is told to redraw.
                    listItemAdapter.setList(mData);
                    listItemAdapter.notifyDataSetChanged();
                } else {
                    if (null != layout) {
                        if (type != 1) {
                            layout.refreshFinish(1);
                        } else {
                            // Undoes the increment made in loading so the next load-more asks for
                            // the same page again.
                            page--;
                            layout.loadmoreFinish(1);
                        }
                    }
                    // Non-success replies show the server's message whichever gesture started the
                    // fetch.
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                }
            }

            @Override
            public void setErr(PullToRefreshLayout layout) {
                if (null != layout) {
                    if (type != 1) {
                        layout.refreshFinish(1);
                    } else {
                        page--;
                        layout.loadmoreFinish(1);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Sends only the saved user id to the export endpoint. The server's message is toasted whether
     * or not the code matches success, and doSomething and setErr take no action.
     */
    private void badgeExportAsynchTask() {
        final String url = AndroidUtil.apiBuild(mContext, StringTable.get(7055));
        BadgeSaveReqDto dto = new BadgeSaveReqDto();
        dto.setUserId(preferenceHelper.getSavedData(StringTable.get(7056), StringTable.get(7057)));
        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(7058), url, randomStr, true);

        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                // Logs the raw response string before it is parsed.
                Log.d(StringTable.get(25339), str);
                ResponseBasicEncodeDto dto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                if (StringTable.get(25340).equals(dto.getCode())) {
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                } else {
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                }
            }

            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {

            }
        });
        task.execute();
    }

    /**
     * Sends the card id and locale to the delete endpoint. On success it resets page to 1 and
     * refetches with type 3 so the whole list is replaced; otherwise it only shows the server
     * message.
     */
    private void deleteHistoryAsynchTask(String id) {
        CardDelReqDto dto = new CardDelReqDto();

        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setId(id);

        final String url = AndroidUtil.apiBuild(mContext, StringTable.get(7059));
        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(7060), url, randomStr, true, 1);

        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                ResponseBasicEncodeDto dto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                if (StringTable.get(25326).equals(dto.getCode())) {
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                    page = 1;
                    getPushTask(3, null);
                } else {
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                }
            }

            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {

            }
        });
        task.execute();
    }


    /**
     * Any returning activity, for example VCardActivity, triggers a full reload from page 1,
     * whatever the request or result code.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        page = 1;
        getPushTask(3, null);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * refreshDown and loadDown belong to the listener interface and take no action here; all
     * finishing is done inside getPushTask's callbacks.
     */
    @Override
    public void refreshDown() {

    }

    @Override
    public void loadDown() {

    }


}

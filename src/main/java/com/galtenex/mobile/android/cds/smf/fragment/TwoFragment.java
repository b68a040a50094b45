/*
 * Shows a paged friend list for the id stored in preferences, lets the user delete friends after a
 * confirmation dialog, and opens V2SearchFriendActivity from a search row. getFriendListAsynchTask
 * sends an encoded, paged request. Its callback decodes the reply and either replaces mData
 * through getData or appends to it through addData, then stores total and page and pushes the list
 * into CircleAdapter. mData and mMessageItems are filled side by side, and page, total and
 * isRefresh decide when more rows may be fetched. A list reload runs after pull-down, after a
 * delete succeeds, when the host calls onArticleSelected, and when the fragment is shown again
 * while firstTime is set.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2SearchFriendActivity;
import com.galtenex.mobile.android.cds.smf.adapter.CircleAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.friend.AddOrDelFriendRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.friend.AddOrDelFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.InsertFriendReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.MyListView;
import com.galtenex.mobile.android.cds.smf.widget.SlideView;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements V2HomeActivity.OnArticleSelectedListener so the host activity can trigger a reload
 * through onArticleSelected.
 */
public class TwoFragment extends Fragment implements V2HomeActivity.OnArticleSelectedListener {
    static {
        // A static initializer runs before any instance field initializer, so the table is ready
        // before the StringTable.get calls in the field declarations below.
        StringTable.init(TwoFragment.class, 496);
    }

    private View mBaseView;
    private Context mContext;
    Activity activity;
    RelativeLayout passLay0;
    View footer;
    private FriendReceiver mReceiver;
    private boolean isResponseItemClick = true;//列表item是否相应点击事件


    ProgressDialogHelper pdHelper;

    private CircleAdapter circleAdapter = null;
    List<GetFriendResponstDto.Item> items = new ArrayList<>();

    /**
     * Static, so one value is shared by every instance. While it is false, onHiddenChanged never
     * reloads the list when the fragment is shown again.
     */
    public static boolean firstTime = false;
    /**
     * Page size sent as both the row count and the offset multiplier. With 20, page 2 requests 20
     * rows starting at row 40.
     */
    public static int QUERY_QUANTITY = 0;
    int count = 0;
    /**
     * Total row count reported by the server in the last successful reply; onLoading compares it
     * with mData.size() to decide whether another page exists.
     */
    int total = 0;
    /**
     * Index of the last page whose rows are in mData. Reset to 0 before every full reload and
     * advanced only after an appended page has been parsed.
     */
    int page = 0;
    V2HomeActivity v2HomeActivity;


    public static final int ADD_DELETE = 0;
    private MyListView gv_friend;
    PreferenceHelper preferenceHelper = null;
    /**
     * Rows shown by CircleAdapter, one map per friend. getData replaces this reference and addData
     * appends to it.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();
    /**
     * Both reads of username compare it with a default entry, so a reload is requested only once
     * preferences hold a value different from that default.
     */
    String username = StringTable.get(12375);
    /**
     * type decides in SlideAdapter.getView which SlideView constructor builds a new row.
     */
    String type = StringTable.get(12375), uuid = StringTable.get(12375), uaid = StringTable.get(12375),
            searchName = StringTable.get(12375), accessName = StringTable.get(12375), model = StringTable.get(12375);
    //--------滑动删除数据
    private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
    Bitmap bm = null;
    /**
     * The swipe row currently left open; an item click collapses it and clears this reference.
     */
    private SlideView mLastSlideViewWithStatusOn;
    SlideAdapter slideAdapter = null;
    /**
     * False from the moment a pull-to-refresh starts until the task's doSomething callback runs,
     * which keeps onLoading from requesting a page mid-refresh.
     */
    boolean isRefresh = true;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.v_circle, null);
        mContext = getActivity();
        activity = getActivity();
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        username = preferenceHelper.getSavedData(StringTable.get(12404), StringTable.get(12405));
        // The cast makes V2HomeActivity a precondition; its mMenu is read by every click handler
        // below.
        v2HomeActivity = (V2HomeActivity) getActivity();

        // The empty-state view is wrapped in a LinearLayout and added once as a non-selectable
        // footer, so later code only toggles its visibility instead of adding or removing the
        // footer.
        footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
        LinearLayout layout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(lp);
        layout.addView(footer);
        gv_friend = mBaseView.findViewById(R.id.gv_friend);
        gv_friend.addFooterView(layout, null, false);
        gv_friend.setFooterDividersEnabled(false);
        gv_friend.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_friend.setHeaderDividersEnabled(false);
        circleAdapter = new CircleAdapter(mContext, mData);
        // setShowDel(true) makes CircleAdapter report deletions through onDel below.
        circleAdapter.setShowDel(true);
        circleAdapter.setOnDelListener(new CircleAdapter.onSwipeListener() {
            @Override
            public void onDel(final int position) {
                // An empty mData means there is no row to look up, so no dialog is shown.
                if (mData != null && mData.size()>0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    String msg = String.format(getResources().getString(R.string.delete_msg), StringTable.get(22731)+mData.get(position).get(StringTable.get(22732)) +StringTable.get(22733));
                    builder.setTitle(getResources().getString(R.string.delete_msg_title));
                    builder.setMessage(msg);
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Sends the row map's id entry to the server. The list is redrawn only
                            // after the server confirms the delete and the reload finishes.
                            deleteFriendAsynchTask(mData.get(position).get(StringTable.get(20440)).toString());
                        }
                    });
                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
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
                // While the side menu is open, a tap only closes it.
                if (v2HomeActivity.mMenu.getIsOpen()) {
                    v2HomeActivity.mMenu.toggle();
                }
            }
        });
        //-------滑动删除功能
        slideAdapter = new SlideAdapter();

        // The list is bound to circleAdapter. slideAdapter is never attached here and is only
        // notified alongside it.
        gv_friend.setAdapter(circleAdapter);
        gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (v2HomeActivity.mMenu.getIsOpen()) {
                    v2HomeActivity.mMenu.toggle();
                } else {
                    // Taps that AndroidUtility.isFastDoubleClick reports as too quick are dropped.
                    if (AndroidUtility.isFastDoubleClick()) {
                        return;
                    }

                    if (mData != null && mData.size()>0) {
                        // A false flag absorbs exactly one click and re-arms itself, so the next
                        // click is handled again.
                        if (!isResponseItemClick) {//不响应点击事件
                            isResponseItemClick = true;
                        } else {
                            // Closes the last swiped-open row so at most one row stays expanded.
                            if (mLastSlideViewWithStatusOn != null) {
                                mLastSlideViewWithStatusOn.shrink();
                                mLastSlideViewWithStatusOn = null;
                            }

                        }
                    }
                }

            }
        });

        gv_friend.setonRefreshListener(new MyListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 下拉刷新
                isRefresh = false;
                // Resetting page to 0 and asking for a replace load (isTrue 1) discards all
                // appended pages; the reply rebuilds mData from the first page only.
                page = 0;
                count = 0;
                getFriendListAsynchTask(page, 1);

            }

            @Override
            public void onLoading() {

                // Loads the next page only when no pull-to-refresh is in flight and at least one
                // row is still unfetched. With total 21 and 20 rows loaded, 21 > 20 requests the
                // next page; with total 20 and 20 rows loaded, 20 > 20 is false and nothing is
                // requested.
                if (isRefresh && (mData != null && (total > mData.size()))) {
                    // page advances only when the next page's rows are appended.
                    getFriendListAsynchTask(page + 1, 0);

                }

            }
        });
        passLay0 = mBaseView.findViewById(R.id.passLay0);
        passLay0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (v2HomeActivity.mMenu.getIsOpen()) {
                    v2HomeActivity.mMenu.toggle();
                } else {

                    // The search screen is started from the activity, so request code 19 returns
                    // to the activity's onActivityResult, not to this fragment's.
                    Intent i = new Intent(mContext, V2SearchFriendActivity.class);
                    Bundle b = new Bundle();
                    b.putString(StringTable.get(22605), StringTable.get(22606));
                    i.putExtras(b);
                    activity.startActivityForResult(i, 19);
                }

            }
        });
        return mBaseView;
    }

    /**
     * Builds a new row list from a JSON array string and rebuilds mMessageItems in parallel, so
     * the two lists stay index-aligned. A null string or one equal to the sentinel entry yields an
     * empty list and an empty mMessageItems.
     */
    private List<Map<String, Object>> getData(String friendsStr) {
        List<Map<String, Object>> list = new ArrayList<>();
        mMessageItems = new ArrayList<MessageItem>();
        AndroidUtil.getLanguage(mContext);
        // Every field is read with getString(...).toString(), so an element missing a field throws
        // here and the caller's catch shows the failure toast.
        if (friendsStr != null && !StringTable.get(12389).equals(friendsStr)) {
            JSONArray array = JSON.parseArray(friendsStr);
            for (int j = 0; j < array.size(); j++) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The display text is two fields joined by fixed separator entries; the same text
                // is stored in the matching MessageItem.msg.
                map.put(StringTable.get(12394), JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12390)).toString() + StringTable.get(12391)
                        + JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12392)).toString() + StringTable.get(12393));
                map.put(StringTable.get(12396), JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12395)).toString());
                // The id field is copied under its own key. onDel later reads the row's id entry
                // to name the friend to delete.
                map.put(StringTable.get(12397), JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12397)).toString());
                list.add(map);

                MessageItem append = new MessageItem();
                append.msg = JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12390)).toString() + StringTable.get(12391)
                        + JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12392)).toString() + StringTable.get(12393);
                append.iconRes = JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12395)).toString();
                append.targetId = JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12397)).toString();
                mMessageItems.add(append);

            }

        }
        return list;
    }
    /**
     * Replaces the row list and empties mMessageItems, so slideAdapter reports zero rows
     * afterward; circleAdapter keeps the list it was last given through setList.
     */
    public void setmData(List<Map<String, Object>> mData) {
        this.mData = mData;
        mMessageItems = new ArrayList<MessageItem>();
        slideAdapter.notifyDataSetChanged();
    }


    /**
     * Appends one page of rows to the existing mData and mMessageItems without clearing either,
     * and returns mData itself. Calling it twice with the same page adds duplicate rows. A null or
     * sentinel string leaves both lists unchanged.
     */
    private List<Map<String, Object>> addData(String friendsStr) {
        //多次点击加载更多后添加数据
        AndroidUtil.getLanguage(mContext);
        if (friendsStr != null && !StringTable.get(12376).equals(friendsStr)) {
            JSONArray array = JSON.parseArray(friendsStr);
            for (int j = 0; j < array.size(); j++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(StringTable.get(12381), JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12377)).toString() + StringTable.get(12378)
                        + JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12379)).toString() + StringTable.get(12380));
                map.put(StringTable.get(12383), JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12382)).toString());
                map.put(StringTable.get(12384), JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12384)).toString());
                mData.add(map);

                MessageItem append = new MessageItem();
                append.msg = JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12377)).toString() + StringTable.get(12378)
                        + JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12379)).toString() + StringTable.get(12380);
                append.iconRes = JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12382)).toString();
                append.targetId = JSON.parseObject(array.get(j).toString()).getString(StringTable.get(12384)).toString();
                mMessageItems.add(append);

            }
        }
        return mData;

    }

    /**
     * Fetches one page of the friend list. isTrue 1 replaces mData with that page; any other value
     * appends it and advances page. The reply is decoded with the same random value that was
     * passed to the task.
     */
    private void getFriendListAsynchTask(int pageNumber, int isTrue) {

        String actionUrl = AndroidUtil.apiBuild(mContext, StringTable.get(12398));
        GetFriendListReqDto dto = new GetFriendListReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setTargetId(preferenceHelper.getSavedData(StringTable.get(12399), StringTable.get(12400)));
        dto.setSize(QUERY_QUANTITY);
        dto.setStartRow(pageNumber * QUERY_QUANTITY);
        // Type 2 is sent on every list request.
        dto.setType(2);
        // This value is captured by the callback below and used to decode the reply, so each
        // request needs its own value.
        String random = AndroidUtil.getN();


        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(12401), actionUrl, random, true);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                Log.d(StringTable.get(22600), str);
                String value = null;
                ResponseBasicEncodeDto dto = null;
                try {
                    dto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                    // A non-matching code shows the server message and leaves mData, page and
                    // total untouched.
                    if (StringTable.get(22601).equals(dto.getCode())) {
                        value = AndroidUtil.deCodeJson(dto.getData(), random);
                        if (isTrue == 1) {
                            mData = getData(JSON.parseObject(value).get(StringTable.get(22602)).toString());
                        } else {
                            mData = addData(JSON.parseObject(value).get(StringTable.get(22602)).toString());
                            // page is set only after addData returns. If parsing throws, page
                            // keeps its old value and the next onLoading asks for the same page
                            // again.
                            page = pageNumber;
                        }
                        // The count is cast and then unboxed into an int. A missing or non-Integer
                        // value throws, and the catch shows the failure toast after mData has
                        // already been changed.
                        total = (Integer) JSON.parseObject(value).get(StringTable.get(22603));
                        // Shows the empty-state footer only when no rows are loaded.
                        if (mData!=null && mData.size()>0){
                            footer.setVisibility(View.GONE);
                        }else {
                            footer.setVisibility(View.VISIBLE);
                        }
                        // The adapter gets the new list reference because getData replaces mData.
                        circleAdapter.setList(mData);
                        circleAdapter.notifyDataSetChanged();
                        slideAdapter.notifyDataSetChanged();

                    } else {
                        AndroidUtil.showToastMessage(mContext, dto.getMessage());
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                    return;
                }
            }

            @Override
            public void doSomething() {
                // 更新完成
                gv_friend.onRefreshComplete();
                // Re-enables onLoading once the task reports completion, whether the page parsed
                // or not.
                isRefresh = true;
            }

            @Override
            public void setErr() {
            }
        });

        task.execute();
    }

    /**
     * Asks the server to remove userId from the friend list of the id stored in preferences. On
     * the success code it shows the server message and reloads page 0, replacing all rows.
     */
    private void deleteFriendAsynchTask(String userId) {

        String actionUrl = AndroidUtil.apiBuild(mContext, StringTable.get(12385));

        InsertFriendReqDto dto = new InsertFriendReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setTargetId(preferenceHelper.getSavedData(StringTable.get(12386), StringTable.get(12387)));
        dto.setUserId(userId);
        String random = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(12388), actionUrl, random, true);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                Log.d(StringTable.get(22585), str);
                ResponseBasicEncodeDto dto = null;
                try {
                    dto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                    // Any other code only shows the server message; the list is left as it is.
                    if (StringTable.get(22586).equals(dto.getCode())) {

                        AndroidUtil.showToastMessage(mContext, dto.getMessage());
                        page = 0;
                        count = 0;
                        getFriendListAsynchTask(page, 1);
                    } else {
                        AndroidUtil.showToastMessage(mContext, dto.getMessage());
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                    return;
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
     * Runs when the host shows or hides this fragment; only the show case (hidden false) can
     * reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //是否隐藏到前台
        Log.d(StringTable.get(12407), hidden + StringTable.get(12406));
        if (!hidden) {
            username = preferenceHelper.getSavedData(StringTable.get(12408), StringTable.get(12406));
            Log.d(StringTable.get(12409), firstTime + StringTable.get(12406));
            // Reload on show needs firstTime set, a Wi-Fi connection and a saved username that
            // differs from the default entry. Without Wi-Fi a toast is shown instead.
            if (firstTime) {

                username = preferenceHelper.getSavedData(StringTable.get(12408), StringTable.get(12406));

                if (NetWorkUtil.isWifiConnected()) {

                    if (!StringTable.get(12406).equals(username)) {
                        page = 0;
                        count = 0;
                        getFriendListAsynchTask(0, 1);
                    }
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                    return;
                }
            }
        }
    }


    /**
     * 删除好友异步
     */
    private class DeleteFriendAsynchTask extends
            AsyncTask<Void, Void, Integer> {

        /**
         * encodeResponseDto and responseDto are filled in doInBackground and read in onPostExecute
         * to show the server's error message.
         */
        EncodeResponseDto encodeResponseDto;
        AddOrDelFriendResponstDto responseDto;
        int targetId;
        private String response = StringTable.get(17569);
        String decodeStr = response;

        /**
         * Deletes by numeric targetId using the username field as the requester.
         */
        public DeleteFriendAsynchTask(int targetId) {
            this.targetId = targetId;
        }

        /**
         * Returns a status code instead of throwing: 0 success, -3 empty reply, -5 outer server
         * error, -6 inner reply error, -8 outer code 150011, -1 any exception.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            int errorCode = 0;
            //encode
            try {
                String language = AndroidUtil.getLanguage(mContext);
                AddOrDelFriendRequestDto requestDto = new AddOrDelFriendRequestDto();
                requestDto.setLocale(language);
                requestDto.setUserName(username);

                //0:添加；1：删除
                requestDto.setType(1);
                requestDto.setTargetId(targetId);
                String jsonStr = JSON.toJSONString(requestDto);
                String ip = StringTable.get(17570);
                String publicKey = StringTable.get(17571);
                String random = AndroidUtil.getN();
                String result = AndroidUtility.getEncodeJson(
                        jsonStr, random, Long.toString(new Date().getTime()), ip,
                        publicKey, mContext, false);

                // A null or blank-after-trim reply (compared with the sentinel entry) is treated
                // as no reply.
                if (result == null || StringTable.get(17572).equals(result.trim())) {
                    errorCode = -3;
                } else {
                    encodeResponseDto = JSON.parseObject(result, EncodeResponseDto.class);
                    // The outer envelope must report 0 before its value is decrypted with the same
                    // random value that encoded the request.
                    if (encodeResponseDto.getErrCode() == 0) {
                        //解码
                        decodeStr = AndroidUtility.decryptByAESByte(
                                encodeResponseDto.getValue(), random);
                        JSONDeserializer<AddOrDelFriendResponstDto> jsonDeserializer = new JSONDeserializer<AddOrDelFriendResponstDto>();
                        responseDto = jsonDeserializer.deserialize(
                                decodeStr,
                                AddOrDelFriendResponstDto.class);
                        // The decrypted body carries its own error code, checked separately from
                        // the envelope's.
                        if (responseDto.getErrCode() == 0) {
                            errorCode = 0;
                        } else {
                            errorCode = -6;
                        }
                    } else if (encodeResponseDto.getErrCode() == 150011) {

                        // Code 150011 is mapped to -8, which makes onPostExecute log the user out
                        // through the host activity.
                        errorCode = -8;
                    } else {
                        errorCode = -5;
                    }


                }


            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or network exception ends as -1, which falls through to the generic
                // failure toast.
                errorCode = -1;
            }
            return errorCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Every branch cancels the progress dialog opened in onPreExecute. On success the list
            // is reloaded from page 0 only when Wi-Fi is connected.
            if (result == 0) {
                AndroidUtil.showToastMessage(mContext,
                        R.string.success_delete_friend);
                pdHelper.cancleDialog();
                if (NetWorkUtil.isWifiConnected()) {
                    page = 0;
                    count = 0;
                    getFriendListAsynchTask(page, 1);
                } else {
                    AndroidUtil.showToastMessage(mContext,
                            R.string.is_wifi_close);
                    return;
                }


            } else if (result == -3) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext,
                        R.string.not_effective_ip);

            } else if (result == -4) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext,
                        R.string.get_pk_fail);

            } else if (result == -5) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());

            } else if (result == -8) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                // After showing the server message, the host activity logs the user out.
                v2HomeActivity.logout();

            } else if (result == -6) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext,
                        responseDto.getErrMsg());
            } else {
                // Covers -1 and any other unmapped code.
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext,
                        R.string.fail_delete_friend);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog on the UI thread before the background work starts.
            pdHelper
                    .showDialog(mContext, getString(R.string.pd_delete_friend));
        }

    }

    /**
     * 接收刷新好友列表的广播
     */
    @Override
    public void onResume() {
        // The previous receiver is unregistered, then a new one is created and registered on
        // every resume.
        if (mReceiver != null) mContext.unregisterReceiver(mReceiver);
        // A new receiver object is needed each time because the old one was just unregistered.
        mReceiver = new FriendReceiver();
        IntentFilter intentFilter2 = new IntentFilter(StringTable.get(12410));
        // On API 26 and above the flags overload registers the receiver as not exported, so only
        // this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= 26) {
            mContext.registerReceiver(mReceiver, intentFilter2, Context.RECEIVER_NOT_EXPORTED);
        }else {
            mContext.registerReceiver(mReceiver, intentFilter2);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered by the last onResume.
        mContext.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public class FriendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only redraws both adapters from the data already held; no request is sent.
            circleAdapter.notifyDataSetChanged();
            slideAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onArticleSelected() {
        // Called by the host activity. Unlike onHiddenChanged it does not check firstTime, only
        // Wi-Fi and a non-default saved username.
        username = preferenceHelper.getSavedData(StringTable.get(12402), StringTable.get(12403));

        if (NetWorkUtil.isWifiConnected()) {

            if (!StringTable.get(12403).equals(username)) {
                page = 0;
                count = 0;
                getFriendListAsynchTask(0, 1);
            }
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);

            return;
        }


    }

    //======================= 滑动删除功能 =========================//

    private static class ViewHolder {
        public ImageView icon;
        public TextView msg;
        public ViewGroup deleteHolder;

        /**
         * Looks views up through the SlideView after setContentView, so both the row content and
         * the delete holder are found from one root.
         */
        ViewHolder(View view) {
            icon = view.findViewById(R.id.iv_bg);
            msg = view.findViewById(R.id.tv_name);
            deleteHolder = view.findViewById(R.id.holder);
        }
    }

    /**
     * One swipe row's data: display text, icon path and the id sent to the delete request;
     * slideView points at the row view currently bound to it.
     */
    public static class MessageItem {

        public String msg;
        public String iconRes;
        public String targetId;
        public SlideView slideView;
    }

    /**
     * Builds swipeable rows from mMessageItems, which getData and addData fill in step with mData.
     */
    private class SlideAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        SlideAdapter() {
            super();
            mInflater = activity.getLayoutInflater();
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
            // The position doubles as the id, so ids change whenever rows are added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row arrives as a SlideView whose tag already holds its ViewHolder, so
            // inflation and lookups happen only for new rows.
            SlideView slideView = (SlideView) convertView;
            final ViewHolder holder;
            MessageItem item = mMessageItems.get(position);

            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.v_circle_item, null);
                // A null type, or one equal to the compared entry, uses the default SlideView
                // constructor; any other value passes 2.
                if (type != null && !StringTable.get(21608).equals(type)) {
                    slideView = new SlideView(mContext, 2);
                } else
                    slideView = new SlideView(mContext);

                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }

            if (item != null) {
                // The recycled view is rebound to this item and collapsed, so a row swiped open at
                // another position does not show up open here.
                item.slideView = slideView;
                item.slideView.shrink();
                holder.msg.setText(item.msg);
                holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        String msg = String.format(getResources().getString(R.string.delete_msg), StringTable.get(18845)+item.msg+StringTable.get(18846));
                        builder.setTitle(getResources().getString(R.string.delete_msg_title));
                        builder.setMessage(msg);
                        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletes by this item's targetId, captured when the row was
                                // bound.
                                deleteFriendAsynchTask(item.targetId);
                            }
                        });
                        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }
                });

                String imageString = item.iconRes;
                // The image URL is the API base for the image path entry plus the item's iconRes,
                // formatted by BitmapUtil. Glide shows the photo placeholder until the load
                // completes.
                String url = BitmapUtil.imageFormat(AndroidUtil.apiBuild(mContext, StringTable.get(21609)) + item.iconRes);
                Glide.with(mContext).load(url).placeholder(R.drawable.photo).into(holder.icon);

            }

            return slideView;
        }
    }
}

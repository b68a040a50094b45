/*
 * Shows the user's friends in a paged list, lets the user pick one, and sends a gift to the picked
 * friend. onCreate wires the views and, on Wi‑Fi only, requests the first page as a refresh.
 * Scrolling to the bottom requests further pages, which are appended to mData, the list the
 * adapter shows. Tapping a row stores its name and id in accessName and accessId. The confirm
 * button opens a gift-type dialog (request 16), and an OK result from it runs authorizationTask,
 * which posts uaid and accessId and finishes with an OK result on success; returning from the
 * add-friend screen (request 19) reloads the list from page 0.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.adapter.AddFriendAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.GiftReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask.CallBack;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2GiftFriendActivity extends Base1Activity {
	ImageView back, iv_more, iv_ok;
	TextView tv_head;
	Context mContext;
	ProgressDialogHelper pdHelper;

	Bitmap bm = null;
	private ListView gv_friend;
	private AddFriendAdapter circleAdapter = null;
	List<GetFriendResponstDto.Item> items = new ArrayList<GetFriendResponstDto.Item>();
	/**
	 * Rows shown by circleAdapter, one map per friend. A refresh replaces this list with a new
	 * one, a load-more appends to it in place, and each change is followed by setList on the
	 * adapter.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Page size sent with every friend-list request; it also scales the page index into the start
	 * row.
	 */
	public static int QUERY_QUANTITY;
	int count = 0;
	/**
	 * Friend count from the last successful list response; the scroll listener compares it with
	 * mData.size() to decide whether more pages exist.
	 */
	int total = 0;
	/**
	 * Index of the last page whose rows are in mData; it is reset to 0 before each refresh.
	 */
	int page = 0;
	private FriendReceiver mReceiver;
	Integer choosed = 0;
	/**
	 * Name and id of the selected friend, read as strings from the selected row's map. accessName
	 * is passed to the gift-type dialog and accessId becomes the gift's receiver.
	 */
	public String accessName,accessId;
	
	/**
	 * Read from the launching intent's extras and sent as the gift request's verify id; it keeps
	 * the constructor's value when the intent has no extras.
	 */
	String uaid;

	static {
		StringTable.initClass(V2GiftFriendActivity.class, 1144);
	}

	/**
	 * All three strings start from the same table value, so they hold it until a response or a tap
	 * sets them.
	 */
	public V2GiftFriendActivity() {
		String initial = StringTable.get(5741);
		accessName = initial;
		accessId = initial;
		uaid = initial;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   // The no-title feature has to be requested before setContentView, since Android rejects
		   // feature requests once content is added.
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_gift_friend);
		pdHelper = ProgressDialogHelper.getInstance();
		mContext = this;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			uaid = bundle.getString(StringTable.get(5778));
		}
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Result 0 is RESULT_CANCELED, the same result the hardware back key reports in
				// onKeyDown.
				V2GiftFriendActivity.this.setResult(0);
				finish();
			}
		});
		iv_more = (ImageView) this.findViewById(R.id.iv_more);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageResource(R.drawable.head_add);
		iv_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, V2AddFriendActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(StringTable.get(5644), StringTable.get(5645));
				intent.putExtras(bundle);
				// onActivityResult handles request code 19 by reloading from page 0 whatever the
				// result code is, so friends added there appear in the list.
				startActivityForResult(intent, 19);
			}

		});
		iv_ok = (ImageView) this.findViewById(R.id.iv_ok);
		iv_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no rows there is nothing to pick, so the tap does nothing. Otherwise
				// accessName is that of the row last tapped, or of row 0 after a refresh.
				if (mData.size() > 0) {
					Intent intent = new Intent(mContext,
							V2DialogGiftTypeByFriendActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(StringTable.get(5646), accessName);
					intent.putExtras(bundle);
					startActivityForResult(intent, 16);
				}
			}

		});
		tv_head = (TextView) this.findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.tv_title_gift_friend));
		gv_friend = (ListView) this.findViewById(R.id.gv_friend);
		gv_friend.setSelector(new ColorDrawable(Color.TRANSPARENT));
		circleAdapter = new AddFriendAdapter(mContext, mData);
		gv_friend.setAdapter(circleAdapter);
		gv_friend.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks only the tapped row: its position goes under the selection key and every
				// other row gets a fixed string, so the adapter can tell which row is chosen. For
				// example, tapping row 2 of 4 stores 2 in row 2 and the string in rows 0, 1 and 3.
				for (int i = 0; i < mData.size(); i++) {
					if (position == i) {
						mData.get(i).put(StringTable.get(4772), position);
					} else {
						mData.get(i).put(StringTable.get(4772),	StringTable.get(4773));
					}
				}
				accessName = mData.get(position).get(StringTable.get(4774)).toString();
				accessId = mData.get(position).get(StringTable.get(4775)).toString();
				circleAdapter.setList(mData);
				circleAdapter.notifyDataSetChanged();

			}
		});
		gv_friend.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Loading more is tried only when scrolling settles with the last row visible,
					// and only when AndroidUtility.isFastDoubleClick(200) returns false.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (AndroidUtility.isFastDoubleClick(200) == false) {
							if (mData != null) {
								// A further page is requested only when total exceeds the loaded
								// count. For example, with total 25 and 20 rows loaded,
								// 25 > 20 fetches the next page; with total 20 it does not.
								if (total > mData.size()) {
									// page advances only when the next page's rows are appended.
									getFriendListAsynchTask(page + 1, 0);
								}
							}
						}
					}
					break;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
		// The first load runs only on Wi‑Fi. Otherwise a toast is shown and the list stays empty
		// until a reload after the add-friend screen.
		if (NetWorkUtil.isWifiConnected()) {
			page = 0;
			count = 0;
			getFriendListAsynchTask(page, 1);

		} else {
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	/**
	 * Builds a new list with one map per DTO row holding name, id, image and a fixed marker
	 * string; a null DTO or one with no rows gives an empty list.
	 */
	private List<Map<String, Object>> getData(GetFriendResponstDto getFriendResponstDto) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (getFriendResponstDto != null) {
			if (getFriendResponstDto.getRows().size() > 0) {
				for (int i = 0; i < getFriendResponstDto.getRows().size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					String name = getFriendResponstDto.getRows().get(i).getName();
					map.put(StringTable.get(5759), name);
					Integer id = getFriendResponstDto.getRows().get(i).getId();
					map.put(StringTable.get(5760), id);
					String img = getFriendResponstDto.getRows().get(i).getImg();
					map.put(StringTable.get(5761), img);
					map.put(StringTable.get(5762),StringTable.get(5763));
					list.add(map);
				}
			}
		}
		return list;
	}

	/**
	 * Parses a JSON array of friend objects into a new list. Each display name joins two fields of
	 * the object with fixed table strings. The selection key starts at the same table string that,
	 * passed as input, makes the method return an empty list, as null input does.
	 */
	private List<Map<String, Object>> getData(String jsonStr) {
		AndroidUtil.getLanguage(mContext);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (jsonStr != null && !StringTable.get(5764).equals(jsonStr)) {
			JSONArray myJsonArray = JSON.parseArray(jsonStr);
			for (int i = 0; i < myJsonArray.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				String userName = JSON
						.parseObject(myJsonArray.get(i).toString())
						.getString(StringTable.get(5765))
						.toString()
						+ StringTable.get(5766)
						+ JSON.parseObject(myJsonArray.get(i).toString())
								.getString(StringTable.get(5767)).toString()+StringTable.get(5768);
				map.put(StringTable.get(5769), userName);
				String image = JSON.parseObject(
						myJsonArray.get(i).toString()).getString(StringTable.get(5770)).toString();
				map.put(StringTable.get(5771), image);
				map.put(StringTable.get(5772),
						JSON.parseObject(myJsonArray.get(i).toString())
								.getString(StringTable.get(5772)).toString());
				map.put(StringTable.get(5773),StringTable.get(5764));
				list.add(map);
			}
		}
		return list;
	}
    /**
     * Same mapping as the DTO form of getData, but it appends to mData itself and returns it, so
     * assigning the result back to mData keeps the same list.
     */
    private List<Map<String, Object>> addData(GetFriendResponstDto getFriendResponstDto) {
		if (getFriendResponstDto != null) {
			if (getFriendResponstDto.getRows().size() > 0) {
				for (int i = 0; i < getFriendResponstDto.getRows().size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					String name = getFriendResponstDto.getRows().get(i).getName();
					map.put(StringTable.get(5742), name);
					Integer id = getFriendResponstDto.getRows().get(i).getId();
					map.put(StringTable.get(5743), id);
					String img = getFriendResponstDto.getRows().get(i).getImg();
					map.put(StringTable.get(5744), img);
					map.put(StringTable.get(5745), StringTable.get(5746));
					mData.add(map);
				}
			}
		}
		return mData;
	}

	/**
	 * Appends parsed rows to mData in place, unlike getData(String), which builds a new list; this
	 * keeps earlier pages when a load-more arrives.
	 */
	private List<Map<String, Object>> addData(String jsonStr) {
		AndroidUtil.getLanguage(mContext);
		if (jsonStr != null && !StringTable.get(5747).equals(jsonStr)) {
			JSONArray myJsonArray = JSON.parseArray(jsonStr);
			for (int i = 0; i < myJsonArray.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				String userName = JSON
						.parseObject(myJsonArray.get(i).toString())
						.getString(StringTable.get(5748))
						.toString()
						+ StringTable.get(5749)
						+ JSON.parseObject(myJsonArray.get(i).toString())
								.getString(StringTable.get(5750)).toString()+StringTable.get(5751);
				map.put(StringTable.get(5752), userName);
				String image = JSON.parseObject(
						myJsonArray.get(i).toString()).getString(StringTable.get(5753)).toString();
				map.put(StringTable.get(5754), image);
				map.put(StringTable.get(5755),
						JSON.parseObject(myJsonArray.get(i).toString())
								.getString(StringTable.get(5755)).toString());
				map.put(StringTable.get(5756),StringTable.get(5747));
				mData.add(map);
			}
		}
		return mData;
	}
	/**
	 * The page parameter shadows the field. A refresh sets the field before calling; a load-more's
	 * page is written to the field when its rows are appended.
	 */
	private void getFriendListAsynchTask(int page, final int num) {
		String apiName = AndroidUtil.apiBuild(mContext,StringTable.get(5774));
		GetFriendListReqDto getFriendListReqDto = new GetFriendListReqDto();
		getFriendListReqDto.setLocale(AndroidUtil.getLanguage(mContext));
		getFriendListReqDto.setTargetId(preferenceHelper.getSavedData(StringTable.get(5775), StringTable.get(5776)));
		getFriendListReqDto.setSize(QUERY_QUANTITY);
		// The start row is the page index times the page size: with QUERY_QUANTITY 20, page 2 asks
		// for rows starting at 40.
		getFriendListReqDto.setStartRow(QUERY_QUANTITY * page);
		getFriendListReqDto.setType(2);
		String reqString = JSON.toJSONString(getFriendListReqDto);
		// A new n is made for each request and passed both to the task and, in the callback, to
		// deCodeJson, so the response is decoded with the n it was requested with.
		String n = AndroidUtil.getN();
		BaseEncodeAsynchTask baseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, reqString, StringTable.get(5777), apiName, n, true);

		baseEncodeAsynchTask.setCallBack(new CallBack() {

			@Override
			public void setStr(String str) {
				Log.d(StringTable.get(4843), str);
				try {
					ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
					// Only the success code decodes data. Any other code shows the server's
					// message and leaves mData, page and total unchanged.
					if (StringTable.get(4844).equals(responseBasicEncodeDto.getCode())) {
						String data = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), n);
						if (num == 1) {// 0==添加1==请求刷新
							// For a refresh, mData becomes a new list and row 0 is preselected, so
							// accessName and accessId are set before any tap; an empty response
							// leaves them as they were.
							mData = getData(JSON.parseObject(data).get(StringTable.get(4845)).toString());

							if (mData.size()>0) {
								mData.get(0).put(StringTable.get(4846), 0);
								accessName = mData.get(0).get(StringTable.get(4847)).toString();
								accessId = mData.get(0).get(StringTable.get(4848)).toString();
							}
							circleAdapter.setList(mData);
							circleAdapter.notifyDataSetInvalidated();
							
						} else {
							// For a load-more, the page field advances only after the rows are
							// appended, so a failed request leaves page unchanged and the next
							// scroll asks for the same page again.
							mData = addData(JSON.parseObject(data).get(StringTable.get(4845)).toString());
							V2GiftFriendActivity.this.page = page;
							circleAdapter.setList(mData);
							circleAdapter.notifyDataSetChanged();
						}
						// total is read after either branch. A missing or non-integer value throws
						// here and lands in the catch, so the rows already applied stay and total
						// keeps its old value.
						total = (Integer) JSON.parseObject(data).get(StringTable.get(4849));
					} else {
						AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
			}

			@Override
			public void setErr() {
			}

			@Override
			public void doSomething() {
			}

		});
		baseEncodeAsynchTask.execute();
	}
	
	
	/**
	 * Sends a gift of type 1 to accessId, with uaid from the intent as the verify id. On the
	 * success code it shows the server message, returns RESULT_OK (-1) to the caller and finishes;
	 * on any other code it only shows the message and the screen stays open.
	 */
	private void authorizationTask() {
		GiftReqDto giftReqDto = new GiftReqDto();
		giftReqDto.setVerifyId(uaid);
		giftReqDto.setGiftType(1);
		giftReqDto.setReceiveUserId(accessId);
		giftReqDto.setLocale(AndroidUtil.getLanguage(mContext));
		String apiName = AndroidUtil.apiBuild(mContext,StringTable.get(5757));
		String reqstr = JSON.toJSONString(giftReqDto);
		String n = AndroidUtil.getN();
		BaseEncodeAsynchTask authorizationAsynchTask = new BaseEncodeAsynchTask(mContext, reqstr, StringTable.get(5758), apiName, n, true);
		authorizationAsynchTask.setCallBack(new CallBack() {

			@Override
			public void setStr(String str) {
				ResponseBasicEncodeDto responseBasicEncodeDto = JSON
						.parseObject(str, ResponseBasicEncodeDto.class);
				if (StringTable.get(4850).equals(
						responseBasicEncodeDto.getCode())) {
					AndroidUtil.showToastMessage(mContext,responseBasicEncodeDto.getMessage());
					V2GiftFriendActivity.this.setResult(-1);
					finish();
				} else {
					AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
				}
			}

			@Override
			public void setErr() {
			}

			@Override
			public void doSomething() {
			}

		});
		authorizationAsynchTask.execute();
	}

	@Override
	protected void onResume() {
		// A new receiver is registered on every resume and unregistered in onPause, so the two
		// calls must stay paired; Android throws when unregistering a receiver that is not
		// registered.
		mReceiver = new V2GiftFriendActivity.FriendReceiver();
		IntentFilter filter = new IntentFilter(
                StringTable.get(5779));
		if (Build.VERSION.SDK_INT >= 26) {
		    // context.RECEIVER_NOT_EXPORTED
		    this.registerReceiver(mReceiver, filter, 4);
		} else {
		    this.registerReceiver(mReceiver, filter);
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
	 unregisterReceiver(mReceiver);
		super.onPause();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 16:
			if(resultCode == RESULT_OK){
				authorizationTask();
			}
			break;
		// Reload from page 0 whatever the result code is, so that friends added on the add-friend
		// screen show up.
		case 19:
			if (NetWorkUtil.isWifiConnected()) {
				page = 0;
				count = 0;
				getFriendListAsynchTask(page, 1);
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back reports RESULT_CANCELED, like the back icon, so the caller sees that no gift was
		// sent; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED);
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, e);

	}
	/**
	 * Redraws the list when a broadcast carries the source extra with any value other than a fixed
	 * table string; it does not fetch data from the server.
	 */
	public class FriendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String messageSource = intent.getStringExtra(StringTable.get(21686));
			if (messageSource != null && !StringTable.get(21687).equals(messageSource)) {
				circleAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setSkin() {
		super.setSkin();
		if (!StringTable.get(5781).equals(
				preferenceHelper.getSavedData(StringTable.get(5780), StringTable.get(5781)))) {

			String skinPath = AndroidUtil.getSkinPath(mContext, StringTable.get(5782));
			iv_ok.setImageBitmap(AndroidUtil.fileToBtimap1(skinPath));

		} 
	}
}

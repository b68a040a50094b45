/*
 * Lets the user search other users by name, page through the results in a pull-to-refresh list and
 * send an add-friend request for a tapped row. The search button, a pull refresh and a successful
 * add all reset paging and load page 0 with type 1, which replaces the rows. Reaching the end of
 * the list loads page+1 with type 2, which appends and only then commits the new page number. Each
 * request is sent as JSON by BaseEncodeAsynchTask, and its data is decoded with the same
 * per-request random string. The fields mData, page, total and isRefresh are shared between these
 * callbacks and the list listeners.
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
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.adapter.AddFriendAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.InsertFriendReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.MyListView;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2AddFriendActivity extends Base1Activity {
	Context mContext;
	static {
		// Runs once at class initialization, before any instance code here reads StringTable.
		StringTable.load(V2AddFriendActivity.class, 1244);
	}

	private EditText s_name;
	Bitmap bm = null;
	private TextView tv_btn;
	ImageView back;
	// 头标题
	TextView tv_head;
	private AddFriendAdapter addFriendAdapter = null;
	List<GetFriendResponstDto.Item> items = new ArrayList<GetFriendResponstDto.Item>();
	/**
	 * Page size sent with each list request; the start row is derived from it as page *
	 * QUERY_QUANTITY.
	 */
	public static int QUERY_QUANTITY;
	private FriendReceiver mReceiver;
	ImageView iv_ok;
	ProgressDialogHelper pdHelper;
	private MyListView gv_friend;
	/**
	 * Rows shown by the adapter, each a HashMap with one user's display text, id and image; a
	 * first-page load replaces it and a next-page load appends to it.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Index of the last page that was loaded and appended; reset to 0 by a search, a pull refresh
	 * or a successful add.
	 */
	int page = 0;
	int count = 0;
	/**
	 * Row count reported by the last successful list response, compared with mData.size() to
	 * decide whether more pages exist.
	 */
	int total = 0;
	/**
	 * Cleared when a pull refresh starts and set again when a list request finishes; while it is
	 * false, reaching the list's end requests no further page.
	 */
	boolean isRefresh = true;

	@Override
	public void setSkin() {

	};

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_add_friend);
		pdHelper = ProgressDialogHelper.getInstance();
		mContext = V2AddFriendActivity.this;
		preferenceHelper = PreferenceHelper.getInstance(V2AddFriendActivity.this);
		// preferenceHelper and username are inherited from Base1Activity and are set here before
		// any request reads the preferences.
		username = preferenceHelper.getSavedData(StringTable.get(13951), StringTable.get(13952));
		s_name = (EditText) findViewById(R.id.s_name);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				V2AddFriendActivity.this.finish();
			}
		});
		tv_btn = (TextView) findViewById(R.id.tv_btn);
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searching works only over Wi-Fi; otherwise a toast is shown and nothing is sent.
				if (NetWorkUtil.isWifiConnected()) {
					s_name.clearFocus();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(StringTable.get(10868));
					if (inputManager != null) inputManager.hideSoftInputFromWindow(s_name.getWindowToken(), 0);
					// A new search restarts from the first page, and type 1 makes the callback
					// replace the current rows rather than append to them.
					page = 0;
					count = 0;
					getFriendListAsynchTask(page, 1);
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
				}
			}
		});
		
			addFriendAdapter = new AddFriendAdapter(mContext, mData);
			
			gv_friend = (MyListView) this.findViewById(R.id.gv_friend);
			gv_friend.setAdapter(addFriendAdapter);
			gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Ignores a second tap that comes too soon after the first, so one tap opens
					// one dialog.
					if (AndroidUtility.isFastDoubleClick()) {
						return;
					}
					@SuppressWarnings("unchecked")
					HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
					final String targetId = (String) map.get(StringTable.get(10842));
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					String quote = StringTable.get(10843);
					// The row's display text is wrapped in the quote string on both sides and
					// inserted into the add_msg format.
					String message = String.format(getResources().getString(R.string.add_msg),
							new Object[] { quote + map.get(StringTable.get(10844)).toString() + quote });
					builder.setTitle(getResources().getString(R.string.add_friend));
					builder.setMessage(message);
					builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Wi-Fi is checked again at confirm time because the connection can
							// change while the dialog is open.
							if (NetWorkUtil.isWifiConnected()) {
								insertFriendAsynchTask(targetId);
							} else {
								AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
							}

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

			gv_friend.setonRefreshListener(new MyListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					// Marks a pull refresh as in progress so that onLoading fetches no further
					// page until doSomething sets the flag back.
					isRefresh = false;
					page = 0;
					count = 0;
					getFriendListAsynchTask(page, 1);
				}

				@Override
				public void onLoading() {
					if (isRefresh) {
						if (mData != null) {
							// Loads more only while rows remain. With total 25 and 20 rows shown,
							// 25 > 20, so the next page is requested. A single
							// missing row also triggers a fetch.
							if (total > mData.size()) {
								// page advances only when the next page's rows are appended.
								getFriendListAsynchTask(page + 1, 2);
							}
						}
					}
				}
			});
		
	}
	private void getFriendListAsynchTask(final int page,  final int type) { // 初始化好友列表
		String url = AndroidUtil.apiBuild(mContext, StringTable.get(13943));
		GetFriendListReqDto dto = new GetFriendListReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setTargetId(preferenceHelper.getSavedData(StringTable.get(13944), StringTable.get(13945)));
		dto.setSize(QUERY_QUANTITY);
		// Rows are fetched by offset: page 2 with QUERY_QUANTITY 20 gives startRow 40, which
		// covers rows 40 to 59.
		dto.setStartRow(page * QUERY_QUANTITY);
		dto.setType(1);
		// The search text is trimmed, so leading or trailing spaces do not change the query.
		dto.setSearchName(s_name.getText().toString().trim());
		// The random string goes both to the task and to deCodeJson in the callback; it is final
		// so the callback decodes with the same value used for this request.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask baseAsychTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
				StringTable.get(13946), url, randomStr, true);
		baseAsychTask.setCallBack(new com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				Log.d(StringTable.get(13664), response);
				String data = null;
				try {
					ResponseBasicEncodeDto responseDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
					// Only the success code leads to decoding; any other code shows the server
					// message and leaves the rows, total and page unchanged.
					if (StringTable.get(13665).equals(responseDto.getCode())) {
						data = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);
						// total is set before the rows are parsed; a non-integer value throws
						// here, and the catch turns that into the fail_error toast.
						total = (Integer) JSON.parseObject(data).get(StringTable.get(13666));
					} else {
						AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
						return;
					}

					String rowsKey = StringTable.get(13667);
					// Type 1 swaps in a fresh list. Type 2 appends and only then moves page to the
					// requested value, so a failed load-more leaves page unchanged and the next
					// scroll retries the same page.
					if (type == 1) {
						mData = getData(JSON.parseObject(data).get(rowsKey).toString());
					} else {

						mData = addData(JSON.parseObject(data).get(rowsKey).toString());
						V2AddFriendActivity.this.page = page;
					}
					// The list is passed to the adapter again because a type 1 load replaces the
					// list object.
					addFriendAdapter.setList(mData);
					addFriendAdapter.notifyDataSetChanged();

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
				// Ends the list's refresh indicator and lets load-more run again.
				gv_friend.onRefreshComplete();
				isRefresh = true;
			}
		});
		baseAsychTask.execute();
	}

	/**
	 * Sends an add-friend request for the tapped row's id, with the target id read from stored
	 * preferences.
	 */
	private void insertFriendAsynchTask(String userId) {
		String url = AndroidUtil.apiBuild(mContext, StringTable.get(13947));
		InsertFriendReqDto dto = new InsertFriendReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));

		dto.setTargetId(preferenceHelper.getSavedData(StringTable.get(13948), StringTable.get(13949)));
		dto.setUserId(userId);
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask baseAsychTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
				StringTable.get(13950), url, randomStr, true);
		baseAsychTask.setCallBack(new com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				Log.d(StringTable.get(13685), response);
				try {
					ResponseBasicEncodeDto responseDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
					// Both outcomes show the server's message; only success resets paging and
					// fetches page 0 again with the current search text.
					if (StringTable.get(13686).equals(responseDto.getCode())) {
						AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
						page = 0;
						count = 0;
						getFriendListAsynchTask(page, 1);
					} else {
						AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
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
		baseAsychTask.execute();
	}

	private List<Map<String, Object>> addData(final GetFriendResponstDto responstDto) {

		Map<String, Object> map = null;
		if (responstDto != null && responstDto.getRows().size() > 0) {
			for (int i = 0; i < responstDto.getRows().size(); i++) {
				map = new HashMap<String, Object>();
				String name = ((GetFriendResponstDto.Item) responstDto.getRows().get(i)).getName();
				map.put(StringTable.get(13919), name);
				Integer id = ((GetFriendResponstDto.Item) responstDto.getRows().get(i)).getId();
				map.put(StringTable.get(13920), id);

				String img = ((GetFriendResponstDto.Item) responstDto.getRows().get(i)).getImg();
				map.put(StringTable.get(13921), img);
				mData.add(map);
			}
		}
		return mData;
	}

	private List<Map<String, Object>> getData(final GetFriendResponstDto responstDto) {

		Map<String, Object> map = null;
		List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
		if (responstDto != null && responstDto.getRows().size() > 0) {
			for (int i = 0; i < responstDto.getRows().size(); i++) {
				map = new HashMap<String, Object>();
				String name = ((GetFriendResponstDto.Item) responstDto.getRows().get(i)).getName();
				map.put(StringTable.get(13931), name);
				Integer id = ((GetFriendResponstDto.Item) responstDto.getRows().get(i)).getId();
				map.put(StringTable.get(13932), id);

				String img = ((GetFriendResponstDto.Item) responstDto.getRows().get(i)).getImg();
				map.put(StringTable.get(13933), img);
				mData.add(map);
			}
		}
		return mData;
	}

	/**
	 * Parses a JSON array of users into a new list of row maps. The display text is two fields
	 * joined with fixed separator and suffix strings, the id is stored as a string, and the image
	 * is stored under the key it was read from. Null, or a value equal to the table string, gives
	 * an empty list. A row missing a field throws from toString(), and the caller's catch reports
	 * it.
	 */
	private List<Map<String, Object>> getData(String data) {
		List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		AndroidUtil.getLanguage(mContext);
		if (data != null && !StringTable.get(13934).equals(data)) {
			JSONArray array = JSON.parseArray(data);

			for (int i = 0; i < array.size(); i++) {
				map = new HashMap<String, Object>();
				String temp = JSON.parseObject(array.get(i).toString()).getString(StringTable.get(13935)).toString()
						+ StringTable.get(13936)
						+ JSON.parseObject(array.get(i).toString()).getString(StringTable.get(13937)).toString()
						+ StringTable.get(13938);
				map.put(StringTable.get(13939), temp);
				String id = JSON.parseObject(array.get(i).toString()).getString(StringTable.get(13940)).toString();
				map.put(StringTable.get(13941), id);
				String imgKey = StringTable.get(13942);
				map.put(imgKey, JSON.parseObject(array.get(i).toString()).getString(imgKey).toString());
				mData.add(map);
			}
		}
		return mData;
	}

	/**
	 * Parses rows the same way as getData but appends them to the field mData and returns that
	 * list, so the caller's assignment keeps the same object and earlier pages stay in place.
	 */
	private List<Map<String, Object>> addData(String data) {

		Map<String, Object> map;
		AndroidUtil.getLanguage(mContext);
		if (data != null && !StringTable.get(13922).equals(data)) {
			JSONArray array = JSON.parseArray(data);
			for (int i = 0; i < array.size(); i++) {
				map = new HashMap<String, Object>();
				String temp = JSON.parseObject(array.get(i).toString()).getString(StringTable.get(13923)).toString()
						+ StringTable.get(13924)
						+ JSON.parseObject(array.get(i).toString()).getString(StringTable.get(13925)).toString()
						+ StringTable.get(13926);
				map.put(StringTable.get(13927), temp);
				String id = JSON.parseObject(array.get(i).toString()).getString(StringTable.get(13928)).toString();
				map.put(StringTable.get(13929), id);
				String imgKey = StringTable.get(13930);
				map.put(imgKey, JSON.parseObject(array.get(i).toString()).getString(imgKey).toString());
				mData.add(map);
			}
		}
		return mData;
	}

	@Override
	protected void onResume() {
		// A new receiver is created on each resume and unregistered in onPause, so each
		// registration is matched by one unregistration.
		mReceiver = new FriendReceiver();
		IntentFilter intentFilter = new IntentFilter(StringTable.get(13953));
		// API 26 and above use the registerReceiver overload that takes a flags argument.
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(mReceiver, intentFilter, 4);
		} else {
			registerReceiver(mReceiver, intentFilter);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	public class FriendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context content, Intent intent) {
			String add = intent.getStringExtra(StringTable.get(3175));
			// Only redraws the existing rows, when the extra is non-null and differs from the
			// table value; the list is not fetched again.
			if (add != null && !StringTable.get(3176).equals(add)) {
				addFriendAdapter.notifyDataSetChanged();
			}
		}
	}

}

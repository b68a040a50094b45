/*
 * Shows the signed-in user's purchase history as a paged list and opens a detail or result screen
 * for a row or a scanned code. historyAsynchTask asks the server for one page, and addData turns
 * the returned JSON into row maps in the shared listItem. A pull-to-refresh reload replaces the
 * rows, while a load-more adds to them. The page counter and the empty-data footer flag follow
 * each response. Row taps and scan results go through the queryTask overloads, which start
 * V4UaidInfoActivity with request code 6, and onActivityResult reloads page 1 when that screen
 * returns.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import com.galtenex.mobile.android.cds.smf.adapter.HistoryAdapter;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.BarcodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryDelReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryQueryReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The refeshing and loading callbacks of MyListener.IOnRefreshListener drive page reloads and
 * appends, and onActivityResult routes both returning detail screens (code 6) and scan results
 * (code 1).
 */
public class MyPurchaseActivity extends Base1Activity implements MyListener.IOnRefreshListener {
	ListView listView;
	ImageView back;
	Context mContext;
	LinearLayout footerParent;
	View footer;
	ProgressDialogHelper pdHelper;

	TextView tv_head;

	/**
	 * Each map is one row built by addData. A full reload swaps in a new list object, so the
	 * adapter must then be pointed at it, either with setList or with a new adapter, or it keeps
	 * drawing the old rows.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(29214));

	public int count = 1;
	/**
	 * This is the 1-based page number sent as pageNo. refeshing resets it to 1, loading raises it
	 * before the request, and every failure path of a load-more lowers it again so a retry asks
	 * for the same page. For example, with page 2 shown, a failed pull-up goes to 3 and back to 2,
	 * and the next pull-up requests 3 again.
	 */
	public int page = 1;
	HistoryAdapter listItemAdapter;

	Activity mActivity;
	/**
	 * This static value is sent as the page size for every history request, so all instances of
	 * this screen share it.
	 */
	public static int QUERY_QUANTITY;

	/**
	 * Tracks whether footerParent (the no-data view) is attached to the list. It starts true
	 * because onCreate adds the footer, and it lets the response handler add or remove the footer
	 * only when the state actually changes, so the footer is never added twice.
	 */
	boolean isFooter = true;

	String category;

	private FriendReceiver mReceiver;

	String url;
	/**
	 * Both url and scanFormat start with the same table string. url is later overwritten with each
	 * scan result in onActivityResult.
	 */
	String scanFormat = url = StringTable.get(29215);

	static {
		// registers this class with the string table
		StringTable.register(MyPurchaseActivity.class, 534);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		mActivity = this;
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// window feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.v_push);
		PullToRefreshLayout refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);

		// MyListener receives this activity and the context, and it is the bridge through which
		// refresh-view gestures reach refeshing and loading.
		refreshView.setOnRefreshListener(new MyListener(mContext, this));

		pdHelper = ProgressDialogHelper.getInstance();

		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The footer is inflated without a parent, so it gets explicit layout params. It is then
		// wrapped in a LinearLayout so the wrapper can be added to and removed from the list as
		// one unit.
		footer = inflater.inflate(R.layout.v_not_data_view, null);
		footerParent = new LinearLayout(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(params);
		footerParent.addView(footer);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		listView = (ListView) findViewById(R.id.content_view);
		listView.setFooterDividersEnabled(false);
		// The divider height comes from a table value in dip and is converted to pixels for the
		// current screen density.
		listView.setDividerHeight(AndroidUtility.dip2px(mContext, StringTable.get(29285)));
		tv_head.setText(R.string.menu_purchase);
		// 添加List项
		listView.addFooterView(footerParent, null, false);
		listItemAdapter = new HistoryAdapter(mContext, listItem);
		listView.setAdapter(listItemAdapter);

		// 添加单击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Quick repeated taps are dropped so one tap cannot start two detail requests.
				if (AndroidUtility.isFastDoubleClick()) {
					return;
				}

				// Only rows can be clicked, since the one footer after them is not selectable, so
				// position indexes listItem directly.
				if (listItem == null || listItem.size() <= 0) {
					return;
				}
				// A row without the value under this key is ignored. Otherwise the id stored under
				// a second key is sent to the single-argument queryTask.
				if (listItem.get(position).get(StringTable.get(9402)) == null) {
					return;
				}

				String id2 = (String) listItem.get(position).get(StringTable.get(9403));

				queryTask(id2);
			}
		});

		// The first page loads with no refresh layout, so the callbacks skip all indicator
		// handling for this load.
		historyAsynchTask(0, null);

	}

	/**
	 * Used for a full reload: listItem is replaced by a fresh list, filled from resultStr, and
	 * wrapped in a new adapter. The caller must set that adapter on listView for the new rows to
	 * appear.
	 */
	public HistoryAdapter setlistAdapter(String resultStr) {
		listItem = new ArrayList<HashMap<String, Object>>();
		addData(resultStr);
		listItemAdapter = new HistoryAdapter(mContext, listItem);
		return listItemAdapter;
	}

	/**
	 * Parses a JSON array string and appends one map per element to listItem without clearing it
	 * first. This is why a load-more adds to the rows already shown, while setlistAdapter clears
	 * by creating the list before calling this.
	 */
	private void addData(String resultStr) {
		JSONArray jsonArray = JSON.parseArray(resultStr);
		String locale = AndroidUtil.getLanguage(mContext);

		for (int i = 0; i < jsonArray.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			// One field of each element is itself a JSON object keyed by language. The code from
			// AndroidUtil.getLanguage picks the entry for the device language, so the row title is
			// localized.
			String localizedText = (String) JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(29216))).getString(locale);
			map.put(StringTable.get(29217), localizedText);

			String text2 = (String) JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(29218));
			map.put(StringTable.get(29219), text2);

			String text3 = (String) JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(29220));
			map.put(StringTable.get(29221), text3);

			String text4 = (String) JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(29222));
			map.put(StringTable.get(29223), text4);

			String text5 = (String) JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(29224));
			map.put(StringTable.get(29225), text5);

			String text6 = (String) JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(29226));
			map.put(StringTable.get(29227), text6);
			// Every row built here carries the same type value, 1.
			int type = 1;

			map.put(StringTable.get(29228), type);

			// These last three fields are stored under the same key they are read from. The
			// earlier fields are read under one table key and stored under another.
			Integer intValue1 = JSON.parseObject(jsonArray.get(i).toString()).getInteger(StringTable.get(29229));
			map.put(StringTable.get(29229), intValue1);

			Integer intValue2 = JSON.parseObject(jsonArray.get(i).toString()).getInteger(StringTable.get(29230));
			map.put(StringTable.get(29230), intValue2);

			String text7 = (String) JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(29231));
			map.put(StringTable.get(29231), text7);

			listItem.add(map);
		}
	}

	@Override
	public void onResume() {
		// A new receiver is registered on each resume and removed in onPause, so the list only
		// reacts to the broadcast while this screen is in the foreground. On Android O and later
		// the registration passes the not-exported flag.
		mReceiver = new FriendReceiver();
		IntentFilter mFilter = new IntentFilter(StringTable.get(29286));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, mFilter);
		}
		super.onResume();

	}

	@Override
	public void onPause() {
		// This unregisters the instance created in the matching onResume, which Android always
		// calls before onPause.
		mContext.unregisterReceiver(mReceiver);
		super.onPause();
	}

	// UI的广播接收者
	public class FriendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// 刷新界面的列表
			listItemAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void refeshing(final PullToRefreshLayout refreshLayout) {
		// Both pull gestures need Wi-Fi; without it the indicator finishes as failed and a toast
		// is shown.
		if (NetWorkUtil.isWifiConnected()) {
			// A pull-down always goes back to page 1 and uses mode 0, so the response replaces the
			// rows instead of adding to them.
			page = 1;
			historyAsynchTask(0, refreshLayout);
		} else {
			refreshLayout.refreshFinish(1);
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	@Override
	public void loading(final PullToRefreshLayout refreshLayout) {
		if (NetWorkUtil.isWifiConnected()) {
			// The page is raised before the request so the new page is the one fetched. Mode 1
			// makes the response append, and every failure path in the callbacks lowers page
			// again.
			page++;
			historyAsynchTask(1, refreshLayout);
		} else {
			refreshLayout.loadmoreFinish(1);
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	@Override
	public void loadDown() {

	}

	@Override
	public void refreshDown() {

	}

	/**
	 * mode 0 replaces the list and mode 1 appends to it. refreshLayout is null for loads not
	 * started by a gesture. The request carries the locale, the saved user id (with a table
	 * default), type 1, the page and the page size. The callback finishes the indicator with 0 on
	 * success and 1 on failure, decodes the data, updates the rows and then shows or hides the
	 * empty footer.
	 */
	private void historyAsynchTask(int mode, final PullToRefreshLayout refreshLayout) {
		final int optType = mode;
		final String serviceUrl = AndroidUtil.apiBuild(mContext, StringTable.get(29236));

		HistoryReqDto postDto = new HistoryReqDto();
		postDto.setLocale(AndroidUtil.getLanguage(mContext));
		postDto.setUserId(preferenceHelper.getSavedData(StringTable.get(29237), StringTable.get(29238)));
		postDto.setType(1);
		postDto.setPageNo(page);
		postDto.setPageSize(QUERY_QUANTITY);

		// Kept final so the callback decodes the response with the same value this request was
		// built with.
		final String n = AndroidUtil.getN();
		final BaseEncodeWithRefreshAsynchTask basicEncodeAsynchTask = new BaseEncodeWithRefreshAsynchTask(mContext,
				JSON.toJSONString(postDto), StringTable.get(29239), serviceUrl, n, true, 0, refreshLayout);
		basicEncodeAsynchTask.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
			@Override
			public void setStr(String message, PullToRefreshLayout refreshLayout) {

				Log.d(StringTable.get(9347), message);
				String jsonStr = "";
				int mode = optType;
				try {
					ResponseBasicEncodeDto responseDto = JSON.parseObject(message, ResponseBasicEncodeDto.class);

					// Any code other than the success value shows the server message and marks the
					// gesture as failed. For a load-more it also gives back the page that was
					// added in loading.
					if (!StringTable.get(9348).equals(responseDto.getCode())) {
						AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
						if (refreshLayout != null) {

							if (optType == 1) {
								page--;
								refreshLayout.loadmoreFinish(1);
							} else {
								refreshLayout.refreshFinish(1);
							}

						}
						return;
					}
					if (refreshLayout != null) {
						if (optType == 1) {
							refreshLayout.loadmoreFinish(0);
						} else {
							refreshLayout.refreshFinish(0);
						}
					}
					jsonStr = responseDto.getData();

					jsonStr = AndroidUtil.deCodeJson(jsonStr, n);
					count = 1;
					String listKey = StringTable.get(9349);
					// In append mode the decoded text is compared with a table string that marks
					// an empty result. On a match the existing rows stay as they are; otherwise
					// the list under listKey is appended and redrawn.
					if (mode == 1) {
						if (!(StringTable.get(9350)).equals(jsonStr)) {
							String resultStr = JSON.parseObject(jsonStr).getString(listKey);
							addData(resultStr);
							listItemAdapter.setList(listItem);
							listItemAdapter.notifyDataSetChanged();
						}
					} else {
						// In reload mode the empty marker clears the list by swapping in a new
						// empty list. Otherwise setlistAdapter rebuilds the rows and a new adapter
						// is set on listView.
						if ((StringTable.get(9350)).equals(jsonStr)) {
							listItem = new ArrayList<HashMap<String, Object>>();
							listItemAdapter.setList(listItem);
							listItemAdapter.notifyDataSetChanged();
						} else {
							listView.setAdapter(setlistAdapter(JSON.parseObject(jsonStr).getString(listKey)));
						}
					}
					// The no-data footer is attached only when there are no rows and detached as
					// soon as rows exist. isFooter makes sure each call happens only on a state
					// change.
					if (listItem == null || listItem.size() <= 0) {
						if (!isFooter) {
							listView.addFooterView(footerParent, null, false);
							isFooter = true;
						}
					} else {
						if (isFooter) {
							listView.removeFooterView(footerParent);
							isFooter = false;
						}
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);

					if (refreshLayout != null) {
						if (optType == 1) {
							page--;
							refreshLayout.loadmoreFinish(1);
						} else {
							refreshLayout.refreshFinish(1);
						}
					}
				}

			}

			@Override
			public void setErr(PullToRefreshLayout refreshLayout) {
				if (refreshLayout != null) {
					if (optType == 1) {
						page--;
						refreshLayout.loadmoreFinish(1);
					} else {
						refreshLayout.refreshFinish(1);
					}
				}

			}

		});
		basicEncodeAsynchTask.execute();

	}

	/**
	 * True if the code starts with the first prefix, or starts with the second prefix and ends
	 * with the suffix. Only the end check trims, so trailing spaces are ignored but leading spaces
	 * are not.
	 */
	public static boolean vcard(String uaid) {
		return (uaid.startsWith(StringTable.get(29261))
				|| (uaid.startsWith(StringTable.get(29262)) && uaid.trim().endsWith(StringTable.get(29263))));
	}

	/**
	 * Codes accepted by vcard open VCardActivity only when the saved boolean setting is true (its
	 * default is false); otherwise a scan_fail toast is shown. Every other code goes to scanAfter
	 * with isTrue and driveType set to 0, which makes queryTask use its second pair of endpoints.
	 */
	private void scanQRCode(String uaid, int isTrue, int driveType, String arsdkExtendedII) {

		if (vcard(uaid)) {

			if (preferenceHelper.getSavedData(StringTable.get(29257), false)) {

				Intent vcard_it = new Intent(this.mContext, VCardActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString(StringTable.get(29258), uaid);
				bundle.putInt(StringTable.get(29259), 0);

				vcard_it.putExtras(bundle);

				this.startActivity(vcard_it);

			} else {

				AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
				return;

			}

		} else {

			scanAfter(uaid, 0, 0, arsdkExtendedII);

		}

	}

	/**
	 * The first marker is checked first. A code containing it opens V2EasyLoginActivity when
	 * username differs from a table value, and shows scan_not_login otherwise. A code with the
	 * second marker only shows a toast, and any other code is queried.
	 */
	private void scanAfter(String uaid, int isTrue, int driveType, String arsdkExtendedII) {

		String lan = AndroidUtil.getLanguage(mContext);

		if (uaid.contains(StringTable.get(29253))) {
			if (!StringTable.get(29254).equals(username)) {
				Intent it = new Intent(this, V2EasyLoginActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString(StringTable.get(29255), uaid);

				it.putExtras(bundle);

				startActivity(it);
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.scan_not_login);
			}

		} else if (uaid.contains(StringTable.get(29256))) {
			AndroidUtil.showToastMessage(mContext, R.string.scan_login_wrong);
		} else {
			queryTask(uaid, isTrue, driveType, arsdkExtendedII);
		}

	}

	/**
	 * Request code 6 comes back from V4UaidInfoActivity, which both queryTask overloads start.
	 * RESULT_OK reloads page 1 and opens the fragile-QR screen, while result 2 only reloads.
	 * Request code 1 carries a scan result in its extras.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case 6:

			switch (resultCode) {
			case Activity.RESULT_OK:

				this.page = 1;
				// 刷新列表
				historyAsynchTask(0, null);

				ActivityUtils.startFragileQRActivity(mContext, 1);

				break;
			case 2:
				this.page = 1;
				// 刷新列表
				historyAsynchTask(0, null);
				break;
			}
			break;
		case 1:

			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			String result = data.getStringExtra(StringTable.get(29264));
			// When the result extra is missing, a table default is used so the later string checks
			// and requests get a value instead of null.
			if (result == null) {
				result = StringTable.get(29265);

			}
			int resultStatus = data.getIntExtra(StringTable.get(29266), 0);
			String extendedKey = StringTable.get(29267);
			// The extended value defaults to -1 when it is absent. It is then wrapped in a
			// one-field JSON object under the same key, so a value of 7 becomes an object holding
			// 7 under that key. This becomes extendedInfo, which is sent with each query.
			int extendedValue = data.getIntExtra(extendedKey, -1);
			String serialJson = data.getStringExtra(StringTable.get(29268));

			String extraInfo = data.getStringExtra(StringTable.get(29269));

			String errorCode = data.getStringExtra(StringTable.get(29270));
			String errorMsg = data.getStringExtra(StringTable.get(29271));
			url = result;
			Log.d(StringTable.get(29273), StringTable.get(29272) + result);
			Log.d(StringTable.get(29273), StringTable.get(29274) + resultStatus);
			Log.d(StringTable.get(29273), StringTable.get(29275) + serialJson);
			Log.d(StringTable.get(29273), StringTable.get(29276) + errorMsg);
			Log.d(StringTable.get(29273), StringTable.get(29277) + extraInfo);
			Log.d(StringTable.get(29273), StringTable.get(29278) + errorCode);
			Log.d(StringTable.get(29273), StringTable.get(29279) + extendedValue);

			Map<String, Object> eiMap = new HashMap<String, Object>();

			eiMap.put(extendedKey, extendedValue);
			String extendedInfo = JSON.toJSONString(eiMap);
			Log.d(StringTable.get(29273), StringTable.get(29280) + extendedInfo);
			int resultType = 1;
			boolean isFake = false;
			// The serial JSON counts as absent when it equals the default string, is null, or
			// equals a second table marker. In that case resultType stays 1 and isFake stays
			// false. When it is present and flags a fake, onFake runs and the status switch is
			// skipped.
			if (StringTable.get(29265).equals(serialJson) || serialJson == null || StringTable.get(29281).equals(serialJson)) {
			} else {
				resultType = JSONObject.parseObject(serialJson).getIntValue(StringTable.get(29282));
				isFake = JSONObject.parseObject(serialJson).getBooleanValue(StringTable.get(29283));

				if (isFake) {
					onFake(result, extendedInfo, isFake);
					return;
				}
			}

			// The status chooses the next step. 0 queries the code, 1 opens the fake screen, 42
			// depends on the serial type, 41 shows the message the scanner returned, 51 to 54 add
			// the error code to their text, and any unlisted status is added to the generic text.
			switch (resultStatus) {
			case -1:
				showStrDialog(R.string.AR_RESULT_ERROR);
				break;
			case 0:
				// Status 0 passes isTrue 1 and driveType 1, so queryTask picks the first endpoint
				// pair and also sends the isTrue flag.
				queryTask(result, 1, 1, extendedInfo);
				break;
			case 1:
				onFake(result, extendedInfo, isFake);
				break;
			case 11:
				showStrDialog(R.string.AR_RESULT_UNABLE_TO_AUTHENTICATE_AR_CODE_NOT_DETECTED);
				break;
			case 21:
				showStrDialog(R.string.AR_RESULT_TEXT_CHANGED);
				break;
			case 23:
				showStrDialog(R.string.AR_RESULT_RESOLUTION_NOT_SUPPORTED);
				break;
			case 29:
				showStrDialog(R.string.AR_RESULT_UNABLE_TO_AUTHENTICATE_AR_CODE_TOO_BLUR);
				break;
			case 44:
				showStrDialog(R.string.AR_RESULT_TUNING_NOT_SET);
				break;
			case 999:
				showStrDialog(R.string.AR_RESULT_TIMEOUT);
				break;
			case 33:
				showStrDialog(R.string.AR_RESULT_RE_TRY_BY_NON_CERTIFIED);
				break;
			case 32:
				showStrDialog(R.string.AR_RESULT_RE_TRY);
				break;
			case 31:
				showStrDialog(R.string.AR_RESULT_NOT_FLASH);
				break;
			case 41:
				showStrDialog(errorMsg);
				break;
			case 42:
				// With status 42, a serial type of 2 is treated as a fake. Any other type is
				// handled as a plain QR scan, which goes through the vcard and login-marker
				// checks.
				if (resultType == 2) {
					onFake(result, extendedInfo, isFake);
				} else {
					scanQRCode(result, 0, 0, extendedInfo);
				}
				break;
			case 51:
				showStrDialog(String.format(getString(R.string.AR_RESULT_NETWORK_ERROR), errorCode));
				break;
			case 52:
				showStrDialog(String.format(getString(R.string.AR_RESULT_SERVER_ERROR), errorCode));
				break;
			case 53:
				showStrDialog(String.format(getString(R.string.AR_RESULT_OPERATIONAL_ERROR), errorCode));
				break;
			case 54:
				showStrDialog(String.format(getString(R.string.AR_RESULT_DEV_ERROR), errorCode));
				break;
			default:
				showStrDialog(String.format(getResources().getString(R.string.other), resultStatus + StringTable.get(29284)));
				break;
			}

			break;
		}
		// The superclass sees every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the code and locale to a barcode endpoint. On the success code it shows the server
	 * message, decodes the data into a URI and starts an activity for it using the table action;
	 * on a failure code it only shows the message.
	 */
	private void barcodeGetUrlTask(String uaid) {
		String serviceUrl = AndroidUtil.apiBuild(mContext, StringTable.get(29232));

		BarcodeReqDto postDto = new BarcodeReqDto();
		postDto.setCode(uaid);
		postDto.setLocale(AndroidUtil.getLanguage(mContext));

		final String n = AndroidUtil.getN();

		final BaseEncodeAsynchTask basicEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(postDto),
				StringTable.get(29233), serviceUrl, n, true);
		basicEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String message) {
				String jsonStr = "";

				ResponseBasicEncodeDto responseDto = JSON.parseObject(message, ResponseBasicEncodeDto.class);

				if (!StringTable.get(9323).equals(responseDto.getCode())) {
					AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
					return;
				}

				AndroidUtil.showToastMessage(mContext, responseDto.getMessage());

				jsonStr = responseDto.getData();

				jsonStr = AndroidUtil.deCodeJson(jsonStr, n);

				Uri uri = Uri.parse(jsonStr);
				Intent intent = new Intent(StringTable.get(9324), uri);
				startActivity(intent);

			}

			@Override
			public void doSomething() {
			}

			@Override
			public void setErr() {
			}
		});
		basicEncodeAsynchTask.execute();
	}

	/**
	 * The full scanned url is sent as longUrl together with device details, the static GPS value
	 * and the extended scan info. driveType 1 or 3 picks the first endpoint pair and is the only
	 * case that sends isTrue. A saved setting equal to its own default (which also covers an unset
	 * value) picks the first endpoint of each pair.
	 */
	private void queryTask(String url, int isTrue, int driveType, String arsdkExtendedII) {

		String uaid = AndroidUtil.getUaid(url);

		QueryUaidRequestDto postDto = new QueryUaidRequestDto();

		DeviceInfo deviceInfo = new DeviceInfo();
		String platform = StringTable.get(29245);
		deviceInfo.setOs(platform);

		String udid = CustomersApplication.udid;
		deviceInfo.setUdid(udid);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOs_version(Build.VERSION.RELEASE);

		deviceInfo.setBrand(Build.MANUFACTURER);

		postDto.setDriveUdid(udid);
		postDto.setDriveInfo(JSON.toJSONString(deviceInfo));

		postDto.setLongUrl(url);

		postDto.setGps(V2HomeActivity.gpsStatic);

		// The request's drive type field receives the platform string, not the int driveType,
		// which only selects the endpoint and is passed on to the next screen.
		postDto.setDriveType(platform);

		postDto.setLocale(AndroidUtil.getLanguage(mContext));
		postDto.setArsdkExtendedInfo(arsdkExtendedII);

		boolean isDefaultSetting = StringTable.get(29247)
				.equals(preferenceHelper.getSavedData(StringTable.get(29246), StringTable.get(29247)));

		String serviceUrl = "";
		if (driveType == 1 || driveType == 3) {
			serviceUrl = isDefaultSetting ? AndroidUtil.apiBuild(mContext, StringTable.get(29250))
					: AndroidUtil.apiBuild(mContext, StringTable.get(29251));
			postDto.setIsTrue(isTrue);
		} else {
			serviceUrl = isDefaultSetting ? AndroidUtil.apiBuild(mContext, StringTable.get(29248))
					: AndroidUtil.apiBuild(mContext, StringTable.get(29249));
		}

		final String n = AndroidUtil.getN();

		final BaseEncodeAsynchTask basicEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(postDto),
				StringTable.get(29252), serviceUrl, n, true);
		basicEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String message) {
				String jsonStr = "";

				ResponseBasicEncodeDto responseDto = JSON.parseObject(message, ResponseBasicEncodeDto.class);

				// On the first success code the decoded data holds a message code. Codes listed in
				// ActivityUtils.MsgCodeCase1 show a message in the device language, with a generic
				// toast if that nested lookup fails. All other codes open the detail screen for
				// result 6, so closing it triggers the reload in onActivityResult.
				if (StringTable.get(9359).equals(responseDto.getCode())) {
					jsonStr = AndroidUtil.deCodeJson(responseDto.getData(), n);

					JSONObject obj = JSON.parseObject(jsonStr);

					JSONObject data = obj.getJSONObject(StringTable.get(9360));
					String msgcode = data.get(StringTable.get(9361)).toString();
					final int queryValue = data.getIntValue(StringTable.get(9362));
					List<String> list = new ArrayList<String>();

					if (Arrays.asList(ActivityUtils.MsgCodeCase1).contains(msgcode)) {

						try {
							JSONObject messageInfo = JSON.parseObject(data.get(StringTable.get(9363)).toString());
							JSONObject localizedInfo = JSON.parseObject(messageInfo.get(AndroidUtil.getLanguage(mContext)).toString());

							AndroidUtil.showToastMessage(mContext, localizedInfo.get(StringTable.get(9364)).toString());
						} catch (Exception e) {
							e.printStackTrace();
							AndroidUtil.showToastMessage(mContext, R.string.fail_error);
						}

					} else {
						Intent it = new Intent(mContext, V4UaidInfoActivity.class);

						Bundle bundle = new Bundle();
						bundle.putString(StringTable.get(9365), jsonStr);
						bundle.putInt(StringTable.get(9366), isTrue);
						bundle.putInt(StringTable.get(9367), driveType);
						it.putExtras(bundle);
						MyPurchaseActivity.this.startActivityForResult(it, 6);
						MyPurchaseActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}

				} else if (StringTable.get(9368).equals((responseDto.getCode()))) {

					// On the second success code the decoded data is used as the start of a web
					// address. Language, isTrue and driveType are appended, and the static
					// locations value is added unless it is null or equals either table marker.
					// WebViewActivity then opens it.
					jsonStr = AndroidUtil.deCodeJson(responseDto.getData(), n);
					String lan = AndroidUtil.getLanguage(mContext);
					jsonStr += StringTable.get(9369) + lan + StringTable.get(9370) + isTrue
							+ StringTable.get(9371) + driveType;

					if (V2HomeActivity.locations != null && !StringTable.get(9372).equals(V2HomeActivity.locations)
							&& !StringTable.get(9373).equals(V2HomeActivity.locations)) {
						jsonStr += StringTable.get(9374) + V2HomeActivity.locations;
					}

					String anchorValue = mContext.getString(R.string.product_information);

					Intent vcard_it = new Intent(mContext, WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(StringTable.get(9375), jsonStr);
					vcard_it.putExtras(bundle);
					MyPurchaseActivity.this.startActivity(vcard_it);
				} else {
					AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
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

		basicEncodeAsynchTask.execute();
	}

	/**
	 * Loads the detail of one history row by its id and opens V4UaidInfoActivity for result 6 with
	 * the decoded JSON and a fixed extra. A non-success code only shows the server message.
	 */
	private void queryTask(String id) {
		HistoryQueryReqDto historyQueryReqDto = new HistoryQueryReqDto();

		historyQueryReqDto.setLocale(AndroidUtil.getLanguage(mContext));

		historyQueryReqDto.setId(id);

		String serviceUrl = AndroidUtil.apiBuild(mContext, StringTable.get(29243));
		final String n = AndroidUtil.getN();

		final BaseEncodeAsynchTask basicEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(historyQueryReqDto),
				StringTable.get(29244), serviceUrl, n, true, 0);
		basicEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String message) {
				String jsonStr = "";

				ResponseBasicEncodeDto responseDto = JSON.parseObject(message, ResponseBasicEncodeDto.class);

				if (!StringTable.get(9351).equals(responseDto.getCode())) {
					AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
					return;
				}

				jsonStr = AndroidUtil.deCodeJson(responseDto.getData(), n);

				JSONObject jsonObject = JSON.parseObject(jsonStr);

				Intent it = new Intent(mContext, V4UaidInfoActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString(StringTable.get(9352), jsonStr);
				bundle.putString(StringTable.get(9353), StringTable.get(9354));
				it.putExtras(bundle);
				MyPurchaseActivity.this.startActivityForResult(it, 6);

			}

			@Override
			public void doSomething() {
			}

			@Override
			public void setErr() {
			}
		});
		basicEncodeAsynchTask.execute();
	}

	/**
	 * Sends a delete for a single id wrapped in a list. On success it shows the server message and
	 * reloads page 1 without an indicator, so the deleted row disappears.
	 */
	private void deleteHistoryAsynchTask(String uaid) {
		HistoryDelReqDto postDto = new HistoryDelReqDto();
		postDto.setLocale(AndroidUtil.getLanguage(mContext));

		List<String> uaidList = new ArrayList<String>();
		uaidList.add(uaid);
		postDto.setIds(uaidList);

		final String serviceUrl = AndroidUtil.apiBuild(mContext, StringTable.get(29234));
		final String n = AndroidUtil.getN();

		final BaseEncodeAsynchTask basicEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(postDto),
				StringTable.get(29235), serviceUrl, n, true, 2);
		basicEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String message) {
				ResponseBasicEncodeDto responseDto = JSON.parseObject(message, ResponseBasicEncodeDto.class);

				if (!StringTable.get(9540).equals(responseDto.getCode())) {
					AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
					return;
				}
				AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
				page = 1;
				historyAsynchTask(0, null);

			}

			@Override
			public void doSomething() {
			}

			@Override
			public void setErr() {
			}
		});
		basicEncodeAsynchTask.execute();
	}

	/**
	 * Both short overloads show the message without red styling.
	 */
	private void showStrDialog(String msg) {
		showStrDialog(msg, false);
	}

	private void showStrDialog(int msgId) {
		showStrDialog(getString(msgId), false);
	}

	/**
	 * The dialog cannot be cancelled, so only the confirm button closes it. With isColorRed the
	 * text turns red and its last five characters are enlarged to 20dp. For example, an
	 * 11-character message enlarges characters 6 to 10, so it must be at least five characters
	 * long.
	 */
	private void showStrDialog(String message, boolean isColorRed) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(StringTable.get(29260));
		View dialog_view = layoutInflater.inflate(R.layout.layout_dialog_textview, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(dialog_view);

		TextView textView = (TextView) dialog_view.findViewById(R.id.text);
		SpannableString spanString = new SpannableString(message);

		if (isColorRed) {
			textView.setTextColor(getResources().getColor(R.color.red));
			spanString.setSpan(new AbsoluteSizeSpan(20, true), spanString.length() - 5, spanString.length(), 33);
		}
		textView.setText(spanString);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Reached both when the serial JSON flags a fake and for status 1 or a type-2 status 42, where
	 * the flag passed on may be false. The flag is forwarded so SQRCFakeActivity receives the
	 * code, the extended info and whether the fake flag was set.
	 */
	private void onFake(String uaid, String extendedInformation, boolean isFake) {
		// Open the related page
		Bundle bundle = new Bundle();
		bundle.putString(StringTable.get(29240), uaid);
		bundle.putString(StringTable.get(29241), extendedInformation);
		bundle.putBoolean(StringTable.get(29242), isFake);
		Intent intent = new Intent(mContext, SQRCFakeActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}

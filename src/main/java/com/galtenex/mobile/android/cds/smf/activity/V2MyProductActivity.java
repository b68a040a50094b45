/*
 * Shows the user's queried products for one category, first built from a response passed in the
 * launching intent, and lets the user refresh, page through or open a record. onCreate parses that
 * response, turns its detail records into row maps with getList and gives the shared mData list to
 * SelectProductAdapter. Pull-to-refresh and load-more run MyWineQueryAsynchTask, which sends an
 * encoded request, decrypts the reply with the same n value and returns an integer code that
 * onPostExecute turns into list updates or toasts. Tapping a row runs HistoryQueryInfoAsynchTask,
 * which opens V2QueryProductInfoActivity; on return, onActivityResult reloads page one. A receiver
 * registered in onResume and removed in onPause redraws the list on its broadcast.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import com.galtenex.mobile.android.cds.smf.adapter.SelectProductAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.MyUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.MyUaidResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.QueryFromRecordV2RequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailResponseDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;

import flexjson.JSONDeserializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2MyProductActivity extends Base1Activity implements MyListener.IOnRefreshListener {

	ListView content_view;
	SelectProductAdapter listItemAdapter;
	/**
	 * Rows backing the adapter. getList returns a new list that replaces this reference, while
	 * addList appends to the existing one, so after a replace the adapter has to be handed the new
	 * list through setList.
	 */
	private List<Map<String, Object>> mData = new ArrayList<>();
	ProgressDialogHelper pdHelper;
	private FriendReceiver mReceiver;
	Activity mActivity;
	Context mContext;
	TextView tv_head;
	ImageView back;
	String category;
	/**
	 * Formats each record's lastQueryTime, in epoch milliseconds, into the time values stored in
	 * the row maps.
	 */
	SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(20966));
	public int count = 1;
	/**
	 * One-based page sent as startPage. Refresh resets it to 1, load-more raises it before the
	 * request, and a failed load-more lowers it again, so the next attempt asks for the same page.
	 */
	public int page = 1;
	/**
	 * Sent as perpageNumber in every list request.
	 */
	public static int QUERY_QUANTITY;

	static {
		// Runs when the class is initialised, before any instance exists, and so before
		// formatDate's initialiser and the task fields that read StringTable.
		StringTable.init(V2MyProductActivity.class, 1000);
	}
	View footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_my_product);
		PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// MyListener forwards the layout's pull gestures to refeshing and loading below.
		ptrl.setOnRefreshListener(new MyListener(mContext, this));
		pdHelper = ProgressDialogHelper.getInstance();
		// The footer sits inside its own LinearLayout, and that wrapper is always added to the list.
		// Queries just switch the footer's visibility.
		footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
		LinearLayout lframe = new LinearLayout(mContext);
		RelativeLayout.LayoutParams lframeparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(lframeparams);
		lframe.addView(footer);
		// 点击返回
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		content_view = (ListView) findViewById(R.id.content_view);
		content_view.setFooterDividersEnabled(false);
		// Stays an empty DTO when the intent has no extras, and the first list is then built from
		// this default.
		MyUaidResponseDto myUaidResponseDto = new MyUaidResponseDto();
		String uaidResponseInfo;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			uaidResponseInfo = bundle.getString(StringTable.get(21001));
			category = bundle.getString(StringTable.get(21002));
			// The extra holds the response as JSON text. It is parsed with fastjson here, while
			// refreshed replies are parsed with flexjson in the task.
			myUaidResponseDto = JSON.parseObject(uaidResponseInfo, MyUaidResponseDto.class);
		} else {
			uaidResponseInfo = StringTable.get(21003);
		}
		// equals is called on the table string, so a null category is allowed and falls through to
		// the default title, as does any value matching neither string.
		if (StringTable.get(21004).equals(category)) {
			tv_head.setText(R.string.menu_wine);
		} else if (StringTable.get(21005).equals(category)) {
			tv_head.setText(R.string.menu_book);
		} else {
			tv_head.setText(R.string.menu_like);
		}
		// getList drops records whose statusQuery is null or 3, so mData can be empty even when
		// the response carries details.
		mData = getList(myUaidResponseDto.getDetail());

		// The service is started with the raw response text and the no-data footer is hidden only
		// when at least one row survives; otherwise the footer stays visible.
		if (mData != null && mData.size() > 0) {
			Intent localIntent = new Intent(StringTable.get(21006));
			localIntent.putExtra(StringTable.get(21007), 5);
			localIntent.putExtra(StringTable.get(21008), uaidResponseInfo);
			localIntent.setPackage(StringTable.get(21009));
			mContext.startService(localIntent);
			footer.setVisibility(View.GONE);
		}
		// Passing false for isSelectable stops the footer from producing item clicks, so positions
		// in onItemClick always index mData. Adding it before setAdapter suits older platform
		// versions that reject footers added afterwards.
		content_view.addFooterView(lframe, null, false);
		listItemAdapter = new SelectProductAdapter(mContext, mData);
		content_view.setAdapter(listItemAdapter);
		content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap arriving too soon after the previous one is ignored, so one tap cannot
				// start two lookups.
				if (AndroidUtility.isFastDoubleClick()) {
					return;
				}
				if (mData != null && mData.size() > 0) {
					// Only rows with a model entry start a lookup, and the task gets that row's
					// uaid, queryUuid and model.
					if (mData.get(position).get(StringTable.get(3881)) != null) {
						String uaid = (String) mData.get(position).get(StringTable.get(3882));
						String queryUuid = (String) mData.get(position).get(StringTable.get(3883));
						String model = (String) mData.get(position).get(StringTable.get(3881));
						new HistoryQueryInfoAsynchTask(uaid, queryUuid, model).execute();
					}
				}
			}
		});
	}

	/**
	 * Maps each detail record to one row map in a new list and leaves mData untouched; the caller
	 * assigns the result. Each value falls back to a table string when the record has nothing
	 * usable.
	 */
	public ArrayList<Map<String, Object>> getList(
			List<UaidDetailResponseDto.UaidDetailResponseDetailDto> uaidDetailResponseDetailDtoList) {
		ArrayList<Map<String, Object>> alist = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < uaidDetailResponseDetailDtoList.size(); i++) {
			UaidDetailResponseDto.UaidDetailResponseDetailDto tDetail = uaidDetailResponseDetailDtoList.get(i);
			// Despite its name, queryTime holds the GPS address. It defaults to the
			// unknown-equipment label and is replaced only when the address is non-null and
			// differs from the table string.
			String queryTime = getString(R.string.unknow_equipment);
			String qrCodeStr = StringTable.get(20987);
			String verifyMethod = null;
			// queryModel 1 and 3 each get their own table string; any other value, and null, share
			// a third.
			if (tDetail.getQueryModel() != null) {
				if (tDetail.getQueryModel() == 1) {
					verifyMethod = StringTable.get(20984);
				} else if ((tDetail.getQueryModel() == 3)) {
					verifyMethod = StringTable.get(20985);
				} else {
					verifyMethod = StringTable.get(20986);
				}

			} else {
				verifyMethod = StringTable.get(20986);
			}

			String productName = tDetail.getSkuName() != null ? tDetail.getSkuName() : StringTable.get(20987);
			String qrCode = StringTable.get(20987);
			// qrCodeType 2 gives the argot label with getArgotUaid. Type 1, or any other non-null
			// value such as 5, gives the obvious label with getUaid. A null type keeps both
			// defaults.
			if (tDetail.getQrCodeType() != null) {
				if (tDetail.getQrCodeType() == 1) {
					qrCodeStr = getString(R.string.obvious_code);
					qrCode = tDetail.getUaid();
				} else if (tDetail.getQrCodeType() == 2) {
					qrCodeStr = getString(R.string.argot_code);
					qrCode = tDetail.getArgotUaid();
				} else {
					qrCodeStr = getString(R.string.obvious_code);
					qrCode = tDetail.getUaid();
				}
			}
			if (tDetail.getGpsAddress() != null && !StringTable.get(20987).equals(tDetail.getGpsAddress())) {
				queryTime = tDetail.getGpsAddress();
			}
			String qrTime1 = StringTable.get(20987);
			// A lastQueryTime of 0 counts as no time and keeps the default; any other value is
			// formatted, so 0 never becomes the 1970 epoch date.
			if (tDetail.getLastQueryTime() != 0) {
				qrTime1 = formatDate.format(new Date(tDetail.getLastQueryTime()));
			}
			String accessCode = StringTable.get(20987);
			if (tDetail.getAccessCode() != null && !StringTable.get(20987).equals(tDetail.getAccessCode())) {
				accessCode = tDetail.getAccessCode();
			}
			String queryUuid = StringTable.get(20987);
			if (tDetail.getQueryUuid() != null && !StringTable.get(20987).equals(tDetail.getQueryUuid())) {
				queryUuid = tDetail.getQueryUuid();
			}
			// verifyMethod is written under two keys and qrTime1 under three. The raw skuName is
			// stored next to the defaulted productName, so that entry can be null.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(StringTable.get(20988), productName);
			map.put(StringTable.get(20989), qrCode);
			map.put(StringTable.get(20990), qrCodeStr);
			map.put(StringTable.get(20991), queryTime);
			map.put(StringTable.get(20992), qrTime1);
			map.put(StringTable.get(20993), accessCode);
			map.put(StringTable.get(20994), queryUuid);
			map.put(StringTable.get(20995), verifyMethod);
			map.put(StringTable.get(20996), tDetail.getSkuName());
			map.put(StringTable.get(20997), qrTime1);
			map.put(StringTable.get(20998), qrTime1);
			map.put(StringTable.get(20999), tDetail.getImg());
			map.put(StringTable.get(21000), verifyMethod);
			// Only records with a non-null statusQuery other than 3 become rows: statuses 1, 2,
			// null and 3 yield two rows.
			if (tDetail.getStatusQuery() != null && (tDetail.getStatusQuery() != 3)) {
				alist.add(map);
			}
		}
		return alist;
	}

	/**
	 * Performs the same per-record mapping as getList, with its own set of table strings for
	 * defaults and keys. It appends straight to mData, so a loaded page follows the rows already
	 * shown.
	 */
	public void addList(List<UaidDetailResponseDto.UaidDetailResponseDetailDto> uaidDetailResponseDetailDtoList) {

		for (int i = 0; i < uaidDetailResponseDetailDtoList.size(); i++) {
			UaidDetailResponseDto.UaidDetailResponseDetailDto tDetail = uaidDetailResponseDetailDtoList.get(i);
			String queryTime = getString(R.string.unknow_equipment);
			String qrCodeStr = StringTable.get(20970);
			String verifyMethod = null;
			if (tDetail.getQueryModel() != null) {
				if (tDetail.getQueryModel() == 1) {
					verifyMethod = StringTable.get(20967);
				} else if ((tDetail.getQueryModel() == 3)) {
					verifyMethod = StringTable.get(20968);
				} else {
					verifyMethod = StringTable.get(20969);
				}

			} else {
				verifyMethod = StringTable.get(20969);
			}

			String productName = tDetail.getSkuName() != null ? tDetail.getSkuName() : StringTable.get(20970);
			String qrCode = StringTable.get(20970);
			if (tDetail.getQrCodeType() != null) {
				if (tDetail.getQrCodeType() == 1) {
					qrCodeStr = getString(R.string.obvious_code);
					qrCode = tDetail.getUaid();
				} else if (tDetail.getQrCodeType() == 2) {
					qrCodeStr = getString(R.string.argot_code);
					qrCode = tDetail.getArgotUaid();
				} else {
					qrCodeStr = getString(R.string.obvious_code);
					qrCode = tDetail.getUaid();
				}
			}
			if (tDetail.getGpsAddress() != null && !StringTable.get(20970).equals(tDetail.getGpsAddress())) {
				queryTime = tDetail.getGpsAddress();
			}
			String qrTime1 = StringTable.get(20970);
			if (tDetail.getLastQueryTime() != 0) {
				qrTime1 = formatDate.format(new Date(tDetail.getLastQueryTime()));
			}
			String accessCode = StringTable.get(20970);
			if (tDetail.getAccessCode() != null && !StringTable.get(20970).equals(tDetail.getAccessCode())) {
				accessCode = tDetail.getAccessCode();
			}
			String queryUuid = StringTable.get(20970);
			if (tDetail.getQueryUuid() != null && !StringTable.get(20970).equals(tDetail.getQueryUuid())) {
				queryUuid = tDetail.getQueryUuid();
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(StringTable.get(20971), productName);
			map.put(StringTable.get(20972), qrCode);
			map.put(StringTable.get(20973), qrCodeStr);
			map.put(StringTable.get(20974), queryTime);
			map.put(StringTable.get(20975), qrTime1);
			map.put(StringTable.get(20976), accessCode);
			map.put(StringTable.get(20977), queryUuid);
			map.put(StringTable.get(20978), verifyMethod);
			map.put(StringTable.get(20979), tDetail.getSkuName());
			map.put(StringTable.get(20980), qrTime1);
			map.put(StringTable.get(20981), qrTime1);
			map.put(StringTable.get(20982), tDetail.getImg());
			map.put(StringTable.get(20983), verifyMethod);
			// Applies the same statusQuery filter as getList.
			if (tDetail.getStatusQuery() != null && (tDetail.getStatusQuery() != 3)) {
				mData.add(map);
			}
		}
	}

	@Override
	public void onResume() {
		// A fresh receiver is created on each resume and paired with the unregister in onPause, so
		// one registration is active while the activity is in the foreground.
		mReceiver = new FriendReceiver();
		IntentFilter localIntentFilter = new IntentFilter(StringTable.get(21010));

		// The registerReceiver overload that takes flags exists from API 26, so newer devices
		// register the receiver as not exported and older ones use the plain call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.mContext.registerReceiver(this.mReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, localIntentFilter);
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		// This must stay paired with onResume, because unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		mContext.unregisterReceiver(mReceiver);
		super.onPause();
	}

	@Override
	public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
		// Refreshes only on Wi-Fi. Otherwise the spinner is ended with 1, the code onPostExecute
		// also passes on failure.
		if (NetWorkUtil.isWifiConnected()) {
			page = 1;
			// Type 0 marks a refresh: on success the list is rebuilt from page 1.
			new MyWineQueryAsynchTask(0, pullToRefreshLayout).execute();
		} else {
			pullToRefreshLayout.refreshFinish(1);
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	@Override
	public void refreshDown() {

	}

	@Override
	public void loading(PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isWifiConnected()) {
			// The page is advanced before the request and restored on failure: page 3 becomes 4,
			// and a failed load returns it to 3.
			page++;
			new MyWineQueryAsynchTask(1, pullToRefreshLayout).execute();
		} else {
			pullToRefreshLayout.loadmoreFinish(1);
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	@Override
	public void loadDown() {
	}

	/**
	 * Fetches one page of the list. type 0 replaces the rows, 1 appends them, and 3 replaces them
	 * behind a progress dialog with no pull layout. doInBackground returns 0 on success, -1 on any
	 * exception, -3 for a missing reply, -5 or -8 for envelope errors and -6 for an inner error.
	 */
	private class MyWineQueryAsynchTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Receives the decrypted reply text on success and is passed to the service in
		 * onPostExecute.
		 */
		private String response = StringTable.get(8116);
		MyUaidResponseDto responseDto;
		Integer type = 1;
		PullToRefreshLayout pullToRefreshLayout;
		EncodeResponseDto encodeResponseDto;

		public MyWineQueryAsynchTask(Integer type, PullToRefreshLayout pullToRefreshLayout) {
			this.type = type;
			this.pullToRefreshLayout = pullToRefreshLayout;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer result = 0;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				MyUaidRequestDto myUaidRequestDto = new MyUaidRequestDto();
				myUaidRequestDto.setLocale(locale);
				myUaidRequestDto.setUserName(username);
				myUaidRequestDto.setQrCodeType(2);
				// Integer.parseInt throws on a null or non-numeric category, and the catch below
				// reports it as -1.
				myUaidRequestDto.setCategory(Integer.parseInt(category));
				myUaidRequestDto.setType(1);
				myUaidRequestDto.setStartPage(page);
				myUaidRequestDto.setPrestorePage(1);
				myUaidRequestDto.setPerpageNumber(V2MyProductActivity.QUERY_QUANTITY);
				String requestString = JSON.toJSONString(myUaidRequestDto);
				String text = StringTable.get(8117);
				String value = StringTable.get(8118);
				// The same n is passed to getEncodeJson and used to decrypt the reply, so both
				// steps must receive one value.
				String n = AndroidUtil.getN();
				long timestamp = new Date().getTime();
				String resultjson = AndroidUtility.getEncodeJson(requestString, n, Long.toString(timestamp), text, value,
						mContext, false);
				// A null reply, or one whose trimmed text equals the table string, yields -3 and
				// the not_effective_ip toast.
				if (resultjson == null || StringTable.get(8119).equals(resultjson.trim())) {
					result = -3;
				} else {
					encodeResponseDto = JSON.parseObject(resultjson, EncodeResponseDto.class);
					// The reply has two layers. An envelope errCode of 0 means value holds a
					// payload decrypted with n, and its own errCode decides between 0 and -6.
					// 150011 maps to -8, the logout path, and any other code maps to -5.
					if (encodeResponseDto.getErrCode() == 0) {
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
						responseDto = new JSONDeserializer<MyUaidResponseDto>().deserialize(response,
								MyUaidResponseDto.class);
						if (responseDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}
					} else if (encodeResponseDto.getErrCode() == 150011) {
						result = -8;
					} else {
						result = -5;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Matches onPreExecute, which shows the dialog only for type 3.
			if (type == 3) {
				pdHelper.cancleDialog();
			}
			// On failure, type 0 ends the refresh and type 1 ends the load and rolls back page.
			// Type 3 has a null layout and skips this.
			if (result != 0 && pullToRefreshLayout != null) {
				if (type != 1) {
					pullToRefreshLayout.refreshFinish(1);
				} else {
					pullToRefreshLayout.loadmoreFinish(1);
					page--;
				}
			}
			// On success, type 0 replaces the rows, type 1 appends them, and type 3 replaces them
			// even though it has no layout.
			if (result == 0) {
				if (pullToRefreshLayout != null) {
					if (type != 1) {
						pullToRefreshLayout.refreshFinish(0);
						mData = getList(responseDto.getDetail());
					} else {
						pullToRefreshLayout.loadmoreFinish(0);
						addList(responseDto.getDetail());
					}
				}

				if (type == 3) {
					mData = getList(responseDto.getDetail());
				}
				// response holds only the latest page's reply, even after an append.
				if (mData != null && mData.size() > 0) {
					Intent localIntent = new Intent(StringTable.get(8120));
					localIntent.putExtra(StringTable.get(8121), 5);
					localIntent.putExtra(StringTable.get(8122), response);
					localIntent.setPackage(StringTable.get(8123));
					mContext.startService(localIntent);
					footer.setVisibility(View.GONE);
				} else {
					footer.setVisibility(View.VISIBLE);
				}
				// Needed because getList may have swapped mData for a new list the adapter does
				// not yet hold.
				listItemAdapter.setList(mData);
				listItemAdapter.notifyDataSetChanged();
			} else if (result == -4) {
				AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
			} else if (result == -5) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else if (result == -8) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());

				// Flags a logout for V2HomeActivity and closes every activity except that one.
				V2HomeActivity.isLogout = true;
				MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			} else if (result == -6) {
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			} else {
				AndroidUtil.showToastMessage(mContext, R.string.fail);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (type == 3) {
				pdHelper.showDialog(mContext, getString(R.string.pd_query));
			}
		}
	}

	/**
	 * Fetches the stored record behind one tapped row by queryUuid and uaid, using the same
	 * encode, decrypt and result-code scheme as the list task. On success it opens the detail
	 * screen with the decrypted reply.
	 */
	private class HistoryQueryInfoAsynchTask extends AsyncTask<Void, Void, Integer> {
		String queryUuid;
		String uaid;
		String model;
		private String response = StringTable.get(24595);
		RibbonUaidInfoByRecordResponseDto responseDto;
		EncodeResponseDto encodeResponseDto;

		public HistoryQueryInfoAsynchTask(String uaid, String queryUuid, String model) {
			this.uaid = uaid;
			this.queryUuid = queryUuid;
			this.model = model;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer result = 0;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				QueryFromRecordV2RequestDto queryFromRecordV2RequestDto = new QueryFromRecordV2RequestDto();
				queryFromRecordV2RequestDto.setQueryUuid(queryUuid);
				queryFromRecordV2RequestDto.setUaid(uaid);
				queryFromRecordV2RequestDto.setLocale(locale);
				String requestString = JSON.toJSONString(queryFromRecordV2RequestDto);
				String text = StringTable.get(24596);
				String value = StringTable.get(24597);
				String n = AndroidUtil.getN();
				long timestamp = new Date().getTime();
				String resultjson = AndroidUtility.getEncodeJson(requestString, n, Long.toString(timestamp), value, text,
						mContext, false);
				if (resultjson == null || StringTable.get(24598).equals(resultjson.trim())) {
					result = -3;
				} else {
					encodeResponseDto = JSON.parseObject(resultjson, EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
						responseDto = new JSONDeserializer<RibbonUaidInfoByRecordResponseDto>().deserialize(response,
								RibbonUaidInfoByRecordResponseDto.class);

						if (responseDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}
					} else if (encodeResponseDto.getErrCode() == 150011) {
						result = -8;
					} else {
						result = -5;
					}
				}
			} catch (Exception e) {
				result = -1;
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Every branch cancels the dialog opened in onPreExecute, so no outcome leaves it on
			// screen.
			if (result == 0) {
				Intent intent = new Intent(mContext, V2QueryProductInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(StringTable.get(24599), response);// 查询返回的信息
				bundle.putString(StringTable.get(24600), model);
				intent.putExtras(bundle);
				// Closing the detail screen triggers onActivityResult, which reloads the list.
				startActivityForResult(intent, 1);
				pdHelper.cancleDialog();

			} else if (result == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			} else if (result == -4) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
			} else if (result == -5) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else if (result == -8) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				V2HomeActivity.isLogout = true;
				MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
			} else if (result == -6) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.fail);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.pd_query));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every return reloads page one, whatever the request or result code. Type 3 with a null
		// layout uses the progress dialog instead of the pull spinner.
		page = 1;
		new MyWineQueryAsynchTask(3, null).execute();
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Redraws the list from the current mData without reading anything from the broadcast intent.
	 */
	public class FriendReceiver extends BroadcastReceiver {

		public FriendReceiver() {
		}

		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			V2MyProductActivity.this.listItemAdapter.notifyDataSetChanged();
		}
	}
}

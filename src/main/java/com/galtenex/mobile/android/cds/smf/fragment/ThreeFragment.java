/*
 * A fragment that shows a paged list of history records from a server and lets the user switch
 * between two query modes, 3 and 2. It also supports pull-to-refresh, pull-up to load more,
 * tapping a row to open its detail and long-pressing a row to delete it. Every list fetch goes
 * through historyAsynchTask, whose callback either replaces the rows (a fresh query) or appends to
 * them (load more), then updates the tab highlight and the empty-list footer. The fields page,
 * queryModeInt, listItem and isFooter are shared by all these callbacks. Load more advances page
 * before its request and steps it back if the request fails; a successful delete re-runs the
 * first-page query.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V4UaidInfoActivity;
import com.galtenex.mobile.android.cds.smf.adapter.HistoryAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryDelReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryQueryReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryReqDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 扫码记录列表页面
 */
public class ThreeFragment extends Fragment implements MyListener.IOnRefreshListener,
		V2HomeActivity.OnArticleSelectedListener {
	public static final String TAG = null;

	SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(15266));
	
	ProgressDialogHelper pdHelper;

	PreferenceHelper preferenceHelper = null;
	/**
	 * Replaced in onCreateView and onHiddenChanged by the saved preference value; the tab click
	 * handlers compare it with a string-table entry and skip the query when they match.
	 */
	String username = StringTable.get(15267);

	private String uaid;
	private String queryUuid;
	private String model;
	public static final int TYPE_WINE = 0;
	
	public static final int ARGOT_CODE = 0;
	public static final int QUERY_TRUE = 0;
	private Context mContext;
	View footer;
	ImageView iv_scan_history,iv_gift_history;

	HistoryAdapter listItemAdapter;
	ListView listView;
	LinearLayout footerParent;
	public static int count;
	private Activity activity;

	/**
	 * 每页显示多少个
	 */
	public static int QUERY_QUANTITY;

	private int prepageNum = 10;

	/**
	 * One-based page number sent as pageNo. A fresh query resets it to 1, loading adds one before
	 * its request, and a failed load-more subtracts one again so the next pull-up retries the same
	 * page.
	 */
	private int page = 1;

	/**
	 * onHiddenChanged re-queries only while this is true, and the first successful history
	 * response clears it.
	 */
	public static boolean firstTime;
	
	/**
	 * Rows handed to the adapter, each a map from string-table keys to the fields parsed in
	 * addData. Assigning a new list here does not reach the adapter, which is why each replacement
	 * is followed by setList or a new adapter.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	private View mBaseView;
	
	TextView tv_scan_history,tv_gift_history;
	
	private boolean result_back=true;
	
	/**
	 * Current query mode, 3 or 2. It changes only after a successful response, and refresh, load
	 * more, delete and the detail screen all reuse it.
	 */
	public Integer queryModeInt=3;
	/**
	 * Tracks whether footerParent is attached to the list. It starts true because onCreateView
	 * adds the footer, and it keeps the callback from adding the footer twice or removing it when
	 * it is absent.
	 */
	boolean isFooter = true;
	V2HomeActivity v2HomeActivity;

	// 初始化本类的字符串表
	static {
		// Class initialisation runs before any instance is built, so the instance field
		// initialisers above that call StringTable.get see an initialised table.
		StringTable.init(ThreeFragment.class, 788);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.v_history, null);

		mContext = getActivity();
		activity = getActivity();
		pdHelper = ProgressDialogHelper.getInstance();
		
		preferenceHelper = PreferenceHelper.getInstance(this.mContext);
		username = preferenceHelper.getSavedData(StringTable.get(15297),StringTable.get(15298));
		
		// 初始化组件

		PullToRefreshLayout ptrl = ((PullToRefreshLayout) mBaseView
				.findViewById(R.id.refresh_view));
		// MyListener passes this fragment's callbacks to the layout, so pull gestures come back
		// here as refeshing and loading.
		ptrl.setOnRefreshListener(new MyListener(mContext, this));
		count=1;

		// The footer view is wrapped in its own LinearLayout, so one parent view can later be
		// added or removed as the list footer.
		footer=LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
		footerParent=new LinearLayout(mContext);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(params);
		footerParent.addView(footer);
		// The cast requires the host activity to be a V2HomeActivity; any other host throws
		// ClassCastException here.
		v2HomeActivity=(V2HomeActivity)getActivity();
		tv_scan_history=(TextView)mBaseView.findViewById(R.id.tv_scan_history);
		tv_gift_history=(TextView)mBaseView.findViewById(R.id.tv_gift_history);
		iv_scan_history=(ImageView)mBaseView.findViewById(R.id.iv_scan_history);
		iv_gift_history=(ImageView)mBaseView.findViewById(R.id.iv_gift_history);
		
		/**
		 * 查询扫描记录
		 */
		tv_scan_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// While the side menu is open, a tap only closes it and runs no query.
				if(v2HomeActivity.mMenu.getIsOpen()){
					v2HomeActivity.mMenu.toggle();
				}else{
					if(NetWorkUtil.isWifiConnected()){
						// The query runs only when Wi-Fi is connected and username differs from
						// this string-table entry; otherwise the tap does nothing beyond the toast
						// in the else branch.
						if(!StringTable.get(3985).equals(username)){
							page = 1;
							// A null layout here means there is no spinner to finish in the
							// callback.
							historyAsynchTask(3, 0, null);
						}
					}else{
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				}
			}
		});
		/**
		 * 以赠酒查询
		 */
		tv_gift_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(v2HomeActivity.mMenu.getIsOpen()){
					v2HomeActivity.mMenu.toggle();
				}else{
					if(NetWorkUtil.isWifiConnected()){
						if(!StringTable.get(4030).equals(username)){
							page = 1;
							historyAsynchTask(2, 0, null);
						}
					}else{
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
				}
			}
		});
		

		listView = (ListView) mBaseView.findViewById(R.id.content_view);

		// 产生适配器，作用是将数据绑定在控件上，并返回一个视图
		listItemAdapter =new HistoryAdapter(mContext,
				listItem);

		// Added before setAdapter and marked unselectable; isFooter starts true to match.
		listView.addFooterView(footerParent,null,false);
		listView.setFooterDividersEnabled(false);
		listView.setAdapter(listItemAdapter);

		// 添加单击列表监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(v2HomeActivity.mMenu.getIsOpen()){
					v2HomeActivity.mMenu.toggle();
				}else{
				// Ignores a second tap that arrives too soon after the first, so one row does not
				// fire two detail requests.
				if (AndroidUtility.isFastDoubleClick()) {
					return;
				}
				String res=StringTable.get(4079)+position+StringTable.get(4080);
				Log.d(StringTable.get(4081), res);
				// position indexes listItem directly, which holds because the only footer comes
				// after the rows.
				if(listItem !=null && listItem.size()>0){
					if(listItem.get(position).get(StringTable.get(4082)) !=null){
						String queryId = (String) listItem.get(position).get(StringTable.get(4083));
						queryTask(queryId);
					}
				}
			}}

		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returns true on every path, which consumes the long press so no item click
				// follows it.
				if(listItem !=null && listItem.size()>0){
					if(listItem.get(position).get(StringTable.get(4127)) !=null){
						final String idStr = (String) listItem.get(position).get(StringTable.get(4128));
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle(R.string.delete_history_title);
						builder.setMessage(R.string.delete_history_msg);
						builder.setPositiveButton(R.string.sure,
								new DialogInterface.OnClickListener() {
						
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								// The delete request is sent only after the user confirms; cancel
								// just closes the dialog.
								deleteHistoryAsynchTask(idStr);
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
				return true;
			}
		});
		
		
		return mBaseView;
	}
	
	/**
	 * Builds a fresh row list and a new adapter and stores both in the fields, so later setList
	 * calls reach this adapter. The caller must still set it on listView.
	 */
	public HistoryAdapter setlistAdapter(String data,int modeStr) {
		
		listItem = new ArrayList<HashMap<String, Object>>();
		addData(data,modeStr);
		// 产生适配器，作用是将数据绑定在控件上，并返回一个视图
		listItemAdapter = new HistoryAdapter(mContext, listItem);
		return listItemAdapter;
		
	}

	private void addData(String data,int modeStr) {
		JSONArray jsonArray = JSON.parseArray(data);
		String nowLanguage = AndroidUtil.getLanguage(mContext);
		for (int i = 0; i < jsonArray.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// This field holds a JSON object keyed by language code, and the value for the current
			// language is stored. If the field is absent or equals the string-table placeholder,
			// the placeholder itself is stored instead.
			if(JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(15268)) != null && !StringTable.get(15269).equals(JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(15268)))){
				map.put(StringTable.get(15270), JSON.parseObject(JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(15268))).getString(nowLanguage));
			}else{
				map.put(StringTable.get(15270), StringTable.get(15269));
			}
			String model = JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(15271));
			map.put(StringTable.get(15272), model);
			String queryQuantity = JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(15273));
			map.put(StringTable.get(15274), queryQuantity);
			String bevCompanyLogo = JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(15275));
			map.put(StringTable.get(15276), bevCompanyLogo);
			String uaid = JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(15277));
			map.put(StringTable.get(15278), uaid);
			String uuid = JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(15279));
			map.put(StringTable.get(15280), uuid);
			// The mode is stored on every row, so the adapter can tell which query a row came
			// from.
			map.put(StringTable.get(15281), modeStr);
			// securityId and queryTime are read as Integer and stay null when the field is absent.
			Integer securityId = JSON.parseObject(jsonArray.get(i).toString()).getInteger(StringTable.get(15282));
			map.put(StringTable.get(15282), securityId);
			Integer queryTime = JSON.parseObject(jsonArray.get(i).toString()).getInteger(StringTable.get(15283));
			map.put(StringTable.get(15283), queryTime);
			String prodId = JSON.parseObject(jsonArray.get(i).toString()).getString(StringTable.get(15284));
			map.put(StringTable.get(15284), prodId);
			listItem.add(map);
		}
		
	}
	
	/**
	 * isRefresh equal to 1 means load more (append and adjust page); any other value replaces the
	 * list.
	 */
	private void historyAsynchTask(final int queryMode, int isRefresh,final PullToRefreshLayout ptrl) {

		String URL = AndroidUtil.apiBuild(mContext, StringTable.get(15287));

		HistoryReqDto dto = new HistoryReqDto();
		dto.setLocale( AndroidUtil.getLanguage(mContext));
		dto.setUserId(preferenceHelper.getSavedData(StringTable.get(15288),StringTable.get(15289)));
		dto.setType(queryMode);
		dto.setPageNo(page);
		dto.setPageSize(QUERY_QUANTITY);

		// The per-request value n goes to the task and is reused below to decode the response, so
		// both ends use the same n.
		String n = AndroidUtil.getN();

		BaseEncodeWithRefreshAsynchTask mAsynchTask = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(dto),
				 StringTable.get(15290), URL, n, true, 0,ptrl);
		mAsynchTask.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
			
			@Override
			public void setStr(String data,PullToRefreshLayout ptrl) {
				Log.d(StringTable.get(4137), data);
				try {
					 
					 final ResponseBasicEncodeDto rspDto =  JSON.parseObject(data,ResponseBasicEncodeDto.class);
					// On a non-success code the spinner finishes with 1, and load-more also steps
					// page back. For example, a failed load of page 2 returns page to 1, so the
					// next pull-up asks for page 2 again.
					if(!StringTable.get(4138).equals(rspDto.getCode())){
						
						AndroidUtil.showToastMessage(mContext, rspDto.getMessage());
						if(ptrl != null){
							if(isRefresh != 1){
								ptrl.refreshFinish(1);
							}else{
								page--;
								ptrl.loadmoreFinish(1);
							}
						}
						return;
					}else {//请求成功
						
						if(ptrl != null){
							if(isRefresh != 1){
								ptrl.refreshFinish(0);
							}else{
								ptrl.loadmoreFinish(0);
							}
						}
						
					}
					// Decodes the response payload with the same n that was sent with the request.
					String json = AndroidUtil.deCodeJson(rspDto.getData(), n);
					
					if (firstTime) {

						firstTime = false;

					}
					count = 1;
					// 判断返回数据
					int modeStr;
					if(queryMode == 3){
						modeStr = 3;
					}else{
						modeStr = 2;
					}
					// For a fresh query, a response equal to the string-table marker clears the
					// list; anything else is parsed and bound through a new adapter. For load
					// more, the new rows are appended and the existing adapter is notified.
					if(isRefresh != 1){
						if (StringTable.get(4140).equals(json)) {
							
							listItem = new ArrayList<HashMap<String, Object>>();
							listItemAdapter.setList(listItem);
							listItemAdapter.notifyDataSetChanged();
						} else if (!StringTable.get(4140).equals(json)) {
							
							// Setting a new adapter also returns the list to its top, as expected
							// after a fresh query.
							listView.setAdapter(setlistAdapter(JSON.parseObject(json).getString(StringTable.get(4139)), modeStr));
						} 
					}else{
						if (!StringTable.get(4140).equals(json)) {
							addData(JSON.parseObject(json).getString(StringTable.get(4139)), modeStr);
							listItemAdapter.setList(listItem);
							listItemAdapter.notifyDataSetChanged();
						}
						
					}
					// The tab highlight changes only after a successful response, so a failed
					// switch leaves the previous tab shown.
					if (queryMode == 3) {
						iv_gift_history.setVisibility(View.GONE);
						iv_scan_history.setVisibility(View.VISIBLE);
						tv_scan_history.setTextColor(mContext.getResources().getColor(R.color.main_red));
						tv_gift_history.setTextColor(mContext.getResources().getColor(R.color.tv_child));
						queryModeInt = 3;
						setTypeBtn(1);
					} else {
						iv_gift_history.setVisibility(View.VISIBLE);
						iv_scan_history.setVisibility(View.GONE);
						tv_scan_history.setTextColor(mContext.getResources().getColor(R.color.tv_child));
						tv_gift_history.setTextColor(mContext.getResources().getColor(R.color.main_red));
						queryModeInt = 2;
						setTypeBtn(2);
						
					}
					
					/****************************************************无结果**********************************/
					if (listItem != null && listItem.size() > 0) {
						if(isFooter){
							listView.removeFooterView(footerParent);
							isFooter=false;
						}
					}else{
						if(!isFooter){
							listView.addFooterView(footerParent,null,false);
							isFooter=true;
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
					if (ptrl != null) {
							if (isRefresh != 1) {
								ptrl.refreshFinish(1);
							} else {
								page--;
								ptrl.loadmoreFinish(1);
								}
						}
				}
			}

			@Override
			public void setErr(PullToRefreshLayout ptrl) {
				if (ptrl != null) {
					if (isRefresh != 1) {
						ptrl.refreshFinish(1);
					} else {
						page--;
						ptrl.loadmoreFinish(1);
					}
				}
			}

		});
		mAsynchTask.execute();
	}
	/**
	 * Fetches one record's detail and opens V4UaidInfoActivity with the decoded JSON and the
	 * current mode. On a non-success code it shows the server message instead.
	 */
	private void queryTask(String id) {
			HistoryQueryReqDto dto = new HistoryQueryReqDto();
			dto.setLocale( AndroidUtil.getLanguage(mContext));
			dto.setId(id);

			String URL1 = AndroidUtil.apiBuild(mContext, StringTable.get(15291));

			String n = AndroidUtil.getN();
			BaseEncodeAsynchTask mAsynchTask1 = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(15292), URL1, n,
					true, 0);

			mAsynchTask1.setCallBack(new BaseEncodeAsynchTask.CallBack() {
				@Override
				public void setErr() {
				}

				@Override
				public void setStr(String data) {
					ResponseBasicEncodeDto rspDto =  JSON.parseObject(data,ResponseBasicEncodeDto.class);
					if(StringTable.get(3004).equals(rspDto.getCode())){	
						String json = AndroidUtil.deCodeJson(rspDto.getData(), n);
						JSONObject object = JSON.parseObject(json);
						Intent intent = new Intent(mContext, V4UaidInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(StringTable.get(3005), json);
						// Passes the mode as text: queryModeInt followed by a string-table suffix.
						String modeStr = queryModeInt+StringTable.get(3006);
						bundle.putString(StringTable.get(3007), modeStr);
						intent.putExtras(bundle);
						// Started from the host activity with request code 6, so the result goes
						// to the activity's onActivityResult rather than this fragment's.
						activity.startActivityForResult(intent, 6);
					}else{
						AndroidUtil.showToastMessage(mContext, rspDto.getMessage());
					}
				}

				@Override
				public void doSomething() {

				}
			});
			mAsynchTask1.execute();
	}
	
	/**
	 * Deletes one record by sending its id as a one-element list.
	 */
	private void deleteHistoryAsynchTask(String id) {
		
		HistoryDelReqDto dto = new HistoryDelReqDto();
		dto.setLocale( AndroidUtil.getLanguage(mContext));
		
		List<String> idList = new ArrayList<String>();
		idList.add(id);
		dto.setIds(idList);

		String URL = AndroidUtil.apiBuild(mContext, StringTable.get(15285));
		String n = AndroidUtil.getN();
		BaseEncodeAsynchTask mAsynchTask = new BaseEncodeAsynchTask(
				mContext, JSON.toJSONString(dto), StringTable.get(15286), URL, n, true,
				2);
		
		mAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setErr() {
				
			}

			@Override
			public void setStr(String data) {
				 ResponseBasicEncodeDto rspDto =  JSON.parseObject(data,ResponseBasicEncodeDto.class);
				if(StringTable.get(3050).equals(rspDto.getCode())){
					AndroidUtil.showToastMessage(mContext, rspDto.getMessage());
					// After a successful delete, reloads page 1 in the current mode without a
					// spinner.
					page = 1;
					historyAsynchTask(queryModeInt, 0, null);
				}else{
					AndroidUtil.showToastMessage(mContext, rspDto.getMessage());
				}
			}

			@Override
			public void doSomething() {
				
			}
		});
		mAsynchTask.execute();
	}

	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.d(StringTable.get(15300), hidden + StringTable.get(15299));
		// When the fragment is shown again, the user name is reloaded, but the list is re-queried
		// only while firstTime is set.
		if (!hidden) {
			username = preferenceHelper.getSavedData(StringTable.get(15301),StringTable.get(15299));
				if (firstTime) {
					username = preferenceHelper.getSavedData(StringTable.get(15301),StringTable.get(15299));
					if(NetWorkUtil.isWifiConnected()){
						if (!StringTable.get(15299).equals(username)) {
							page = 1;
							historyAsynchTask(queryModeInt, 0, null);
						}
					}else{
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}
			}
		}
	}

	@Override
	public void onArticleSelected() {
		// Unlike the tab handlers, this re-query does not check username.
		if(NetWorkUtil.isWifiConnected()){
			page = 1;
			historyAsynchTask(queryModeInt, 0, null);
		}else{
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
		}
	}

	@Override
	public void refeshing(PullToRefreshLayout ptrl) {
		if(NetWorkUtil.isWifiConnected()){
			page = 1;
			historyAsynchTask(queryModeInt, 0, ptrl);
		}else{
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
			// Without Wi-Fi the spinner is finished at once with 1 so it does not keep spinning.
			ptrl.refreshFinish(1);
		}

	}

	@Override
	public void loading(PullToRefreshLayout ptrl) {
		if(NetWorkUtil.isWifiConnected()){
			// Incremented before the request; the callback subtracts it again on failure. Without
			// Wi-Fi page stays unchanged.
			page++;
			historyAsynchTask(queryModeInt, 1, ptrl);
		}else{
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
			ptrl.loadmoreFinish(1);
		}
	
	}

	@Override
	public void loadDown() {
		
	}

	@Override
	public void refreshDown() {
		
	}
	
	/**
	 * Replaces the rows from outside and pushes them to the current adapter.
	 */
	public void setListItem(
			ArrayList<HashMap<String, Object>> listItem) {
		this.listItem=listItem;
		listItemAdapter.setList(listItem);
		listItemAdapter.notifyDataSetChanged();
	}
	
	private int typeId = 1;
	/**
	 * Highlights only the selected tab: 1 is scan, 2 is gift. If the colour-mode preference equals
	 * its default, the main_red resource is used; otherwise a saved colour string is applied with
	 * Color.parseColor, which throws IllegalArgumentException on a malformed value. The other
	 * tab's colours are set in the history callback.
	 */
	private void setTypeBtn(int type){
		this.typeId = type;
		// 设置按鈕背景
		String colorMode = preferenceHelper.getSavedData(StringTable.get(15293),StringTable.get(15294));
		if ( StringTable.get(15294).equals(colorMode)){
			switch (typeId) {
			case 1:
				tv_scan_history.setTextColor(getResources().getColor(
						R.color.main_red));
				iv_scan_history.setBackgroundColor(getResources().getColor(
						R.color.main_red));
				break;
			case 2:
				tv_gift_history.setTextColor(getResources().getColor(
						R.color.main_red));
				iv_gift_history.setBackgroundColor(getResources().getColor(
						R.color.main_red));
				break;
			}
		} else {
			String textColor = preferenceHelper.getSavedData(StringTable.get(15295), StringTable.get(15296));
			switch (typeId) {
			case 1:
				tv_scan_history.setTextColor(Color.parseColor(textColor));
				iv_scan_history.setBackgroundColor(Color.parseColor(textColor));
				break;
			case 2:
				tv_gift_history.setTextColor(Color.parseColor(textColor));
				iv_gift_history.setBackgroundColor(Color.parseColor(textColor));
				break;
			}
			
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the highlight on resume, so a colour preference changed elsewhere shows up
		// here.
		setTypeBtn(typeId);
	}

}

/*
 * Shows a paged list of upkeep items whose first page arrives as JSON in the launching intent's
 * extras; each item is flattened into a map that UpkeepAdapter draws. Pull gestures, scan results
 * and returns from the detail screen fetch pages through GetUpkeepListAsynchTask, which replaces
 * or appends to mData, while a row tap runs UpkeepInfoAsynchTask and opens
 * V2QueryProductInfoByUpkeep. Both tasks serialize a request DTO, send it through
 * AndroidUtility.getEncodeJson with a fresh value from AndroidUtil.getN, decrypt the reply with
 * that same value, and map error codes to negative results that the UI thread turns into toasts.
 * The fields page and mData are shared by the gesture callbacks, the tasks and the adapter.
 * FriendReceiver lives only between onResume and onPause and just redraws the list.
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
import com.galtenex.mobile.android.cds.smf.adapter.UpkeepAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepListRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepListResponseDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.QueryUaidByUpkeepAsynchTask;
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

/**
 * 保养类型
 */
public class V2UpkeepListActivity extends Base1Activity implements MyListener.IOnRefreshListener{
	Context mContext;
	Activity mActivity;
	ImageView back;
	TextView tv_head;
	ListView content_view;
	View footer;
	UpkeepAdapter listItemAdapter;
	ProgressDialogHelper pdHelper;
	String category;//查询产品标识
	ImageView iv_more;//扫描
	private FriendReceiver mReceiver;//广播接收器 
	/**
	 * Sent as the page size in every list request; this class reads it but never assigns it.
	 */
	public static int QUERY_QUANTITY;//查询个数
	//产品数据
	private List<Map<String, Object>> mData =new ArrayList<Map<String,Object>>();			
	SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(19368));
	public int count = 1;// 记录总论数
	/**
	 * One-based page number read by the list task on its background thread; reloads reset it to 1,
	 * loading increments it before the task runs, and a failed load-more decrements it again.
	 */
	public int page = 1;

	// 向字符串表注册本类
	static {
		// Runs at class initialization, before any instance field initializer such as formatDate
		// calls StringTable.get.
		StringTable.register(V2UpkeepListActivity.class, 285);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		mActivity = this;
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so this order is required.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_upkeep);
		
		//刷新控件
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		// Pull gestures on this layout reach the activity through its IOnRefreshListener methods,
		// refeshing and loading.
		ptrl.setOnRefreshListener(new MyListener(mContext, this));
		
		pdHelper=ProgressDialogHelper.getInstance();
		
		//没有符合条件的时候显示
		View v_not = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
		// The empty-state view is wrapped in layout2, so footer.getParent() later yields this
		// wrapper when the list task needs to attach it.
		LinearLayout layout2=new LinearLayout(mContext);
		RelativeLayout.LayoutParams layoutparams1=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		v_not.setLayoutParams(layoutparams1);
		layout2.addView(v_not);
		footer = v_not;
		//返回
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		content_view =(ListView) findViewById(R.id.content_view);
		content_view.setFooterDividersEnabled(false);
		// An empty DTO is the fallback when no extras were passed; otherwise the raw JSON in str
		// is both parsed here and forwarded to the service below.
		GetUpkeepListResponseDto responseDto=new GetUpkeepListResponseDto();
		String str=StringTable.get(19387);
		Bundle extras = this.getIntent().getExtras();
		if(extras!=null){
			str=extras.getString(StringTable.get(19386));
			responseDto=JSON.parseObject(str, GetUpkeepListResponseDto.class);
		}
		tv_head.setText(R.string.upkeep_title);

		//封装产品数据
		mData = this.getList(responseDto.getList());
		// A non-empty first page is handed to a service with the value 6 and the raw JSON; an
		// empty one gets the empty-state footer instead.
		if(mData!=null&&mData.size()>0){
			Intent intent2 = new Intent(StringTable.get(19388));
			intent2.putExtra(StringTable.get(19389),6);
			intent2.putExtra(StringTable.get(19390),str);
			intent2.setPackage(StringTable.get(19391));
			mContext.startService(intent2);
		}else{
			// Added before setAdapter, which ListView on older platform versions requires for
			// footers; false makes the footer non-selectable.
			content_view.addFooterView(layout2, null, false);
		}

		listItemAdapter = new UpkeepAdapter(mContext, mData);
		content_view.setAdapter(listItemAdapter);
		content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ignores a second tap that arrives too soon, so a double tap doesn't start two
				// detail requests.
				if (AndroidUtility.isFastDoubleClick()) {
					return;
				}
				if(mData!=null&&mData.size()>0){
					// Only rows whose map holds an id start a request; the value must be an
					// Integer or the cast throws.
					if(mData.get(position).get(StringTable.get(18062))!=null){
						int Uid=(Integer) mData.get(position).get(StringTable.get(18062));
						
						// A new task is built per tap because an AsyncTask instance can execute
						// only once.
						UpkeepInfoAsynchTask ua=new UpkeepInfoAsynchTask(Uid);
						ua.execute();
					}
				}
			}
		});
		//扫码
		iv_more = (ImageView) findViewById(R.id.iv_more);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageResource(R.drawable.head_add);
		iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//扫码
				Intent intent = new Intent(V2UpkeepListActivity.this, CaptureActivityPortrait.class);
				// Request code 1 routes the scanner's result to the barcode branch of
				// onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
	}
	//类别列表信息封装
	public ArrayList<Map<String, Object>> getList(List<GetUpkeepListResponseDto.Item> responseDto){
		// Builds a new list, one map per item, adding only the fields that are non-null; for
		// example an item with an id and name but no image yields a two-entry map, so the adapter
		// must tolerate missing keys. The argument must not be null.
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for(int j = 0;j<responseDto.size();j++){
			GetUpkeepListResponseDto.Item item=responseDto.get(j);
			Map<String,Object> map=new HashMap<String,Object>();;
			if(item.getId()!=null){
				map.put(StringTable.get(19374), item.getId());
			}
			if(item.getProdName()!=null){
				map.put(StringTable.get(19375), item.getProdName());
			}
			if(item.getImg()!=null){
				map.put(StringTable.get(19376), item.getImg());
			}
			if(item.getData()!=null){
				map.put(StringTable.get(19377), item.getData());
			}
			if(item.getDay()!=null){
				map.put(StringTable.get(19378), item.getDay());
			}
			list.add(map);				
		}
		return list;
	}
	//类别列表信息封装
	public void addList(List<GetUpkeepListResponseDto.Item> responseDto){
		// Same per-item conversion as getList, but appends to mData in place; the list task then
		// passes mData to the adapter and notifies it.
		for(int j = 0;j<responseDto.size();j++){
			GetUpkeepListResponseDto.Item item=responseDto.get(j);
			Map<String,Object> map=new HashMap<String,Object>();;
			if(item.getId()!=null){
				map.put(StringTable.get(19369), item.getId());
			}
			if(item.getProdName()!=null){
				map.put(StringTable.get(19370), item.getProdName());
			}
			if(item.getImg()!=null){
				map.put(StringTable.get(19371), item.getImg());
			}
			if(item.getData()!=null){
				map.put(StringTable.get(19372), item.getData());
			}
			if(item.getDay()!=null){
				map.put(StringTable.get(19373), item.getDay());
			}
			mData.add(map);				
		}
	}
	@Override
	public void onResume() {
		// A new receiver is made on each resume and removed in onPause, so the two calls must stay
		// paired.
		mReceiver = new FriendReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringTable.get(19392));
		if(Build.VERSION.SDK_INT>=26){
			mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			mContext.registerReceiver(mReceiver, filter);
		}
		super.onResume();
	}
	 @Override
	public void onPause() {
		 mContext.unregisterReceiver(mReceiver);
		super.onPause();
	}
	/**
	 * @Title:FriendReceiver
	 * @Description:广播接受者
	 */
	public class FriendReceiver extends BroadcastReceiver {// 自定义的广播
		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws whatever mData currently holds; no data is fetched here.
			listItemAdapter.notifyDataSetChanged();
		}
	}
	//调用接口获取产品信息
	private class UpkeepInfoAsynchTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Keeps its initial value until decryption succeeds; on success onPostExecute forwards it
		 * unchanged to the detail screen.
		 */
		private String response = StringTable.get(24563);
		EncodeResponseDto encodeResponseDto;
		GetUpkeepInfoResponseDto responseDto;
		int id;
		public UpkeepInfoAsynchTask(int id) {
			this.id = id;
		}
		@Override
		protected Integer doInBackground(Void... params) {
			// Stays -1 if an exception is thrown, which onPostExecute shows as the generic failure
			// toast.
			int retCode = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				GetUpkeepInfoRequestDto requestDto = new GetUpkeepInfoRequestDto();
				requestDto.setId(id);
				requestDto.setLocale(locale);	
				String sourceData = JSON.toJSONString(requestDto);
				String rsaFlag = StringTable.get(24564);
				String transOpt = StringTable.get(24565);
				// The same n is passed to getEncodeJson and later to decryptByAESByte, so the
				// reply is decrypted with the value made for this request.
				String n=AndroidUtil.getN();
				String sn = Long.toString(new Date().getTime());
				String encodeJson=AndroidUtility.getEncodeJson(sourceData, n, sn, transOpt, rsaFlag, mContext, false);
				// A null reply or one equal to a fixed text yields -3, shown as the
				// not_effective_ip toast.
				if(encodeJson==null||StringTable.get(24566).equals(encodeJson.trim())){
					return -3;
				}else{
					encodeResponseDto=JSON.parseObject(encodeJson, EncodeResponseDto.class);
					// The outer envelope's code decides first: 0 leads to decrypting and checking
					// the inner DTO's code (0 or -6), 150011 gives -8, and any other code gives
					// -5.
					if(encodeResponseDto.getErrCode()==0){
						response=AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),n);
						// The envelope is parsed with fastjson, but the decrypted body with
						// flexjson.
						responseDto = new JSONDeserializer<GetUpkeepInfoResponseDto>().deserialize(
								response, GetUpkeepInfoResponseDto.class);
						if (responseDto.getErrCode() == 0) {
							retCode=0;
						} else {
							retCode=-6;
						}
					}else{
						if(encodeResponseDto.getErrCode()==150011){
							retCode=-8;
						}else{
							retCode=-5;
						}
					}
				}
				

			} catch (Exception e) {
				e.printStackTrace();
				retCode = -1;
			}
			return retCode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
				// Every branch cancels the dialog opened in onPreExecute; on success the detail
				// screen uses request code 6, so returning from it reloads the list.
				if (result == 0) {
					Intent intent=new Intent(mContext,V2QueryProductInfoByUpkeep.class);
					Bundle bundle = new Bundle();
					bundle.putString(StringTable.get(24567), response);
					intent.putExtras(bundle);
					startActivityForResult(intent, 6);
					pdHelper.cancleDialog();
				}  else if (result == -3) {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
				}  else if (result == -4) {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
				} else if (result == -5) {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				}  else if (result == -8) {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
					// The server code 150011 raises the logout flag on V2HomeActivity before the
					// app manager finishes activities.
					V2HomeActivity.isLogout=true;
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
            pdHelper.showDialog(mContext,V2UpkeepListActivity.this.getString(R.string.loadingmsg));
		}
	}
	// 获取保养产品列表
	private class GetUpkeepListAsynchTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Selects the mode: 0 is a pull-down refresh, 1 is a load-more, and 3 is a full reload
		 * with a progress dialog and no layout.
		 */
		Integer type =1;
		PullToRefreshLayout pullToRefreshLayout;
		private String response = StringTable.get(20740);
		EncodeResponseDto encodeResponseDto;
		GetUpkeepListResponseDto responseDto;
		public GetUpkeepListAsynchTask(Integer type, PullToRefreshLayout pullToRefreshLayout) {
			this.type = type;
			this.pullToRefreshLayout = pullToRefreshLayout;
		}
		@Override
		protected Integer doInBackground(Void... params) {
			int retCode = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				GetUpkeepListRequestDto requestDto = new GetUpkeepListRequestDto();
				requestDto.setLocale(locale);
				requestDto.setUserName(username);
				// page and QUERY_QUANTITY are read when the task runs, so callers set page before
				// execute.
				requestDto.setPageNum(page);
				requestDto.setPageSize(QUERY_QUANTITY);
				String sourceData = JSON.toJSONString(requestDto);
				String transOpt = StringTable.get(20741);
				String rsaFlag = StringTable.get(20742);
				String n=AndroidUtil.getN();
				String sn = Long.toString(new Date().getTime());
				String encodeJson=AndroidUtility.getEncodeJson(sourceData, n, sn, transOpt, rsaFlag, mContext, false);
				if(encodeJson==null||StringTable.get(20743).equals(encodeJson.trim())){
					return -3;
				}else{
					encodeResponseDto=JSON.parseObject(encodeJson, EncodeResponseDto.class);
					if(encodeResponseDto.getErrCode()==0){
						response=AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),n);
						responseDto = new JSONDeserializer<GetUpkeepListResponseDto>().deserialize(
								response, GetUpkeepListResponseDto.class);
						if (responseDto.getErrCode() == 0) {
							retCode=0;
						} else {
							retCode=-6;
						}
					}else{
						if(encodeResponseDto.getErrCode()==150011){
							retCode=-8;
						}else{
							retCode=-5;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				retCode = -1;
			}
			return retCode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only type 3 opened the dialog in onPreExecute, so only it closes one here.
			if(type==3){
				pdHelper.cancleDialog();
			}
			// On failure the gesture ends with status 1; for load-more page is rolled back, e.g.
			// page 2 becomes 3 in loading and returns to 2, so the next pull asks for the same
			// page again.
			if(result!=0){
				if(pullToRefreshLayout != null){
					if(type != 1){
						pullToRefreshLayout.refreshFinish(1);
					}else{
						pullToRefreshLayout.loadmoreFinish(1);
						page--;
					}
				}
			}
			// With a layout, type 0 replaces mData and type 1 appends to it; type 3 has no layout
			// and replaces it at the check below.
			if (result == 0) {
					if(pullToRefreshLayout != null){
						if(type != 1){
							pullToRefreshLayout.refreshFinish(0);
							mData = getList(responseDto.getList());
						}else{
							pullToRefreshLayout.loadmoreFinish(0);
							addList(responseDto.getList());
						}
					}
					if(type == 3){
						mData = getList(responseDto.getList());
					}
					// Rows present: the raw response goes to the service as in onCreate, and the
					// empty-state view is hidden.
					if(mData!=null&&mData.size()>0){
						Intent intent = new Intent(StringTable.get(20744));
						intent.putExtra(StringTable.get(20745),6);
						intent.putExtra(StringTable.get(20746),response);
						intent.setPackage(StringTable.get(20747));
						mContext.startService(intent);
						footer.setVisibility(View.GONE);
					}else{
						// The empty-state wrapper is added the first time a reload finds no rows.
						if (content_view.getFooterViewsCount() == 0) {
							// The footer count check keeps the wrapper from being added twice when
							// several reloads come back empty.
							content_view.addFooterView((View) footer.getParent(), null, false);
						}
						footer.setVisibility(View.VISIBLE);
					}
					// setList is needed because getList may have made mData a new list object that
					// the adapter doesn't hold yet.
					listItemAdapter.setList(mData);
					listItemAdapter.notifyDataSetChanged();
					
			}else if (result == -4) {
				AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
			} else if (result == -5) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else if (result == -8) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				V2HomeActivity.isLogout=true;
				MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
			}  else if (result == -3) {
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
			if(type==3){
				pdHelper.showDialog(mContext,V2UpkeepListActivity.this.getString(R.string.pd_query));
			}
		}
	}

	@Override
	public void refreshDown() {
		
	}
	@Override
	public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
		// Requests run only on Wi-Fi; otherwise the gesture is closed with status 1 so its
		// indicator stops.
		if (NetWorkUtil.isWifiConnected()) {
			page = 1;
			GetUpkeepListAsynchTask downRefreshMessageAsynchTask = new GetUpkeepListAsynchTask(0,pullToRefreshLayout);
			downRefreshMessageAsynchTask.execute();
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
			pullToRefreshLayout.refreshFinish(1);
		}
	}	
	@Override
	public void loadDown() {
		
	}
	@Override
	public void loading(PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtil.isWifiConnected()) {
			// Incremented before the task starts; GetUpkeepListAsynchTask undoes this if the
			// request fails.
			page ++ ;
			GetUpkeepListAsynchTask upLoadMessageAsynchTask = new GetUpkeepListAsynchTask(1,pullToRefreshLayout);
			upLoadMessageAsynchTask.execute();
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
			pullToRefreshLayout.loadmoreFinish(1);
		}	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is a scan result, code 6 a return from the detail screen, code 24 is ignored, and
		// any other code reloads page 1 like code 6.
		switch (requestCode) {
		case 1:// 通过扫码返回信息

			if (resultCode == RESULT_OK) {
				String barCodeTemp = data.getStringExtra(StringTable.get(19379));
				if (barCodeTemp != null) {
					String barCode=StringTable.get(19380);
					if (!barCode.equals(barCodeTemp.trim())) {
						// When either marker appears, the text after the first delimiter is split,
						// its first piece kept, and everything through another delimiter dropped;
						// indexOf returning -1 makes substring start at 0, so a missing delimiter
						// keeps the whole string.
						if (barCodeTemp.contains(StringTable.get(19381))|| 
								barCodeTemp.contains(StringTable.get(19382))) {
							String[] split = barCodeTemp.substring(barCodeTemp.indexOf(StringTable.get(19383)) + 1).split(StringTable.get(19384));
							// split returns an empty array when the text holds only delimiters,
							// and then the default value is used.
							if (split != null && split.length > 0) {
								barCodeTemp = split[0];
								barCodeTemp = barCodeTemp.substring(barCodeTemp.indexOf(StringTable.get(19385)) + 1);
							} else {
								barCodeTemp =barCode;
							}
							// A result that trims to the default also becomes the default value.
							if (barCodeTemp == null || barCode.equals(barCodeTemp.trim())) {
								barCodeTemp =barCode;
							}
						}
					}
				}
				// Runs on every RESULT_OK, even when the extra was missing, passing barCodeTemp as
				// it stands.
				QueryUaidByUpkeepAsynchTask qa = new QueryUaidByUpkeepAsynchTask(
						mContext, barCodeTemp, username);
				qa.execute();
			}
			break;
		case 6:
			// Resetting page before a type 3 task makes the reload fetch the first page and
			// replace mData.
			page = 1;
			GetUpkeepListAsynchTask downRefreshMessageAsynchTask = new GetUpkeepListAsynchTask(3,null);
			downRefreshMessageAsynchTask.execute();
			break;
		case 24:
			break;
		default:
			page = 1;
			GetUpkeepListAsynchTask downRefreshMessageAsynchTask2 = new GetUpkeepListAsynchTask(3,null);
			downRefreshMessageAsynchTask2.execute();
			break;
		}
	}
}

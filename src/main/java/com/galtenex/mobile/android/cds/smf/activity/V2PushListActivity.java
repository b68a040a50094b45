/*
 * Shows a paged list of pushed messages from a server, with pull-to-refresh, load-more, tap to
 * open and long-press to delete. getPushTask sends a MsgReqDto carrying the shared page counter
 * and QUERY_QUANTITY through an encoded async task. Its callback decodes the reply with the same
 * random string it sent, then either replaces the rows (getData) or appends to them (addData) and
 * refreshes the adapter and the empty-state footer. The page counter is advanced before a
 * load-more and stepped back when that request fails. Tapping a row reports it through
 * receiveMessage before opening it, and a confirmed delete reloads the list from page 1.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.galtenex.mobile.android.cds.smf.adapter.PushAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.DelMsgReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.MsgReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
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

public class V2PushListActivity extends Base1Activity implements MyListener.IOnRefreshListener{
	/**
	 * Rows shown by the list, one map per message, read by both click handlers through position -
	 * 1; addData appends to this same list, while getData returns a new one.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	PushAdapter listItemAdapter;
	ListView content_view;
	View footer;
	ProgressDialogHelper pdHelper;
	TextView tv_head;
	ImageView back;
	Activity mActivity;
	Context mContext;
	String category;
	SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(26501));
	
	/**
	 * Sent as the page size on every list request.
	 */
	public static int QUERY_QUANTITY;
	
	public int count = 1;
	/**
	 * Current page: refeshing sets it to 1, loading increments it, a failed load-more steps it
	 * back, and a successful delete resets it.
	 */
	public int page = 1;

	static {
		// Class initialization runs this block before any instance exists, so the table is loaded
		// before the formatDate field initializer and every later lookup.
		StringTable.init(V2PushListActivity.class, 1058);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = V2PushListActivity.this;
		mActivity = V2PushListActivity.this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_push);
		// Passes this activity as the MyListener.IOnRefreshListener, so pull and load-more
		// gestures arrive at refeshing and loading below.
		PullToRefreshLayout pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		pullToRefreshLayout.setOnRefreshListener(new MyListener(mContext,this));
		pdHelper = ProgressDialogHelper.getInstance();
		//这个是 没有更多数据view
		footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
		LinearLayout layout = new LinearLayout(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(params);
		layout.addView(footer);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		content_view = (ListView) findViewById(R.id.content_view);
		tv_head.setText(R.string.push_title);

		content_view.setDividerHeight(AndroidUtility.dip2px(mContext, StringTable.get(26540)));
		// Added with isSelectable false, so the empty-state view sits above the rows and is not
		// clickable.
		content_view.addHeaderView(layout, null, false);
		content_view.setHeaderDividersEnabled(false);

		listItemAdapter = new PushAdapter(mContext, mData, false);
		content_view.setAdapter(listItemAdapter);

		// 列表带一个头部视图，所以位置要减一
		content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores a second tap that arrives too soon after the first.
				if (AndroidUtility.isFastDoubleClick()) {
					return;
				}
				// 更新状态，更新后的界面数据要先放在adapter里
				mData.get(position - 1).put(StringTable.get(20430), 2);
				listItemAdapter.setList(mData);
				listItemAdapter.notifyDataSetChanged();

				try {
					// If the row has no value under this key, unboxing throws and the catch below
					// swallows it, so nothing opens; the value 2 opens the URL with an Intent, any
					// other value opens the in-app web view.
					if (((Integer) (mData.get(position - 1)
							.get(StringTable.get(20431)))) == 2) {
						// Falls back to a fixed table string when the row has no URL.
						String url = mData.get(position - 1).get(StringTable.get(20434)) != null ? mData
								.get(position - 1).get(StringTable.get(20434)).toString()
								: StringTable.get(20432);
						
						// The read report is sent in the background and its result is only logged;
						// the URL is opened straight away without waiting.
						receiveMessage((String) mData.get(position - 1).get(StringTable.get(20433)));
						
						
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(StringTable.get(20435), uri);
						startActivity(intent);
					} else {
						// The in-app viewer receives the URL, the message id and another field of
						// the row as extras, under keys from the string table.
						Intent intent = new Intent(mContext,
								WebViewShowNewsByNotifyActivity.class);
						Bundle extras = new Bundle();
						String url = mData.get(position - 1).get(StringTable.get(20434)) != null ? mData
								.get(position - 1).get(StringTable.get(20434)).toString()
								: StringTable.get(20432);
						extras.putString(StringTable.get(20436), StringTable.get(20437));
						extras.putString(StringTable.get(20438), mData
								.get(position - 1).get(StringTable.get(20439)).toString());
						extras.putString(StringTable.get(20434), url);
						extras.putString(StringTable.get(20433), (String) mData
								.get(position - 1).get(StringTable.get(20433)));
						intent.putExtras(extras);
						startActivity(intent);
					}

				} catch (Exception e) {
					// Catches any failure here, including ActivityNotFoundException from
					// startActivity when no app can handle the intent.
					e.printStackTrace();
				}
			}
		});
		content_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Asks for confirmation before deleting; returning true consumes the long press,
				// so no item click follows.
				AlertDialog.Builder d = new AlertDialog.Builder(mContext);
				d.setTitle(R.string.delete_history_title);
				d.setMessage(R.string.delete_history_msg);
				d.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialoginterface, int i) {
								dialoginterface.dismiss();
								// The delete id is read from the row under its own key; position
								// is captured as final so the dialog callback can use it later.
								deteleMessage((String) mData.get(position - 1).get(StringTable.get(20199)));
							}
						});
				d.setNegativeButton(R.string.cancle,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialoginterface, int i) {
								dialoginterface.dismiss();
							}
						});
				d.show();
				return true;
			}
		});

		// First load: type 3 with no layout means there is no indicator to finish, and because
		// type is not 1 the rows are replaced.
		getPushTask(3,null);
	}

	/**
	 * Turns the server's JSON array string into a new list of row maps; a null input or the
	 * table's sentinel string yields an empty list, and the callback then shows the footer. The
	 * title comes from a nested object, keyed by the current device language.
	 */
	private List<Map<String, Object>> getData(String fromService) {
		List<Map<String, Object>> pushData = new ArrayList<Map<String, Object>>();
		String language = AndroidUtil.getLanguage(mContext);
		if (fromService != null  && !StringTable.get(26520).equals(fromService)) {
			JSONArray tranDetailServiceList = JSON
					.parseArray(fromService);
			for (int i = 0; i < tranDetailServiceList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				String title = JSON.parseObject(
						JSON.parseObject(tranDetailServiceList.get(i)
								.toString()).getString(StringTable.get(26521))).getString(
						language);
				map.put(StringTable.get(26522), title);
				// Only this field may fail without stopping the parse; for the fields below, a
				// missing value makes toString throw NullPointerException out of the method.
				try {
					map.put(StringTable.get(26519), JSON.parseObject(tranDetailServiceList.get(i)
								.toString()).getString(StringTable.get(26519)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put(StringTable.get(26523), language);
				String date = JSON.parseObject(
						tranDetailServiceList.get(i).toString()).getString(
						StringTable.get(26524)).toString();
				map.put(StringTable.get(26525), date);
				map.put(StringTable.get(26526), JSON.parseObject(
						tranDetailServiceList.get(i).toString()).getString(
						StringTable.get(26526)).toString());
				String notifyUrl = JSON.parseObject(
						tranDetailServiceList.get(i).toString()).getString(
						StringTable.get(26527)).toString();
				map.put(StringTable.get(26528), notifyUrl);
				map.put(StringTable.get(26529), JSON.parseObject(
						tranDetailServiceList.get(i).toString()).getString(
						StringTable.get(26529)).toString());
				// getInteger returns a boxed value, so an absent field is stored as null rather
				// than failing.
				Integer sendId = JSON.parseObject(tranDetailServiceList.get(i).toString())
						.getInteger(StringTable.get(26530));
				map.put(StringTable.get(26531), sendId);
				map.put(StringTable.get(26532), JSON.parseObject(tranDetailServiceList
						.get(i).toString()).getInteger(StringTable.get(26532)));
				pushData.add(map);
			}
		}
		return pushData;
	}

	/**
	 * Parses the same way as getData but appends each row to mData and returns that list, so the
	 * callback's assignment keeps the same list object.
	 */
	private List<Map<String, Object>> addData(String fromService) {
		String language = AndroidUtil.getLanguage(mContext);
		if (fromService != null  && !StringTable.get(26503).equals(fromService)) {
			JSONArray tranDetailServiceList = JSON
					.parseArray(fromService);
			for (int i = 0; i < tranDetailServiceList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				String title = JSON.parseObject(
						JSON.parseObject(tranDetailServiceList.get(i)
								.toString()).getString(StringTable.get(26504))).getString(
						language);
				map.put(StringTable.get(26505), title);
				try {
					map.put(StringTable.get(26502), JSON.parseObject(tranDetailServiceList.get(i)
								.toString()).getString(StringTable.get(26502)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put(StringTable.get(26506), language);
				String date = JSON.parseObject(
						tranDetailServiceList.get(i).toString()).getString(
						StringTable.get(26507)).toString();
				map.put(StringTable.get(26508), date);
				map.put(StringTable.get(26509), JSON.parseObject(
						tranDetailServiceList.get(i).toString()).getString(
						StringTable.get(26509)).toString());
				String notifyUrl = JSON.parseObject(
						tranDetailServiceList.get(i).toString()).getString(
						StringTable.get(26510)).toString();
				map.put(StringTable.get(26511), notifyUrl);
				map.put(StringTable.get(26512), JSON.parseObject(
						tranDetailServiceList.get(i).toString()).getString(
						StringTable.get(26512)).toString());
				Integer sendId = JSON.parseObject(tranDetailServiceList.get(i).toString())
						.getInteger(StringTable.get(26513));
				map.put(StringTable.get(26514), sendId);
				map.put(StringTable.get(26515), JSON.parseObject(tranDetailServiceList
						.get(i).toString()).getInteger(StringTable.get(26515)));
				mData.add(map);
			}
		}
		return mData;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void refeshing(PullToRefreshLayout pullToRefresh) {
		// Refresh restarts at page 1 and runs only on Wi-Fi; otherwise the indicator finishes as
		// failed and a toast is shown.
		if(NetWorkUtil.isWifiConnected()){
			page = 1;
			getPushTask(0, pullToRefresh);
		} else {
			pullToRefresh.refreshFinish(1);
			AndroidUtil.showToastMessage(mContext,R.string.is_wifi_close);
		}
	}

	@Override
	public void loading(PullToRefreshLayout pullToRefresh) {
		if(NetWorkUtil.isWifiConnected()){
			// The page is advanced before the request; setStr and setErr decrement it on failure,
			// so the next load-more asks for the same page again.
			page++;	
			getPushTask(1, pullToRefresh);
		} else {
			pullToRefresh.loadmoreFinish(1);
			AndroidUtil.showToastMessage(mContext,R.string.is_wifi_close);
		}
	}

	@Override
	public void refreshDown() {

	}
	@Override
	public void loadDown() {

	}
	
	
	/**
	 * type 1 means load-more and appends rows; any other value replaces them. pullToRefreshLayout
	 * is null for the initial load and the post-delete reload, so no indicator is finished in
	 * those cases.
	 */
	private void getPushTask(final int type, final PullToRefreshLayout pullToRefreshLayout){
		MsgReqDto dto = new MsgReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setPageNo(page);
		dto.setPageSize(QUERY_QUANTITY);
		final String url = AndroidUtil.apiBuild(mContext, StringTable.get(26533));
		final String randomStr = AndroidUtil.getN();
		
		String returnData = JSON.toJSONString(dto);
		
		// The layout is handed to the task so it comes back in setStr and setErr.
		BaseEncodeWithRefreshAsynchTask ta = new BaseEncodeWithRefreshAsynchTask(mContext, returnData, StringTable.get(26534), url, randomStr,true,1,pullToRefreshLayout);
		ta.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
			
			
			@Override
			public void setStr(String fromServer, PullToRefreshLayout pullToRefreshLayout) {
				ResponseBasicEncodeDto response = JSON.parseObject(fromServer, ResponseBasicEncodeDto.class);
				
				// Only a matching response code is treated as success; any other code shows the
				// server's message instead.
				if(StringTable.get(20522).equals(response.getCode())){
					String message = AndroidUtil.deCodeJson(response.getData(), randomStr);
					if(pullToRefreshLayout != null){
						// 0 finishes the indicator as success and 1 as failure, in both this
						// branch and the error paths.
						switch(type){
						case 1:
							pullToRefreshLayout.loadmoreFinish(0);
							break;
						default:
							pullToRefreshLayout.refreshFinish(0);
							break;
						}
					}
					
					if(type!=1) {
						mData = getData(JSON.parseObject(message).getString(StringTable.get(20523)));
					} else {
						mData = addData(JSON.parseObject(message).getString(StringTable.get(20523)));
					}
					// The footer appears when the resulting list is empty, for example after a
					// refresh that returns no items.
					if(mData != null && mData.size() > 0) {
						footer.setVisibility(View.GONE);
					} else {
						footer.setVisibility(View.VISIBLE);
					}
					// setList is required because getData replaces mData with a new list that the
					// adapter does not yet hold.
					listItemAdapter.setList(mData);
					listItemAdapter.notifyDataSetChanged();
				} else{
					AndroidUtil.showToastMessage(mContext,response.getMessage());
					if(pullToRefreshLayout != null){
						switch(type){
						case 1:
							// Only load-more rolls the page back; a refresh leaves the page at 1.
							page--;
							pullToRefreshLayout.loadmoreFinish(1);
							break;
						default:
							pullToRefreshLayout.refreshFinish(1);
							break;
						}
					}
				}
			}
			@Override
			public void setErr(PullToRefreshLayout pullToRefreshLayout) {
				// Network or task errors follow the same rollback as a failed response, but
				// without a toast.
				if(pullToRefreshLayout != null){
					switch(type){
					case 1:
						page--;
						pullToRefreshLayout.loadmoreFinish(1);
						break;
					default:
						pullToRefreshLayout.refreshFinish(1);
						break;
					}
				}
			}
		});
		ta.execute();
	}
	
	/**
	 * Reports a message as received, using the token saved in preferences; the reply is only
	 * logged and errors are ignored.
	 */
	private void receiveMessage(String sendId){
		String url = AndroidUtil.apiBuild(mContext, StringTable.get(26535));
		ReceiveMessageReqDto dto = new ReceiveMessageReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		// preferenceHelper is not declared in this class, so it comes from Base1Activity.
		dto.setToken(preferenceHelper.getSavedData(StringTable.get(26536),StringTable.get(26537)));
		dto.setSendId(sendId);
		Log.d(StringTable.get(26538), url);
		String randomStr = AndroidUtil.getN();
		
		
		String returnData = JSON.toJSONString(dto);
		
		BaseEncodeAsynchTask ta = new BaseEncodeAsynchTask(mContext, returnData, StringTable.get(26539), url, randomStr,false,false);
		ta.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			
			@Override
			public void setStr(String fromServer) {
				Log.d(StringTable.get(20537), fromServer);
			}
			
			@Override
			public void setErr() {
				
			}
			
			@Override
			public void doSomething() {
				
			}
		});
		ta.execute();
	}
	
	/**
	 * Sends a delete request for one message id and reloads the list when the server confirms it.
	 */
	private void deteleMessage(String id){
		String url = AndroidUtil.apiBuild(mContext, StringTable.get(26516));
		DelMsgReqDto dto = new DelMsgReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setId(id);
		Map<String,String> map = new HashMap<String,String>();
		try {
			// The map is used only for the log line below; if the conversion fails, it stays
			// empty.
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(StringTable.get(26517), url);
		Log.d(StringTable.get(26517), map.toString());
		String randomStr = AndroidUtil.getN();
		
		
		String returnData = JSON.toJSONString(dto);
		
		BaseEncodeAsynchTask ta = new BaseEncodeAsynchTask(mContext, returnData, StringTable.get(26518), url, randomStr,true,1);
		ta.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			
			@Override
			public void setStr(String fromServer) {
				Log.d(StringTable.get(20538), fromServer);
				ResponseBasicEncodeDto dto = JSON.parseObject(fromServer, ResponseBasicEncodeDto.class);
				AndroidUtil.showToastMessage(mContext,dto.getMessage());
				// On success the list is reloaded from the first page and replaces what
				// is shown; the toast appears whatever the code.
				if(StringTable.get(20539).equals(dto.getCode())){
					page = 1;
					getPushTask(3,null);
				}
			}
			
			@Override
			public void setErr() {
				
			}
			
			@Override
			public void doSomething() {
				
			}
		});
		ta.execute();
	}
}

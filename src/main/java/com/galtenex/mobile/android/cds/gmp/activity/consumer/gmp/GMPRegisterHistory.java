/*
 * Shows a searchable, pull-to-refresh list of register records fetched page by page from a server.
 * onCreate sets up the layout, the pull listener and the API helper, init builds the list, its
 * empty-data header, the row click handler and the search box, and then the first page is
 * requested. getListTask sends an encoded request and decodes the reply with a per-request random
 * string. It then turns the JSON array into row maps, through getData to replace the list or
 * addData to append to mData. mData, pageNo and productName are shared by the callbacks and the
 * click handler.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.gmp.adapter.GMPRegistersAdapter;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPRegistersReqDto;
import com.galtenex.mobile.android.cds.gmp.network.ProductCallAPI;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMPRegisterHistory extends Base1Activity implements MyListener.IOnRefreshListener {

	/**
	 * Zero is passed both to refreshFinish and as the last argument of every BaseEncodeAsynchTask
	 * built here.
	 */
	private static final int QUANTITY = 0;
	/**
	 * Rows shown by the adapter; the click handler reads rows from here by position, so it must be
	 * the same list handed to listItemAdapter.setList.
	 */
	private List<Map<String, Object>> mData = new ArrayList<>();
	private TextView tv_title;
	GMPRegistersAdapter listItemAdapter;
	ListView content_view;
	View footer;
	SimpleDateFormat formatDate= new SimpleDateFormat(StringTable.get(24512));
	private EditText et_search;
	/**
	 * Sent as the page number of each request; reset to 1 before every load and decremented when a
	 * reply cannot be decoded or parsed.
	 */
	private int pageNo = 1;//第一次进入显示第一页
	private String goodsId = StringTable.get(24513);
	ProductCallAPI callAPIUtil = null;
	/**
	 * Search term sent as the register number; starts with the same table value as goodsId and
	 * changes only on a search or a pull-down refresh.
	 */
	private String productName = goodsId;

	static {
		// The static block runs at class initialisation, before any instance field initialiser
		// calls StringTable.get, so the table is registered first.
		StringTable.register(GMPRegisterHistory.class, 987);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.activity_warranty_history);
		PullToRefreshLayout pull_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pull_view.setOnRefreshListener(new MyListener(mContext, this));

		callAPIUtil = ProductCallAPI.getCallAPIUtil(mContext);
		// init must run before getListTask, because the reply callback uses listItemAdapter and
		// footer.
		init();
		//第一次加载
		pageNo = 1;
		getListTask(1, productName);
	}

	private void init() {
		tv_title = (TextView) $(R.id.tv_head);
		tv_title.setText(R.string.gmp_function_registers);
		// Inflated with no parent, so its layout params are set by hand; it is wrapped in a
		// LinearLayout so the header row stays while the footer itself is shown or hidden.
		footer = LayoutInflater.from(mContext).inflate(R.layout.v_not_data_view, null);
		LinearLayout linearLayout = new LinearLayout(mContext);
		RelativeLayout.LayoutParams paramsl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(paramsl);
		linearLayout.addView(footer);
		content_view = (ListView) $(R.id.content_view);
		// Added as a non-selectable header, so it takes list position 0 and every data row sits
		// one position later.
		content_view.addHeaderView(linearLayout, null, false);
		content_view.setHeaderDividersEnabled(false);

		listItemAdapter =  new GMPRegistersAdapter(mContext,  mData);
		content_view.setAdapter(listItemAdapter);
		content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v, int index,
											long arg3) {
						// Ignores taps that come too quickly after the previous one.
						if (AndroidUtil.isFastDoubleClick()) {
							return;
						}
						// 列表第一行是空数据提示的头部
						index = index-1;
						// Position is shifted by the header, e.g. tapping the first data row gives
						// position 1, which becomes mData index 0; two fields of that row are
						// passed as strings to the register lookup.
						callAPIUtil.prodRegisterGetTask(mContext, mData.get(index).get(StringTable.get(24673)).toString(), mData.get(index).get(StringTable.get(24674)).toString());

					}
				});


		et_search = (EditText) $(R.id.et_search);
		et_search.setHint(R.string.tv_register_no);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Hides the soft keyboard before searching; the lookup is skipped if no input
					// service is returned.
					InputMethodManager imm = (InputMethodManager) getSystemService(StringTable.get(24669)); //强制隐藏键盘
					if (imm != null) imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// A search trims the text, goes back to page 1 and reloads with optType 1, so
					// the results replace the list.
					productName = et_search.getText().toString().trim();
					pageNo = 1;
					getListTask(1, productName);
				}
				// Returning false leaves the editor action unconsumed for any further handling.
				return false;
			}
		});
	}

	@Override
	public void loadDown() {
	}

	@Override
	public void refreshDown() {

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
		// Rereads the search box, so text typed but not submitted is used in the reload.
		pageNo = 1;
		productName = et_search.getText().toString().trim();
		getListTask(1, productName);
		// Closes the pull indicator straight away; the request completes later on its own.
		pullToRefreshLayout.refreshFinish(QUANTITY);
	}

	@Override
	public void loading(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-up also resets to page 1 with optType 1 and the last submitted term, so it reloads
		// the first page instead of appending.
		pageNo = 1;
		getListTask(1, productName);
		pullToRefreshLayout.refreshFinish(QUANTITY);
	}

	/**
	 * Builds a new list from a JSON array string; null or the table's marker value gives an empty
	 * list. Each element is reparsed for every field. If the locale lookup in the nested brand
	 * object fails, the row is still added without that key. Any status other than the table's
	 * open value, null included, gets the closed label.
	 */
	private List<Map<String, Object>> getData(String data){
		List<Map<String, Object>> mMapData = new  ArrayList<Map<String, Object>>();
		String locale = AndroidUtil.getLanguage(mContext);
		if (data == null ||StringTable.get(24532).equals(data)) {
			return mMapData;
		}
		JSONArray array = JSON.parseArray(data);



		for(int i=0; i<array.size(); i++){
			Map<String, Object> mMap = new HashMap<>();
			try {
				String strBrand = JSON.parseObject(JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24534)))
						.getString(locale);
				mMap.put(StringTable.get(24533), strBrand);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			mMap.put(StringTable.get(24535), locale);
			mMap.put(StringTable.get(24536), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24536)));
			//开班/关班状态
			mMap.put(StringTable.get(24537), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24537)));
			String status = JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24537));
			if(StringTable.get(24538).equals(status)){
				mMap.put(StringTable.get(24539), getString(R.string.tv_product_register_shift_status_open));
			}else {
				mMap.put(StringTable.get(24539), getString(R.string.tv_product_register_shift_status_close));
			}

			mMap.put(StringTable.get(24540), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24540)));
			mMap.put(StringTable.get(24541), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24541)));
			String strDate = JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24542));

			mMap.put(StringTable.get(24543), strDate);

			mMap.put(StringTable.get(24544), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24544)));
			mMap.put(StringTable.get(24545), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24545)));
			mMap.put(StringTable.get(24546), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24546)));
			// Display text is the register-number label, a table separator and the element's
			// number field.
			String registerNo= getString(R.string.tv_register_no)+StringTable.get(24547)+JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24546));
			mMap.put(StringTable.get(24548),registerNo);
			mMapData.add(mMap);
		}
		return mMapData;
	}

	/**
	 * Same mapping as getData, but rows are appended to mData and mData itself is returned; null
	 * or the marker value returns mData unchanged. It also stores a date entry prefixed with the
	 * date label.
	 */
	private List<Map<String, Object>> addData(String data){
		String locale = AndroidUtil.getLanguage(mContext);
		if (data == null ||StringTable.get(24514).equals(data)) {
			return mData;
		}
		JSONArray array = JSON.parseArray(data);



		for(int i=0; i<array.size(); i++){
			Map<String, Object> mMap = new HashMap<>();
			try {
				String strBrand = JSON.parseObject(JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24516)))
						.getString(locale);
				mMap.put(StringTable.get(24515), strBrand);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			mMap.put(StringTable.get(24517), locale);
			mMap.put(StringTable.get(24518), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24518)));
			//开班/关班状态
			mMap.put(StringTable.get(24519), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24519)));
			String status = JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24519));
			if(StringTable.get(24520).equals(status)){
				mMap.put(StringTable.get(24521), getString(R.string.tv_product_register_shift_status_open));
			}else {
				mMap.put(StringTable.get(24521), getString(R.string.tv_product_register_shift_status_close));
			}

			//日期
			mMap.put(StringTable.get(24523), getString(R.string.tv_product_register_date)+StringTable.get(24522)+JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24523)));
			// Remaining fields are copied as strings; a missing field maps to null.
			mMap.put(StringTable.get(24524), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24524)));
			String strDate = JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24525));

			mMap.put(StringTable.get(24526), strDate);

			mMap.put(StringTable.get(24527), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24527)));
			mMap.put(StringTable.get(24528), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24528)));
			mMap.put(StringTable.get(24529), JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24529)));
			// Built like the label in getData: register-number label, table separator, number
			// field.
			String registerNo= getString(R.string.tv_register_no)+StringTable.get(24530)+JSON.parseObject(array.get(i).toString()).getString(StringTable.get(24529));
			mMap.put(StringTable.get(24531),registerNo);
			mData.add(mMap);
		}
		return mData;
	}


	/**
	 * optType:1为刷新，其他为追加
	 */
	private void getListTask(final int optType, String registerNo) {
		// Builds the request with the current locale, pageNo, a page size of 10 and the search
		// term.
		String url = AndroidUtil.apiBuild(mContext, StringTable.get(24549));
		GMPRegistersReqDto bean = new GMPRegistersReqDto();
		bean.setLocale(AndroidUtil.getLanguage(mContext));
		bean.setPageNo(pageNo);
		bean.setPageSize(10);
		bean.setNo(registerNo);

		// The random string is sent with the request and later used to decode the reply, so each
		// call keeps its own copy.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(bean),
				StringTable.get(24550), url,
				randomStr, true,QUANTITY);

		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String location) {
				ResponseBasicEncodeDto responseDto = JSON.parseObject(location, ResponseBasicEncodeDto.class);
				// Only a reply whose code equals the table's success value is processed; any other
				// reply leaves the list untouched.
				if (StringTable.get(24510).equals(responseDto.getCode())) {
					try {
						String dataStr = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);//解码
					try {
						if (optType == 1) {
							JSONObject json1 = JSON.parseObject(dataStr);
							// optType 1 replaces mData with a new list; the adapter gets the new
							// reference through setList before it is notified.
							mData = getData(json1.getString(StringTable.get(24511)));
						} else {
							JSONObject json1 = JSON.parseObject(dataStr);
							mData = addData(json1.getString(StringTable.get(24511)));
						}
						listItemAdapter.setList(mData);
						listItemAdapter.notifyDataSetChanged();
						// The empty-data header shows only when no rows are left.
						if (mData!=null&&mData.size()>0) {
							footer.setVisibility(View.GONE);
						} else {
							footer.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						// A failure while parsing or updating the list steps pageNo back.
						pageNo--;
						e.printStackTrace();
					}
					} catch (Exception e) {
						// A failure while decoding the reply steps pageNo back too.
						pageNo--;
						e.printStackTrace();
					}
				}
			}

			// Error and extra callbacks do nothing, so a failed call leaves the list as it was.
			@Override
			public void setErr() {
			}

			@Override
			public void doSomething() {
			}
		});
		// Runs asynchronously; the result arrives through setStr above.
		task.execute();
	}
}

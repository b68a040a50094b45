/*
 * Runs a paged remote search over one of three lists, chosen by a search type from the launching
 * intent: query history (getHistory), product recommendations (getProduct), or the default branch
 * (getFakeQuery). The button starts a new search: it resets page to 1 and calls the chosen method
 * with type 0, which replaces the rows. Scrolling to the end calls the same method with type 1,
 * which appends rows while total exceeds the rows held. Each method serializes a request DTO with
 * fastjson and runs a BaseByEncodeAsynchTask. That task's callback turns the response into maps in
 * mData, hands them to SearchAdapter, and updates total. The fields page, total, mData and
 * searchType are shared between the click handler, the scroll listener, the callbacks and
 * onItemClick.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.adapter.SearchAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.FakeBto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.QueryFromRecordV2RequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.prod.RecommendRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.prod.RecommendResponseDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.task.BaseByEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2SearchActivity extends Base1Activity {

	Bitmap bm = null;
	private SearchAdapter searchAdapter = null;
	/**
	 * Rows shown by the list, one map per result. The get*Data and getData methods return a fresh
	 * list for a first page. The add* methods append to this same list and return it, so after an
	 * append the field still points to the list the adapter already had. onItemClick indexes it by
	 * list position.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private EditText s_name;
	/**
	 * Public and static, so any class can set it. It is sent as the per-page count in every list
	 * request.
	 */
	public static int QUERY_QUANTITY;
	private ListView gv_friend;
	ImageView back;
	ImageView iv_ok;
	/**
	 * One-based page number sent with each list request. It is reset to 1 by a new search,
	 * incremented before an append fetch, and decremented by fail() when that append fails.
	 */
	int page = 1;
	Context mContext;
	ProgressDialogHelper pdHelper;
	int targetId;

	int count = 1;
	/**
	 * Total count from the last response. It is compared with mData.size() to decide whether
	 * reaching the bottom of the list fetches another page.
	 */
	int total = 0;
	TextView tv_head;

	private TextView tv_btn;
	/**
	 * 搜索的类型
	 */
	String searchType = StringTable.get(26236);

	/**
	 * Turns the millisecond timestamps in responses into display text for the rows.
	 */
	SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(26237));

	static {
		// Runs when the class is initialized, before any instance exists, so the StringTable
		// lookups in the field initializers above already see this table.
		StringTable.init(V2SearchActivity.class, 1073);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.v_search);
		pdHelper = ProgressDialogHelper.getInstance();
		this.mContext = this;
		this.preferenceHelper = PreferenceHelper.getInstance(mContext);
		// preferenceHelper and username are inherited from Base1Activity. The saved user name is
		// sent with the product and history requests and passed to every async task.
		username = preferenceHelper.getSavedData(StringTable.get(26276), StringTable.get(26277));

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// The extra replaces the default type and can be null if the key is absent. Every
			// later comparison checks for null first, so a null type falls to the default branch.
			searchType = bundle.getString(StringTable.get(26278));
		}

		s_name = (EditText) findViewById(R.id.s_name);
		// The hint reflects which of the three searches this screen runs.
		if (null != searchType && StringTable.get(26279).equals(searchType)) {
			s_name.setHint(R.string.history);
		} else if (null != searchType && StringTable.get(26280).equals(searchType)) {
			s_name.setHint(R.string.tab_nice);
		} else {
			s_name.setHint(R.string.fake);
		}
		back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				V2SearchActivity.this.finish();
			}
		});

		tv_btn = (TextView) findViewById(R.id.tv_btn);
		tv_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s_no = s_name.getText().toString().trim();
				// No request is made when the trimmed text equals this table string.
				if (StringTable.get(3459).equals(s_no)) {
					return;
				}
				// Searches run only over Wi-Fi. Otherwise a toast is shown and page and total are
				// left as they were.
				if (NetWorkUtil.isWifiConnected()) {
					s_name.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(StringTable.get(3460));
					// Hides the soft keyboard so the result list is not covered while it loads.
					if (imm != null) imm.hideSoftInputFromWindow(s_name.getWindowToken(), 0); // 强制隐藏键盘
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					return;
				}
				page = 1;
				// Setting total to 0 blocks paging until a response arrives: with no rows, 0 > 0
				// is false, so scrolling cannot fire a second request meanwhile.
				total = 0;
				// The same three-way choice on searchType recurs in the scroll listener and in
				// onItemClick, so a new type has to be added to all three.
				if (null != searchType && StringTable.get(3461).equals(searchType)) {
					getHistory(0);
				} else if (null != searchType && StringTable.get(3462).equals(searchType)) {
					getProduct(0);
				} else {
					getFakeQuery(0);
				}
			}
		});
		// The adapter starts with the empty field list. Callbacks later pass it a new list via
		// setList when a first page replaces the rows.
		searchAdapter = new SearchAdapter(mContext, this.mData);
		gv_friend = (ListView) findViewById(R.id.gv_friend);
		gv_friend.setAdapter(searchAdapter);

		// 为listview设置childClick监听器
		gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Drops rapid repeated taps so one row does not open two screens.
				if (AndroidUtility.isFastDoubleClick()) {
					return;
				}
				if (null != searchType && StringTable.get(3832).equals(searchType)) {
					Log.d(StringTable.get(3835), StringTable.get(3833) + position + StringTable.get(3834));
					// A history row leads on only when its model entry is non-null. Its uaid,
					// query id and model are then passed to getHistoryInfo, which opens the detail
					// screen after its own request succeeds.
					if (mData.get(position).get(StringTable.get(3836)) != null) {
						String uaid = (String) mData.get(position).get(StringTable.get(3837));
						String queryUuid = (String) mData.get(position).get(StringTable.get(3838));
						String model = (String) mData.get(position).get(StringTable.get(3836));
						getHistoryInfo(queryUuid, uaid, model);
					}
				} else if (null != searchType && StringTable.get(3839).equals(searchType)) {
					// Rows built by getData and addData are HashMaps, so the cast holds. Their url
					// and title are forwarded to WebViewActivity.
					HashMap<String, Object> hmap = (HashMap<String, Object>) parent.getItemAtPosition(position);
					Intent intent = new Intent(mContext, WebViewActivity.class);
					Bundle bundle = new Bundle();
					String url = hmap.get(StringTable.get(3840)).toString();
					bundle.putString(StringTable.get(3841), url);
					String title = hmap.get(StringTable.get(3842)).toString();
					bundle.putString(StringTable.get(3843), title);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// The default rows carry the whole response entry object. It is serialized
					// back to JSON for V2FakeDetailActivity.
					FakeResponseDto.FakeDto fd = (FakeResponseDto.FakeDto) mData.get(position).get(StringTable.get(3844));

					Intent intent = new Intent(mContext, V2FakeDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(StringTable.get(3845), JSON.toJSONString(fd));
					intent.putExtras(bundle);
					startActivity(intent);

				}
			}
		});
		/**
		 * 当listView 滚动状态改变时候被调用
		 **/
		gv_friend.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only once scrolling has stopped with the last adapter item visible.
					// For example, with 10 rows that is position 9.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// A 200 ms debounce so one settle at the bottom does not start two page
						// loads.
						if (AndroidUtility.isFastDoubleClick(200)) {
							return;
						}

						// Loads the next page only while total is more than the rows held. For
						// example, total 25 with 24 rows gives 25 > 24 and fetches more, while 25
						// rows gives 25 > 25 and stops.
						if (null != mData && total > mData.size()) {
							// page is advanced before the request. The type-1 fail() path steps it
							// back, so the next scroll asks for the same page again.
							page++;
							if (null != searchType && StringTable.get(3811).equals(searchType)) {

								getHistory(1);
							} else if (null != searchType && StringTable.get(3812).equals(searchType)) {

								getProduct(1);
							} else {

								getFakeQuery(1);
							}
						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * Builds a fresh row list from a response. Each map holds the title, the id turned into a
	 * String by concatenation, the exposure date formatted by formatDate, and the entry itself,
	 * which onItemClick reads back. A null result gives an empty list, but a null detail list
	 * would throw.
	 */
	private List<Map<String, Object>> getFakeData(FakeResponseDto result) {
		List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
		if (null != result) {
			if (result.getDetail().size() > 0) {
				for (int i = 0; i < result.getDetail().size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					String title = ((FakeResponseDto.FakeDto) result.getDetail().get(i)).getTitle();
					map.put(StringTable.get(26255), title);
					String id = ((FakeResponseDto.FakeDto) result.getDetail().get(i)).getId() + StringTable.get(26256);
					map.put(StringTable.get(26257), id);
					String exposureDate = formatDate
							.format(new Date((((FakeResponseDto.FakeDto) result.getDetail().get(i)).getExposureDate())));
					map.put(StringTable.get(26258), exposureDate);

					Object fd = (FakeResponseDto.FakeDto) result.getDetail().get(i);

					map.put(StringTable.get(26259), fd);

					mData.add(map);
				}
			}

		}

		return mData;
	}

	/**
	 * Same mapping as getFakeData, but it appends to the field mData instead of a new list. The
	 * caller's assignment mData = addFakeData(...) therefore keeps the same list.
	 */
	private List<Map<String, Object>> addFakeData(FakeResponseDto result) {
		if (null != result) {
			if (result.getDetail().size() > 0) {
				for (int i = 0; i < result.getDetail().size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					String title = ((FakeResponseDto.FakeDto) result.getDetail().get(i)).getTitle();
					map.put(StringTable.get(26241), title);
					String id = ((FakeResponseDto.FakeDto) result.getDetail().get(i)).getId() + StringTable.get(26242);
					map.put(StringTable.get(26243), id);
					String exposureDate = formatDate
							.format(new Date((((FakeResponseDto.FakeDto) result.getDetail().get(i)).getExposureDate())));
					map.put(StringTable.get(26244), exposureDate);

					Object fd = (FakeResponseDto.FakeDto) result.getDetail().get(i);

					map.put(StringTable.get(26245), fd);

					mData.add(map);
				}
			}

		}

		return mData;
	}

	/**
	 * Mirrors each received entry into the SQLCipher store, walking from the last index down to 0.
	 * For example, three entries are handled at 2, 1, then 0. An entry with no stored match is
	 * inserted with status 1. A stored one is rebuilt from the response and updated, with status
	 * set to 1 only when its picture file is absent under SDPATH and fakepath. In both cases a
	 * null incident description is replaced with a table default.
	 */
	public void fakeDB(FakeResponseDto result) {
		if (null != result) {
			List<FakeResponseDto.FakeDto> dtoList = result.getDetail();
			Integer recordCount = 0;
			if (null != dtoList && dtoList.size() > 0) {
				for (int i = dtoList.size() - 1; i > -1; i--) {
					FakeBto fakeBto = null;
					fakeBto = SQLCipherDao.getCurrentFake(((FakeResponseDto.FakeDto) result.getDetail().get(i)).getId());

					String bulle = StringTable.get(26266);

					if (fakeBto == null) {

						fakeBto = new FakeBto((FakeResponseDto.FakeDto) result.getDetail().get(i));
						fakeBto.setStatus(1);
						if (fakeBto.getIncidentDesc() == null) {
							fakeBto.setIncidentDesc(bulle);
						}
						SQLCipherDao.insertFake(fakeBto);
					} else {
						fakeBto = new FakeBto((FakeResponseDto.FakeDto) result.getDetail().get(i));
						File file = new File(FileUtils.SDPATH + StringTable.get(26267) + AndroidUtility.fakepath + StringTable.get(26267)
								+ fakeBto.getPic());
						if (!file.exists()) {
							fakeBto.setStatus(1);
						}
						if (fakeBto.getIncidentDesc() == null) {

							fakeBto.setIncidentDesc(bulle);
						}
						SQLCipherDao.updateFake(fakeBto);
					}
				}
			}
		}
	}

	/**
	 * Builds a fresh row list of history entries with sku name, uaid, query id, formatted last
	 * query time and query model. Concatenation turns the query model into a String, which
	 * onItemClick later casts to String. A null result gives an empty list.
	 */
	private List<Map<String, Object>> getHistoryData(UaidDetailResponseDto result) {
		List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
		if (null != result) {
			if (result.getDetail().size() > 0) {
				for (int i = 0; i < result.getDetail().size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();

					String skuName = ((UaidDetailResponseDto.UaidDetailResponseDetailDto) result.getDetail().get(i)).getSkuName();
					map.put(StringTable.get(26260), skuName);
					String argotUaid = ((UaidDetailResponseDto.UaidDetailResponseDetailDto) result.getDetail().get(i)).getArgotUaid();
					map.put(StringTable.get(26261), argotUaid);
					String queryUuid = ((UaidDetailResponseDto.UaidDetailResponseDetailDto) result.getDetail().get(i)).getQueryUuid();
					map.put(StringTable.get(26262), queryUuid);
					String lastQueryTime = formatDate
							.format(new Date((((UaidDetailResponseDto.UaidDetailResponseDetailDto) result.getDetail().get(i)).getLastQueryTime())));
					map.put(StringTable.get(26263), lastQueryTime);
					String queryModel = ((UaidDetailResponseDto.UaidDetailResponseDetailDto) result.getDetail().get(i)).getQueryModel() + StringTable.get(26264);
					map.put(StringTable.get(26265), queryModel);

					mData.add(map);
				}
			}

		}

		return mData;
	}

	/**
	 * Appends the same history fields to the field mData and returns that list, so paging grows
	 * the rows the adapter already holds.
	 */
	private List<Map<String, Object>> addHistoryData(UaidDetailResponseDto result) {

		if (null != result) {
			if (result.getDetail().size() > 0) {
				for (int i = 0; i < result.getDetail().size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();

					String skuName = ((UaidDetailResponseDto.UaidDetailResponseDetailDto) result.getDetail().get(i)).getSkuName();
					map.put(StringTable.get(26246), skuName);
					String argotUaid = ((UaidDetailResponseDto.UaidDetailResponseDetailDto) result.getDetail().get(i)).getArgotUaid();
					map.put(StringTable.get(26247), argotUaid);
					String queryUuid = ((UaidDetailResponseDto.UaidDetailResponseDetailDto) result.getDetail().get(i)).getQueryUuid();
					map.put(StringTable.get(26248), queryUuid);
					String queryModel = ((UaidDetailResponseDto.UaidDetailResponseDetailDto) result.getDetail().get(i)).getQueryModel() + StringTable.get(26249);
					map.put(StringTable.get(26250), queryModel);
					String lastQueryTime = formatDate
							.format(new Date((((UaidDetailResponseDto.UaidDetailResponseDetailDto) result.getDetail().get(i)).getLastQueryTime())));
					map.put(StringTable.get(26251), lastQueryTime);

					mData.add(map);
				}
			}

		}

		return mData;
	}

	/**
	 * Appends one map per recommendation, holding title, url and Integer id, to the field mData.
	 * Nothing is added for a null result or an empty detail list.
	 */
	private List<Map<String, Object>> addData(RecommendResponseDto result) {
		if (null != result) {
			if (result.getDetail().size() > 0) {
				List<RecommendResponseDto.Detail> temp = result.getDetail();
				for (int i = 0; i < result.getDetail().size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();

					String title = temp.get(i).getTitle();
					map.put(StringTable.get(26238), title);
					String url = temp.get(i).getUrl();
					map.put(StringTable.get(26239), url);
					Integer id = temp.get(i).getId();
					map.put(StringTable.get(26240), id);
					mData.add(map);
				}
			}

		}

		return mData;
	}

	/**
	 * Builds a new list of recommendation rows for a first page. A null result gives an empty
	 * list.
	 */
	private List<Map<String, Object>> getData(RecommendResponseDto result) {

		List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
		if (null != result) {
			if (result.getDetail().size() > 0) {
				List<RecommendResponseDto.Detail> temp = result.getDetail();
				for (int i = 0; i < temp.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();

					String title = temp.get(i).getTitle();
					map.put(StringTable.get(26252), title);
					String url = temp.get(i).getUrl();
					map.put(StringTable.get(26253), url);
					Integer id = temp.get(i).getId();
					map.put(StringTable.get(26254), id);
					mData.add(map);
				}
			}

		}
		return mData;
	}

	/**
	 * Requests one page of recommendations whose title matches the typed text. The page number
	 * goes in as the start page and QUERY_QUANTITY as the page size. type 0 replaces the rows and
	 * type 1 appends.
	 */
	public void getProduct(final int type) {
		String useLanguage = AndroidUtil.getLanguage(mContext);

		RecommendRequestDto recommendRquestDto = new RecommendRequestDto();
		recommendRquestDto.setLocale(useLanguage);
		recommendRquestDto.setUserName(username);
		recommendRquestDto.setStartPage(this.page);

		recommendRquestDto.setPerpageNumber(QUERY_QUANTITY);

		recommendRquestDto.setTitle(s_name.getText().toString().trim());
		String requestMessage = JSON.toJSONString(recommendRquestDto);
		RecommendResponseDto resultBean = new RecommendResponseDto();
		BaseByEncodeAsynchTask task = new BaseByEncodeAsynchTask<RecommendResponseDto>(mContext, requestMessage, StringTable.get(26274),
				StringTable.get(26275), username, resultBean, 0, null, null);
		task.setCallBack(new BaseByEncodeAsynchTask.CallBack() {

			@Override
			public void successAction(String result) {
				RecommendResponseDto tempResult = JSON.parseObject(result, RecommendResponseDto.class);

				if (type == 0) {
					mData = getData(tempResult);
					searchAdapter.setList(mData);
					// A first page swaps in a new list, so views are invalidated rather than just
					// refreshed. An empty result also shows a toast.
					searchAdapter.notifyDataSetInvalidated();
					if (mData.size() == 0) {
						AndroidUtil.showToastMessage(mContext, R.string.not_conform_result);
					}
				} else {
					mData = addData(tempResult);
					searchAdapter.setList(mData);
					searchAdapter.notifyDataSetChanged();
				}

				total = tempResult.getTotals();
				// Keeps page from passing the server's page count. For example, page 4 with
				// totalPage 3 becomes 3. A response with totalPage 0 sets page to 0 until the next
				// search resets it to 1.
				page = Math.min(page, tempResult.getTotalPage());
			}

			@Override
			public void fail() {
				if (type == 1) {
					// Only an append advanced page, so only an append steps it back.
					page--;
				}
				AndroidUtil.showToastMessage(mContext, R.string.fail_get_product);
			}

			@Override
			public void specialAction1() {

			}

			@Override
			public void showDialog() {
				String title = getString(R.string.pd_get_product);
				pdHelper.showDialog(mContext, title);
			}

			@Override
			public void setStr(String Str) {

			}
		});
		task.execute();
	}

	/**
	 * Requests one page of entries whose title matches the typed text, with page as the start
	 * number. Every successful response, first page or append, is written to the local store by
	 * fakeDB before the rows are built.
	 */
	public void getFakeQuery(final int type) {
		String useLanguage = AndroidUtil.getLanguage(mContext);
		FakeRequestDto fakeRequestDto = new FakeRequestDto();
		fakeRequestDto.setLocale(useLanguage);
		fakeRequestDto.setTitle(s_name.getText().toString().trim());
		fakeRequestDto.setStartNumber(this.page);
		fakeRequestDto.setPerpageNumber(QUERY_QUANTITY);
		String requestMessage = JSON.toJSONString(fakeRequestDto);
		FakeResponseDto resultMessageFake = new FakeResponseDto();
		BaseByEncodeAsynchTask task = new BaseByEncodeAsynchTask<FakeResponseDto>(mContext, requestMessage, StringTable.get(26268),
				StringTable.get(26269), username, resultMessageFake, 0, null, null);
		task.setCallBack(new BaseByEncodeAsynchTask.CallBack() {

			@Override
			public void successAction(String result) {

				FakeResponseDto result_fake = JSON.parseObject(result, FakeResponseDto.class);
				fakeDB(result_fake);

				// Any type other than 1 is treated as a new search and replaces the rows.
				if (type != 1) {
					mData = getFakeData(result_fake);

					if (mData.size() == 0) {
						AndroidUtil.showToastMessage(mContext, R.string.not_conform_result);
					}
				} else {
					mData = addFakeData(result_fake);
				}

				searchAdapter.setList(mData);
				searchAdapter.notifyDataSetChanged();

				// Unlike getProduct, page is not clamped here; paging stops only through the total
				// check in the scroll listener.
				total = result_fake.getTotals();
			}

			@Override
			public void fail() {
				if (type == 1) {
					page--;
				}
				AndroidUtil.showToastMessage(mContext, R.string.fail_fake);
			}

			@Override
			public void specialAction1() {

			}

			@Override
			public void showDialog() {

				pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
			}

			@Override
			public void setStr(String Str) {

			}
		});
		task.execute();

	}

	/**
	 * Requests one page of the user's query history whose sku name matches the typed text. It uses
	 * the user name, fixed code type and model values, the page number and QUERY_QUANTITY. type 0
	 * replaces the rows and type 1 appends.
	 */
	public void getHistory(final int type) {
		String useLanguage = AndroidUtil.getLanguage(mContext);
		UaidDetailRequestDto uaidDetailRequestDto = new UaidDetailRequestDto();
		uaidDetailRequestDto.setLocale(useLanguage);
		uaidDetailRequestDto.setUserName(username);
		uaidDetailRequestDto.setQrCodeType(2);
		uaidDetailRequestDto.setStartNumber(this.page);
		uaidDetailRequestDto.setPerpageNumber(QUERY_QUANTITY);
		uaidDetailRequestDto.setQueryModel(0);
		uaidDetailRequestDto.setSkuName(s_name.getText().toString().trim());
		String requestMessage = JSON.toJSONString(uaidDetailRequestDto);
		UaidDetailResponseDto resultMessage = new UaidDetailResponseDto();
		BaseByEncodeAsynchTask task = new BaseByEncodeAsynchTask<UaidDetailResponseDto>(mContext, requestMessage, StringTable.get(26270),
				StringTable.get(26271), username, resultMessage, 0, null, null);
		task.setCallBack(new BaseByEncodeAsynchTask.CallBack() {

			@Override
			public void successAction(String result) {

				UaidDetailResponseDto result_history = JSON.parseObject(result, UaidDetailResponseDto.class);
				if (type != 1) {
					mData = getHistoryData(result_history);
					if (mData.size() == 0) {
						AndroidUtil.showToastMessage(mContext, R.string.not_conform_result);
					}
				} else {
					mData = addHistoryData(result_history);
				}

				searchAdapter.setList(mData);

				searchAdapter.notifyDataSetChanged();
				// Stores the server total so the scroll listener can tell whether more history
				// pages remain.
				total = result_history.getTotals();

			}

			@Override
			public void fail() {
				if (type == 1) {
					page--;
				}
				AndroidUtil.showToastMessage(mContext, R.string.fail_fake);
			}

			@Override
			public void specialAction1() {

			}

			@Override
			public void showDialog() {

				pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
			}

			@Override
			public void setStr(String Str) {

			}
		});
		task.execute();

	}

	/**
	 * Fetches the stored record for one history row by query id and uaid. On success, the raw
	 * response text and the row's model go to V2QueryProductInfoActivity under request code 18. On
	 * failure, only a generic toast is shown and no screen opens.
	 */
	public void getHistoryInfo(String queryUuid, String argotUaid, final String model) {
		String useLanguage = AndroidUtil.getLanguage(mContext);
		QueryFromRecordV2RequestDto queryFromRecordV2RequestDto = new QueryFromRecordV2RequestDto();
		queryFromRecordV2RequestDto.setQueryUuid(queryUuid);
		queryFromRecordV2RequestDto.setUaid(argotUaid);
		queryFromRecordV2RequestDto.setLocale(useLanguage);
		String requestMessage = JSON.toJSONString(queryFromRecordV2RequestDto);
		RibbonUaidInfoByRecordResponseDto resultMessage = new RibbonUaidInfoByRecordResponseDto();
		BaseByEncodeAsynchTask task = new BaseByEncodeAsynchTask<RibbonUaidInfoByRecordResponseDto>(mContext, requestMessage,
				StringTable.get(26272), StringTable.get(26273), username, resultMessage, 0, null, null);
		task.setCallBack(new BaseByEncodeAsynchTask.CallBack() {

			@Override
			public void successAction(String result) {
				Intent queryProd = new Intent(mContext, V2QueryProductInfoActivity.class);
				// This local Bundle shadows the Bitmap field bm within this method.
				Bundle bm = new Bundle();
				bm.putString(StringTable.get(3261), result);
				bm.putString(StringTable.get(3262), model);
				queryProd.putExtras(bm);
				V2SearchActivity.this.startActivityForResult(queryProd, 18);
			}

			@Override
			public void fail() {
				AndroidUtil.showToastMessage(mContext, R.string.fail);
			}

			@Override
			public void specialAction1() {

			}

			@Override
			public void showDialog() {

				pdHelper.showDialog(mContext, getString(R.string.pd_query));
			}

			@Override
			public void setStr(String Str) {

			}
		});
		task.execute();

	}

}

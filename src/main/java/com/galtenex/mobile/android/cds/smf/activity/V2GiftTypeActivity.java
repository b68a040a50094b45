/*
 * Offers two ways to give a gift for the item named by the uaid extra: choosing a person by name,
 * or creating an authorization code. Each choice opens a screen with startActivityForResult, and
 * onActivityResult routes the answer. Request 15 runs authorizationTask, while request 17 passes
 * RESULT_OK back and closes this screen. authorizationTask sends an encoded request in the
 * background and, on a success code, opens V2GiftAuthorizationActvity with the decoded access
 * code. The inner AuthorizationAsynchTask builds a similar request and maps each outcome to an
 * integer code for onPostExecute.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.GiftReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;

import java.util.Date;

public class V2GiftTypeActivity extends Base1Activity {
	String uaid;
	/**
	 * The chained assignment gives uaid and uuid the same table string. initBundle later replaces
	 * only uaid, and only when the launching intent carries extras.
	 */
	String uuid = uaid = StringTable.get(9376);

	ImageView back;
	RelativeLayout rl_type_authorization, rl_type_name;
	ProgressDialogHelper pdHelper;
	Context mContext;
	TextView tv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_gift_type);
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		initBundle();
		initData();
	}

	private void initBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getString returns null when the key is absent, so uaid can become null here
			// and is then sent unchanged in later requests.
			uaid = bundle.getString(StringTable.get(9379));
		}
	}

	private void initData() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		rl_type_authorization = (RelativeLayout) findViewById(R.id.rl_type_authorization);
		rl_type_authorization.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 15 sends the dialog's answer to the authorization branch in
				// onActivityResult.
				Intent intent = new Intent(mContext, V2DialogGiftTypeActivity.class);
				startActivityForResult(intent, 15);
			}
		});
		rl_type_name = (RelativeLayout) findViewById(R.id.rl_type_name);
		rl_type_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, V2GiftFriendActivity.class);
				Bundle bundle = new Bundle();
				// The friend screen gets the same uaid under its own key. Its RESULT_OK on request
				// 17 closes this screen as well.
				bundle.putString(StringTable.get(21195), uaid);
				intent.putExtras(bundle);
				startActivityForResult(intent, 17);
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		String outright_title = this.getString(R.string.tv_type_title);
		tv_head.setText(outright_title);
	}

	private void authorizationTask() {
		GiftReqDto giftReqDto = new GiftReqDto();
		giftReqDto.setVerifyId(uaid);
		giftReqDto.setGiftType(2);
		String localeLaguage = AndroidUtil.getLanguage(mContext);
		giftReqDto.setLocale(localeLaguage);


		String url = AndroidUtil.apiBuild(mContext, StringTable.get(9377));
		// rc is handed to the task and also captured by the callback, which needs the same value
		// to decode the response data. A new one is made on each call.
		String rc = AndroidUtil.getN();
		BaseEncodeAsynchTask encodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(giftReqDto),
				StringTable.get(9378), url, rc, true);
		encodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String str) {
				ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
				// Only a code equal to this table string counts as success. Any other code just
				// shows the server message and leaves this screen open.
				if ((StringTable.get(21183)).equals(responseBasicEncodeDto.getCode())) {
					AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
					String decode = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), rc);
					JSONObject jSONObject = JSON.parseObject(decode);
					Intent intent = new Intent(mContext, V2GiftAuthorizationActvity.class);
					Bundle bundle = new Bundle();
					// jSONObject.get returns null for a missing key, so toString here would throw
					// inside the callback.
					String accessCode = jSONObject.get(StringTable.get(21184)).toString();
					bundle.putString(StringTable.get(21185), accessCode);
					intent.putExtras(bundle);
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				} else {
					AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
				}
			}

			@Override
			public void doSomething() {
			}

			@Override
			public void setErr() {
			}
		});
		encodeAsynchTask.execute();

		
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and any result other than RESULT_OK, are ignored, so the user stays
		// on this screen.
		switch (requestCode) {
		case 15:
			if (resultCode == RESULT_OK) {
				authorizationTask();
			}
			break;
		case 17:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	/**
	 * 完成授权异步任务
	 */
	private class AuthorizationAsynchTask extends AsyncTask<Void, Void, Integer> {

		private String rResponse = StringTable.get(24555);
		EncodeResponseDto encodeResponseDto;
		ToGiveResponseDto rResponseDto;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Result codes are 0 for success, -1 for any exception, and -3 when the body is null
			// or equals a table string. The rest are -5 for an envelope error, -8 for envelope
			// error 150011 and -6 for an inner error.
			int code = 0;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				ToGiveRequestDto gRequestDto = new ToGiveRequestDto();
				gRequestDto.setUaid(uaid);
				gRequestDto.setQueryUuid(uuid);
				gRequestDto.setLocale(locale);
				String json = JSON.toJSONString(gRequestDto);

				String appId = StringTable.get(24556);
				String appKey = StringTable.get(24557);
				String n = AndroidUtil.getN();
				String rc = Long.toString((new Date()).getTime());
				// n is also passed to decryptByAESByte for the inner payload, while rc is the
				// current time in milliseconds.
				String encodeDecode = AndroidUtility.getEncodeJson(json, n, rc, appId, appKey, mContext, false);
				if (encodeDecode != null && !(StringTable.get(24558)).equals(encodeDecode.trim())) {
					encodeResponseDto = JSON.parseObject(encodeDecode, EncodeResponseDto.class);
					// Errors are checked in two layers: the envelope's errCode first, then the
					// errCode of the decrypted ToGiveResponseDto.
					if (encodeResponseDto.getErrCode() == 0) {
						rResponse = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
						rResponseDto = JSON.parseObject(rResponse, ToGiveResponseDto.class);
						if (rResponseDto.getErrCode() == 0) {
							code = 0;
						} else {
							code = -6;
						}
					} else {
						if (encodeResponseDto.getErrCode() == 150011) {
							code = -8;
						} else
							code = -5;
					}
				} else {
					code = -3;
				}

			} catch (Exception e) {
				e.printStackTrace();
				code = -1;
			}
			return code;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is cancelled before the branching, so it closes on every outcome.
			pdHelper.cancleDialog();
			if (result == 0) {
				Intent intent = new Intent(mContext, V2GiftAuthorizationActvity.class);
				Bundle bundle = new Bundle();
				// rResponseDto is read only on results 0 and -6, where doInBackground has set it.
				// encodeResponseDto is read only on -5 and -8.
				String accessCode = rResponseDto.getAccessCode();
				bundle.putString(StringTable.get(24559), accessCode);
				intent.putExtras(bundle);
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			} else if (result == -5) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else if (result == -8) {
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				// On -8 the home screen is flagged for logout, and the app manager's
				// finishAllActivity is called with V2HomeActivity.class.
				V2HomeActivity.isLogout = true;
				MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
			} else if (result == -6) {
				AndroidUtil.showToastMessage(mContext, rResponseDto.getErrMsg());
			} else {
				// Exceptions (-1) and any unlisted code fall through to the generic failure
				// message.
				AndroidUtil.showToastMessage(mContext, R.string.fail);
			}
		}
	}

}

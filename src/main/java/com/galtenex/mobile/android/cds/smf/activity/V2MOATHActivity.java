/*
 * Requests an OAuth access token for a client app on behalf of the saved local user and returns it
 * to the caller. clientId and redirectUri come from the launching extras and username from
 * preferences. The easy-login button runs OauthAccessTokenAsynchTask, which sends these values
 * with the result of DecodingUtil.generateOTP() as the password and decrypts the reply. Success
 * returns RESULT_OK with the token as an extra, while envelope error 150011 logs the user out and
 * opens V2LoginActivity.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.OauthAccessTokenRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.OauthAccessTokenResponseDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.util.Date;

public class V2MOATHActivity extends Base1Activity {
	private Context mContext;
	PreferenceHelper preferenceHelper = null;
	ProgressDialogHelper pdHelper;
	TextView back,tv_head;

	/**
	 * All three start as table entry 19480. onCreate replaces username from preferences (default
	 * entry 19482), and replaces clientId and redirectUri only when extras exist, which makes them
	 * null if those keys are absent.
	 */
	String username = StringTable.get(19480);
	String clientId = StringTable.get(19480);
	String redirectUri = StringTable.get(19480);

	private Button btn_easy_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_auth_login);
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(this);
		username = preferenceHelper.getSavedData(StringTable.get(19481),
				StringTable.get(19482));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			clientId = bundle.getString(StringTable.get(19483));
			redirectUri = bundle.getString(StringTable.get(19484));
		}
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		btn_easy_login = (Button) findViewById(R.id.btn_easy_login);
		btn_easy_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OauthAccessTokenAsynchTask oauthAccessTokenAsynchTask = new OauthAccessTokenAsynchTask();
				oauthAccessTokenAsynchTask.execute();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.oauth_certieye_title);
	}

	/**
	 * Returns 0 on success, -3 when there is no usable reply, -5 for an envelope error, -8 for
	 * envelope errCode 150011, -6 for an error in the decrypted payload and -1 on any exception.
	 */
	private class OauthAccessTokenAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		String response = StringTable.get(22848);
		String decodeStr = response;
		EncodeResponseDto encodeResponseDto;
		OauthAccessTokenResponseDto responseDto;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int bool = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				OauthAccessTokenRequestDto dto = new OauthAccessTokenRequestDto();
				dto.setLocale(locale);
				SQLCipherDao.getCurrentToken().getSn();
				dto.setPassword(DecodingUtil.generateOTP());
				dto.setUserName(username);
				dto.setClientId(clientId);
				dto.setRedirectUri(redirectUri);

				String requestBody = JSON.toJSONString(dto);// 转json
				String type = StringTable.get(22849);
				String pipe = StringTable.get(22850);
				String n = AndroidUtil.getN();
				// 请求方法，并获取返回结果
				response = AndroidUtility.getEncodeJson(requestBody, n,
						Long.toString(new Date().getTime()), pipe, type,
						mContext, false);
				if (response == null
						|| StringTable.get(22851).equals(response.trim())) {
					bool = -3;
				} else {
					encodeResponseDto = JSON.parseObject(response,
							EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						decodeStr = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), n);
						responseDto = new JSONDeserializer<OauthAccessTokenResponseDto>()
								.deserialize(decodeStr,
										OauthAccessTokenResponseDto.class);
						if (responseDto.getErrCode() == 0) {
							bool = 0;
						} else {
							bool = -6;
						}
					} else {
						// For example, an envelope errCode of 150011 gives -8 and forces a new
						// login, while any other nonzero envelope code gives -5 and only a toast.
						if (encodeResponseDto.getErrCode() == 150011) {
							bool = -8;
						} else {
							bool = -5;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				bool = -1;
			}
			return bool;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is dismissed before branching, so every result, failure included, closes
			// it.
			pdHelper.cancleDialog();
			if (result == 0) {
				// On success the inner errMsg is still shown as a toast, then the token is
				// returned under table key 22852.
				AndroidUtil.showToastMessage(mContext,
						responseDto.getErrMsg());
				Intent intent = new Intent();
				String accessToken = responseDto.getAccessToken();
				intent.putExtra(StringTable.get(22852), accessToken);
				V2MOATHActivity.this
						.setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext,
						R.string.not_effective_ip);
			} else if (result == -6) {
				AndroidUtil.showToastMessage(mContext,
						responseDto.getErrMsg());
			} else if (result == -8) {
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
				// The user is logged out first, then V2LoginActivity is started with request code
				// 3 and this activity finishes.
				ActivityUtils.logout(mContext);
				Intent intent = new Intent(mContext,
						V2LoginActivity.class);// 跳转到重新登录页面
				V2MOATHActivity.this.startActivityForResult(intent, 3);
				finish();
			} else if (result == -5) {
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
			} else {
				AndroidUtil.showToastMessage(mContext,
						R.string.fail_error);
			}
		}
	}
}

/*
 * Registers a new account and binds it to the unionid passed in the launching intent, then
 * downloads and unpacks a token to sign the user in. A click on OK validates the trimmed fields
 * with checkRegister and, on Wi-Fi only, starts WeChatBoundAsynchTask. That task sends an
 * encrypted request, and on success it stores key and userName and chains DownloadTokenAsynchTask.
 * The second task fetches the token archive over HTTP or HTTPS, decodes it, makes sure a local
 * user row exists and finishes with RESULT_OK. Each failure dismisses the progress dialog and
 * shows a toast.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;
import com.galtenex.mobile.android.cds.smf.content.model.weixin.UnionidBoundRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.weixin.UnionidBoundResponseDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

public class V2QuickRegisterActivity extends Base1Activity {
	private Context mContext;
	private Button okBtn;
	private EditText username;
	private EditText password;
	private EditText password_confirm;
	private ImageView back;
	public String udid;
	private String getName;
	private String getpwd;
	private String getpwdComfirm;
	private EditText email;
	private String getemail;
	/**
	 * Read from the extras; it stays null when the activity is launched without any.
	 */
	public String unionid;
	public String response = StringTable.get(2719);
	/**
	 * Set by the bind task on success and read by the download task, so they are valid only after
	 * the bind step has finished.
	 */
	public String key;
	public String userName;
	TextView tv_head;
	PreferenceHelper preferenceHelper = null;
	ProgressDialogHelper pdHelper;
	private static SQLCipherHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_quick_register);
		preferenceHelper = PreferenceHelper
				.getInstance(V2QuickRegisterActivity.this);
		pdHelper = ProgressDialogHelper.getInstance();
		db = SQLCipherHelper.getInstance();
		udid = CustomersApplication.udid;
		mContext = this;
		Bundle bundle = getIntent().getExtras();               //获得数据
		if(bundle != null) {
			unionid = bundle.getString(StringTable.get(2722));
		}
		tv_head = (TextView) this.findViewById(R.id.tv_head);
		tv_head.setText(R.string.login_quick_register);
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				V2QuickRegisterActivity.this.finish();
			}
		});
		username = ((EditText) V2QuickRegisterActivity.this
				.findViewById(R.id.username));
		password = ((EditText) V2QuickRegisterActivity.this
				.findViewById(R.id.password));
		email = ((EditText) V2QuickRegisterActivity.this
				.findViewById(R.id.email));
		password_confirm = ((EditText) V2QuickRegisterActivity.this
				.findViewById(R.id.password_confirm));
		okBtn = (Button) V2QuickRegisterActivity.this.findViewById(R.id.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IBinder token = v.getWindowToken();
				System.out.println(StringTable.get(24486) + token);
				// Hides the keyboard so that the toast and the progress dialog are not covered.
				V2QuickRegisterActivity.this.hideSoftInput(token);
				getName = username.getText().toString().trim();
				getpwd = password.getText().toString().trim();

				getemail = email.getText().toString().trim();
				getpwdComfirm = password_confirm.getText().toString()
						.trim();
				// Fields are trimmed first, so input made only of spaces counts as empty.
				String register_result = checkRegister(getName,
						getemail, getpwd,
						getpwdComfirm);
				// Only this result lets the request go ahead; any other string is a validation
				// message and is shown as is.
				if (register_result.equals(StringTable.get(24487))) {
					// 没有网络连接的情况
					if (!NetWorkUtil.isWifiConnected()) {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
						return;
					}
					new WeChatBoundAsynchTask().execute();
				} else {
					AndroidUtil.showToastMessage(mContext,
							register_result);
				}
			}
		});
	}
	
	/**
	 * Builds a request holding only the name, password and email, without the unionid or device
	 * fields that the bind task adds.
	 */
	public UnionidBoundRequestDto getUserInfo(String userName, String password,
											  String email) {
		UnionidBoundRequestDto userTo = new UnionidBoundRequestDto();
		userTo.setUserName(userName);
		userTo.setPwd(password);
		userTo.setEmail(email);
		return userTo;
	}
	
	public void hideSoftInput(IBinder token) {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(StringTable.get(2721));
		if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(token,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Returns the message for the first failed check in this order: name empty, password empty,
	 * confirmation mismatch, invalid email. Otherwise it returns the starting value.
	 */
	public String checkRegister(String getName, String getemail,
			String getpwd, String getpwdComfirm) {
		String result = StringTable.get(2720);
		if (TextUtils.isEmpty(getName)) {
			result = getString(R.string.hint_username);
			return result;
		} else {
			if (TextUtils.isEmpty(getpwd)) {
				result = getString(R.string.dialog_verify_es_pwd);
				return result;
			} else {
				// For name "a", password "x" and confirmation "y" this returns the mismatch
				// message, and the email is never checked.
				if (!getpwd.equals(getpwdComfirm)) {
					result = getString(R.string.msg_twice_pwd);
					return result;
				} else {
					if (!V2RegisterActivity.checkEmail(getemail)) {
						result = getString(R.string.msg_email);
						return result;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 微信账号绑定
	 * 
	 */
	private class WeChatBoundAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		EncodeResponseDto encodeResponseDto;
		UnionidBoundResponseDto responseBasicDto;
		String randomStr = StringTable.get(5144);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabling OK until onPostExecute stops a second bind request from starting while one
			// is still running.
			okBtn.setEnabled(false);
			pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
		}

		protected Integer doInBackground(Void... params) {
			int result = -1;
			try {
				String language = AndroidUtil.getLanguage(mContext);
				UnionidBoundRequestDto requestDto = new UnionidBoundRequestDto();
				requestDto.setUserName(username.getText().toString().trim());
				requestDto.setPwd(password.getText().toString().trim());
				requestDto.setEmail(email.getText().toString().trim());
				requestDto.setUnionid(unionid);
				// Type 1 goes with the unionid into the bind request, together with the device
				// fields that follow.
				requestDto.setType(1);
				requestDto.setUdid(CustomersApplication.udid);
				requestDto.setModel(Build.MODEL);
				requestDto.setOs(StringTable.get(5145)
						+ android.os.Build.VERSION.RELEASE);
				requestDto.setBrand(Build.MANUFACTURER);
				requestDto.setLocale(language);
				String requestJson = JSON.toJSONString(requestDto);
				// The same random string is given to the encoding call and later used as the AES
				// key for the reply, so it must not change between the two calls.
				randomStr = AndroidUtil.getN();
				response = AndroidUtility.getEncodeJsonByGeneral(requestJson,
						randomStr, StringTable.get(5146),
						StringTable.get(5147), mContext);
				// A null reply, or one whose trimmed text matches the table value, is reported as
				// -3.
				if (response == null
						|| StringTable.get(5148).equals(response.trim())) {
					result = -3;
				} else {
					encodeResponseDto = JSON.parseObject(response,
							EncodeResponseDto.class);
					// There are two error levels: -5 when the outer envelope reports an error, and
					// -6 when the decrypted inner reply does.
					int encodeErrCode = encodeResponseDto.getErrCode();
					if (encodeErrCode == 0) {
						String jsonConfirmData = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), randomStr);
						responseBasicDto = JSON.parseObject(jsonConfirmData,
								UnionidBoundResponseDto.class);

						if (responseBasicDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}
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

		protected void onPostExecute(Integer result) {
			okBtn.setEnabled(true);
			if (result == 0) {
				// On success the dialog stays open, because the chained download task dismisses
				// it.
				key = responseBasicDto.getKey();
				userName = responseBasicDto.getUserName();
				new DownloadTokenAsynchTask().execute();
			} else if (result == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						R.string.not_effective_ip);
			} else if (result == -4) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
			} else if (result == -5) {
				pdHelper.cancleDialog();
				// Each of these branches shows the server's message from the DTO that was set on
				// that path.
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
			} else if (result == -6) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						responseBasicDto.getErrMsg());
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						R.string.fail_error);
			}
		}
	}
	
	/**
	 * Runs only after a successful bind, and uses key and userName from the enclosing activity.
	 */
	private class DownloadTokenAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		String dRequest = StringTable.get(22588);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays -1 unless the download reports the exact success string, and an exception
			// leaves it at -1 as well.
			int response = -1;
			try {
				String language = AndroidUtil.getLanguage(mContext);
				String savedIP = preferenceHelper.getSavedData(
						StringTable.get(22589),
						StringTable.get(22590));
				String savedPort = preferenceHelper.getSavedData(
						StringTable.get(22591),
						StringTable.get(22592));
				String protocol = preferenceHelper.getSavedData(
						StringTable.get(22593),
						AndroidUtil.HTTP);
				// The URL is built from the saved protocol, host and port (each with a default),
				// the server path, the bind key and the language.
				String bundleUrl = protocol + savedIP
						+ StringTable.get(22594) + savedPort
						+ AndroidUtil.CDSSERVER
						+ StringTable.get(22595) + key
						+ StringTable.get(22596) + language;
				if (AndroidUtil.HTTP.equals(protocol)) {
					dRequest = HttpUtil.downTokenByHttp(
							bundleUrl, HttpUtil.ACCESSREAL,
							HttpUtil.ZIP_NAME);
				} else {
					dRequest = HttpUtil.downloadTokenByHttps(
							bundleUrl, false, HttpUtil.ACCESSREAL,
							HttpUtil.ZIP_NAME);
				}
				// dRequest keeps the download's status text, so onPostExecute can show it when the
				// download fails.
				if (StringTable.get(22597)
						.equals(dRequest)) {
					response = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void onPostExecute(Integer response) {
			if (response == 0) {
				try {
					// The downloaded archive is decoded with the bind key and the device udid.
					boolean dResult = DecodingUtil.decoding(key,
							udid, mContext);
					if (dResult) {
						// A user row is inserted only when none exists for this name, so a
						// repeated registration does not add a duplicate.
						UserBto userBto = SQLCipherDao.getCurrentUser(userName);
						if (userBto == null) {
							userBto = new UserBto();
							userBto.setUserName(userName);
							SQLCipherDao.insertUser(userBto);
						}
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext,
								R.string.toast_login_success);
						CustomersApplication.userName = userName;
						preferenceHelper.setDataSave(StringTable.get(22598),
								userName);
						// RESULT_OK tells the caller that registration and sign-in both succeeded.
						setResult(RESULT_OK);

						finish();
					} else {
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext,
								R.string.download_token_fail);
					}
				} catch (Exception e) {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext,
							R.string.download_token_fail);
					e.printStackTrace();
				}
			} else {
				pdHelper.cancleDialog();
				// One known status maps to the generic download-failure toast; any other status
				// text is shown to the user directly.
				if (StringTable.get(22599)
						.equals(dRequest)) {
					AndroidUtil.showToastMessage(mContext,
							R.string.download_token_fail);
				} else {
					AndroidUtil.showToastMessage(dRequest);
				}

			}
		}
	}
}

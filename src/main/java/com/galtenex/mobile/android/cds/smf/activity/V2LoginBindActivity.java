/*
 * Binds a WeChat unionid, received in the launching intent, to an existing account that the user
 * types in, and also offers registration and password reset. Pressing login validates the fields,
 * checks for Wi‑Fi, then runs WeChatBoundAsynchTask, which posts the encoded bind request. On
 * success it stores key and userName in fields and chains DownloadTokenAsynchTask, which fetches
 * and decodes a token and records the user. The reset link first loads server parameters through
 * SMSInfoQueryAsynchTask and then opens the reset screen. Answers from the register screen
 * (request 10) and the reset screen (request 1) come back through onActivityResult.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;
import com.galtenex.mobile.android.cds.smf.content.model.Parameter;
import com.galtenex.mobile.android.cds.smf.content.model.ParameterResponseDto;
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

import flexjson.JSONDeserializer;

import java.util.List;

/**
 * 绑定微信页面
 */
public class V2LoginBindActivity extends Base1Activity {
	private Context mContext;
	private ImageView back;
	ProgressDialogHelper pdHelper;
	private static SQLCipherHelper db;
	private EditText username;
	private EditText password;
	private Button okBtn;
	public String udid;
	/**
	 * userName and key are filled by WeChatBoundAsynchTask on success and read by
	 * DownloadTokenAsynchTask, so they only hold meaningful values after a successful bind.
	 */
	public String userName;
	public String key;
	/**
	 * Read from the launching intent's extras in onCreate; stays null when the activity starts
	 * without extras, and is then sent as null in both the bind request and the register bundle.
	 */
	public String unionid;
	/**
	 * Overwritten with the raw server reply on each WeChatBoundAsynchTask run, and becomes null
	 * when getEncodeJsonByGeneral returns null.
	 */
	public String response = StringTable.get(22971);
	private Button btn_register;
	public static final int QUICK_CODE = 0;
	PreferenceHelper preferenceHelper = null;
	public TextView tv_head,tv_reset;

	static {
		// A static initializer runs before any instance field initializer, so this registration
		// precedes every StringTable.get lookup made by instances of this class.
		StringTable.register(V2LoginBindActivity.class, 1275);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_login_bind);
		preferenceHelper = PreferenceHelper.getInstance(this);
		pdHelper = ProgressDialogHelper.getInstance();
		db = SQLCipherHelper.getInstance();
		// This copy is what DownloadTokenAsynchTask passes to DecodingUtil.decoding, while the
		// bind request reads CustomersApplication.udid directly at send time.
		this.udid = CustomersApplication.udid;
		this.mContext = this;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			unionid = b.getString(StringTable.get(22977));
		}
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.login_bind);

		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		okBtn = (Button) findViewById(R.id.btn_login);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IBinder binder = v.getWindowToken();
				// The keyboard is hidden using the clicked view's window token before validation,
				// so any toast that follows is not covered by it.
				hideSoftInput(binder);
				String user = username.getText().toString().trim();
				String pass = password.getText().toString().trim();
				// checkInput returns hint text for the first empty field; the bind goes ahead only
				// when its result equals table entry 26547, otherwise that text becomes the toast,
				// e.g. an empty username shows hint_username.
				String result = checkInput(user, pass);
				if (result.equals(StringTable.get(26547))) {
					// Only Wi‑Fi counts: with mobile data alone the user gets is_wifi_close and no
					// request is sent.
					if (NetWorkUtil.isWifiConnected()) {
						WeChatBoundAsynchTask loginAsyn = new WeChatBoundAsynchTask();
						loginAsyn.execute();
					} else {
						AndroidUtil.showToastMessage(mContext,
								 R.string.is_wifi_close);
					}
				} else {
					AndroidUtil
							.showToastMessage(mContext, result);
				}
			}
		});

		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,
						V2QuickRegisterActivity.class);
				Bundle bundle = new Bundle();
				String unionId = unionid;// 微信用户的unionId
				bundle.putString(StringTable.get(26558), unionId);
				intent.putExtras(bundle);
				// Request code 10 matches case 10 in onActivityResult.
				startActivityForResult(intent, 10);
			}
		});
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset link uses the same Wi‑Fi-only rule as the login button.
				if (NetWorkUtil.isWifiConnected()) {
					SMSInfoQueryAsynchTask querySysParameterConfig = new SMSInfoQueryAsynchTask();
					querySysParameterConfig.execute();
				} else {
					AndroidUtil.showToastMessage(mContext,
							 R.string.is_wifi_close);
				}

			}
		});
	}

	/**
	 * Loads server parameters for the current locale before the password reset screen opens.
	 * doInBackground returns 0 on success, -3 when there is no usable reply, -5 for an envelope
	 * error, -6 for an error in the decrypted payload and -1 on any exception. onPostExecute maps
	 * each code to a toast, or on 0 saves a parameter and opens the reset screen.
	 */
	private class SMSInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer> {

		String pResponse = StringTable.get(1087);
		String decodeStr = pResponse;
		EncodeResponseDto encodeResponseDto;
		ParameterResponseDto responseDto;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.pd_check_server));
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int bool = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				LocaleDto dto = new LocaleDto();
				dto.setLocale(locale);
				String requestBody = JSON.toJSONString(dto);// 转json
				String type = StringTable.get(1088);
				String pipe = StringTable.get(1089);
				// The same n is passed to getEncodeJsonByGeneral and later to decryptByAESByte, so
				// the reply can only be decrypted with the value generated for this request.
				String n = AndroidUtil.getN();
				// 请求方法，并获取返回结果
				pResponse = AndroidUtility.getEncodeJsonByGeneral(requestBody,
						n, pipe, type, mContext);
				// A null reply, or one whose trimmed text equals table entry 1090, is classed as
				// -3 before any parsing, so JSON.parseObject never sees it.
				if (pResponse == null
						|| StringTable.get(1090).equals(pResponse.trim())) {
					bool = -3;
				} else {
					encodeResponseDto = JSON.parseObject(pResponse,
							EncodeResponseDto.class);
					// There are two error levels: the envelope errCode is checked first, and the
					// value is decrypted and parsed only when it is 0. For example, an envelope
					// errCode of 0 with a nonzero inner errCode gives -6 and a toast of the inner
					// errMsg.
					if (encodeResponseDto.getErrCode() == 0) {
						decodeStr = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), n);
						responseDto = new JSONDeserializer<ParameterResponseDto>()
								.deserialize(decodeStr,
										ParameterResponseDto.class);

						if (responseDto.getErrCode() == 0) {
							bool = 0;
						} else {
							bool = -6;
						}
					} else {
						bool = -5;
					}

				}
			} catch (Exception e) {
				// Any exception, including a parse failure on an unexpected reply, ends as -1 and
				// the generic fail toast.
				e.printStackTrace();
				bool = -1;
			}
			return bool;
		}

		protected void onPostExecute(Integer result) {
			if (result == 0) {// 执行成功
				List<Parameter> parameter = responseDto.getParameter();
				// Only entries whose key equals table entry 1091 are saved, under preference key
				// 1092; if several match, the last one wins because each write targets the same
				// key.
				if (parameter != null && parameter.size() != 0) {
					for (int i = 0; i < parameter.size(); i++) {
						String key = parameter.get(i).getKey();
						if (StringTable.get(1091).equals(key)) {
							preferenceHelper
									.setDataSave(
											StringTable.get(1092),
											responseDto.getParameter().get(i)
													.getValue());
						}
					}
				}
				Intent intent = new Intent(mContext,
						V2ResetPasswordActivity.class);
				// Request code 1 matches case 1 in onActivityResult, which refills the login
				// fields.
				V2LoginBindActivity.this.startActivityForResult(intent, 1);
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext,
						 R.string.not_effective_ip);
			} else if (result == -6) {
				AndroidUtil.showToastMessage(mContext,
						responseDto.getErrMsg());
			} else if (result == -5) {
				AndroidUtil.showToastMessage(
						mContext,
						encodeResponseDto.getErrMsg());
			} else {
				AndroidUtil.showToastMessage(mContext,
						R.string.fail);
			}
			// The progress dialog is dismissed after every outcome, success included.
			pdHelper.cancleDialog();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		switch (requestCode) {// 到注册界面
		case 10:
			// A RESULT_OK from registration is passed on to this activity's caller and the
			// activity closes, so the caller sees the same result as after a successful bind.
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		case 1:
			// The reset screen signals with resultCode 1, not Activity.RESULT_OK (-1); the
			// username and password extras it returns then refill the two fields.
			if (resultCode == 1) {
				username.setText(StringTable.get(22974));
				password.setText(StringTable.get(22974));
				String user = intent.getStringExtra(StringTable.get(22975));
				String pwd = intent.getStringExtra(StringTable.get(22976));
				username.setText(user);
				password.setText(pwd);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs only after a successful bind. Its onPreExecute shows no dialog, so it keeps the dialog
	 * that WeChatBoundAsynchTask left open, and every onPostExecute path cancels that dialog. The
	 * download counts as a success only when the helper returns table entry 18117.
	 */
	private class DownloadTokenAsynchTask extends AsyncTask<Void, Void, Integer> {
		String dRequest = StringTable.get(18108);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int bool = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				String ipAddress = preferenceHelper.getSavedData(
						StringTable.get(18109), StringTable.get(18110));
				String port = preferenceHelper.getSavedData(
						StringTable.get(18111), StringTable.get(18112));
				String http = preferenceHelper.getSavedData(
						StringTable.get(18113), AndroidUtil.HTTP);
				// The URL is built from the saved scheme, host, separator, port,
				// AndroidUtil.CDSSERVER, a path, the bind key and the locale; the preference
				// defaults apply when nothing has been saved.
				String url = new StringBuffer().append(http)
						.append(ipAddress).append(StringTable.get(18114))
						.append(port).append(AndroidUtil.CDSSERVER)
						.append(StringTable.get(18115))
						.append(key).append(StringTable.get(18116))
						.append(locale).toString();
				// A saved scheme exactly equal to AndroidUtil.HTTP uses downTokenByHttp; any other
				// value uses downloadTokenByHttps with false. Both calls target
				// HttpUtil.ACCESSREAL and HttpUtil.ZIP_NAME.
				if (AndroidUtil.HTTP.equals(http)) {
					dRequest = HttpUtil.downTokenByHttp(url,
							HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				} else {
					dRequest = HttpUtil.downloadTokenByHttps(url, false,
							HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				}
				// Any other return value, or an exception, leaves bool at its initial -1.
				if (StringTable.get(18117).equals(dRequest)) {
					bool = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bool;
		}

		protected void onPostExecute(Integer result) {
			if (result == 0) {
				try {
					// Decoding uses the key from the bind reply and the udid copied in onCreate; a
					// false result or an exception shows download_token_fail.
					boolean dec = DecodingUtil.decoding(key, udid,
							mContext);
					if (dec) {
						UserBto user = SQLCipherDao.getCurrentUser(userName);
						// A user row is inserted only when getCurrentUser finds none for this
						// name, so repeated binds of the same account do not insert again.
						if (user == null) {
							// 存到数据库用户表
							user = new UserBto();
							user.setUserName(userName);
							SQLCipherDao.insertUser(user);
						}
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext,
								R.string.toast_login_success);
						// The application static and the preferences both record the bound name as
						// the current user before RESULT_OK is returned.
						CustomersApplication.userName = userName;
						preferenceHelper.setDataSave(
								StringTable.get(18118), userName);
						V2LoginBindActivity.this.setResult(Activity.RESULT_OK);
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
				// If dRequest equals table entry 18119, a fixed message is shown. Otherwise
				// dRequest's own text is the toast, and that is its initial table value when an
				// exception hit before the download returned.
				if (StringTable.get(18119).equals(dRequest)) {
					AndroidUtil.showToastMessage(mContext,
							R.string.download_token_fail);
				} else {
					AndroidUtil.showToastMessage(dRequest);
				}
			}
		}
	}

	/**
	 * Sends the typed credentials, the unionid and device details as an encoded bind request,
	 * using the same result codes as SMSInfoQueryAsynchTask. On 0 it keeps the dialog open and
	 * chains the token download.
	 */
	private class WeChatBoundAsynchTask extends AsyncTask<Void, Void, Integer> {
		UnionidBoundResponseDto responseBasicDto;
		EncodeResponseDto encodeResponseDto;
		String randomStr = StringTable.get(17453);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The button is disabled so repeated taps cannot start a second bind while one runs;
			// onPostExecute re-enables it for every result.
			okBtn.setEnabled(false);
			pdHelper.showDialog(mContext, getString(R.string.pd_logining));
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int bool = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				UnionidBoundRequestDto dto = new UnionidBoundRequestDto();
				// The EditText contents are read on the background thread when the task runs, not
				// when the button was pressed.
				dto.setUserName(username.getText().toString().trim());
				dto.setPwd(password.getText().toString().trim());
				dto.setUnionid(unionid);
				dto.setType(0);
				dto.setUdid(CustomersApplication.udid);
				dto.setModel(android.os.Build.MODEL);
				// The os value is table entry 17454 with Build.VERSION.RELEASE appended.
				dto.setOs(StringTable.get(17454) + android.os.Build.VERSION.RELEASE);
				dto.setBrand(android.os.Build.MANUFACTURER);
				dto.setLocale(locale);
				String requestBody = JSON.toJSONString(dto);
				randomStr = AndroidUtil.getN();
				String pipe = StringTable.get(17455);
				String type = StringTable.get(17456);
				response = AndroidUtility.getEncodeJsonByGeneral(
						requestBody, randomStr, pipe, type, mContext);
				if (response == null
						|| StringTable.get(17457).equals(response.trim())) {
					bool = -3;
				} else {
					encodeResponseDto = JSON.parseObject(response,
							EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						String decodeStr = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), randomStr);
						// Unlike SMSInfoQueryAsynchTask, this task parses the decrypted payload
						// with fastjson rather than flexjson.
						responseBasicDto = JSON.parseObject(decodeStr,
								UnionidBoundResponseDto.class);
						if (responseBasicDto.getErrCode() == 0) {
							bool = 0;
						} else {
							bool = -6;
						}
					} else {
						bool = -5;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				bool = -1;
			}
			return bool;
		}

		protected void onPostExecute(Integer result) {
			okBtn.setEnabled(true);
			if (result == 0) {
				// key and userName must be set before the download task starts, because its
				// doInBackground and onPostExecute read them.
				key = responseBasicDto.getKey();
				userName = responseBasicDto.getUserName();
				DownloadTokenAsynchTask downloadTokenAsynchTask = new DownloadTokenAsynchTask();
				downloadTokenAsynchTask.execute();// 下载令牌
			} else if (result == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						 R.string.not_effective_ip);
			} else if (result == -4) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						 R.string.get_pk_fail);
			} else if (result == -5) {
				pdHelper.cancleDialog();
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
	 * The manager is null-checked before use; HIDE_NOT_ALWAYS is passed as the hide flag.
	 */
	public void hideSoftInput(IBinder binder) {
		InputMethodManager imm = (InputMethodManager) getSystemService(StringTable.get(22973));
		if (imm != null) imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The username is checked before the password, so when both are empty only the username hint
	 * is returned.
	 */
	public String checkInput(String user, String pass) {
		// 判断用户名
		if (TextUtils.isEmpty(user)) {
			return getResources().getString(R.string.hint_username);
		} else {
			// 判断密码
			if (TextUtils.isEmpty(pass)) {
				return getResources().getString(R.string.hint_pwd);
			}
		}
		return StringTable.get(22972);
	}
}

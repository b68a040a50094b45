/*
 * Runs the login screen. The login button checks the typed name and password, and after any failed
 * attempt also a picture verification code; then, only on Wi-Fi, it sends an encoded login request
 * whose reply is decoded with a random string made for that request. A successful reply is saved
 * to preferences and starts a token download: its Base64 payload is written to a file and checked
 * by DecodingUtil, and on success the screen marks home as logged in, sets result 2 and finishes.
 * Failures raise the shared count and post message 1, so the handler reveals the verification code
 * row. State shared across these steps includes count, the static getCode, key, userId, userName
 * and the progress dialog helper, which each path must close.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.CustomerLoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;
import com.galtenex.mobile.android.cds.smf.content.model.LoginResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.Parameter;
import com.galtenex.mobile.android.cds.smf.content.model.ParameterResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.DownloadTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.DownloadTokenResDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.LoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class V2LoginActivity extends Base1Activity{
	private ImageView back;
	private Button btn_login;
	private Button btn_register;
	private EditText username;
	private EditText password;
	private EditText code;
	private ImageView iv_login_weixin;
	
	/**
	 * Resource text loaded in onCreate; being static, it is shared by every instance of this
	 * activity.
	 */
	private static String msg_empty;

	private TextView tv_login_weixin;
	private TextView tv_head;
	private TextView tv_reset;
	private LinearLayout passLay3,ll_btn_register;
	private ImageView code_img;
	private TextView tv_login_code;
	// Shows the picture verification code after a failed login
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message code 1 is handled, and it is posted from the failure branches. It
			// reveals the code row and label, draws a fresh picture and stores its answer in the
			// static getCode, so the next checkInput compares against the image now on screen;
			// then it fills the input from a string table entry.
			if (msg.what == 1) {
				passLay3.setVisibility(View.VISIBLE);
				tv_login_code.setVisibility(View.VISIBLE);
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
				code.setText(StringTable.get(4948));
			}
			super.handleMessage(msg);
		}
	};
	public static final String SMSSTATUS = null; 
	
	/**
	 * Raw reply of the user-query task, written from its background thread.
	 */
	private String response = StringTable.get(12304);
	PreferenceHelper preferenceHelper = null;
	private ImageView login_icon;

	/**
	 * Failed attempts in this instance. Each failure branch increments it, and once it is above
	 * zero checkInput also requires the verification code.
	 */
	private int count = 0;
	public static final int REGISTER_CODE = 0;
	public static final int BOUND_CODE = 0;

	/**
	 * Assigned from the user-query reply, then used in the token download URL and as the first
	 * argument to DecodingUtil.decoding, so the download task must start only after it is set.
	 */
	public String key = StringTable.get(12304);
	/**
	 * Replaced in onCreate by the application-wide device id; it is sent with both token requests
	 * and used for decoding.
	 */
	public String udid = StringTable.get(12304);
	/**
	 * Filled from the trimmed username field on each login click; the download task reads it to
	 * find or insert the local user.
	 */
	public String userName = StringTable.get(12304);
	private int userId = 0;
	Context mContext;
	Activity mActivity;
	/**
	 * Expected answer for the picture currently shown; static, so all instances share one value,
	 * and each redraw overwrites it.
	 */
	static String getCode;
	ProgressDialogHelper pdHelper;
	
	static {
		// Runs before the instance field initialisers, which already call StringTable.get, so the
		// class is registered before any lookup.
		StringTable.register(V2LoginActivity.class, 349);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = V2LoginActivity.this;
		mActivity = V2LoginActivity.this;

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects it once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_login);
		msg_empty = getString(R.string.msg_not_empty);
		
		// setSkin and every task callback read preferenceHelper, so they depend on this
		// assignment.
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		udid = CustomersApplication.udid;
		pdHelper=ProgressDialogHelper.getInstance();
		
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_login_code = (TextView) findViewById(R.id.tv_login_code);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.login);
	    back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, V2RegisterActivity.class);
				// Register and reset both use request code 1; case 1 in onActivityResult refills
				// the fields from the extras they return.
				startActivityForResult(intent, 1);
			}
		});
		
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext, V2ResetPasswordActivity.class);
				startActivityForResult(intent, 1);	
			}
		});
		
        username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		code = (EditText) findViewById(R.id.code);

		
		btn_login.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
            	
				// The input method manager needs the tapped view's window token to close the
				// keyboard.
				IBinder token = v.getWindowToken();
				hideSoftInput(token);
				userName = username.getText().toString().trim();

				String uname = username.getText().toString().trim();
				String upwd = password.getText().toString().trim();
				// This lower-cased local shadows the static getCode; only the typed value goes to
				// checkInput.
				String getCode = (code.getText().toString().trim()).toLowerCase();
				//检测输入框格式是否合乎规范
				String msg = checkInput(uname, upwd, getCode);
				// Login proceeds only when checkInput returns the string table entry treated as no
				// error and Wi-Fi is connected; without Wi-Fi a toast is shown instead. Any other
				// message is shown as a toast, and nothing is sent.
				if (msg.equals(StringTable.get(4928))) {
					boolean network = NetWorkUtil.isWifiConnected();
					if (network) {
						loginAsynchTask();
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);	
					}
				}else{
					AndroidUtil.showToastMessage(mContext, msg);	
				}
			}

		});

		
		passLay3 = (LinearLayout) findViewById(R.id.passLay3);
		// The verification row starts hidden and is shown only by the handler after a failure.
		passLay3.setVisibility(View.GONE);
		tv_login_code.setVisibility(View.GONE);
		
		code_img = (ImageView) findViewById(R.id.code_img);
		// Here, on tap and in the handler, the bitmap and code are read as a pair with the bitmap
		// first, so the stored answer matches the picture shown.
		code_img.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
		
		code_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
			}
		});
		
		login_icon = (ImageView)findViewById(R.id.login_icon);
		ll_btn_register=(LinearLayout)findViewById(R.id.ll_btn_register);
	}
	/**
	 * Walks the full installed-package list and returns true on the first package name equal to
	 * the argument ignoring case; an empty list or no match gives false. Flag 0 requests package
	 * info with no extra details.
	 */
	public boolean isAvilible(Context context, String packageName)    
	   {         //获取packagemanager            
		final PackageManager packageManager = context.getPackageManager();  
		//获取所有已安装程序的包信息            
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);            
		for (int i = 0; i < pinfo.size(); i++)        
		{          
			 if(pinfo.get(i).packageName.equalsIgnoreCase(packageName))              
				 return true;       
		}       
		return false;   
	   }
		@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		// Case 1 serves both register and reset: on result code 1 the fields are cleared and then
		// set from the two extras. Case 2 just closes, and case 10 passes result 2 upward only
		// when the child returned RESULT_OK. Other request codes are ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == 1) {
				username.setText(StringTable.get(12313));
				password.setText(StringTable.get(12313));
				
				String uname = data.getStringExtra(StringTable.get(12314));
				String upwd = data.getStringExtra(StringTable.get(12315));
				username.setText(uname);
				password.setText(upwd);
					
				}
			break;
		case 2:
			finish();
			break;
		case 10:
			if (resultCode == RESULT_OK) {
				setResult(2);
				finish();

			}

			break;
			
		default:
			break;
		}
	}			      

	
	/**
	 * Builds the login request from the trimmed fields, device id, locale, a company code entry
	 * and user type 3, shows the progress dialog and sends the JSON through BaseEncodeAsynchTask.
	 * On a matching reply the dialog stays open for downloadTokenAsynchTask to close; the failure
	 * and error callbacks close it here.
	 */
	private  void loginAsynchTask() {
		String url = AndroidUtil.apiBuild(mContext, StringTable.get(12308));
		LoginRequestDto loginRequestDto = new LoginRequestDto();
		loginRequestDto.setLoginName(username.getText().toString().trim());
		loginRequestDto.setPwd(password.getText().toString().trim());
		loginRequestDto.setDriveUdid(udid);
		loginRequestDto.setMobileLogin(true);
		loginRequestDto.setLocale(AndroidUtil.getLanguage(mContext));
		loginRequestDto.setCompanyCode(StringTable.get(12309));
		loginRequestDto.setUserType(3);
		HashMap<String, String> loginMap = new HashMap<String, String>();
		try {
			loginMap = AndroidUtil.objectToMap(loginRequestDto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));	

		// One random string per attempt. It is given to the encode task and later to deCodeJson
		// for the reply, so both must use this same final value.
		final String randomStr = AndroidUtil.getN();
		String content = com.alibaba.fastjson.JSON.toJSONString(loginRequestDto);
    	BaseEncodeAsynchTask encodeAsynchTask = new BaseEncodeAsynchTask(mContext,content,StringTable.get(12310),url,randomStr,false);
		encodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack()
		{			
			@Override
			public void setStr(String value){
				Log.d(StringTable.get(4999), value);
				
				ResponseBasicEncodeDto loginResponseDto = com.alibaba.fastjson.JSON.parseObject(value, ResponseBasicEncodeDto.class);
				com.alibaba.fastjson.JSONObject jsonObject= com.alibaba.fastjson.JSON.parseObject(value);
				
				// A matching code means the reply's data field is decoded and three values saved,
				// and the nested object then supplies type, user id and name for the token
				// request. The casts need an Integer and two Strings there, otherwise a
				// ClassCastException ends the callback.
				if (StringTable.get(5000).equals(loginResponseDto.getCode())) {
					com.alibaba.fastjson.JSONObject jsonObj= com.alibaba.fastjson.JSON.parseObject(AndroidUtil.deCodeJson(jsonObject.getString(StringTable.get(5001)), randomStr));
					preferenceHelper.setDataSave(StringTable.get(5002), (String) jsonObj.get(StringTable.get(5002)));
					preferenceHelper.setDataSave(StringTable.get(5004), jsonObj.getJSONObject(StringTable.get(5003)).getString(StringTable.get(5004)));
					preferenceHelper.setDataSave(StringTable.get(5003), jsonObj.getString(StringTable.get(5003)));
					
					Log.d(StringTable.get(5003), jsonObj.getString(StringTable.get(5003)));
					
					downloadTokenAsynchTask(
							(Integer)jsonObj.getJSONObject(StringTable.get(5003)).get(StringTable.get(5005)),
							(String)jsonObj.getJSONObject(StringTable.get(5003)).get(StringTable.get(5006)),
							(String)jsonObj.getJSONObject(StringTable.get(5003)).get(StringTable.get(5007)));
					
				} else {
					// Any other code counts as a failed attempt: count goes up, message 1 reveals
					// the verification code for the next try, and the server's message is shown.
					count++;
					if (count > 0) {
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);
						}	
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext, loginResponseDto.getMessage());	
					}
			}

			@Override
			public void setErr() {
				// Transport errors only close the dialog; count is not raised, so no verification
				// code is demanded.
				pdHelper.cancleDialog();	
			}

			@Override
			public void doSomething() {
				
			}	
		});
		encodeAsynchTask.execute();	
	}
	
	/**
	 * The arguments come from the login reply, and userName here shadows the field, so the saved
	 * name is the server's value, not the typed one.
	 */
	private void downloadTokenAsynchTask(final int type, final String userid, final String userName) {
		String url = AndroidUtil.apiBuild(mContext, StringTable.get(12305));
		DownloadTokenReqDto downloadTokenReqDto = new DownloadTokenReqDto();
		downloadTokenReqDto.setUdid(udid);
		downloadTokenReqDto.setModel(Build.MODEL);
		downloadTokenReqDto.setVersion(StringTable.get(12306) + Build.VERSION.RELEASE);
		downloadTokenReqDto.setBrand(Build.MANUFACTURER);
		downloadTokenReqDto.setLocale(AndroidUtil.getLanguage(mContext));
		HashMap<String, String> tokenMap = new HashMap<String, String>();
		try {
			tokenMap = AndroidUtil.objectToMap(downloadTokenReqDto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike the login call, this request is sent as a plain map through BaseTask.
		BaseTask task = new BaseTask(mContext, tokenMap, StringTable.get(12307), url, false);
		task.setCallBack(new BaseTask.CallBack()
		{
			@Override
			public void setStr(String value){
				String separator = StringTable.get(4469);
				DownloadTokenResDto downloadTokenResDto = JSON.parseObject(value, DownloadTokenResDto.class);
				JSON.parseObject(value);
				// Success means the reply code matches a string table entry. On every failure path
				// below, the same three preference keys are reset to one value.
				boolean success = StringTable.get(4471).equals(downloadTokenResDto.getCode());
				String firstSavedKey = StringTable.get(4472);
				String secondSavedKey = StringTable.get(4473);
				String thirdSavedKey = StringTable.get(4474);
				String resetValue = StringTable.get(4475);
				if (success) {
					try {
						// Makes sure the target directory and file exist, then deletes whatever is
						// at that path, whether file or directory, so the Base64 payload is
						// decoded into a fresh file.
						if (!FileUtils.isFileExist(HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME)) {
							FileUtils.createSDDir(HttpUtil.ACCESSREAL);
							FileUtils.createSDFile(HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
						}
						File file = new File(FileUtils.SDPATH + separator + HttpUtil.ACCESSREAL + separator + HttpUtil.ZIP_NAME);
						if (file.exists()) {
							if (file.isDirectory()) {
								FileUtils.deleteDirectory(file);
							} else {
								FileUtils.forceDelete(file);
							}
						}
						AndroidUtil.decoderBase64File(downloadTokenResDto.getData(), file.getAbsolutePath());
						// DecodingUtil checks the written token using the device id for both
						// arguments. Only a true result saves name, type and id, marks
						// V2HomeActivity logged in, returns result 2 and finishes.
						if (DecodingUtil.decoding(udid, udid, mContext)) {
							preferenceHelper.setDataSave(StringTable.get(4476), userName);
							preferenceHelper.setDataSave(StringTable.get(4477), type);
							preferenceHelper.setDataSave(StringTable.get(4478), userid);
							V2HomeActivity.isLogin = true;
							setResult(2);
							finish();
						} else {
							preferenceHelper.setDataSave(thirdSavedKey, resetValue);
							preferenceHelper.setDataSave(secondSavedKey, resetValue);
							preferenceHelper.setDataSave(firstSavedKey, resetValue);
							AndroidUtil.showToastMessage(mContext, R.string.fail_error);
						}
					} catch (Exception e) {
						preferenceHelper.setDataSave(thirdSavedKey, resetValue);
						preferenceHelper.setDataSave(secondSavedKey, resetValue);
						preferenceHelper.setDataSave(firstSavedKey, resetValue);
						e.printStackTrace();
						AndroidUtil.showToastMessage(mContext, R.string.fail_error);
					}
				} else {
					preferenceHelper.setDataSave(thirdSavedKey, resetValue);
					preferenceHelper.setDataSave(secondSavedKey, resetValue);
					preferenceHelper.setDataSave(firstSavedKey, resetValue);
					AndroidUtil.showToastMessage(mContext, downloadTokenResDto.getMessage());
				}
				// Reached after whichever branch of setStr completes, closing the dialog that
				// loginAsynchTask opened.
				pdHelper.cancleDialog();
			}

			@Override
			public void setErr() {
				
				pdHelper.cancleDialog();
			}
		});
		task.execute();
	}
	
	/**
	 * A second login path. It sends credentials and device details encoded with a random string,
	 * decrypts the reply with that same string and maps the outcome to a code: 0 success, -3 no
	 * usable reply, -5 outer error code, -6 inner error code, and -1 when an exception is thrown.
	 */
	private class UserInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer> {
		LoginResponseBasicDto responseBasicDto;
		EncodeResponseDto encodeResponseDto;
		String randomStr;
		public UserInfoQueryAsynchTask(){
			// This initial value is replaced in doInBackground before any use.
			randomStr = StringTable.get(7147);
		}
		@Override
		protected Integer doInBackground(Void... params) {
			int result = -1;
			try {

				String locale = AndroidUtil.getLanguage(mContext);

				CustomerLoginRequestDto requestDto = new CustomerLoginRequestDto();
				requestDto.setUserName(username.getText().toString().trim());
				requestDto.setPassword(password.getText().toString().trim());
				requestDto.setUdid(CustomersApplication.udid);
				requestDto.setModel(android.os.Build.MODEL);
				requestDto.setOs(StringTable.get(7148)
						+ android.os.Build.VERSION.RELEASE);
				requestDto.setBrand(android.os.Build.MANUFACTURER);
				requestDto.setLocale(locale);
				String content = JSON.toJSONString(requestDto);
				// Made fresh for each run, so the decryption below uses the string this request
				// was encoded with.
				randomStr=AndroidUtil.getN();
				response = AndroidUtility.getEncodeJsonByGeneral(content, randomStr,StringTable.get(7149), StringTable.get(7150), mContext);
				// A null reply, or one that trims to the given table entry, is treated as an
				// unreachable server and gives -3.
				if (response != null && !StringTable.get(7151).equals(response.trim())) {
					encodeResponseDto = JSON.parseObject(response,EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						String valueStr = encodeResponseDto.getValue();
						String json = AndroidUtility.decryptByAESByte(valueStr, randomStr);

						responseBasicDto = JSON.parseObject(json, LoginResponseBasicDto.class);
						if (responseBasicDto.getErrCode() == 0) {// 登录成功
							result = 0;
						} else {
							result = -6;
						}

					} else {
						result = -5;
					}
				} else {

					result = -3; // 链接IP错误
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			// key and userId are stored before the token task starts, because that task reads key
			// while building its URL and userId when saving.
			if (result == 0) {
				key = responseBasicDto.getKey();
				userId=responseBasicDto.getUserId();
				new DownloadTokenAsynchTask().execute();
			}else if(result == -3){
				// Each failure branch closes the dialog, raises count and posts message 1 so the
				// code row shows, then shows a toast chosen by the result code.
				pdHelper.cancleDialog();
				count++;
				if (count > 0) {
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
					}
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			}else if(result == -4){
				pdHelper.cancleDialog();
				count++;
				if (count > 0) {
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
					}
				AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
			}else if(result == -5){
				pdHelper.cancleDialog();
				count++;
				if (count > 0) {
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
					}
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			}else if(result == -6){
				pdHelper.cancleDialog();
				count++;
				if (count > 0) {
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
					}
				AndroidUtil.showToastMessage(mContext, responseBasicDto.getErrMsg());
			}else{
				pdHelper.cancleDialog();		
				count++;
				if (count > 0) {
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
					}
				AndroidUtil.showToastMessage(mContext, R.string.fail_error);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.pd_logining));
		}

	}
	
	/**
	 * Builds a download URL from saved credentials, the server scheme, key and locale, and fetches
	 * the token into the same file path that downloadTokenAsynchTask uses. It reports 0 only when
	 * the download result matches a string table entry.
	 */
	private class DownloadTokenAsynchTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Holds the download result text. If an exception occurs before it is set, the initial
		 * entry remains and onPostExecute compares that value.
		 */
		String dRequest = StringTable.get(5556);
		@Override
		protected Integer doInBackground(Void... params) {
			int result = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				
				String user = preferenceHelper.getSavedData(StringTable.get(5557),StringTable.get(5558));
				String pword = preferenceHelper.getSavedData(StringTable.get(5559),StringTable.get(5560));
				// The scheme preference defaults to AndroidUtil.HTTP; exactly that value picks the
				// HTTP download, and anything else picks the HTTPS one.
				String SERVER_MODEL = preferenceHelper.getSavedData(StringTable.get(5561),AndroidUtil.HTTP);

				// Joined by plain concatenation in this order: scheme, user, an entry, password,
				// server, an entry, key, an entry, locale.
				String url = SERVER_MODEL+ user+StringTable.get(5562)+pword+AndroidUtil.CDSSERVER+ StringTable.get(5563)+key+ StringTable.get(5564)+locale;			
				if(AndroidUtil.HTTP.equals(SERVER_MODEL)){
					dRequest = HttpUtil.downTokenByHttp(url,HttpUtil.ACCESSREAL,HttpUtil.ZIP_NAME);
				}else{
					dRequest = HttpUtil.downloadTokenByHttps(url, false,HttpUtil.ACCESSREAL,HttpUtil.ZIP_NAME);
				}
				
				if(StringTable.get(5565).equals(dRequest)){
					result = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
		
			if(result ==0){
				try {
					// The token is checked with the login key and device id. On success, the local
					// encrypted database gets a user row if none exists for userName, then the
					// name and id are saved and result 2 is returned with the name as an extra.
					if(DecodingUtil.decoding(key, udid, mContext)){
						UserBto userBto=	SQLCipherDao.getCurrentUser(userName);
						if(userBto==null){
							userBto=new UserBto();
							userBto.setUserName(userName);
							SQLCipherDao.insertUser(userBto);
						}

						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext, R.string.toast_login_success);
						CustomersApplication.userName=userName;
						
						preferenceHelper.setDataSave(StringTable.get(5567),userName);
						// userId is stored as text by appending a string table entry.
						preferenceHelper.setDataSave(StringTable.get(5568), userId + StringTable.get(5566));
						Intent intent = new Intent();
						intent.putExtra(StringTable.get(5569), userName);
						setResult(2, intent);
						finish();
					
						
					}else{
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext, R.string.download_token_fail);	
					}	
				} catch (Exception e) {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext, R.string.download_token_fail);	
					e.printStackTrace();
				}	
			}else{
				pdHelper.cancleDialog();
				// When dRequest equals the same entry appended to userId above, a generic failure
				// toast is shown; any other text from the download is shown as it is.
				if(StringTable.get(5566).equals(dRequest)){
					AndroidUtil.showToastMessage(mContext, R.string.download_token_fail);	
				}else{
					AndroidUtil.showToastMessage(dRequest);	
				}
			}
			
		}
			


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	/**
	 * Requests server parameters for the current locale, encoded and decrypted with one random
	 * string and deserialized with flexjson. On success it saves the value whose parameter key
	 * matches a table entry, then opens password reset with request code 1. Result codes follow
	 * the user query's scheme, and the dialog is closed after any result.
	 */
	private class SMSInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * pResponse starts with the same value as decodeStr.
		 */
		String decodeStr = StringTable.get(11137);
		String pResponse = decodeStr;
		EncodeResponseDto encodeResponseDto;
		ParameterResponseDto responseDto;
		
		@Override
		protected Integer doInBackground(Void... params) {
			int result = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				LocaleDto content=new LocaleDto();
				content.setLocale(locale);
				String str=com.alibaba.fastjson.JSON.toJSONString(content);
				String method=StringTable.get(11138);
				String fileName=StringTable.get(11139);
				String str1=AndroidUtil.getN();
			
				
				pResponse = AndroidUtility.getEncodeJsonByGeneral(str, str1, fileName, method, mContext);
				if (pResponse!= null && !StringTable.get(11140).equals(pResponse.trim())) {
					encodeResponseDto = JSON.parseObject(pResponse,EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						String valueStr = encodeResponseDto.getValue();
						 decodeStr = AndroidUtility.decryptByAESByte(valueStr, str1);
						 responseDto = (new JSONDeserializer<ParameterResponseDto>()).deserialize(decodeStr, ParameterResponseDto.class);
						if (responseDto.getErrCode() == 0) {// 获取成功
							result = 0;
						} else {
							result = -6;
						}
	
					} else {
						result = -5;
					}	
					
				} else {
					result = -3; // 链接IP错误
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if(result ==0){
				List<Parameter> parameter = responseDto.getParameter();
				if (parameter != null && parameter.size() != 0) {
					for (int i = 0; i < parameter.size(); i++) {
						// This local key shadows the activity field, which stays unchanged.
						String key = parameter.get(i).getKey();
						if (StringTable.get(11141).equals(key)) {
							// Each match overwrites the saved value, so with duplicate keys the
							// last one wins. A null or empty list saves nothing but still opens
							// reset.
							preferenceHelper.setDataSave(StringTable.get(11142), responseDto.getParameter().get(i).getValue());	
							}
						}
					}
				Intent intent = new Intent(mContext, V2ResetPasswordActivity.class);
				startActivityForResult(intent, 1);	
			}else if(result == -3){
				AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
			}else if(result == -6){
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			}else if(result == -5){
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			}else{
				AndroidUtil.showToastMessage(mContext, R.string.fail);
			}
			pdHelper.cancleDialog();
		}
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.pd_check_server));
		}

	}
		/**
		 * Returns the blank table entry when every check passes, otherwise a message. Username is
		 * checked before password, and after any failure the code check runs last and overwrites
		 * that message: with count 1, an empty name and a wrong code, the result is
		 * verify_be_wrong. A wrong code also redraws the picture, stores its new answer and clears
		 * the field, while a null code or one equal to the blank entry gives verify_be_empty. The
		 * typed code arrives lower-cased and equals is case-sensitive, so it matches only a stored
		 * answer with no upper-case letters.
		 */
		public String checkInput(String uname, String upwd, String getCode) {
		
		String blank = StringTable.get(12311);
		String msg = blank;
		
		if (TextUtils.isEmpty(uname)) {
			msg = getResources().getString(R.string.hint_username);
		} else if (TextUtils.isEmpty(upwd)) {
			msg = getResources().getString(R.string.hint_pwd);
		}
		// 判断验证码
		if (count > 0) {
			if (!blank.equals(getCode) && getCode != null) {
				if (!V2LoginActivity.getCode.equals(getCode)) {
					msg = getResources().getString(R.string.verify_be_wrong);
					code_img.setImageBitmap(Code.getInstance().getBitmap());
					V2LoginActivity.getCode = Code.getInstance().getCode();
					code.setText(blank);
				}
			} else {
				msg = getResources().getString(R.string.verify_be_empty);
			}
		}
		return msg;
	}
	/**
	 * Looks up the input method service by a table entry name and skips a null manager.
	 * HIDE_NOT_ALWAYS leaves the keyboard open if it was forced open.
	 */
	public void hideSoftInput(IBinder token) {
		InputMethodManager manager = (InputMethodManager) getSystemService(StringTable.get(12312));
		if (manager != null) manager.hideSoftInputFromWindow(token,	InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
		
	/**
	 * When the saved skin differs from the default entry, the saved colour, or its default entry,
	 * is parsed and applied to the login button, the register row background and the register
	 * text, and the login icon is loaded from the skin path. It relies on preferenceHelper and the
	 * views set in onCreate. Color.parseColor throws IllegalArgumentException for a string it
	 * cannot parse.
	 */
	@Override
	public void setSkin() {
		super.setSkin();
		String defaultSkin = StringTable.get(12317);
		boolean isDefaultSkin=defaultSkin.equals(preferenceHelper.getSavedData(StringTable.get(12316),defaultSkin));
		if(!isDefaultSkin){
			String color= preferenceHelper.getSavedData(StringTable.get(12318),StringTable.get(12319));
			btn_login.setBackgroundColor(Color.parseColor(color));
			ll_btn_register.setBackgroundColor(Color.parseColor(color));
			btn_register.setTextColor(Color.parseColor(color));
			
			String url=AndroidUtil.getSkinPath(mContext, StringTable.get(12320));
			login_icon.setImageBitmap(AndroidUtil.fileToBtimap1(url));
			
		}
	}
}

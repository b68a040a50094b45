/*
 * Runs a user registration screen. onCreate wires the form fields, the sex and birthday pickers, a
 * terms checkbox that gates the submit button, and clickable policy links. The code button checks
 * the email and, on Wi-Fi only, sends an encoded mail request; a success reply fills ticket and
 * starts a two-minute MyCount countdown. Submitting runs checkRegister, then registerAsynchTask
 * builds a RegisterUserReqDto through getUserInfo, which carries ticket, so a code request must
 * succeed before registration can pass validation. A successful registration returns the login
 * name and password to the caller with result code 1 and closes the screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.adapter.PopAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.MailReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.RegisterUserReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DateTimePickDialogUtil;
import com.galtenex.mobile.android.cds.smf.widget.SpanTextView;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class V2RegisterActivity extends Base1Activity {

	private EditText userName;
	private EditText password;
	private EditText nickname;
	private EditText email;
	private EditText code;
	private ImageView back;
	private Button btnBack;
	private TextView tv_head;
	private Button okBtn;
	/**
	 * Trimmed copies of the form taken on each submit click and passed to checkRegister;
	 * registerAsynchTask reads the EditTexts again instead of using these.
	 */
	private String getName, getpwd, getemail, gettelphone, getpwdComfirm;
	private EditText pwdagain;
	private Context mContext;
	private EditText telphone;
	private Button btn_code, vc_shuaixi;
	private TextView tv_code;
	private Button cancleBtn;
	private SharedPreferences settings;
	static String getCode;
	private CheckBox cb_agree;
	private SpanTextView tv_policy;

	/**
	 * Countdown created after each successful code request; held in a field so onDestroy can
	 * cancel it.
	 */
	MyCount mc;
	private String response = StringTable.get(29596);
	private PreferenceHelper preferenceHelper = null;
	private ProgressDialogHelper pdHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_register);
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(this);
		okBtn = (Button) findViewById(R.id.ok);

		userName = (EditText) findViewById(R.id.reg_username);
		password = (EditText) findViewById(R.id.reg_password);
		email = (EditText) findViewById(R.id.reg_eamil);
		telphone = (EditText) findViewById(R.id.reg_telphone);
		pwdagain = (EditText) findViewById(R.id.reg_password_again);
		code = (EditText) findViewById(R.id.code);
		nickname = (EditText) findViewById(R.id.reg_nickname);

		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		iv_age_delect =(ImageView)findViewById(R.id.iv_age_delect);
		iv_age_delect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the birthday writes a table string into tv_age; rl_age's click compares
				// the label with a table string to choose between the label and today's date as
				// the picker's start value.
				tv_age.setText(StringTable.get(11619));
			}
		});
		// Insertion order matters: a chosen row's position becomes sexType and is sent as the sex
		// value, so the first item gives 0, the second 1, the third 2.
		sexList.add(getString(R.string.item_secrecy));
		sexList.add(getString(R.string.item_man));
		sexList.add(getString(R.string.item_lady));
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_sex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes the soft keyboard before the list popup is shown for this row.
				InputMethodManager imm = (InputMethodManager) getSystemService(StringTable.get(11433));
				if (imm != null) {
					imm.hideSoftInputFromWindow(
							getWindow().getDecorView().getWindowToken(), 0);
				}

				PopAdapter popAdapter = new PopAdapter(mContext, sexList);

				OnItemClickListener onItemClickListener = new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The popup reference comes from showListPopWindow below; the null check
						// covers the case where it has not been assigned.
						if (null != sexPopupWindow && sexPopupWindow.isShowing()) {
							sexPopupWindow.dismiss();
						}
						tv_sex.setText(sexList.get(position));
						// Example: choosing the third row stores 2, which registerAsynchTask joins
						// with a table string to form the sex field.
						sexType = position;
					}

				};

				// The returned PopupWindow is kept in sexPopupWindow so the item listener above
				// can dismiss it.
				sexPopupWindow = PopWindowUtils.showListPopWindow(mContext,
						R.layout.pop_list_layout, v, onItemClickListener,
						popAdapter, sexList.size() + 1, 0,
						1,
						0);
			}
		});

		ageList.add(getString(R.string.item_secrecy));
		ageList.add(getString(R.string.item_age10));
		ageList.add(getString(R.string.item_age20));
		ageList.add(getString(R.string.item_age30));
		ageList.add(getString(R.string.item_age40));
		ageList.add(getString(R.string.item_age50));
		
		rl_age = (RelativeLayout) findViewById(R.id.rl_age);
		rl_age.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(StringTable.get(11561));
				if (imm != null) {
					imm.hideSoftInputFromWindow(
							getWindow().getDecorView().getWindowToken(), 0);
				}

				
				// The picker starts from the current label unless the label equals the table
				// string; then it starts from today's date formatted with formatDate. The callback
				// writes the picked value back into tv_age, which registerAsynchTask sends as
				// birthday.
				String datestr = tv_age.getText().toString().trim();
				if (!StringTable.get(11562).equals(datestr)) {
					initDateTime = tv_age.getText().toString().trim();
				} else {
					initDateTime = formatDate.format(new Date(System
							.currentTimeMillis()));
				}
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(V2RegisterActivity.this, initDateTime);
				dateTimePicKDialog.dateTimePicKDialog(tv_age);
				dateTimePicKDialog.setCallBack(new DateTimePickDialogUtil.CallBack() {
					@Override
					public void setStr(String s) {
							tv_age.setText(s);
					}
				});
				
			}
		});

		
		tv_head = (TextView) findViewById(R.id.tv_head);

		tv_head.setText(R.string.register);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// Returning false leaves the IME action to the default handling.
		pwdagain.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				return false;
			}
		});

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final IBinder windowToken = v.getWindowToken();
				// Prints the window token to standard output.
				System.out.println(StringTable.get(11163) + windowToken);
				hideSoftInput(windowToken);
				// All values are trimmed. The verification code is lowercased only for
				// checkRegister; registerAsynchTask sends it trimmed but with its case unchanged.
				getName = userName.getText().toString().trim();
				getpwd = password.getText().toString().trim();
				getemail = email.getText().toString().trim();
				gettelphone = telphone.getText().toString().trim();
				getpwdComfirm = pwdagain.getText().toString().trim();
				String verifyCode = code.getText().toString().trim().toLowerCase();
				String getnickname = nickname.getText().toString().trim();
				String error = checkRegister(getName, getnickname, getemail,
						getpwd, getpwdComfirm, gettelphone, verifyCode);

				// checkRegister returns an error message or its pass value. Only an exact match
				// with this table string sends the request, and only on a Wi-Fi connection;
				// anything else is shown as a toast.
				if (error.equals(StringTable.get(11164))) {
					if (NetWorkUtil.isWifiConnected()) {
						registerAsynchTask();
					} else {
						AndroidUtil.showToastMessage(mContext,
								R.string.is_wifi_close);
					}
				} else {
					AndroidUtil.showToastMessage(mContext, error);
				}
			}
		});
		// setOnClickListener makes a view clickable, so this call has to come after it. From here
		// on only cb_agree turns the submit button back on.
		okBtn.setClickable(false);
		btn_code = (Button) findViewById(R.id.btn_code);
		tv_code = (TextView) findViewById(R.id.tv_code);

		btn_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String smail = email.getText().toString().trim();

				// Uses the same checkEmail as checkRegister, so an address rejected here would
				// also fail on submit.
				if (!checkEmail(smail)) {
					AndroidUtil.showToastMessage(mContext, R.string.msg_email);
					return;
				}
				if (NetWorkUtil.isWifiConnected()) {
					sendMailCodeAsynchTask(smail);
				} else {
					AndroidUtil.showToastMessage(mContext,
							R.string.is_wifi_close);
				}

			}
		});


		
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps clickability and colour in step: checked gives a clickable main_red
				// button, unchecked a gray one that ignores taps. Either one replaces any colour
				// that setSkin applied.
				okBtn.setClickable(isChecked);
				if(isChecked){
					okBtn.setBackgroundResource(R.color.main_red);
				}else{
					okBtn.setBackgroundResource(R.color.gray);
				}
			}
		});

		tv_policy = (SpanTextView) findViewById(R.id.tv_policy);
		// clickIndex is the span's position in the list from createSpanTexts. Index 1 is the terms
		// span and opens WebViewShowPDFActivity. Index 3 is the privacy span and opens
		// WebViewActivity. Each bundle holds a page value and a title under table-string keys.
		tv_policy.setText(createSpanTexts(), new SpanTextView.SpanClickListener() {
			@Override
			public void OnClickListener(int clickIndex) {
				Bundle b = new Bundle();
				String titleKey = StringTable.get(11344);
				String pageKey = StringTable.get(11345);
				String localePart = StringTable.get(11346);

				if (clickIndex == 1) {
					locale.contains(localePart);
					b.putString(pageKey, StringTable.get(11347));
					b.putString(titleKey, getString(R.string.settings_t_and_c));
					ActivityUtils.startActivity(mContext, WebViewShowPDFActivity.class, b);


				} else if (clickIndex == 3) {
					locale.contains(localePart);
					b.putString(pageKey, StringTable.get(11348));
					b.putString(titleKey, getString(R.string.settings_privacy_policy));
					ActivityUtils.startActivity(mContext, WebViewActivity.class, b);
				}
			}
		});
	}


	/**
	 * Builds four spans in a fixed order: plain text, clickable terms, a plain joining text,
	 * clickable privacy policy. Reordering them changes the clickIndex values 1 and 3 that
	 * onCreate relies on.
	 */
	private List<SpanTextView.BaseSpanModel> createSpanTexts() {
		List<SpanTextView.BaseSpanModel> list = new ArrayList<>();
		SpanTextView.TextSpanModel textSpanModel0 = new SpanTextView.TextSpanModel();
		textSpanModel0.setContent(getString(R.string.msg_agree) + StringTable.get(29604));
		list.add(textSpanModel0);

		SpanTextView.ClickSpanModel clickSpanModel = new SpanTextView.ClickSpanModel();
		clickSpanModel.setContent(getString(R.string.settings_t_and_c));
		list.add(clickSpanModel);

		SpanTextView.TextSpanModel textSpanModel1 = new SpanTextView.TextSpanModel();
		textSpanModel1.setContent(StringTable.get(29604) + getString(R.string.msg_and) + StringTable.get(29604));
		list.add(textSpanModel1);

		SpanTextView.ClickSpanModel clickSpanModel1 = new SpanTextView.ClickSpanModel();
		clickSpanModel1.setContent(getString(R.string.settings_privacy_policy));
		list.add(clickSpanModel1);
		return list;
	}

	/**
	 * Filled from the decoded data of a successful mail-code reply. checkRegister refuses to pass
	 * while it is empty, and getUserInfo sends it as tkId.
	 */
	private String ticket = StringTable.get(29596);
	/**
	 * Shows the loading dialog, then runs BaseEncodeAsynchTask with mailReq as JSON. The callback
	 * handles the reply and doSomething closes the dialog.
	 */
	private void sendMailCodeAsynchTask(String smail) {
		String origin = StringTable.get(29608);
		String url = AndroidUtil.apiBuild(mContext, origin);
		MailReqDto mailReq = new MailReqDto();
		mailReq.setGetType(0);
		mailReq.setRecipientMailAddr(smail);
		mailReq.setCompanyCode(StringTable.get(29609));
		mailReq.setLocale(AndroidUtil.getLanguage(mContext));
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = AndroidUtil.objectToMap(mailReq);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
		// f_n is passed to the task and used again in the callback to decode the response data, so
		// one value has to serve both; it is final so the anonymous callback can capture it.
		final String f_n = AndroidUtil.getN();
		BaseEncodeAsynchTask basetask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(mailReq), StringTable.get(29610),
				url, f_n, false,0);
		basetask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String s) {
				Log.d(StringTable.get(28508), s);
				try {
					// Only a response code equal to the table string counts as success. Success
					// swaps the button for the countdown label, stores the decoded ticket and
					// starts a 120000 ms countdown that ticks every 1000 ms. Any other code only
					// shows the server message. A parse or decode exception shows fail_error.
					ResponseBasicEncodeDto response = JSON.parseObject(s, ResponseBasicEncodeDto.class);
					if (StringTable.get(28509).equals(response.getCode())) {
						AndroidUtil.showToastMessage(mContext, response.getMessage());
						btn_code.setVisibility(View.GONE);
						tv_code.setVisibility(View.VISIBLE);
						ticket = AndroidUtil.deCodeJson(response.getData(), f_n);
						mc = new MyCount(2 * 60 * 1000, 1000);
						mc.start();
					} else {
						AndroidUtil.showToastMessage(mContext, response.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
			}

			@Override
			public void doSomething() {
				// Closes the dialog that was opened before execute.
				pdHelper.cancleDialog();
			}

			@Override
			public void setErr() {
			}
		});
		basetask.execute();
	}

	/**
	 * Validation has already passed in the submit handler. This method sends the form to the
	 * register endpoint and, on success, returns the credentials to the calling activity.
	 */
	private void registerAsynchTask() {
		String keepLogSpec = StringTable.get(29605);
		String url = AndroidUtil.apiBuild(mContext, keepLogSpec);
		RegisterUserReqDto registerInfo = new RegisterUserReqDto();
		// Example: a sexType of 1 joined with the table string gives the sex text sent to the
		// server. The birthday is the raw tv_age label, which may still be the cleared table
		// value.
		registerInfo = getUserInfo(userName.getText().toString().trim(), nickname.getText().toString().trim(),
				password.getText().toString().trim(), email.getText().toString().trim(),
				telphone.getText().toString().trim(), tv_age.getText().toString().trim(),
				sexType+ StringTable.get(29606)
				, code.getText().toString().trim());
		registerInfo.setLocale(AndroidUtil.getLanguage(mContext));
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = AndroidUtil.objectToMap(registerInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
		 // Like the mail request, the same f_n value goes to the task and is captured for the
		 // callback.
		 final String f_n = AndroidUtil.getN();
		BaseEncodeAsynchTask basetask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(registerInfo), StringTable.get(29607),
				url, f_n, false);
		basetask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String s) {
				String resetText = StringTable.get(28372);
				Log.d(StringTable.get(28373), s);
				try {
					// toString on a missing result field throws NullPointerException. The catch
					// below handles it by clearing the code field and showing fail_error.
					String resultCode = JSON.parseObject(s).get(StringTable.get(28374)).toString();
					if (StringTable.get(28375).equals(resultCode)) {
						AndroidUtil.showToastMessage(mContext, R.string.register_success);
						Intent intent = new Intent();
						Bundle b = new Bundle();
						// The login name and password are read from the fields again and returned
						// through setResult(1, intent) before finish, so the caller gets them in
						// onActivityResult.
						b.putString(StringTable.get(28376), userName.getText().toString().trim());
						b.putString(StringTable.get(28377), password.getText().toString().trim());
						intent.putExtras(b);
						setResult(1, intent);
						finish();
					} else {
						// On failure the code field is reset so a new code has to be typed, and
						// the server message is read from a second JSON field.
						code.setText(resetText);
						AndroidUtil.showToastMessage(mContext, JSON.parseObject(s).getString(StringTable.get(28378)));
					}
				} catch (Exception e) {
					e.printStackTrace();
					code.setText(resetText);
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
			}
			@Override
			public void setErr() {
			}
			@Override
			public void doSomething() {
				pdHelper.cancleDialog();
			}
		});
		basetask.execute();
	}
	
	
    /**
     * Maps the arguments into a new RegisterUserReqDto. It also sets a fixed table-string company
     * code and the current ticket field, so it depends on an earlier successful mail-code request.
     */
    public RegisterUserReqDto getUserInfo(String userName, String nickName,
   	 String pwd, String mail,String phoneNum,String birthday, String sex,String Captcha) {
    	RegisterUserReqDto userinfo = new RegisterUserReqDto();
       userinfo.setLoginName(userName);
       userinfo.setNickname(nickName);
       userinfo.setPwd(pwd);
       userinfo.setMail(mail);
       userinfo.setPhoneNum(phoneNum);
       userinfo.setCompanyCode(StringTable.get(29612));
       userinfo.setBirthday(birthday);
       userinfo.setSex(sex);
       userinfo.setTkId(ticket);
       userinfo.setCaptcha(Captcha);
       return userinfo;
    }
    
    private EditText age;
    private String getAge;
    private String getSex;
    
    private RelativeLayout rl_sex,rl_age;
    private PopupWindow sexPopupWindow;
    private List<String> sexList = new ArrayList<>();
    private int sexType = 0;
    private TextView tv_sex;
    private TextView tv_age;
    private ImageView iv_age_delect;
    
    private PopupWindow agePopupWindow;
    
    private List<String> ageList = new ArrayList<>();
    private int ageType = 0;
    
    private SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(29597));
	private String initDateTime = StringTable.get(29596);
	

	/**
	 * Checks run in a fixed order and the first failure wins. Example: a valid username with an
	 * empty nickname and an empty phone returns msg_nickname. Both an empty phone and a phone that
	 * fails checkTel return msg_phone. The password only has to be non-empty and equal its
	 * confirmation. After all checks pass, s keeps a table value unless the code equals that value
	 * or is null, in which case verify_be_empty is returned.
	 */
	public String checkRegister(String userName, String nickName, String email,
			String password, String passwordAgain, String telPhone,
			String codes) {
		String s;
		if (TextUtils.isEmpty(userName)) {
			s = getString(R.string.hint_username);
		} else if (!checkUserName(userName)) {
			s = getString(R.string.register_msg_username);
		} else if (TextUtils.isEmpty(nickName)) {
			s = getString(R.string.msg_nickname);
		} else if (TextUtils.isEmpty(telPhone)) {
			s = getString(R.string.msg_phone);
		} else if (!checkTel(telPhone)) {
			 s = getString(R.string.msg_phone);
		 } else if (!checkEmail(email)) {
			s = getString(R.string.msg_email);
		} else if (TextUtils.isEmpty(password)) {
			s = getString(R.string.dialog_verify_es_pwd);
		} else if (!password.equals(passwordAgain)) {
			s = getString(R.string.msg_twice_pwd);
		} else if (TextUtils.isEmpty(ticket)) {
			s = getString(R.string.msg_get_code);
		} else {
			s = StringTable.get(29611);
			if (s.equals(codes)||codes==null) {
				s = getResources().getString(R.string.verify_be_empty);
			}
		}
		return s;
	}

	/**
	 * Every check in this group returns false for null and for any exception from compiling or
	 * matching. matches() requires the whole string to fit the pattern, not only a part of it.
	 */
	public static boolean checkUserName(String str) {
		if (str == null) {
			return false;
		}
		try {
			Pattern pattern = Pattern.compile(StringTable.get(29603));
			return pattern.matcher(str).matches();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean checkEmail(String str) {
		if (str == null) {
			return false;
		}
		try {
			Pattern pattern = Pattern.compile(StringTable.get(29598));
			return pattern.matcher(str).matches();
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean checkTel(String str) {
		// A phone number equal to this table string is rejected before the pattern is tried.
		if (str == null || StringTable.get(29601).equals(str)) {
			return false;
		}
		try {
			Pattern pattern = Pattern.compile(StringTable.get(29602));
			return pattern.matcher(str).matches();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same shape as checkUserName, using a different table pattern.
	 */
	public static boolean checkName(String str) {
		if (str == null) {
			return false;
		}
		try {
			Pattern pattern = Pattern.compile(StringTable.get(29599));
			return pattern.matcher(str).matches();
		} catch (Exception e) {
			return false;
		}
	}
	

	/**
	 * Same null and exception handling as the other checks, using its own table pattern.
	 */
	public static boolean checkPwd(String str) {
		if (str == null) {
			return false;
		}
		try {
			Pattern pattern = Pattern.compile(StringTable.get(29600));
			return pattern.matcher(str).matches();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * HIDE_NOT_ALWAYS closes the keyboard unless it was opened with SHOW_FORCED.
	 */
	public void hideSoftInput(IBinder token) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(StringTable.get(29613));
		if (imm != null) imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Drives the code-resend label: onTick shows the remaining whole seconds and onFinish brings
	 * the code button back.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_code.setVisibility(View.GONE);
			btn_code.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 119500 ms left shows 119.
			tv_code.setText(mContext.getString(R.string.re_get) + StringTable.get(22225)
					+ millisUntilFinished / 1000 + StringTable.get(22226));
		}

	}

	/**
	 * Runs after the base skin is applied. When the saved value under one preference key differs
	 * from the table default, both buttons take a colour read from another preference.
	 * Color.parseColor throws IllegalArgumentException if the stored string is not a colour.
	 */
	@Override
	public void setSkin() {
		super.setSkin();
		if (!StringTable.get(29615).equals(
				preferenceHelper.getSavedData(StringTable.get(29614), StringTable.get(29615)))) {
			String s = preferenceHelper.getSavedData(StringTable.get(29616), StringTable.get(29617));
			this.btn_code.setBackgroundColor(Color.parseColor(s));
			this.okBtn.setBackgroundColor(Color.parseColor(s));
		}
	}

	@Override
	protected void onDestroy() {
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

}

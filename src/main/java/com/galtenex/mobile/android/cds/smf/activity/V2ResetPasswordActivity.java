/*
 * Screen for resetting a password with a one-time code: the user first requests a code for the
 * entered user name, then submits the new password together with that code. init wires two
 * buttons. btn_code runs sendMailCodeAsynchTask, whose success stores a decoded ticket and starts
 * a MyCount timer that hides the button until it finishes. ok checks the fields in a fixed order
 * and then runs changePwdAsynchTask, which on success returns the user name and password to the
 * caller through setResult. Both requests serialize a DTO with fastjson, send it through
 * BaseEncodeAsynchTask, and show a progress dialog until the doSomething callback dismisses it.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.ChanPwforCustomerRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ChangePwdReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.MailReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class V2ResetPasswordActivity extends Base1Activity {

	static {
		StringTable.register(V2ResetPasswordActivity.class, 606);
	}

	public static final String TAG = null;
	private ImageView back;
	private TextView tv_head;
	private EditText user_name;
	private EditText new_password;
	private EditText confirm_password;
	private EditText verification_code;
	public String name = StringTable.get(25631);
	public String newPassword = StringTable.get(25631);
	public String confirmPassword = StringTable.get(25631);
	public String verificationCode = StringTable.get(25631);
	private Button btn_code;
	private TextView tv_code;
	public int count = 60;
	Context mContext;
	ProgressDialogHelper pdHelper;
	/**
	 * Countdown started after each successful code request; it is kept in a field so onDestroy can
	 * cancel it.
	 */
	MyCount mc;
	public static final String SMS = null;

	public static final String EMAIL = null;
	int emailOrSMS = 1;
	private Button ok;

	boolean check = true;
	private TextView tv1;
	private TextView tv2;
	ImageView checkBox1, checkBox2;
	PreferenceHelper preferenceHelper = null;
	String smsStatus = StringTable.get(25631);

	public static final String EMAIL_SMS = null;
    /**
     * Set only from the decoded data of a successful code response. ok will not submit while this
     * is null or empty, so a code must be requested first.
     */
    private String ticket = StringTable.get(25631);

    /**
     * The preference helper and dialog helper are assigned before init so the listeners and
     * setSkin can use them.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_reset_password);
		mContext = this;
		preferenceHelper = PreferenceHelper.getInstance(V2ResetPasswordActivity.this);
		smsStatus = preferenceHelper.getSavedData(StringTable.get(25641), StringTable.get(25642));
		pdHelper = ProgressDialogHelper.getInstance();
		init();
	}

	public void init() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.reset_password);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_code = (TextView) findViewById(R.id.tv_code);

		user_name = (EditText) findViewById(R.id.user_name);
		new_password = (EditText) findViewById(R.id.new_password);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		verification_code = (EditText) findViewById(R.id.verification_code);
		btn_code = (Button) findViewById(R.id.btn_code);
		// Sends a code request only when a user name passes the check and
		// NetWorkUtil.isWifiConnected() reports true; otherwise it shows a toast and sends
		// nothing.
		btn_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = user_name.getText().toString().trim();
				if (StringTable.get(4141).equals(name)) {
					AndroidUtil.showToastMessage(mContext, R.string.hint_username);
				} else {
					if (NetWorkUtil.isWifiConnected()) {
						sendMailCodeAsynchTask(name);
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}

				}

			}
		});
		ok = (Button) findViewById(R.id.ok);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = user_name.getText().toString().trim();
				newPassword = new_password.getText().toString().trim();
				confirmPassword = confirm_password.getText().toString().trim();
				verificationCode = verification_code.getText().toString().trim();
				String empty = StringTable.get(4134);
				// The checks run in order and stop at the first failure, each with its own toast.
				// They cover the user name, a non-empty new password, a matching confirmation, an
				// existing ticket and then the code field.
				if (empty.equals(name)) {
					AndroidUtil.showToastMessage(mContext, R.string.hint_username);

				} else if (TextUtils.isEmpty(newPassword)) {

					AndroidUtil.showToastMessage(mContext, R.string.msg_new_password);
				} else if (!confirmPassword.equals(newPassword)) {
					AndroidUtil.showToastMessage(mContext, R.string.msg_twice_pwd);
				} else if (TextUtils.isEmpty(ticket)) {
					AndroidUtil.showToastMessage(mContext, R.string.msg_get_code);
				} else if(empty.equals(verificationCode)){
					AndroidUtil.showToastMessage(mContext, R.string.verify_be_empty);
				} else {
					// The same network condition as the code request applies before the change
					// request is sent.
					if (NetWorkUtil.isWifiConnected()) {

						changePwdAsynchTask();
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
					}

				}

			}
		});
	}

	/**
	 * Builds the change-password request from the fields that ok's listener just read, so it must
	 * only run after those checks. The ticket ties this request to the earlier code request.
	 */
	private void changePwdAsynchTask() {
		final String URL = AndroidUtil.apiBuild(mContext, StringTable.get(25632));
		ChangePwdReqDto dto = new ChangePwdReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setPwd(newPassword);
		dto.setCompanyCode(StringTable.get(25633));
		dto.setCaptcha(verificationCode);
		dto.setTkId(ticket);
		dto.setRecipientMailAddr(name);
		Map<String, String> map = new HashMap<>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
		final String n = AndroidUtil.getN();
		String param = JSON.toJSONString(dto);
		// The JSON of the DTO is the payload; n is passed along with the URL and the flag to the
		// task.
		BaseEncodeAsynchTask basicencodetask = new BaseEncodeAsynchTask(mContext, param, StringTable.get(25634), URL, n, false);
		basicencodetask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String str) {
				Log.d(StringTable.get(4084),str);
				try {
					ResponseBasicEncodeDto dtoe = JSON.parseObject(str, ResponseBasicEncodeDto.class);
					// On a matching response code, the user name and new password go back to the
					// launching activity with result code 1 and the screen closes. Any other code
					// shows the server message and keeps the form open.
					if (StringTable.get(4085).equals(dtoe.getCode())) {
						AndroidUtil.showToastMessage(mContext, dtoe.getMessage());
						Intent intent = new Intent();
						Bundle bunde = new Bundle();
						bunde.putString(StringTable.get(4086), name);
						bunde.putString(StringTable.get(4087), newPassword);
						intent.putExtras(bunde);
						setResult(1, intent);
						finish();
					} else {
						AndroidUtil.showToastMessage(mContext, dtoe.getMessage());
					}


				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.fail_error);
				}
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {
				// Dismisses the dialog opened before execute(), for both the success and failure
				// branches.
				pdHelper.cancleDialog();
			}
		});
		basicencodetask.execute();
	}

	/**
	 * Requests a verification code for the given user name, with get type 0 and user type 3.
	 */
	private void sendMailCodeAsynchTask(String name) {
		final String URL = AndroidUtil.apiBuild(mContext, StringTable.get(25635));
		MailReqDto dto = new MailReqDto();
		dto.setGetType(0);
		dto.setRecipientMailAddr(name);
		dto.setCompanyCode(StringTable.get(25636));
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setUserType(3);
		Map<String, String> map = new HashMap<>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
		// n is final so the callback can decode the response data with the same value that was
		// sent with the request.
		final String n = AndroidUtil.getN();
		String param = JSON.toJSONString(dto);
		BaseEncodeAsynchTask basicencodetask = new BaseEncodeAsynchTask(mContext, param, StringTable.get(25637), URL, n, false, 0x00);
		basicencodetask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String str) {
				Log.d(StringTable.get(4031),str);
				try {
					ResponseBasicEncodeDto dtoe = JSON.parseObject(str, ResponseBasicEncodeDto.class);
					if (StringTable.get(4032).equals(dtoe.getCode())) {
						AndroidUtil.showToastMessage(mContext, dtoe.getMessage());
						btn_code.setVisibility(View.GONE);
						tv_code.setVisibility(View.VISIBLE);
						// The decoded data becomes the ticket that changePwdAsynchTask later sends
						// as tkId.
						String data = AndroidUtil.deCodeJson(dtoe.getData(), n);
						ticket = data;
						// 2 * 60 * 1000 = 120000 ms total with a tick every 1000 ms, so the label
						// counts down for about two minutes before btn_code returns. A new timer
						// is created on each success; the older one is not cancelled here.
						mc = new MyCount(2 * 60 * 1000, 1000);
						mc.start();
					} else {
						AndroidUtil.showToastMessage(mContext, dtoe.getMessage());
					}


				} catch (Exception e) {
					e.printStackTrace();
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
		basicencodetask.execute();
	}

	/**
	 * Builds a ChanPwforCustomerRequestDto from the last read user name. It picks one of two
	 * locale values depending on whether the device country contains a fixed substring.
	 */
	public ChanPwforCustomerRequestDto getDot() {
		ChanPwforCustomerRequestDto dto = new ChanPwforCustomerRequestDto();
		if (getResources().getConfiguration().locale.getCountry().contains(StringTable.get(25638))) {
			dto.setLocale(StringTable.get(25639));
		} else {
			dto.setLocale(StringTable.get(25640));
		}
		dto.setUserName(name);

		return dto;

	}

	/**
	 * Recolours both buttons only when the saved value under the first key differs from its
	 * default. It uses btn_code and ok, so init must already have assigned them. Color.parseColor
	 * throws on a string it cannot parse.
	 */
	@Override
	public void setSkin() {
		super.setSkin();
		String key = StringTable.get(25643);
		String defaultValue = StringTable.get(25644);
		if (!defaultValue.equals(preferenceHelper.getSavedData(key, defaultValue))) {
			String skin = preferenceHelper.getSavedData(StringTable.get(25645), StringTable.get(25646));
			btn_code.setBackgroundColor(Color.parseColor(skin));
			ok.setBackgroundColor(Color.parseColor(skin));
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from touching the views after the
		// activity is destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Swaps the code button for a countdown label while it runs and swaps them back in onFinish.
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
			// Shows whole seconds by integer division; for example, 119500 ms left gives 119.
			tv_code.setText(mContext.getString(R.string.re_get) + StringTable.get(30205) + millisUntilFinished / 1000 + StringTable.get(30206));

		}
	}

}

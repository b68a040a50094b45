/*
 * Collects an email address, a message and a verification code typed from an image supplied by
 * Code. After a confirm dialog and a Wi-Fi check, it submits them on a background AsyncTask. The
 * task validates through checkFeedback and serialises a FeedbackInfoRequestDto with fastjson. It
 * sends that through AndroidUtility.getEncodeJsonByGeneral, then decrypts the returned value with
 * the same N and parses the inner reply with flexjson. doInBackground reduces each outcome to an
 * integer that onPostExecute maps to a toast, a dialog dismissal, finishing or a code refresh
 * through myHandler. The static getCode is shared by the image listener, the handler and
 * checkFeedback, so the expected answer is whatever was drawn last.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FeedbackInfoRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ReportReponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V2SettingFeedbackActivity extends Base1Activity {
	
	public static final int MAX_LENGTH = 0;
	
	private Context mContext;

	private PreferenceHelper preferenceHelper = null;

	private ImageView back;
	private ImageView code_img;
	private EditText code;
	private TextView tv_head, tv_char;
	
	private EditText et_eamil, et_content;
	
	private Button submit;
	/**
	 * Default location text; locations starts with the same value, and both are sent as the
	 * request's gps fields.
	 */
	String addressStr = StringTable.get(21243);
	String locations = addressStr;
	
	AMapLocationListener mAMapLocationListener;
	private ProgressDialogHelper pdHelper;
	
	/**
	 * Static, so it is shared by every instance; each redraw of the code image replaces it.
	 */
	static String getCode;
	private LocationManagerProxy mLocationManagerProxy;

	static {
		// Runs once at class load, before the instance field initialisers above call
		// StringTable.get.
		StringTable.register(V2SettingFeedbackActivity.class, 78);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_setting_feedback);

		mContext = this;
		// onPreExecute shows this helper's dialog and every branch of onPostExecute cancels it.
		pdHelper = ProgressDialogHelper.getInstance();
		
		preferenceHelper = PreferenceHelper.getInstance(this);
		
		init();
	}
	
	void init() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.feedback);
		
		code = (EditText) findViewById(R.id.code);
		code_img = (ImageView) findViewById(R.id.code_img);
		// Draw an image and record its answer; the click listener below repeats this so the user
		// can ask for a new image.
		code_img.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
		code_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
			}
		});

		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Builder builder = new AlertDialog.Builder(mContext);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.feedback_submit);
				builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Submission only proceeds on Wi-Fi; otherwise a toast is shown and no
						// task starts.
						if(NetWorkUtil.isWifiConnected()){
							// A new task is made for each submission, since an AsyncTask instance
							// can be executed only once.
							new FeedbackAsynchTask().execute();
						}else{
							AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
						}
						
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
		
		tv_char = (TextView) findViewById(R.id.tv_char);
		et_eamil = (EditText) findViewById(R.id.et_eamil);
		et_content = (EditText) findViewById(R.id.et_content);
		
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The count uses trimmed text, so "  hi " shows 2.
				String content = et_content.getText().toString().trim();
				int length = content.length();
				tv_char.setText(length + StringTable.get(5178) );
				// At 250 characters the counter turns red, but checkFeedback still accepts that
				// length; 251 is the first length it rejects.
				if(length < 250) {
					tv_char.setTextColor(getResources().getColor(R.color.gray));
				} else {
					tv_char.setTextColor(getResources().getColor(R.color.red));
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there.
	 * Message 1 draws a new code image, updates getCode and resets the code field.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1) {
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
				code.setText(StringTable.get(5149));
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Result codes: 0 success, -7 validation failed, -3 empty or null response, -5 outer envelope
	 * error, -6 decrypted reply error, -1 any exception.
	 */
	private class FeedbackAsynchTask extends AsyncTask<Void, Void, Integer> {
		private String response;
		String messageCheck;
		String decodeStr;
		EncodeResponseDto encodeResponseDto;
		ReportReponseDto responseDto;

		private FeedbackAsynchTask() {
			String initial = StringTable.get(10054);
			response = initial;
			messageCheck = initial;
			decodeStr = initial;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// marker is compared with checkFeedback's return value and with the trimmed server
			// response.
			String marker = StringTable.get(10055);
			int result = 0;
			try {
				String localeStr = AndroidUtil.getLanguage(mContext);

				// The typed code is lowercased before checkFeedback compares it with getCode, so a
				// match needs getCode in lower case.
				messageCheck = checkFeedback(et_eamil.getText().toString()
						.trim(), et_content.getText().toString().trim(), code.getText().toString().trim().toLowerCase());
				if (marker.equals(messageCheck)) {

					FeedbackInfoRequestDto feedbackInfoRequestDto = new FeedbackInfoRequestDto();
					feedbackInfoRequestDto.setEmail(et_eamil.getText()
							.toString().trim());
					feedbackInfoRequestDto.setMessage(et_content.getText()
							.toString().trim());
					feedbackInfoRequestDto.setGps(locations);
					feedbackInfoRequestDto.setGps_address(addressStr);
					feedbackInfoRequestDto.setPhoneType(Build.MODEL);
					feedbackInfoRequestDto.setPlatformType(StringTable.get(10056));
					// The serial number is the current time in milliseconds written as a decimal
					// string.
					feedbackInfoRequestDto.setSeriaNumber(Long
							.valueOf(new Date().getTime()).toString());
					feedbackInfoRequestDto.setLocale(localeStr);

					String json = JSON.toJSONString(feedbackInfoRequestDto);
					String type = StringTable.get(10057);
					String key = StringTable.get(10058);
					// The same N is passed to the encoding call and reused below to decrypt the
					// reply.
					String N = AndroidUtil.getN();
					response = AndroidUtility.getEncodeJsonByGeneral(json, N,
							key, type, mContext);
					// A null response or one equal to marker after trimming counts as no usable
					// reply (-3).
					if (response == null || marker.equals(response.trim())) {
						result = -3;
					} else {
						encodeResponseDto = JSON.parseObject(response,
								EncodeResponseDto.class);
						// Errors are checked at two levels: the envelope's errCode first, then the
						// errCode inside the decrypted payload.
						if (encodeResponseDto.getErrCode() == 0) {
							decodeStr = AndroidUtility.decryptByAESByte(
									encodeResponseDto.getValue(), N);
							responseDto = new JSONDeserializer<ReportReponseDto>()
									.deserialize(decodeStr, ReportReponseDto.class);
							if (responseDto.getErrCode() == 0) {
								result = 0;
							} else {
								result = -6;
								
							}
						} else {
							result = -5;
							
						}
					}
				} else {
					result = -7;
					

				}
			} catch (Exception e) {
				// Any exception, including a parse failure, becomes -1 and falls through to the
				// generic failure branch.
				e.printStackTrace();
				result = -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Success shows the server's message from the inner reply and closes the activity.
			if (result == 0) {
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
				pdHelper.cancleDialog();
				finish();
			}else if(result == -7) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, messageCheck);
			} else if (result == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						R.string.not_effective_ip);
			} else if (result == -6) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						responseDto.getErrMsg());
				Message msg = new Message();
				msg.what = 1;
				myHandler.sendMessage(msg);
			} else if (result == -5) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
				Message msg = new Message();
				msg.what = 1;
				myHandler.sendMessage(msg);
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.feedback_fail);
				Message msg = new Message();
				msg.what = 1;
				myHandler.sendMessage(msg);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts, so the dialog is up during the
			// network call.
			pdHelper.showDialog(mContext,
					getString(R.string.pd_submit));
		}

	}

	/**
	 * Checks in this order: email pattern, non-empty content, length up to 250, non-empty code,
	 * matching code. It returns the first failure message, or a string-table entry when all pass.
	 * doInBackground submits only when the returned value equals its marker.
	 */
	public String checkFeedback(String email, String content, String code) {
		String errorMsg;
		if (!checkEmail(email)) {
			errorMsg = getString(R.string.msg_email);
		} else if (TextUtils.isEmpty(content)) {
			errorMsg = getString(R.string.msg_empty);
		} else if (checkContentLength(content)) {
			errorMsg = getString(R.string.content_length_long);
		} else if(StringTable.get(21245).equals(code) || code == null) {
			errorMsg = getResources().getString(R.string.verify_be_empty);
		} else if(!getCode.equals(code)) {
			errorMsg = getResources().getString(R.string.verify_be_wrong);
			// checkFeedback is called from doInBackground, so the refresh is posted to myHandler
			// rather than touching views directly.
			Message msg = new Message();
			msg.what = 1;
			myHandler.sendMessage(msg);
		} else {
			errorMsg = StringTable.get(21245);
		}
		return errorMsg;
	}

	/**
	 * matches() requires the whole string to fit the pattern. Any exception, such as a null email
	 * or an invalid pattern, yields false.
	 */
	public static boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = StringTable.get(21244);

			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 限制反馈内容长度为not more than 250 characters
	 */
	public static boolean checkContentLength(String content) {
		// Exactly 250 passes and 251 fails; content must be non-null, and checkFeedback reaches
		// this only after TextUtils.isEmpty.
		int length = content.length();
		return length > 250;
	}

	@Override
	protected void onPause() {
		// Location updates are removed only when a proxy is set.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(mAMapLocationListener);
		}
		super.onPause();
	}

}

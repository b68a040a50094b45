/*
 * Looks up a scanned code in the background and sends the user on according to the outcome.
 * onPreExecute shows the progress dialog. doInBackground turns the scan into a uaid, encodes a
 * request, and decrypts the reply into an integer code. onPostExecute maps that code to a new
 * screen or a toast, then dismisses the dialog. The envelope, the decrypted text and the parsed
 * reply are held in fields that the worker writes and onPostExecute reads.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoByAccreditCodeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAccreditCodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAccreditCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.vccard.algorithm.Base64;

import java.util.Date;

public class RibbonUaidByAccreditCodeAsynchTask extends AsyncTask<Void, Void, Integer>{
	Activity activity;
	Context mContext;
	String url;
	String scanFormat;
	String gps;
	String accessCode;
	String addressStr;
	EncodeResponseDto encodeResponseDto;
	RibbonUaidByAccreditCodeResponseDto responseDto;	
	ProgressDialogHelper pdHelper;
    String username;

	/**
	 * Keeps its initial table value unless the envelope errCode is 0, in which case the decrypted
	 * reply replaces it.
	 */
	private String response = StringTable.get(4949);
	
	public RibbonUaidByAccreditCodeAsynchTask(Context context,String username,String Url,String ScanFormat,String Gps,String AddressStr,String AccessCode) {
		// Because of this cast, a Context that is not an Activity throws ClassCastException at
		// construction.
		this.activity = (Activity) context;
		this.mContext = context;
		this.url = Url;
		this.scanFormat = ScanFormat;
		this.username=username;
		this.gps = Gps;
		this.addressStr = AddressStr;
		this.accessCode = AccessCode;
		this.pdHelper = ProgressDialogHelper.getInstance();
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		// Results are 0 for success, -2 for no uaid, -3 when the encode call gave nothing usable,
		// -5 or -8 for a nonzero envelope errCode, and -6 for a nonzero reply errCode. Any
		// exception gives -1, including a NullPointerException from a parse that returned null.
		try {
			String language = AndroidUtil.getLanguage(mContext);
			String key = StringTable.get(4950);	
			String secret = StringTable.get(4951);
			String defaultValue = StringTable.get(4953);
			int res;
			String uaid;
			if(StringTable.get(4952).equals(scanFormat)) {
				// 从链接参数中截取标签码
				if(url != null && !defaultValue.equals(url.trim()) && (url.contains(StringTable.get(4954)) || url.contains(StringTable.get(4955)))) {
					// Takes the text after the first marker, splits it and keeps the first piece,
					// then cuts that piece after its own marker. If a marker is missing, indexOf
					// returns -1, so +1 gives 0 and the whole string is kept.
					String[] uaids = url.substring(url.indexOf(StringTable.get(4956))+1).split(StringTable.get(4957));
					if(null != uaids && uaids.length > 0) {
						uaid = uaids[0].substring(uaids[0].indexOf(StringTable.get(4958))+1);
					}else{
						uaid = defaultValue;
					}
					if(null == uaid || defaultValue.equals(uaid.trim())) {
						uaid = defaultValue;
					}
				}else{
					uaid = defaultValue;
				}
			}else if(StringTable.get(4959).equals(scanFormat)) {
				uaid = url;
			}else if(StringTable.get(4960).equals(scanFormat)) {
				uaid = url;
			}
			else
			{
				uaid = defaultValue;
			}
			
			// A null or defaultValue uaid means no request is sent and the result is -2. A url
			// left null by the two pass-through formats also ends here.
			if(null != uaid && !defaultValue.equals(uaid)){
				/**
				 * 获取手机型号
				 */
				String phoneType = Build.MODEL;
				RibbonUaidByAccreditCodeRequestDto requestDto = new RibbonUaidByAccreditCodeRequestDto();
				requestDto.setPlatformType(1);
				requestDto.setUserName(username);
				requestDto.setUdid(CustomersApplication.udid);
				requestDto.setUaid(uaid);
				requestDto.setRecordType(1);
				requestDto.setLocale(language);
				if(defaultValue.equals(phoneType)){
					requestDto.setPhoneType(StringTable.get(4961));
				}else{
					requestDto.setPhoneType(phoneType);
				}
				if(null != gps && !defaultValue.equals(gps.trim())) {
					requestDto.setGps(gps);
				}else{
					requestDto.setGps(defaultValue);
				}
				if(null != addressStr && !defaultValue.equals(addressStr)) {
					// getBytes with an unknown charset name throws UnsupportedEncodingException,
					// which the catch turns into -1.
					requestDto.setGpsAddress(new String(Base64.encode(addressStr.getBytes(StringTable.get(4962)))));
				}else{
					requestDto.setGpsAddress(defaultValue);
				}
				requestDto.setAccessCode(accessCode);
				String jsonStr = JSON.toJSONString(requestDto);
				// The nonce goes to the encode call and later to decryptByAESByte for the reply.
				String nonce = AndroidUtil.getN();
				String encodeJson;
				if(defaultValue.equals(username)){//游客查询
					encodeJson = AndroidUtility.getEncodeJsonByGeneral(jsonStr, nonce, key, secret, mContext);
				}else{
					// Non-guest requests also carry the current time in milliseconds as a string.
					encodeJson = AndroidUtility.getEncodeJson(jsonStr,
							nonce, Long.toString((new Date()).getTime()), key, secret, mContext,false);
				}					
				if(encodeJson != null && !defaultValue.equals(encodeJson.trim())) {
					encodeResponseDto = JSON.parseObject(encodeJson, EncodeResponseDto.class);
					// The inner reply is decrypted and parsed only when the envelope errCode is 0.
					// responseDto stays set on -6 so that its message can be shown.
					if(encodeResponseDto.getErrCode() == 0){
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), nonce);
						responseDto = JSON.parseObject(response, RibbonUaidByAccreditCodeResponseDto.class);
						if(responseDto.getErrCode() == 0) {
							res = 0;
						} else {
							res = -6;
						}
					}
					else
					{
						// 150011: 需要重新登录
						if(encodeResponseDto.getErrCode() == 150011){
							res = -8;
						} else {
							res = -5;
						}
					}
				}else{
					res = -3;
				}
			}
			else{
				res = -2;
			}
			return res;
		} catch(Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Each error branch reads only the object set on the path that produced its code: -5 and
		// -8 use encodeResponseDto, and -6 uses responseDto.
		if(result == 0){
			Intent intent = new Intent(mContext, V2QueryProductInfoByAccreditCodeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringTable.get(4963), addressStr);
			bundle.putString(StringTable.get(4964), response);
			intent.putExtras(bundle);
			
			// Passes the address and the raw decrypted text rather than the parsed object, and
			// expects a result under request code 6.
			activity.startActivityForResult(intent, 6);
			activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out); 
		}else if(result == -2){
			AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
		}else if(result == -5){
			/**采用code+msg的方式返回给用户友好的描述信息*/
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
		}else if(result == -8){
			/**退出登录并跳转到登录界面*/
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			ActivityUtils.logout(mContext);
			Intent intent = new Intent(mContext, V2LoginActivity.class);
			activity.startActivityForResult(intent, 3);
		}else if(result == -3){
			AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
		}else if(result == -6){
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		}else{
			// Reached for -1 and for any code not matched above.
			AndroidUtil.showToastMessage(mContext, R.string.fail);
		}
		// Runs after every branch, including the fallback.
		pdHelper.cancleDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the main thread before doInBackground, so the dialog is visible before the
		// network work begins.
		pdHelper.showDialog(mContext, mContext.getString(R.string.pd_query));
	}
}

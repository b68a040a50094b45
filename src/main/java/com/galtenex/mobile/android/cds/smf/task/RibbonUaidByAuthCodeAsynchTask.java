/*
 * Resolves a scanned code to a uaid on a worker thread, queries the server with it, and acts on
 * the reply on the main thread. The scan inputs come in through the constructor. doInBackground
 * returns an integer status, keeping the envelope, the decrypted text and the parsed reply in
 * fields. onPostExecute chooses a screen or message from that status and then closes the progress
 * dialog that onPreExecute opened.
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
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.vccard.algorithm.Base64;

import java.util.Date;

public class RibbonUaidByAuthCodeAsynchTask extends AsyncTask<Void, Void, Integer>{
	Activity activity;
	Context mContext;
	String url;
	String scanFormat;
	String gps;
	String accessCode;
	String addressStr;
	EncodeResponseDto encodeResponseDto;
	RibbonUaidByAuthCodeResponseDto responseDto;	
	ProgressDialogHelper pdHelper;
    String username;

	/**
	 * Replaced by the decrypted reply only when the envelope errCode is 0; otherwise it keeps its
	 * initial table value.
	 */
	private String response = StringTable.get(2326);
	
	public RibbonUaidByAuthCodeAsynchTask(Context context,String username,String Url,String ScanFormat,String Gps,String AddressStr,String AccessCode) {
		// Casting to Activity ties construction to an Activity context; any other Context fails
		// here with ClassCastException.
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
		// Every path sets res exactly once. Anything thrown inside, such as a null parse result
		// being dereferenced, is caught and becomes -1.
		try {
			String language = AndroidUtil.getLanguage(mContext);
			String key = StringTable.get(2327);	
			String secret = StringTable.get(2328);
			String defaultValue = StringTable.get(2330);
			int res;
			String uaid;
			// Only this format extracts the uaid from a link. The next two use the url unchanged,
			// and any other format falls through to defaultValue and a result of -2.
			if(StringTable.get(2329).equals(scanFormat)) {
				// 从链接参数中截取标签码
				if(url != null && !defaultValue.equals(url.trim()) && (url.contains(StringTable.get(2331)) || url.contains(StringTable.get(2332)))) {
					// If either marker is absent, indexOf yields -1 and the +1 makes the substring
					// start at 0, so the text is kept whole.
					String[] uaids = url.substring(url.indexOf(StringTable.get(2333))+1).split(StringTable.get(2334));
					if(null != uaids && uaids.length > 0) {
						uaid = uaids[0].substring(uaids[0].indexOf(StringTable.get(2335))+1);
					}else{
						uaid = defaultValue;
					}
					// An extracted piece that trims to defaultValue is treated as missing.
					if(null == uaid || defaultValue.equals(uaid.trim())) {
						uaid = defaultValue;
					}
				}else{
					uaid = defaultValue;
				}
			}else if(StringTable.get(2336).equals(scanFormat)) {
				uaid = url;
			}else if(StringTable.get(2337).equals(scanFormat)) {
				uaid = url;
			}
			else
			{
				uaid = defaultValue;
			}
			
			if(null != uaid && !defaultValue.equals(uaid)){
				/**
				 * 获取手机型号
				 */
				String phoneType = Build.MODEL;
				RibbonUaidByAuthCodeRequestDto requestDto = new RibbonUaidByAuthCodeRequestDto();
				requestDto.setPlatformType(1);
				requestDto.setUserName(username);
				requestDto.setUdid(CustomersApplication.udid);
				requestDto.setUaid(uaid);
				requestDto.setRecordType(1);
				requestDto.setLocale(language);
				// When Build.MODEL equals defaultValue, a fixed table value is sent instead.
				if(defaultValue.equals(phoneType)){
					requestDto.setPhoneType(StringTable.get(2338));
				}else{
					requestDto.setPhoneType(phoneType);
				}
				if(null != gps && !defaultValue.equals(gps.trim())) {
					requestDto.setGps(gps);
				}else{
					requestDto.setGps(defaultValue);
				}
				if(null != addressStr && !defaultValue.equals(addressStr)) {
					// The address travels Base64 encoded, using the charset named by the table
					// entry. An unknown name throws and produces -1.
					requestDto.setGpsAddress(new String(Base64.encode(addressStr.getBytes(StringTable.get(2339)))));
				}else{
					requestDto.setGpsAddress(defaultValue);
				}
				// The request is serialized once here, so setters called after this line would not
				// reach the server.
				String jsonStr = JSON.toJSONString(requestDto);
				String nonce = AndroidUtil.getN();
				String encodeJson;
				if(defaultValue.equals(username)){//游客查询
					encodeJson = AndroidUtility.getEncodeJsonByGeneral(jsonStr, nonce, key, secret, mContext);
				}else{
					// The logged-in path adds the current time in milliseconds; both paths share
					// the nonce that later decrypts the reply.
					encodeJson = AndroidUtility.getEncodeJson(jsonStr,
							nonce, Long.toString((new Date()).getTime()), key, secret, mContext,false);
				}					
				// A null encode result, or one that trims to defaultValue, yields -3.
				if(encodeJson != null && !defaultValue.equals(encodeJson.trim())) {
					encodeResponseDto = JSON.parseObject(encodeJson, EncodeResponseDto.class);
					// The outer envelope must report errCode 0 before its value is decrypted; the
					// inner reply then has its own errCode, and a nonzero value gives -6.
					if(encodeResponseDto.getErrCode() == 0){
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), nonce);
						responseDto = JSON.parseObject(response, RibbonUaidByAuthCodeResponseDto.class);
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
		// Branches rely on the object their code guarantees: -5 and -8 read encodeResponseDto, and
		// -6 reads responseDto.
		if(result == 0){
			Intent intent = new Intent(mContext, V2QueryProductInfoByAccreditCodeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringTable.get(2340), addressStr);
			bundle.putString(StringTable.get(2341), response);
			intent.putExtras(bundle);
			// The raw decrypted reply text and the address go to the product screen, which is
			// started for a result with request code 6.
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
			// Logout is called before the login screen is opened for request code 3.
			ActivityUtils.logout(mContext);
			Intent intent = new Intent(mContext, V2LoginActivity.class);
			activity.startActivityForResult(intent, 3);
		}else if(result == -3){
			AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
		}else if(result == -6){
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		}else{
			// Catches -1 and every other unmatched value.
			AndroidUtil.showToastMessage(mContext, R.string.fail);
		}
		// The dialog closes only after the chosen branch has run.
		pdHelper.cancleDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Called on the main thread ahead of doInBackground.
		pdHelper.showDialog(mContext, mContext.getString(R.string.pd_query));
	}
}

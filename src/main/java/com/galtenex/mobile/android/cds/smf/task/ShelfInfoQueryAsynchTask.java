/*
 * Checks a scanned code against the server and, when the server reports it, opens the web page
 * address from its reply. onPreExecute raises a progress dialog. doInBackground extracts a uaid
 * from the scan text by scanFormat, sends an encoded request, and returns a status integer.
 * onPostExecute turns that status into a web page, a login redirect or a toast. The encoded
 * envelope and the parsed reply are kept in fields for onPostExecute to read.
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
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.shelf.IsShelfRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.shelf.IsShelfResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.Date;

public class ShelfInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer>{
	Activity activity;
	Context mContext;
	String url;
	String scanFormat;
	String gps;
	String accessCode;
	String addressStr;
	EncodeResponseDto encodeResponseDto;
	IsShelfResponseDto responseDto;	
	ProgressDialogHelper pdHelper;
    String username;

	/**
	 * Overwritten with the decrypted reply only when the envelope errCode is 0.
	 */
	private String response = StringTable.get(22790);
	
	public ShelfInfoQueryAsynchTask(Context context,String username,String Url,String ScanFormat,String Gps,String AddressStr,String AccessCode) {
		// The Activity cast fails with ClassCastException for a non-Activity context.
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
		// Returns 0, -2, -3, -5, -6 or -8 from the checks below; any exception, such as
		// dereferencing a parse that returned null, gives -1.
		try {
			String language = AndroidUtil.getLanguage(mContext);
			String key = StringTable.get(22791);	
			String secret = StringTable.get(22792);
			String defaultValue = StringTable.get(22794);
			int res;
			String uaid;
			// Link-format scans need the uaid cut out of the url. Two other formats pass the url
			// through as is, and anything else yields defaultValue.
			if(StringTable.get(22793).equals(scanFormat)) {
				// 从链接参数中截取标签码
				if(url != null && !defaultValue.equals(url.trim()) && (url.contains(StringTable.get(22795)) || url.contains(StringTable.get(22796)))) {
					// Keeps what follows the first marker and the first piece after splitting,
					// then what follows the second marker. A missing marker leaves indexOf at -1,
					// so the substring starts at 0.
					String[] uaids = url.substring(url.indexOf(StringTable.get(22797))+1).split(StringTable.get(22798));
					if(null != uaids && uaids.length > 0) {
						uaid = uaids[0].substring(uaids[0].indexOf(StringTable.get(22799))+1);
					}else{
						uaid = defaultValue;
					}
					// A result that trims to defaultValue is treated as no uaid.
					if(null == uaid || defaultValue.equals(uaid.trim())) {
						uaid = defaultValue;
					}
				}else{
					uaid = defaultValue;
				}
			}else if(StringTable.get(22800).equals(scanFormat)) {
				uaid = url;
			}else if(StringTable.get(22801).equals(scanFormat)) {
				uaid = url;
			}
			else
			{
				uaid = defaultValue;
			}
			
			// Without a usable uaid, no request is built and the result is -2; a null url from the
			// pass-through formats ends here too.
			if(null != uaid && !defaultValue.equals(uaid)){
				/**
				 * 获取手机型号
				 */
				String phoneType = Build.MODEL;
				IsShelfRequestDto requestDto = new IsShelfRequestDto();
				requestDto.setPlatformType(1);
				requestDto.setUserName(username);
				// Besides the uaid, identifiers and locale, the request carries a fixed type value
				// from the table and a gps value.
				requestDto.setType(StringTable.get(22802));
				requestDto.setUdid(CustomersApplication.udid);
				requestDto.setUaid(uaid);
				requestDto.setLocale(language);
				if(null != gps && !defaultValue.equals(gps.trim())) {
					requestDto.setGps(gps);
				}else{
					requestDto.setGps(defaultValue);
				}
				
				// Serialized once; later setter calls would not be sent.
				String jsonStr = JSON.toJSONString(requestDto);
				String nonce = AndroidUtil.getN();
				String encodeJson;
				if(defaultValue.equals(username)){//游客查询
					// Guest and logged-in paths share the nonce that later decrypts the reply; the
					// logged-in call also gets the current time in milliseconds.
					encodeJson = AndroidUtility.getEncodeJsonByGeneral(jsonStr, nonce, key, secret, mContext);
				}else{
					encodeJson = AndroidUtility.getEncodeJson(jsonStr,
							nonce, Long.toString((new Date()).getTime()), key, secret, mContext,false);
				}					
				// A null encode result, or one that trims to defaultValue, gives -3.
				if(encodeJson != null && !defaultValue.equals(encodeJson.trim())) {
					encodeResponseDto = JSON.parseObject(encodeJson, EncodeResponseDto.class);
					// The envelope errCode gates decryption. The decrypted reply has its own
					// errCode, and a nonzero value gives -6 with responseDto kept for its message.
					if(encodeResponseDto.getErrCode() == 0){
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), nonce);
						responseDto = JSON.parseObject(response, IsShelfResponseDto.class);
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
		if(result == 0){
			Intent intent = new Intent(mContext, WebViewActivity.class);
			Bundle bundle = new Bundle();
			String language = AndroidUtil.getLanguage(mContext);
			// The page address is the reply url, a table separator and the language, which is read
			// again here on the main thread.
			String shelfUrl = responseDto.getUrl()+StringTable.get(22803)+language;
			bundle.putString(StringTable.get(22804), shelfUrl);
			String title = mContext.getString(R.string.product_information);
			bundle.putString(StringTable.get(22805), title);
			intent.putExtras(bundle);

			
			// Started with startActivity, so no result comes back, unlike the login branch below
			// with request code 3.
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out); 
		}else if(result == -2){
			AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
		}else if(result == -5){
			/**采用code+msg的方式返回给用户友好的描述信息*/
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
		}else if(result == -8){
			/**退出登录并跳转到登录界面*/
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			// Logout runs before the login screen opens.
			ActivityUtils.logout(mContext);
			Intent intent = new Intent(mContext, V2LoginActivity.class);
			activity.startActivityForResult(intent, 3);
		}else if(result == -3){
			AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
		}else if(result == -6){
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		}else{
			// Covers -1 and any other unmatched code.
			AndroidUtil.showToastMessage(mContext, R.string.fail);
		}
		// Dismissed after whichever branch ran.
		pdHelper.cancleDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown on the main thread before the worker starts.
		pdHelper.showDialog(mContext, mContext.getString(R.string.pd_query));
	}
}

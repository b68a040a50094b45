/*
 * Sends a scanned code to the server to learn what kind of code it is, then hands the scan to the
 * task or screen for that kind. For the UAID scan format the identifier is cut out of the scanned
 * URL, and other formats send the URL as it is. doInBackground encodes the request, checks the
 * envelope and the decrypted reply and returns an integer code. onPostExecute closes the dialog
 * and either dispatches on the reply's type or shows a toast. Follow-up tasks receive the original
 * url, not the extracted identifier, so IsGiftAsynchTask repeats the extraction itself.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.GetQrCodeTypeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.GetQrCodeTypeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

/**
 * 获取二维码类型的异步任务
 * @see com.galtenex.mobile.android.cds.smf.content.model.GetQrCodeTypeResponseDto
 * @see com.galtenex.mobile.android.cds.smf.content.model.GetQrCodeTypeRequestDto
 * 
 */
public class GetQrCodeTypeAsynchTask extends AsyncTask<Void, Void, Integer> {

	Context mContext;
	// 扫码类型
	String scanFormat;
	// 二维码URL
	String url;
	// 用户名
	String username;
	//地理位置信息
	String gps;
	//地址信息
	String addressStr;
	Activity activity;
	ProgressDialogHelper pdHelper;
	GetQrCodeTypeResponseDto responseDto;
	EncodeResponseDto encodeResponseDto;
	PreferenceHelper preferenceHelper;
	private String response;
	String decodeStr;

	public GetQrCodeTypeAsynchTask() {
		decodeStr = response = StringTable.get(30846);
	}

	/**
	 * 获取二维码类型的异步任务
	 * 
	 * @param context
	 *            上下文信息
	 * @param url
	 *            二维码URL
	 */
	public GetQrCodeTypeAsynchTask(Context context, String url, String scanFormat,String username,String gps,String addressStr) {
		// context must be an Activity because it is cast for startActivity; the dialog and
		// preference helpers are fetched once here through getInstance.
		decodeStr = response = StringTable.get(30847);
		this.activity = (Activity) context;
		this.mContext = context;
		this.url = url;
		this.scanFormat = scanFormat;
		this.username = username;
		this.gps = gps;
		this.addressStr=addressStr;
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper=PreferenceHelper.getInstance(context);
	}

	/**
	 * 异步请求的的后台处理
	 * 
	 * @return 请求结果状态码
	 */
	@Override
	protected Integer doInBackground(Void... params) {
		int errorcode = 0;
		String locale = "";
		try {
			locale = AndroidUtil.getLanguage(mContext);
			String key = StringTable.get(30849);
			String secrete = StringTable.get(30850);
			String jsonS = "";
			// scanUrl starts as invalidValue, so any path that fails to extract an identifier
			// leaves it in place and ends in -2.
			boolean isUAID = StringTable.get(30851).equals(scanFormat);
			String invalidValue = StringTable.get(30852);
			String scanUrl = invalidValue;
			if (isUAID) {
				if (url != null && !invalidValue.equals(url.trim())) {
					// Extraction runs only when url contains one of three table markers; otherwise
					// scanUrl keeps invalidValue.
					if (url.contains(StringTable.get(30853)) || url.contains(StringTable.get(30854)) || url.contains(StringTable.get(30855))) {
						// indexOf returns -1 when the separator is absent, so +1 gives 0 and the
						// whole url is kept; otherwise the cut starts one character after the
						// match. Only the first split piece is used, and it is cut again after a
						// second separator in the same way.
						String[] urlNew = url.substring(url.indexOf(StringTable.get(30856)) + 1).split(StringTable.get(30857));
						if (urlNew != null && urlNew.length > 0) {
							scanUrl = urlNew[0].substring(urlNew[0].indexOf(StringTable.get(30858)) + 1);
							if (scanUrl == null || invalidValue.equals(scanUrl.trim())) {
								scanUrl = invalidValue;
							}
						}
					}
				}
			} else if (StringTable.get(30859).equals(scanFormat)) {
				// Every non-UAID format, whether or not it matches the entry above, sends url
				// unchanged.
				scanUrl = url;
			} else {
				scanUrl = url;
			}
			Log.d(StringTable.get(30860), StringTable.get(30848) + scanUrl);
			// -2 here covers a missing identifier, which is the same code as an empty decrypted
			// reply, so both show scan_fail.
			if (scanUrl == null || invalidValue.equals(scanUrl)) {
				errorcode = -2;
			} else {
				GetQrCodeTypeRequestDto mDto = new GetQrCodeTypeRequestDto();
				mDto.setUaid(scanUrl);
				mDto.setLocale(locale);
				jsonS = JSON.toJSONString(mDto);
				String n = AndroidUtil.getN();
				// n ties this encoding call to the later decryptByAESByte call; both must use the
				// value produced just above.
				String encodeStr = AndroidUtility.getEncodeJsonByGeneral(jsonS, n, key, secrete, mContext);
				if (encodeStr != null && !invalidValue.equals(encodeStr.trim())) {
					encodeResponseDto = JSON.parseObject(encodeStr, EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),n);
						if (response != null && !invalidValue.equals(response.trim())) {
							responseDto = JSON.parseObject(response, GetQrCodeTypeResponseDto.class);
							if (responseDto.getErrCode() == 0) {
								errorcode = 0;
							} else {
								errorcode = -6;
							}
						} else {
							errorcode = -2;
						}
					} else {
						errorcode = -5;
					}
				} else {
					errorcode = -3;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorcode = -1;
		}
		return errorcode;
	}

	/**
	 * 全局固定的后台返回信息异步处理
	 * 
	 * @param result
	 *            请求结果码
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result == 0) {
			// The dialog is closed before chaining; for types 1 and 4, IsGiftAsynchTask shows its
			// own dialog in its onPreExecute.
			pdHelper.cancleDialog();
			// The reply's type picks the next step: 1 and 4 run IsGiftAsynchTask (4 with type 4),
			// 2 and 3 run other query tasks with their own table tag, and 5 opens WebViewActivity.
			// Any other value only closes the dialog.
			int isTrue = responseDto.getType();
			switch (isTrue) {
			case 1:// 礼品
				IsGiftAsynchTask appInfoPackeager = new IsGiftAsynchTask(mContext, url, scanFormat,username,gps,addressStr);
				appInfoPackeager.execute();
				break;
			case 2:// 扫码动作列表
				RibbonUaidByAuthCodeAsynchTask RibbonUaidByAuthCodeAsynchTask=
				new RibbonUaidByAuthCodeAsynchTask(mContext, username, url, scanFormat, gps, addressStr,StringTable.get(30868));
				RibbonUaidByAuthCodeAsynchTask.execute();
				break;
			case 3:// 产品授权验证的二维码
				
				ShelfInfoQueryAsynchTask shelfInfoQueryAsynchTask
						=new ShelfInfoQueryAsynchTask(mContext, username, url, scanFormat, gps, addressStr,StringTable.get(30867));
				shelfInfoQueryAsynchTask.execute();
				break;
			case 4:// 满赠
				new IsGiftAsynchTask(mContext, url, scanFormat,username,gps,addressStr,4).execute();
				break;
			case 5:// 场景应用
				// isCard is null-checked before it is unboxed; per the inline note, 1 means
				// expired, and only then is the server's card URL opened.
				Integer isCard=responseDto.getIsCard();
				String key=StringTable.get(30861);
				//0正常，1过期
				if(isCard!=null&&responseDto.getIsCard()==1){
					Intent intent = new Intent(mContext,WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(key, responseDto.getCardUrl());
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}else{
					// The default target is url plus a separator and the device language. When the
					// stored value under envKey is neither envDefault nor the other table entry
					// tested, the URL is rebuilt with that stored value in place of the language.
					String interaction= url+StringTable.get(30862)+AndroidUtil.getLanguage(mContext);
					String envKey = StringTable.get(30863);
					String envDefault = StringTable.get(30864);
					if (!envDefault.equals(preferenceHelper
							.getSavedData(envKey,envDefault))) {
						if (!StringTable.get(30865).equals(preferenceHelper
								.getSavedData(envKey,envDefault))) {
							interaction= url+StringTable.get(30866)
									+preferenceHelper.getSavedData(envKey,envDefault);
						}
					}
					Intent intent = new Intent(mContext, WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(key, interaction);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
				break;
			}
		} else if (result == -2) {
			pdHelper.cancleDialog();
			AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
		} else if (result == -3) {
			pdHelper.cancleDialog();
			AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
		} else if (result == -6) {
			pdHelper.cancleDialog();
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		} else if (result == -5) {
			pdHelper.cancleDialog();
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
		} else {
			pdHelper.cancleDialog();
			AndroidUtil.showToastMessage(mContext, R.string.fail);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pdHelper.showDialog(mContext,
				mContext.getString(R.string.pd_query));
	}
}

/*
 * Extracts an identifier from scanned text, sends it with device, user and location details to the
 * server, and opens a product-information screen with the decrypted reply. How the identifier is
 * taken depends on scanFormat: one format is parsed out of a URL, two others use the whole scan
 * text, and any other format fails with -2. doInBackground returns an integer code that
 * onPostExecute maps to a screen or a toast. On success, the decrypted JSON held in response is
 * forwarded in a Bundle together with the address string.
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
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidBasicV2RequestDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.vccard.algorithm.Base64;

import java.util.Date;

public class ProductInfoQueryAsynchTask extends
		AsyncTask<Void, Void, Integer> {

	Context mContext;
	String url;// 扫描二维码得到的字符串
	String scanFormat;// 扫描解析的码制
	String username;
	ProgressDialogHelper pdHelper;
	Activity activity;
	String gps;
	String addressStr;
	String accessCode;
	EncodeResponseDto encodeResponseDto;
	RibbonUaidInfoByRecordResponseDto responseDto;
	/**
	 * Each constructor starts this from its own StringTable entry. It is overwritten with the
	 * decrypted reply, which is what the success branch forwards.
	 */
	private String response;

	/**
	 * Only response is set here. The context, activity and pdHelper stay null, so onPreExecute
	 * needs the full constructor.
	 */
	public ProductInfoQueryAsynchTask() {
		response = StringTable.get(29500);
	}

	public ProductInfoQueryAsynchTask(Context context, String username,
			String url, String scanFormat, String gps, String addressStr,String accessCode) {
		response = StringTable.get(29501);
		// The context is cast to Activity, so it must be an Activity or this throws
		// ClassCastException.
		this.activity = (Activity) context;
		this.mContext = context;
		this.url = url;
		this.scanFormat = scanFormat;
		this.username = username;
		this.gps = gps;
		this.addressStr = addressStr;
		this.accessCode = accessCode;
		pdHelper = ProgressDialogHelper.getInstance();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			String locale = AndroidUtil.getLanguage(mContext);
			String appId = StringTable.get(29502);
			String appKey = StringTable.get(29503);
			String appSecret = null;
			String uaid = null;
			// flag marks the one format whose scan text is parsed as a URL rather than used whole.
			boolean flag = StringTable.get(29504).equals(scanFormat);
			String fallback = StringTable.get(29505);
			if (flag) {
				// Parsing happens only when the text is non-null, differs from the fallback after
				// trimming, and contains one of two markers. Otherwise uaid becomes the fallback,
				// which the check below turns into -2.
				if (url != null && !fallback.equals(url.trim())
						&& (url.contains(StringTable.get(29506))
								|| url.contains(StringTable.get(29507)))) {
					// Takes the text after a first separator, splits it, and keeps the text after
					// a marker in the first piece. If a marker is missing, indexOf gives -1 and -1
					// + 1 = 0, so the whole string is kept instead of throwing.
					String datas = url.substring(url.indexOf(StringTable
							.get(29508)) + 1);
					String[] data = datas.split(StringTable.get(29509));
					if (data != null && data.length > 0) {
						uaid = data[0].substring(data[0].indexOf(StringTable
								.get(29510)) + 1);
					}
					if (uaid == null || fallback.equals(uaid.trim())) {
						uaid = fallback;
					}
				} else {
					uaid = fallback;
				}
			} else if (StringTable.get(29511).equals(scanFormat)) {
				uaid = url;
			} else if (StringTable.get(29512).equals(scanFormat)) {
				uaid = url;
			} else {
				return -2;
			}
			// Any path that left uaid null or equal to the fallback ends here with -2, the
			// scan_fail toast. Here the comparison is not trimmed.
			if (uaid == null || fallback.equals(uaid)) {
				return -2;
			}
			String phoneModel = Build.MODEL;
			UaidBasicV2RequestDto requestDto = new UaidBasicV2RequestDto();
			requestDto.setPlatformType(1);
			requestDto.setUserName(username);
			requestDto.setUdid(CustomersApplication.udid);
			requestDto.setUaid(uaid);
			requestDto.setRecordType(1);
			requestDto.setAccessCode(accessCode);
			requestDto.setLocale(locale);
			// When Build.MODEL equals the fallback, a default phone type from StringTable is sent
			// instead.
			if (fallback.equals(phoneModel)) {
				requestDto.setPhoneType(StringTable.get(29513));
			} else {
				requestDto.setPhoneType(phoneModel);
			}
			if (gps != null && !fallback.equals(gps.trim())) {
				requestDto.setGps(gps);
			} else {
				requestDto.setGps(fallback);
			}
			// 将GPS解析的地址转换成Base64字节数组，然后再转换成字符串
			if (addressStr != null && !fallback.equals(addressStr)) {
				// The charset name comes from StringTable. An unknown name makes getBytes throw
				// UnsupportedEncodingException, which ends in the catch as -1.
				requestDto.setGpsAddress(new String(Base64.encode(addressStr
						.getBytes(StringTable.get(29514)))));
			} else {
				requestDto.setGpsAddress(fallback);
			}
			String requestStr = JSON.toJSONString(requestDto);
			String value = null;
			appSecret = AndroidUtil.getN();
			// A username equal to the fallback is sent through getEncodeJsonByGeneral. Otherwise
			// getEncodeJson is used, with the current time in milliseconds as its third argument.
			if(fallback.equals(username)){
				value = AndroidUtility.getEncodeJsonByGeneral(requestStr,appSecret,appId,appKey, mContext);
			}else{
				value = AndroidUtility.getEncodeJson(requestStr,appSecret,Long.toString(new Date().getTime()),appId,appKey, mContext,false);
			}
			// A null or fallback reply yields -3, the not_effective_ip toast.
			if (value == null || fallback.equals(value.trim())) return -3;
			encodeResponseDto = JSON.parseObject(value,
					EncodeResponseDto.class);
			// Envelope code 150011 leads to logout and the login screen (-8). Other non-zero codes
			// show the envelope errMsg (-5).
			if (encodeResponseDto.getErrCode().intValue() != 0) {
				if (encodeResponseDto.getErrCode().intValue() == 150011) {
					return -8;
				} else {
					return -5;
				}
			}
			// The reply is decrypted with the same secret that encoded the request.
			String decodeStr = AndroidUtility.decryptByAESByte(
					encodeResponseDto.getValue(), appSecret);
			response = decodeStr;
			responseDto = JSON.parseObject(response,
					RibbonUaidInfoByRecordResponseDto.class);
			if (responseDto.getErrCode().intValue() != 0) {
				return -6;
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result == 0) {
			Intent intent = new Intent(mContext,
					V2QueryProductInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringTable.get(29515),
					addressStr);
			bundle.putString(StringTable.get(29516), response);
			intent.putExtras(bundle);
			// Request code 6 returns the product screen's result to the calling activity, which
			// opens with a slide-left animation.
			activity.startActivityForResult(intent, 6);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else if (result == -2) {
			AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
		} else if (result == -3) {
			AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
		} else if (result == -5) {
			AndroidUtil.showToastMessage(mContext,
					encodeResponseDto.getErrMsg());
		} else if (result == -8) {
			AndroidUtil.showToastMessage(mContext,
					encodeResponseDto.getErrMsg());
			ActivityUtils.logout(mContext);
			Intent di = new Intent(mContext, V2LoginActivity.class);
			// After logout, the login screen is opened with request code 3.
			activity.startActivityForResult(di, 3);
		} else if (result == -6) {
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.fail);
		}
		// Dismissal comes after the branches, so the dialog stays up while the toast or the next
		// activity is started.
		pdHelper.cancleDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pdHelper.showDialog(mContext, mContext.getString(R.string.pd_query));
	}

}

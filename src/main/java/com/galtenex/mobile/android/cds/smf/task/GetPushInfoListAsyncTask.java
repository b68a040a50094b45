/*
 * Loads the first page of push messages of one type for a user and, on success, opens the push
 * list screen with the raw decrypted reply. onPreExecute shows a progress dialog, and
 * doInBackground builds and encodes the request, checks the outer envelope and then the inner
 * reply, and reduces the outcome to an integer code. onPostExecute closes the dialog and either
 * starts V2PushListActivity or shows the toast for that code. The response and DTO fields are
 * written on the worker thread and read afterwards on the UI thread.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.V2PushListActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.push.GetPushInfoListRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.push.GetPushInfoListResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/******************************************************
 * 获取推送信息
 **************************************************/
public class GetPushInfoListAsyncTask extends AsyncTask<Void, Void, Integer> {
	
	Context mContext;
	Activity activity;
	ProgressDialogHelper pdHelper;
	GetPushInfoListResponseDto responseDto;
	EncodeResponseDto encodeResponseDto;
	String userName;
	/** 消息类型 **/
	Integer type;
	private String response;
	/**
	 * response is replaced by the decrypted reply before the success path hands it to
	 * V2PushListActivity; on error paths it may still hold this initial entry or whatever
	 * decryption returned.
	 */
	String decodeStr = response = StringTable.get(15341);

	/**
	 * context is cast to Activity for startActivity, so callers must pass an Activity or this
	 * throws ClassCastException.
	 */
	public GetPushInfoListAsyncTask(Context context,String userName,Integer type){
		this.activity = (Activity)context;
		this.mContext = context;
		this.userName = userName;
		this.type = type;	
		pdHelper=ProgressDialogHelper.getInstance();
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		// Result codes: 0 success, -1 any exception, -3 no usable encode reply, -5 envelope error,
		// -2 empty decrypted reply, -6 error code in the reply; onPostExecute maps each one to a
		// screen or a toast.
		int errorcode = 0;
		String invalidValue = StringTable.get(15342);
		String locale = "";
		String secrete = "";
		String key = "";
		String encodeStr = "";
		try {
			locale = AndroidUtil.getLanguage(mContext);
			secrete = StringTable.get(15343);
			key = StringTable.get(15344);
			GetPushInfoListRequestDto mDto = new GetPushInfoListRequestDto();
			mDto.setLocale(locale);
			mDto.setUserName(userName);
			mDto.setType(type);
			// Requests page one with ten entries per page; the constructor takes no paging input.
			mDto.setStartNumber(1);
			mDto.setPerpageNumber(10);
			String jsonS = JSON.toJSONString(mDto);
			// The same n goes to the encoding call and later to decryptByAESByte, so both calls
			// must see this one value.
			String n = AndroidUtil.getN();
			encodeStr = AndroidUtility.getEncodeJsonByGeneral(jsonS, n, key, secrete, mContext);
			if(encodeStr != null && !invalidValue.equals(encodeStr.trim())){
				encodeResponseDto = JSON.parseObject(encodeStr, EncodeResponseDto.class);
				// A non-zero envelope errCode means the call itself failed; encodeResponseDto is
				// kept in a field so onPostExecute can show its message.
				if(encodeResponseDto.getErrCode() == 0){
					response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),n);
					if( response!= null && !invalidValue.equals(response.trim())){
						responseDto = JSON.parseObject(response, GetPushInfoListResponseDto.class);
						if(responseDto.getErrCode() == 0){
							errorcode = 0;
						}else{
							errorcode = -6;
						}
					}else{
						errorcode = -2;
					}
				}else{
					errorcode = -5;
				}
			}else{
				errorcode = -3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorcode = -1;
		}
		return errorcode;
	}
	
	@Override
	protected void onPostExecute(Integer errno) {
		super.onPostExecute(errno);
		pdHelper.cancleDialog();
		if(errno == 0){
			Intent intent = new Intent(mContext, V2PushListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringTable.get(15345), response);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if( errno == -2){
			AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
		} else if( errno == -3){
			AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
		}else if( errno == -6){
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		} else if(errno == -5){
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.fail);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pdHelper.showDialog(mContext,
				mContext.getString(R.string.loadingmsg));
	}

}

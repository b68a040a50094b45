/*
 * Runs an app update check off the main thread and, when the server reports a newer version, hands
 * the details to UpdateManager on the UI thread. doInBackground serializes an UpdateRequestDto to
 * JSON and sends it through AndroidUtility.getEncodeJsonByGeneral with a fresh nonce. It parses
 * the outer EncodeResponseDto, decrypts its value with the same nonce and parses the result into
 * responseDto. onPostExecute reads the responseDto field that doInBackground filled, so it acts
 * only when the returned code is 0.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;

public class UpdateAsynchTask extends AsyncTask<Void, Void, Integer> {

	Context mContext;
	// 服务器返回结果
	private String response;
	UpdateResponseDto responseDto ;
	EncodeResponseDto encodeResponseDto ;
	String decodeStr;
	public UpdateAsynchTask(Context context) {
		super();
		// response and decodeStr start from the same table string; a successful doInBackground
		// overwrites both.
		decodeStr = response = StringTable.getString(6889);
		mContext = context;
	}

	public UpdateAsynchTask() {
		super();
		decodeStr = response = StringTable.getString(6888);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Stays -1 on every failure path: a null or sentinel reply, a nonzero outer or inner
		// errCode, or any exception. Only 0 lets onPostExecute act.
		int result = -1;
		try {

			UpdateRequestDto updateRequestDto = new UpdateRequestDto();

			updateRequestDto.setAppType(2);
			updateRequestDto.setSysType(1);
			String dto = JSON.toJSONString(updateRequestDto);

			String appCode = StringTable.getString(6890);
			String appSecret = StringTable.getString(6891);
			// The nonce is sent with the request and is later the key for decrypting the reply, so
			// both calls must use this one value.
			String nonce = AndroidUtil.getN();

			response = AndroidUtility.getEncodeJsonByGeneral(dto, nonce, appSecret,
					appCode, mContext);

			// Parsing is skipped when the reply is null or, after trimming, equals a fixed table
			// string.
			if (response != null
					&& !StringTable.getString(6892).equals(response.trim())) {
				encodeResponseDto = JSON.parseObject(response,
						EncodeResponseDto.class);
				if (0 == encodeResponseDto.getErrCode()) {
					decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), nonce);
					responseDto = JSON.parseObject(decodeStr, UpdateResponseDto.class);
					// Both error codes must be 0, first the outer envelope's and then the
					// decrypted payload's.
					if(responseDto.getErrCode()==0){
						result = 0;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer integer) {
		super.onPostExecute(integer);
		if (integer == 0) {
			
			String description;
			String title;
			String language = AndroidUtil.getLanguage(mContext);
			// Picks the localized text: if the device language contains the table string, getMsg
			// and getTitle are used, otherwise the EN variants.
			if (language.contains(StringTable.getString(6893))) {
				description = responseDto.getMsg();
				title = responseDto.getTitle();
			} else {
				description = responseDto.getMsgEN();
				title = responseDto.getTitleEN();
			}
			// Prompts only for a strictly newer version. For example, server versionNum "12"
			// against installed code 11 shows the prompt, while "11" does nothing. versionNum must
			// be integer text, since parseInt throws otherwise.
			if(Integer.parseInt(responseDto.getVersionNum())>AndroidUtility.getAppVersionCode(mContext.getApplicationContext())){
			UpdateManager updateManager = new UpdateManager(mContext,
					responseDto.getUrl(), title, responseDto.getMustUpdate(),
					description);
			updateManager.checkUpdateInfo();
			}

		}
		

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

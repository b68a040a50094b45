/*
 * Requests an OAuth access token for a user, client id and redirect URI on a background thread,
 * then acts on the outcome on the UI thread. onPreExecute shows a shared progress dialog.
 * doInBackground builds a request carrying a freshly generated one-time password, encodes and
 * sends it through AndroidUtility.getEncodeJson, then AES-decrypts and parses the reply into an
 * integer result code. onPostExecute dismisses the dialog and branches on that code.
 * encodeResponseDto and responseDto are written in the background and read afterwards for server
 * error messages; each error branch reads only the object that was already set when its code was
 * returned.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2SettingsActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.OauthAccessTokenRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.OauthAccessTokenResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.util.Date;

public class OauthAccessTokenAsynchTask extends
		AsyncTask<Void, Void, Integer> {

	/**
	 * All four string fields start from one StringTable entry. The constructor overwrites
	 * userName, clientId and redirectUri, and decodeStr is replaced after decryption.
	 */
	private String response = StringTable.get(2928);
	String decodeStr = response;
	String userName = response;
	String clientId = response;
	String redirectUri = response;
	Context mContext;
	Activity acitvity;
	ProgressDialogHelper pdHelper;
	PreferenceHelper preferenceHelper;
	EncodeResponseDto encodeResponseDto;
	OauthAccessTokenResponseDto responseDto;


	public OauthAccessTokenAsynchTask(Context context, String username,
			String clientId, String redirectUri) {
		this.mContext = context;
		// The context is cast to Activity, so the task must be built with an Activity context or
		// the constructor throws ClassCastException.
		this.acitvity = (Activity) mContext;
		this.userName = username;
		this.clientId = clientId;
		this.redirectUri = redirectUri;
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(context);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		 String appId = StringTable.get(2929);
		 String appKey = StringTable.get(2930);
		 String appSecret = null;
		int returnResult = 0;
		try {
			String loacle = AndroidUtil.getLanguage(mContext);
			OauthAccessTokenRequestDto requestDto = new OauthAccessTokenRequestDto();
			requestDto.setLocale(loacle);
			requestDto.setPassword(DecodingUtil.generateOTP());
			requestDto.setUserName(userName);
			requestDto.setClientId(clientId);
			requestDto.setRedirectUri(redirectUri);
			String requestStr = JSON.toJSONString(requestDto);
			// One secret is taken per run and used both to encode the request and to decrypt the
			// reply's value, so the two calls must share it.
			appSecret = AndroidUtil.getN();
			String value = AndroidUtility.getEncodeJson(requestStr, appSecret,
					Long.toString(new Date().getTime()), appKey, appId,
					mContext, false);
			// A null reply, or one equal to this StringTable entry after trimming, yields -3,
			// which is shown as the not_effective_ip toast.
			if (value == null
					|| StringTable.get(2931).equals(value.trim())) {
				returnResult = -3;
				return returnResult;
			}
			encodeResponseDto = JSON.parseObject(value,
					EncodeResponseDto.class);
			// For envelope codes, 150011 maps to -8, which logs the user out and opens the login
			// screen. Any other non-zero code maps to -5, which shows the envelope's errMsg.
			if (encodeResponseDto.getErrCode().intValue() != 0) {
				if (encodeResponseDto.getErrCode().intValue() == 150011) {
					return -8;
				}
				returnResult = -5;
				return returnResult;
			}
			// Only a zero envelope code reaches this point. The payload is decrypted and then
			// parsed with flexjson, unlike the fastjson parsing used for the envelope.
			decodeStr = AndroidUtility.decryptByAESByte(
					encodeResponseDto.getValue(), appSecret);
			responseDto = new JSONDeserializer<OauthAccessTokenResponseDto>()
					.deserialize(decodeStr, OauthAccessTokenResponseDto.class);
			// A non-zero code inside the decrypted payload yields -6, which is shown with the
			// payload's own errMsg.
			if (responseDto.getErrCode().intValue() != 0) {
				returnResult = -6;
				return returnResult;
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
		pdHelper.cancleDialog();
		if (result == 0) {
			// If isAvilible reports the package named by this entry, the token is appended to a
			// URI prefix and sent both as the intent data and as an extra. Otherwise an OK/cancel
			// dialog is shown.
			if (V2SettingsActivity.isAvilible(mContext, StringTable.get(2932))) {
				String sinStr = responseDto.getAccessToken();
				Uri uri = Uri.parse(StringTable.get(2933) + sinStr);
				Intent intent = new Intent(StringTable.get(2934), uri);
				intent.putExtra(
						StringTable.get(2935),
						sinStr);
				acitvity.startActivity(intent);

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(mContext
						.getString(R.string.oauth_certieye_download));
				builder.setPositiveButton(R.string.OK,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setAction(StringTable.get(30014));
								// OK builds a URL as scheme + host + separator + port + suffix
								// from saved preferences, each with its own default, and opens it
								// with the action read from StringTable.
								String host = preferenceHelper.getSavedData(
										StringTable.get(30015),
										StringTable.get(30016));
								String port = preferenceHelper.getSavedData(
										StringTable.get(30017),
										StringTable.get(30018));
								String http = preferenceHelper.getSavedData(
										StringTable.get(30019),
										AndroidUtil.HTTP);

								Uri content_url = Uri.parse(http + host
										+ StringTable.get(30020) + port
										+ StringTable.get(30021));
								intent.setData(content_url);
								acitvity.startActivity(intent);

							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		} else if (result == -3) {
			AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
		} else if (result == -6) {
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());

		} else if (result == -8) {
			AndroidUtil.showToastMessage(mContext,
					encodeResponseDto.getErrMsg());
			ActivityUtils.logout(mContext);
			Intent di = new Intent(mContext, V2LoginActivity.class);
			acitvity.startActivityForResult(di, 3);
		} else if (result == -5) {
			AndroidUtil.showToastMessage(mContext,
					encodeResponseDto.getErrMsg());
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.fail);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
	}
}

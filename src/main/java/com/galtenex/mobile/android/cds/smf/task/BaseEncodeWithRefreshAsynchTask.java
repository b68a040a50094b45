/*
 * Performs the same encrypted POST with a single retry as the non-refresh variant, but parses the
 * reply into a ResBasicDto and hands the caller's PullToRefreshLayout back through the callback so
 * the caller can end the refresh. doInBackground stores both the raw reply and the parsed DTO.
 * onPostExecute reads the DTO's message for -7 and -8 and passes the raw reply to setStr on
 * success. There is no doSomething hook, so the callback hears only setStr or setErr.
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
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResBasicDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

public class BaseEncodeWithRefreshAsynchTask extends AsyncTask<Void, Void, Integer> {

	String json, randomStr, api, parameter, response, decodeStr;
	boolean isLogin, isShowMsg = true;
	PullToRefreshLayout pullToRefreshLayout = null;
	PreferenceHelper preferenceHelper = null;
	ProgressDialogHelper pdHelper;
	Activity activity;
	Context mContext;
	EncodeResponseDto encodeResponseDto;
	/**
	 * responseDto is assigned on every path that returns -7 or -8, so onPostExecute can read its
	 * message in those branches.
	 */
	ResBasicDto responseDto;
	int reqType = 1;

	/**
	 * The context is cast to Activity, so a non-Activity context throws ClassCastException.
	 * isShowMsg keeps its default of true.
	 */
	public BaseEncodeWithRefreshAsynchTask(Context mContext, String json, String parameter,
                                           String api, String randomStr, boolean isLogin, int reqType, PullToRefreshLayout pullToRefreshLayout) {
		decodeStr = response = StringTable.get(27121);
		this.activity = (Activity) mContext;
		this.mContext = mContext;
		this.json = json;
		this.parameter = parameter;
		this.api = api;
		this.isLogin = isLogin;
		this.randomStr = randomStr;
		this.reqType = reqType;
		this.pullToRefreshLayout = pullToRefreshLayout;
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(mContext);
	}

	/**
	 * Same as the first constructor, plus control over the -8 and generic-failure toasts.
	 */
	public BaseEncodeWithRefreshAsynchTask(Context mContext, String json, String parameter,
                                           String api, String randomStr, boolean isLogin, boolean isShowMsg, int reqType, PullToRefreshLayout pullToRefreshLayout) {
		decodeStr = response = StringTable.get(27122);
		this.activity = (Activity) mContext;
		this.mContext = mContext;
		this.json = json;
		this.parameter = parameter;
		this.api = api;
		this.isLogin = isLogin;
		this.randomStr = randomStr;
		this.reqType = reqType;
		this.isShowMsg = isShowMsg;
		this.pullToRefreshLayout = pullToRefreshLayout;
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(mContext);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			String paramRSA = AndroidUtil.RSAEncrypt(mContext, randomStr);
			Log.d(StringTable.get(27125), StringTable.get(27126) + StringTable.get(27124));
			Log.d(StringTable.get(27129), StringTable.get(27128));
			long starttime = System.currentTimeMillis();
			this.response = HttpUtil.postToServerByHttpClient(api, StringTable.get(27123),
					AndroidUtil.enCodeJson(json, randomStr), paramRSA, reqType);
			long endtime = System.currentTimeMillis();
			long timemis = endtime - starttime;
			Log.d(StringTable.get(27130), StringTable.get(27127) + timemis + StringTable.get(27131) + api);
			// A null reply, or one that trims to the table string, causes exactly one retry after
			// a preference value is saved.
			if (response == null || StringTable.get(27137).equals(response.trim())) {
				preferenceHelper.setDataSave(StringTable.get(27138), StringTable.get(27139));

				// 再次发送请求
				paramRSA = AndroidUtil.RSAEncrypt(mContext, randomStr);
				Log.d(StringTable.get(27125), StringTable.get(27126) + StringTable.get(27124));
				this.response = HttpUtil.postToServerByHttpClient(api, StringTable.get(27123),
						AndroidUtil.enCodeJson(json, randomStr), paramRSA, reqType);
				// Unlike the non-refresh variant, a missing code is not checked here. getCode()
				// returning null matches no table string, so such a reply yields 0.
				if (response == null || StringTable.get(27137).equals(response.trim())) {
					return -1;
				}

				// Malformed JSON throws during parsing and ends up as -1 in the catch block.
				responseDto = JSON.parseObject(response, ResBasicDto.class);
				// 身份验证失败
				if (StringTable.get(27136).equals(responseDto.getCode()) || StringTable.get(27135).equals(responseDto.getCode())
						|| StringTable.get(27134).equals(responseDto.getCode())) {
					return -7;
				} else if (StringTable.get(27133).equals(responseDto.getCode()) || StringTable.get(27132).equals(responseDto.getCode())) {
					return -8;
				} else
					return 0;
			}

			// Uses the same code mapping as the retry path: three values give -7, two give -8, and
			// everything else gives 0.
			responseDto = JSON.parseObject(response, ResBasicDto.class);
			// 身份验证失败
			if (StringTable.get(27136).equals(responseDto.getCode()) || StringTable.get(27135).equals(responseDto.getCode())
					|| StringTable.get(27134).equals(responseDto.getCode())) {
				return -7;
			} else if (StringTable.get(27133).equals(responseDto.getCode()) || StringTable.get(27132).equals(responseDto.getCode())) {
				return -8;
			} else
				return 0;

		} catch (Exception e) {
			// Any failure becomes -1, leaving responseDto possibly unset. The generic branch never
			// reads it.
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// The dialog is closed first, so it is gone before any callback or activity restart.
		if (this.isLogin)
			pdHelper.cancleDialog();
		if (result == 0) {
			if (this.callBack != null) {
				// The layout is passed back as received, so the caller can stop its refresh
				// animation together with the data.
				this.callBack.setStr(response, pullToRefreshLayout);
				Log.d(StringTable.get(27141), StringTable.get(27140) + response);
			}
		} else if (result == -7) {
			// 身份验证未通过
			AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
			// Failure callbacks also receive the layout, so a refresh ends on every outcome when a
			// callback is set.
			if (this.callBack != null) {
				this.callBack.setErr(pullToRefreshLayout);
				Log.d(StringTable.get(27141), StringTable.get(27140) + response);
			}
			// Clearing the static flag first prevents repeated logout and restart when several
			// tasks return -7.
			if (V2HomeActivity.isLogin) {
				V2HomeActivity.isLogin = false;
				ActivityUtils.logout(mContext);
				MyApplication.getAppManager().finishAllActivityIncludeHome();
				Intent intent = new Intent(mContext, V2HomeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(StringTable.get(27142), StringTable.get(27143));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		} else if (result == -8) {
			// The message comes from the parsed DTO. The preference below is saved whether or not
			// the toast shows.
			if (this.isShowMsg)
				AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
			preferenceHelper.setDataSave(StringTable.get(27144), StringTable.get(27145));
			if (this.callBack != null) {
				this.callBack.setErr(pullToRefreshLayout);
				Log.d(StringTable.get(27141), StringTable.get(27140) + response);
			}
		} else {
			// Handles -1 with a fixed resource message, because responseDto may be missing or
			// stale here.
			if (this.isShowMsg)
				AndroidUtil.showToastMessage(mContext, R.string.fail_error);
			if (this.callBack != null) {
				this.callBack.setErr(pullToRefreshLayout);
				Log.d(StringTable.get(27141), StringTable.get(27140) + response);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.isLogin)
			pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
	}

	/**
	 * Per completion, exactly one method is called: setStr on 0, setErr otherwise.
	 */
	public interface CallBack {
        void setErr(PullToRefreshLayout pullToRefreshLayout);

        void setStr(String dataStr, PullToRefreshLayout pullToRefreshLayout);
    }

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Null until setCallBack is called. Each use is null-checked.
	 */
	CallBack callBack;
}

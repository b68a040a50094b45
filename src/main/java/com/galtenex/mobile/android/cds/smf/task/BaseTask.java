/*
 * Runs a POST request off the main thread and reports the outcome to a caller-supplied callback on
 * the UI thread. The constructor stores the endpoint, body and header map. doInBackground posts
 * them through HttpUtil and parses the reply into a ResBasicDto, turning the outcome into a result
 * code. onPostExecute then does one of three things: it hands the raw text to setStr; or it ends
 * the session, calls setErr and restarts the home screen; or it shows a failure toast and calls
 * setErr. When isLogin is set, onPreExecute shows a progress dialog that onPostExecute cancels.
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
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;

import java.util.HashMap;

/**
 * Result codes from doInBackground: 0 for any parsed reply not in the session-end set, -7 for a
 * session-end code, and -1 for no usable reply or any exception.
 */
public class BaseTask extends AsyncTask<Void, Void, Integer> {
    HashMap<String, String> map;
    String api, parameter, decodeStr, response;
    Context mContext;
    EncodeResponseDto encodeResponseDto;
    ResBasicDto responseDto;
    CallBack callBack;
    ProgressDialogHelper pdHelper;
    boolean isLogin;
    /**
     * Passed unchanged to HttpUtil. Only the second constructor changes it from 1.
     */
    int reqType = 1;
    /**
     * Only the third constructor can clear this. It suppresses the failure toast only, and setErr
     * is still called.
     */
    boolean isShowMsg = true;
    Activity activity;

    /**
     * setStr receives the raw reply text, not the parsed DTO. setErr carries no detail, so callers
     * needing the reason must keep their own state.
     */
    public interface CallBack {
        void setStr(String str);

        void setErr();
    }

    public BaseTask(Context context, HashMap<String, String> map, String parameter, String api, boolean isLogin) {
        decodeStr = response = StringTable.getString(6858);
        // The context must be an Activity, or this cast throws ClassCastException before the task
        // is created.
        activity = (Activity) context;
        this.mContext = context;
        this.map = map;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        pdHelper = ProgressDialogHelper.getInstance();
    }

    public BaseTask(Context context, HashMap<String, String> map, String parameter, String api, boolean isLogin, int reqType) {
        decodeStr = response = StringTable.getString(6859);
        activity = (Activity) context;
        this.mContext = context;
        this.map = map;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.reqType = reqType;
        pdHelper = ProgressDialogHelper.getInstance();
    }

    public BaseTask(Context context, HashMap<String, String> map, String parameter, String api, boolean isLogin, boolean isShowMsg) {
        decodeStr = response = StringTable.getString(6860);
        activity = (Activity) context;
        this.mContext = context;
        this.map = map;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.isShowMsg = isShowMsg;
        pdHelper = ProgressDialogHelper.getInstance();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String n = StringTable.getString(6861);
        int retVal = -1;
        try {
            // The value returned by getN is not used by this task.
            AndroidUtil.getN();
            Log.d(StringTable.getString(6862), n + map.toString());
            response = HttpUtil.postToServerByHttpClient(api, parameter, map, reqType);
            // A null reply, or one equal to the table string after trimming, leaves retVal at -1
            // and skips parsing, so responseDto stays null.
            if (response != null && !StringTable.getString(6863).equals(response.trim())) {
                //通过code来进行判断
                responseDto = JSON.parseObject(response, ResBasicDto.class);
                // Only these three codes take the session-end path. Every other code, including
                // error codes, yields 0, so the callback receives the text through setStr and must
                // check the code itself.
                if (StringTable.getString(6864).equals(responseDto.getCode())
                        || StringTable.getString(6865).equals(responseDto.getCode())
                        || StringTable.getString(6866).equals(responseDto.getCode())) {
                    retVal = -7;
                } else {
                    retVal = 0;
                }
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse failure, leaves retVal at -1 and leads to the
            // generic failure branch.
            e.printStackTrace();
        }
        return retVal;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        Log.d(StringTable.getString(6868), StringTable.getString(6867) + response);
        if (result == 0) {
            // 成功
            if (callBack != null) {
                callBack.setStr(response);
            }
        } else if (result == -7) {
            // responseDto is only guaranteed to be set here, because -7 is produced after a
            // successful parse.
            AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
            ActivityUtils.logout(mContext);
            if (callBack != null) {
                callBack.setErr();
                Log.d(StringTable.getString(6868), StringTable.getString(6867) + response);
            }
            // All activities, including home, are finished first so that the freshly started
            // V2HomeActivity receives the extra in a new stack.
            MyApplication.getAppManager().finishAllActivityIncludeHome();
            Intent intentToHomePage = new Intent(mContext, V2HomeActivity.class);
            Bundle bundleData = new Bundle();
            bundleData.putString(StringTable.getString(6869), StringTable.getString(6870));
            intentToHomePage.putExtras(bundleData);
            mContext.startActivity(intentToHomePage);
        } else {
            // 失败
            if (isShowMsg) {
                AndroidUtil.showToastMessage(mContext, R.string.fail_error);
            }
            if (callBack != null) {
                callBack.setErr();
                Log.d(StringTable.getString(6868), StringTable.getString(6867) + response);
            }
        }
        // This mirrors onPreExecute, so the dialog is cancelled for every result only when it was
        // shown.
        if (isLogin) {
            pdHelper.cancleDialog();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isLogin) {
            pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
        }
    }

    public void setCallBack(CallBack c) {
        this.callBack = c;
    }
}

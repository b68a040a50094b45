/*
 * Runs one encrypted POST off the UI thread and turns the server's JSON reply into an integer
 * result that decides the UI reaction. The constructors only fill fields. onPreExecute may show a
 * progress dialog. doInBackground encrypts randomStr, encodes the JSON body, posts it through
 * HttpUtil and retries once on an empty-looking reply. onPostExecute closes the dialog and routes
 * the result: 0 goes to the callback's setStr, -7 logs the user out and restarts V2HomeActivity,
 * -8 saves a preference flag, and anything else shows a generic failure toast. The response field
 * is written on the background thread and read afterwards on the UI thread.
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
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

/**
 * The Integer result is one of 0, -1, -7 or -8, produced only by doInBackground and consumed only
 * by onPostExecute.
 */
public class BaseEncodeAsynchTask extends AsyncTask<Void, Void, Integer> {

    /**
     * response is overwritten by each POST and later parsed again in onPostExecute, so it must
     * still hold the last reply when the UI step runs.
     */
    String json, randomStr, api, parameter, response, decodeStr;
    PullToRefreshLayout pullToRefreshLayout = null;
    /**
     * isShowMsg starts true and changes only in the constructors that take it. In this class
     * isLogin only controls whether the progress dialog is shown and cancelled.
     */
    boolean isLogin, isShowMsg = true;
    PreferenceHelper preferenceHelper = null;
    ProgressDialogHelper pdHelper;
    Activity activity;
    Context mContext;
    EncodeResponseDto encodeResponseDto;
    /**
     * reqType defaults to 1 and is handed unchanged to HttpUtil on every attempt.
     */
    int reqType = 1;

    /**
     * The context is cast to Activity, so passing a non-Activity context throws ClassCastException
     * here.
     */
    public BaseEncodeAsynchTask(Context mContext, String json, String parameter,
                                String api, String randomStr, boolean isLogin) {
        decodeStr = response = StringTable.get(19937);
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
    }

    /**
     * Same as the first constructor, but the caller also chooses reqType.
     */
    public BaseEncodeAsynchTask(Context mContext, String json, String parameter,
                                String api, String randomStr, boolean isLogin, int reqType) {
        decodeStr = response = StringTable.get(19938);
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.reqType = reqType;
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
    }

    /**
     * Same as the reqType constructor, and it also keeps a pull-to-refresh layout.
     */
    public BaseEncodeAsynchTask(Context mContext, String json, String parameter,
                                String api, String randomStr, boolean isLogin, int reqType, PullToRefreshLayout pullToRefreshLayout) {
        decodeStr = response = StringTable.get(19939);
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
     * Lets the caller turn off the toasts for the -8 and generic-failure branches. The -7 toast
     * always shows.
     */
    public BaseEncodeAsynchTask(Context mContext, String json, String parameter,
                                String api, String randomStr, boolean isLogin, boolean isShowMsg) {
        decodeStr = response = StringTable.get(19940);
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.isShowMsg = isShowMsg;
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
    }

    /**
     * Combines isShowMsg with an explicit reqType.
     */
    public BaseEncodeAsynchTask(Context mContext, String json, String parameter,
                                String api, String randomStr, boolean isLogin, boolean isShowMsg, int reqType) {
        decodeStr = response = StringTable.get(19941);
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.reqType = reqType;
        this.isShowMsg = isShowMsg;
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The same isLogin flag gates cancleDialog in onPostExecute, so a dialog that is shown is
        // also closed.
        if (this.isLogin)
            pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            // The same randomStr is both RSA-encrypted here and passed to enCodeJson for the body,
            // so each attempt sends a matching pair.
            String paramRSA = AndroidUtil.RSAEncrypt(mContext, randomStr);
            Log.d(StringTable.get(19944), StringTable.get(19945) + StringTable.get(19943));
            Log.d(StringTable.get(19948), StringTable.get(19947));
            long starttime = System.currentTimeMillis();
            this.response = HttpUtil.postToServerByHttpClient(api, StringTable.get(19942),
                    AndroidUtil.enCodeJson(json, randomStr), paramRSA, reqType);
            long endtime = System.currentTimeMillis();
            // Elapsed wall-clock time of the first POST only, logged together with the api path.
            long timemis = endtime - starttime;
            Log.d(StringTable.get(19949), StringTable.get(19946) + timemis + StringTable.get(19950) + api);
            // A null reply, or one that trims to the table string, triggers exactly one retry. A
            // preference value is saved before that retry.
            if (response == null || StringTable.get(19956).equals(response.trim())) {
                preferenceHelper.setDataSave(StringTable.get(19958), StringTable.get(19959));
                // 再次发送请求
                paramRSA = AndroidUtil.RSAEncrypt(mContext, randomStr);
                Log.d(StringTable.get(19944), StringTable.get(19945) + StringTable.get(19943));
                this.response = HttpUtil.postToServerByHttpClient(api, StringTable.get(19942),
                        AndroidUtil.enCodeJson(json, randomStr), paramRSA, reqType);
                // On the retry path, a reply that is still empty or lacks the code field gives -1.
                // No further attempt is made.
                if (response == null || StringTable.get(19956).equals(response.trim()) || JSON.parseObject(response).get(StringTable.get(19957)) == null) {
                    return -1;
                }
                // The code maps as follows: three table values give -7, two others give -8, and
                // any other code gives 0.
                String code = JSON.parseObject(response).get(StringTable.get(19957)).toString();
                // 身份验证失败
                if (StringTable.get(19955).equals(code) || StringTable.get(19954).equals(code)
                        || StringTable.get(19953).equals(code)) {
                    return -7;
                } else if (StringTable.get(19952).equals(code) || StringTable.get(19951).equals(code)) {
                    return -8;
                } else
                    return 0;
            }

            // A first reply that parses but has no code field counts as failure (-1) rather than
            // success.
            if (JSON.parseObject(response).get(StringTable.get(19957)) == null) {
                return -1;
            }

            // The same mapping as the retry path. For example, a reply whose code matches none of
            // the five table strings returns 0.
            String code = JSON.parseObject(response).get(StringTable.get(19957)).toString();
            // 身份验证失败
            if (StringTable.get(19955).equals(code) || StringTable.get(19954).equals(code)
                    || StringTable.get(19953).equals(code)) {
                return -7;
            } else if (StringTable.get(19952).equals(code) || StringTable.get(19951).equals(code)) {
                return -8;
            } else
                return 0;

        } catch (Exception e) {
            // Any exception, including a network failure or malformed JSON, becomes -1 and is
            // handled by the generic-failure branch.
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        Log.d(StringTable.get(19961), StringTable.get(19960) + response);
        // doSomething runs for every result, before the dialog closes and before setStr or setErr.
        if (this.callBack != null)
            this.callBack.doSomething();
        if (this.isLogin)
            pdHelper.cancleDialog();
        // On success the raw reply string is handed over unparsed, and the caller decodes it.
        if (result == 0) {
            if (this.callBack != null)
                this.callBack.setStr(response);
        } else if (result == -7) {
            // 身份验证未通过
            AndroidUtil.showToastMessage(mContext, JSON.parseObject(response).getString(StringTable.get(19962)));
            // setErr is the only callback notification for -7, alongside the forced logout below.
            if (this.callBack != null) {
                this.callBack.setErr();
                Log.d(StringTable.get(19961), StringTable.get(19960) + response);
            }
            // The static flag is cleared before logging out, so a second task finishing with -7
            // later does not repeat the logout and restart.
            if (V2HomeActivity.isLogin) {
                V2HomeActivity.isLogin = false;
                ActivityUtils.logout(mContext);
                // Finishes every activity, including home, and then starts a fresh V2HomeActivity
                // carrying one string extra.
                MyApplication.getAppManager().finishAllActivityIncludeHome();
                Intent intent = new Intent(mContext, V2HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringTable.get(19963), StringTable.get(19964));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        } else if (result == -8) {
            // The toast is optional, but the preference below is saved on every -8 result.
            if (this.isShowMsg)
                AndroidUtil.showToastMessage(mContext, JSON.parseObject(response).getString(StringTable.get(19962)));
            preferenceHelper.setDataSave(StringTable.get(19965), StringTable.get(19966));
            if (this.callBack != null) {
                this.callBack.setErr();
                Log.d(StringTable.get(19961), StringTable.get(19960) + response);
            }
        } else {
            // Covers -1 and any unexpected value, and shows a fixed resource message instead of
            // server text.
            if (this.isShowMsg)
                AndroidUtil.showToastMessage(mContext, R.string.fail_error);
            if (this.callBack != null) {
                this.callBack.setErr();
                Log.d(StringTable.get(19961), StringTable.get(19960) + response);
            }
        }
    }

    /**
     * Per completion, doSomething fires first, then exactly one of setStr for success or setErr
     * for any other result.
     */
    public interface CallBack {
        void doSomething();

        void setErr();

        void setStr(String dataStr);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * May stay null. Every use is null-checked, so without it only the dialog, toasts and logout
     * take effect.
     */
    CallBack callBack;
}

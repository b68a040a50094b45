/*
 * Generic encrypted request task whose behaviour is set by constructor arguments. These are the
 * ready-made JSON, two strings for the encode helpers, a user name, a response DTO instance whose
 * runtime class picks the parse target, a success code, and two optional special codes.
 * doInBackground reduces the outcome to a code, and onPostExecute routes that code to a toast, a
 * callback method or specialAction2. setCallBack must be called before execute, because
 * onPreExecute calls callBack.showDialog and would throw on null.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.Date;

/**
 * 仅仅适用于参数使用aes加密的情况
 *
 * @param <T> type of the decrypted response
 */
public class BaseByEncodeAsynchTask<T extends ResponseBasicDto> extends
        BaseAsynchTask {

    private String json, parameter, api, userName;

    /**
     * The instance passed in serves only to supply its runtime class. It is then replaced by the
     * parsed reply.
     */
    private T responseDto;

    /**
     * errorSpecial1 and errorSpecial2 may be null, which disables their special branches.
     */
    private Integer successCode, errorSpecial1, errorSpecial2;

    CallBack callBack;

    public interface CallBack {

        void setStr(String str);

        void successAction(String str);

        void specialAction1();

        void fail();

        void showDialog();
    }

    public BaseByEncodeAsynchTask(Context mContext, String json,
                                  String parameter, String api, String userName, T responseDto,
                                  Integer successCode, Integer errorSpecial1, Integer errorSpecial2) {
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.userName = userName;
        this.responseDto = responseDto;
        this.successCode = successCode;
        this.errorSpecial1 = errorSpecial1;
        this.errorSpecial2 = errorSpecial2;
        this.mContext = mContext;
        this.activity = (Activity) mContext;
        pdHelper = ProgressDialogHelper.getInstance();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int i = -1;
        String unLoginStr = StringTable.get(9211);
        try {
            String n = AndroidUtil.getN();

            // api goes where the other tasks pass the signature, and parameter where they pass the
            // service name.
            if (unLoginStr.equals(userName)) {
                response = AndroidUtility.getEncodeJsonByGeneral(json, n,
                        api, parameter, mContext);
            } else {
                long timestamp = new Date().getTime();
                response = AndroidUtility.getEncodeJson(json, n, timestamp
                        + "", api, parameter, mContext, false);
            }

            if (response == null || unLoginStr.equals(response.trim())) {
                return -3;
            }

            encodeResponseDto = (EncodeResponseDto) JSON.parseObject(response,
                    EncodeResponseDto.class);
            if (encodeResponseDto.getErrCode() == 0) {
                decodeStr = AndroidUtility.decryptByAESByte(
                        encodeResponseDto.getValue(), n);

                // The unchecked cast holds because the parse target is the runtime class of the
                // supplied instance.
                responseDto = (T) JSON.parseObject(decodeStr,
                        responseDto.getClass());

                if (responseDto.getErrCode() == successCode) {
                    i = 0;
                } else {
                    i = -6;

                    // errorSpecial1 is checked only after successCode fails. A code equal to both
                    // therefore counts as success.
                    if (errorSpecial1 != null) {
                        if (responseDto.getErrCode() == errorSpecial1) {
                            i = -7;
                        }
                    }
                }
            } else {
                i = -5;
                // For example, with errorSpecial2 set to 150011, envelope code 150011 gives -8 and
                // any other nonzero envelope code gives -5.
                if (errorSpecial2 != null) {
                    if (encodeResponseDto.getErrCode() == errorSpecial2) {
                        i = -8;
                    }
                }
            }

            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Mapping: 0 goes to successAction, -7 to specialAction1, -8 to specialAction2, and -1 to
        // fail, while -2, -3, -5 and -6 become toasts.
        if (result == 0) {
            callBack.successAction(decodeStr);
        } else if (result == -2) {
            AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
        } else if (result == -3) {
            AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
        } else if (result == -5) { // 授权发生失败
            AndroidUtil.showToastMessage(mContext,
                    encodeResponseDto.getErrMsg());
        } else if (result == -7) {
            callBack.specialAction1();
        } else if (result == -8) {
            specialAction2();
        } else if (result == -6) {
            AndroidUtil.showToastMessage(mContext,
                    responseDto.getErrMsg());
        } else {
            // Reached for -1, meaning an exception, so the caller decides how to report it.
            callBack.fail();
        }

        // Showing the dialog is left to callBack.showDialog, but dismissing it happens here
        // through the shared helper.
        pdHelper.cancleDialog();
    }

    @Override
    protected void onPreExecute() {
        callBack.showDialog();
    }

    /**
     * Shows the envelope error, logs out and opens the login screen with request code 3, matching
     * the -8 handling of the auth tasks.
     */
    public void specialAction2() {
        AndroidUtil.showToastMessage(mContext,
                encodeResponseDto.getErrMsg());
        ActivityUtils.logout(mContext);
        Intent intent = new Intent(mContext, V2LoginActivity.class);
        activity.startActivityForResult(intent, 3);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}

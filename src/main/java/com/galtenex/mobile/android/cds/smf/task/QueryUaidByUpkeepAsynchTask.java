/*
 * Looks up a scanned identifier for the upkeep flow. The background step sends the identifier,
 * user name and locale through AndroidUtility.getEncodeJsonByGeneral, then decrypts the reply and
 * checks its error code. On success, the decrypted JSON in response goes either to
 * V2UpkeepRegisterActivity along with the identifier, or, when model is 1, to the CallBack given
 * through setCallBack, which must be set before execution in that mode. Every other code dismisses
 * the dialog and shows a toast.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.V2UpkeepRegisterActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.UaidQueryByUpkeepRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.UaidQueryByUpkeepResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class QueryUaidByUpkeepAsynchTask extends AsyncTask<Void, Void, Integer> {

    Context mContext;
    Activity activity;
    String uaid;// 二维码的UAID
    String userName;
    int model = 0;// 0是自己在AsyncTask中处理，1是通过回调接口CallBack传出去处理

    ProgressDialogHelper pdHelper;
    UaidQueryByUpkeepResponseDto responseDto;
    EncodeResponseDto encodeResponseDto;
    private String response;
    String decodeStr;

    public QueryUaidByUpkeepAsynchTask(Context context, String uaid, String userName) {
        // The chained assignment starts response and decodeStr from the same StringTable entry;
        // only response is later replaced by the decrypted reply.
        decodeStr = response = StringTable.get(21689);
        this.activity = (Activity) context;
        this.mContext = context;
        this.uaid = uaid;
        this.userName = userName;
        pdHelper = ProgressDialogHelper.getInstance();
    }

    /**
     * Same as the three-argument constructor but also sets model, and it reads a different
     * StringTable entry as the starting response.
     */
    public QueryUaidByUpkeepAsynchTask(Context context, String uaid, String userName, int model) {
        decodeStr = response = StringTable.get(21690);
        this.activity = (Activity) context;
        this.mContext = context;
        this.uaid = uaid;
        this.userName = userName;
        this.model = model;
        pdHelper = ProgressDialogHelper.getInstance();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String fallback = StringTable.get(21691);
        String appSecret = null;
        String value = null;
        // returnResult stays 0 unless the payload check sets -6 or an exception sets -1. The other
        // failures return directly.
        int returnResult = 0;
        try {
            String locale = AndroidUtil.getLanguage(mContext);
            String appId = StringTable.get(21692);
            String appKey = StringTable.get(21693);
            UaidQueryByUpkeepRequestDto requestDto = new UaidQueryByUpkeepRequestDto();
            requestDto.setArgoUaid(uaid);
            requestDto.setUserName(userName);
            requestDto.setLocale(locale);
            String requestStr = JSON.toJSONString(requestDto);
            appSecret = AndroidUtil.getN();
            value = AndroidUtility.getEncodeJsonByGeneral(requestStr, appSecret, appId, appKey, mContext);

            // A null reply, or one equal to the fallback after trimming, yields -3.
            if (value == null || fallback.equals(value.trim())) {
                return -3;
            }
            encodeResponseDto = JSON.parseObject(value, EncodeResponseDto.class);
            // Unlike the other tasks, any non-zero envelope code, 150011 included, maps to -5
            // here; there is no logout branch.
            if (encodeResponseDto.getErrCode().intValue() == 0) {
                response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),
                        appSecret);
                // A decrypted payload that is null or equals the fallback yields -2, shown as
                // scan_fail.
                if (response == null || fallback.equals(response.trim())) return -2;
                responseDto = JSON.parseObject(response, UaidQueryByUpkeepResponseDto.class);
                if (responseDto.getErrCode().intValue() != 0) {
                    returnResult = -6;
                }
            } else {
                return -5;
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnResult = -1;
        }
        return returnResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (result == 0) {
            pdHelper.cancleDialog();
            // With a model other than 0 or 1, success only dismisses the dialog.
            if (model == 0) {
                Intent intent = new Intent(mContext, V2UpkeepRegisterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringTable.get(21694), uaid);
                bundle.putString(StringTable.get(21695), response);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 6);
            } else if (model == 1) {
                // The callback receives the raw decrypted JSON after the dialog is already
                // dismissed.
                callBack.successAction(response);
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
            AndroidUtil.showToastMessage(mContext,
                    encodeResponseDto.getErrMsg());
        } else {
            pdHelper.cancleDialog();
            AndroidUtil.showToastMessage(mContext, R.string.fail);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
    }

    /**
     * The callback is consulted only when model is 1.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    CallBack callBack;

    /**
     * 回调接口
     */
    public interface CallBack {
        /**
         * response为请求成功后返回的response
         *
         * @param response
         */
        public void successAction(String response);
    }
}

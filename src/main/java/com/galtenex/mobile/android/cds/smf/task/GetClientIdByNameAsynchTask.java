/*
 * Looks up a client id for a client name and hands the decrypted reply text to a callback, showing
 * a progress dialog while it runs. doInBackground encodes a GetClientIdByNameRequestDto through
 * AndroidUtility.getEncodeJson with a fresh n, the current time and a table key. It parses the
 * EncodeResponseDto, decrypts its value with the same n, and parses the inner DTO. The result code
 * separates success 0, inner error -6, outer error 150011 as -8, other outer errors -5, no reply
 * -3 and exception -1, but onPostExecute does not read it.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.GetClientIdByNameRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.GetClientIdByNameResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.Date;

public class GetClientIdByNameAsynchTask extends AsyncTask<Void, Void, Integer> {
    GetClientIdByNameResponseDto responseDto;
    CallBack callBack;
    Context mContext;

    /**
     * decodeStr starts equal to response's initial table value. When the run fails before
     * decryption, the callback receives that initial value.
     */
    String response = StringTable.getString(24578), decodeStr = response;
    ProgressDialogHelper pdHelper;
    EncodeResponseDto encodeResponseDto;
    Activity activity;
    String clientName;

    public interface CallBack {
        void setStr(String str);
    }

    public GetClientIdByNameAsynchTask(Context context, String clientName) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        this.mContext = context;
        this.clientName = clientName;
        pdHelper = ProgressDialogHelper.getInstance();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int retVal = -1;
        try {
            // The language lookup's result is not used by this task.
            AndroidUtil.getLanguage(mContext);
            GetClientIdByNameRequestDto request = new GetClientIdByNameRequestDto();
            request.setClientName(clientName);
            String request_str = JSON.toJSONString(request);
            String uri = StringTable.getString(24579);
            String key = StringTable.getString(24580);
            String n = AndroidUtil.getN();
            // The time is sent as milliseconds since the epoch, in decimal text.
            String time = Long.toString(new Date().getTime());
            response = AndroidUtility.getEncodeJson(request_str, n, time, key, uri, mContext, false);
            if (response != null && !StringTable.getString(24581).equals(response.trim())) {
                encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
                if (encodeResponseDto.getErrCode() == 0) {
                    // decodeStr is set before the inner errCode is checked, so a -6 result still
                    // delivers the decrypted text.
                    decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
                    responseDto = JSON.parseObject(decodeStr, GetClientIdByNameResponseDto.class);
                    if (responseDto.getErrCode() == 0) {
                        retVal = 0;
                    } else {
                        retVal = -6;//后台返回错误码数据判断时失败
                    }
                } else {
                    if (encodeResponseDto.getErrCode() == 150011) {
                        retVal = -8;
                    } else {
                        retVal = -5;//编码的code不等于0
                    }
                }
            } else {
                retVal = -3;//网络数据返回失败
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The dialog is always cancelled here, matching the unconditional show in onPreExecute.
        pdHelper.cancleDialog();
        // The callback receives decodeStr whatever the result code, so callers must tell success
        // from failure by the text itself.
        if (callBack != null) {
            callBack.setStr(decodeStr);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
    }

    public void setCallBack(CallBack c) {
        this.callBack = c;
    }
}

/*
 * Sends a license-key authorization request for a uaid in the background and shows a progress
 * dialog while it runs. doInBackground builds the request DTO and serializes it to JSON. It then
 * encodes and sends it through one of two helpers, chosen by whether the user name matches a table
 * string. The reply envelope is parsed, its value is decrypted into the inner response DTO, and
 * the outcome is reduced to an integer code. onPostExecute turns that code into a toast, a logout
 * and login restart, or a callback call carrying the decrypted text, and then dismisses the
 * dialog.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.content.model.AccreditUaidByAuthCodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.AccreditUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.Date;

public class AccreditUaidByAuthCodeAsynchTask extends
        AsyncTask<Void, Void, Integer> {

    ProgressDialogHelper pdHelper;

    String queryUuid, uaid, authCode, userName;

    AccreditUaidByAuthCodeResponseDto responseDto;
    EncodeResponseDto encodeResponseDto;

    /**
     * Both strings start from the same table entry. response is later replaced by the raw reply
     * and decodeStr by the decrypted payload.
     */
    String response = StringTable.get(9329), decodeStr = response;

    Context mContext;

    Activity activity;

    CallBack callBack;

    public AccreditUaidByAuthCodeAsynchTask(Context mContext, String userName,
            String uaid, String queryUuid, String authCode) {
        // The cast throws ClassCastException unless the context is an Activity, so the task must
        // be built from an Activity.
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.queryUuid = queryUuid;
        this.uaid = uaid;
        this.authCode = authCode;
        this.userName = userName;
        pdHelper = ProgressDialogHelper.getInstance();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // -1 survives only when an exception escapes before a code is assigned, and onPostExecute
        // shows the generic fail toast for it.
        int i = -1;
        // This string is used twice: a user name equal to it selects the general encoding path,
        // and a reply equal to it counts as no reply.
        String unLoginStr = StringTable.get(9330);

        try {
            String locale = AndroidUtil.getLanguage(mContext);

            AccreditUaidByAuthCodeRequestDto accreditUaidByantiCountrfeitingTagRequestDto = new AccreditUaidByAuthCodeRequestDto();
            accreditUaidByantiCountrfeitingTagRequestDto.setLocale(locale);
            accreditUaidByantiCountrfeitingTagRequestDto.setUaid(uaid);
            accreditUaidByantiCountrfeitingTagRequestDto.setQueryUuid(queryUuid);
            accreditUaidByantiCountrfeitingTagRequestDto
                    .setUserName(userName);
            // The auth code is sent in the license key field of the request.
            accreditUaidByantiCountrfeitingTagRequestDto.setLicenseKey(authCode);

            String jsonStr = JSON
                    .toJSONString(accreditUaidByantiCountrfeitingTagRequestDto);

            String serviceName = StringTable.get(9331);
            String signature = StringTable.get(9332);
            String n = AndroidUtil.getN();

            if (unLoginStr.equals(userName)) {
                response = AndroidUtility.getEncodeJsonByGeneral(jsonStr, n,
                        signature, serviceName, mContext);
            } else {
                // Only the non-matching path sends a timestamp: the current time in milliseconds,
                // passed as a decimal string.
                long timestamp = new Date().getTime();
                response = AndroidUtility.getEncodeJson(jsonStr, n,
                        timestamp + "", signature, serviceName, mContext, false);
            }

            // A missing or matching reply gives -3, which is shown as the not_effective_ip toast.
            if (response == null || unLoginStr.equals(response.trim())) {
                return -3;
            }

            encodeResponseDto = (EncodeResponseDto) JSON.parseObject(response,
                    EncodeResponseDto.class);
            // Only an envelope code of 0 carries an encrypted value. It is decrypted with the same
            // n that was passed to the encode call.
            if (encodeResponseDto.getErrCode() == 0) {

                decodeStr = AndroidUtility.decryptByAESByte(
                        encodeResponseDto.getValue(), n);
                responseDto = JSON.parseObject(decodeStr,
                        AccreditUaidByAuthCodeResponseDto.class);
                // Only inner code 210001 counts as success. Any other inner code gives -6, yet the
                // decrypted text still reaches the callback.
                if (responseDto.getErrCode() == 210001) {
                    i = 0;
                } else {
                    i = -6;
                }
            } else if (encodeResponseDto.getErrCode() == 150011) { // session no longer valid, log in again
                i = -8;
            } else {
                // Any other envelope code gives -5, which shows the envelope's errMsg.
                i = -5;
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // Both 0 and -6 pass decodeStr to the callback. The callback cannot tell them apart from
        // this call alone. If no callback is set, nothing happens apart from closing the dialog.
        if (result == 0) {
            if (this.callBack != null) {
                this.callBack.setStr(decodeStr);
            }
        } else {

            if (result == -2) {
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
                Intent intent = new Intent(mContext, V2LoginActivity.class);
                // Request code 3 lets the hosting activity spot the login result in
                // onActivityResult.
                activity.startActivityForResult(intent, 3);
            } else if (result == -6) {
                if (this.callBack != null) {
                    this.callBack.setStr(decodeStr);
                }
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.fail);
            }
        }

        // The dialog is dismissed after every branch, including the logout path.
        pdHelper.cancleDialog();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground, so the dialog is visible for the whole
        // request.
        pdHelper.showDialog(mContext,
                mContext.getString(R.string.loadingmsg));
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the decrypted reply text for both the success and the non-success inner outcome.
     */
    public interface CallBack {

        void setStr(String contend);

    }
}

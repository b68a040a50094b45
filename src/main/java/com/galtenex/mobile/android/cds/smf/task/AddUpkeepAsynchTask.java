/*
 * Submits a record made of uaid, user name, img, date and locale, and always sends it through the
 * general encoding helper, whatever the user name. The encrypted reply is decrypted and parsed. On
 * inner code 0 the task toasts the server message and finishes the hosting activity with
 * RESULT_OK. Every other outcome maps to a negative code and a toast. onPreExecute shows no dialog
 * itself, while onPostExecute dismisses whatever the shared helper is showing.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.AddUpkeepRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.AddUpkeepResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class AddUpkeepAsynchTask extends
        AsyncTask<Void, Void, Integer> {

    ProgressDialogHelper pdHelper;

    String uaid, userName, img, date;

    AddUpkeepResponseDto responseDto;
    EncodeResponseDto encodeResponseDto;

    /**
     * After decryption this holds the decrypted text. The raw reply stays in the local encodeJson
     * instead.
     */
    private String response = StringTable.get(30812);
    String decodeStr = response;

    Context mContext;

    Activity activity;

    public AddUpkeepAsynchTask(Context mContext, String uaid, String userName, String img, String date) {
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.uaid = uaid;
        this.userName = userName;
        this.img = img;
        this.date = date;
        pdHelper = ProgressDialogHelper.getInstance();

    }

    @Override
    protected Integer doInBackground(Void... params) {
        // -1 remains only on an exception and falls through to the generic fail toast.
        int i = -1;
        String unLoginStr = StringTable.get(30813);

        try {
            String locale = AndroidUtil.getLanguage(mContext);

            String signature = StringTable.get(30814);
            String serviceName = StringTable.get(30815);
            AddUpkeepRequestDto addUpkeepRequestDto = new AddUpkeepRequestDto();

            addUpkeepRequestDto.setArgoUaid(uaid);
            addUpkeepRequestDto.setUserName(userName);
            addUpkeepRequestDto.setImg(img);
            addUpkeepRequestDto.setDate(date);
            addUpkeepRequestDto.setLocale(locale);
            String jsonStr = JSON.toJSONString(addUpkeepRequestDto);
            String n = AndroidUtil.getN();

            String encodeJson = AndroidUtility.getEncodeJsonByGeneral(jsonStr, n, signature, serviceName, mContext);

            // No reply, or a reply equal to the table string, gives -3, the not_effective_ip
            // toast.
            if (encodeJson == null || unLoginStr.equals(encodeJson.trim())) {
                return -3;
            }

            encodeResponseDto = JSON.parseObject(encodeJson, EncodeResponseDto.class);
            if (encodeResponseDto.getErrCode() == 0) {

                response = AndroidUtility.decryptByAESByte(
                        encodeResponseDto.getValue(), n);

                // Checking the decrypted text separately means a bad payload shows scan_fail (-2)
                // rather than the transport message (-3).
                if (response == null || unLoginStr.equals(
                        response.trim())) {
                    return -2;
                }

                responseDto = JSON.parseObject(response,
                        AddUpkeepResponseDto.class);
                // Here inner code 0 means success, unlike the 210001 used by the authorization
                // tasks.
                if (responseDto.getErrCode() == 0) {
                    i = 0;
                } else {
                    i = -6;
                }
            } else {
                // Every nonzero envelope code is treated the same way, because this task has no
                // special session code.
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
        // The dialog is dismissed before any branch runs, so it is gone before finish() closes the
        // activity.
        pdHelper.cancleDialog();
        if (result == 0) {
            AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
            // Returning RESULT_OK before finish() lets the caller's onActivityResult detect a
            // saved record.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (result == -2) {
            AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
        } else if (result == -3) {
            AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
        } else if (result == -6) {
            AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
        } else if (result == -5) {
            AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.fail);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}

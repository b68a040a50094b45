/*
 * Sends an auth-code request for a uaid with locale, queryUuid and user name, and shows a progress
 * dialog meanwhile. The request is encoded through the general helper when the user name equals a
 * table string, and through the timestamped helper otherwise. The reply envelope is then decrypted
 * into the inner response. On inner code 210001 the task toasts the server message and finishes
 * the hosting activity with RESULT_OK, putting the decrypted text in the result Intent. A
 * non-success inner code goes to the optional callback. Envelope code 150011 logs out and opens
 * the login screen.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.content.model.AuthUaidByAuthCodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.AuthUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.Date;

public class AuthUaidByAuthCodeAsynchTask
    extends AsyncTask<Void, Void, Integer> {

  ProgressDialogHelper pdHelper;

  String queryUuid, uaid, authCode, userName;

  AuthUaidByAuthCodeResponseDto responseDto;

  EncodeResponseDto encodeResponseDto;

  /**
   * Both fields start from one table string. decodeStr is overwritten only when the envelope code
   * is 0.
   */
  String response = StringTable.get(22935), decodeStr = response;

  Context mContext;

  Activity activity;

  CallBack callBack;

  public AuthUaidByAuthCodeAsynchTask(Context mContext, String userName,
      String uaid, String queryUuid, String authCode) {
    // The context must be an Activity, because setResult, finish and startActivityForResult are
    // all called on it.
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
    // -1 is returned only if an exception escapes, and it maps to the fail toast.
    int i = -1;
    // The same table string selects the encoding path when it equals the user name, and marks a
    // failed reply when it equals the response.
    String unLoginStr = StringTable.get(22936);
    try {
      String locale = AndroidUtil.getLanguage(mContext);
      AuthUaidByAuthCodeRequestDto authUaidByantiCountrfeitingTagRequestDto =
          new AuthUaidByAuthCodeRequestDto();
      authUaidByantiCountrfeitingTagRequestDto.setLocale(locale);
      authUaidByantiCountrfeitingTagRequestDto.setUaid(uaid);
      authUaidByantiCountrfeitingTagRequestDto.setQueryUuid(queryUuid);
      authUaidByantiCountrfeitingTagRequestDto.setUserName(userName);
      // Unlike the accredit task, the code goes in the authCode field rather than the license key
      // field.
      authUaidByantiCountrfeitingTagRequestDto.setAuthCode(authCode);
      String jsonStr =
          JSON.toJSONString(authUaidByantiCountrfeitingTagRequestDto);

      String serviceName = StringTable.get(22937);
      String signature = StringTable.get(22938);
      String n = AndroidUtil.getN();

      if (unLoginStr.equals(userName)) {
        response = AndroidUtility.getEncodeJsonByGeneral(jsonStr, n, signature,
            serviceName, mContext);
      } else {
        long timestamp = new Date().getTime();
        response = AndroidUtility.getEncodeJson(jsonStr, n, timestamp + "",
            signature, serviceName, mContext, false);
      }

      // A null or matching reply becomes -3 before any parsing takes place.
      if (response == null || unLoginStr.equals(response.trim())) {
        return -3;
      }

      encodeResponseDto =
          (EncodeResponseDto) JSON.parseObject(response,
              EncodeResponseDto.class);
      if (encodeResponseDto.getErrCode() == 0) {

        decodeStr =
            AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
        responseDto =
            JSON.parseObject(decodeStr, AuthUaidByAuthCodeResponseDto.class);
        // Only 210001 is success here. Any other inner code is -6, and the decrypted text is still
        // handed to the callback.
        if (responseDto.getErrCode() == 210001) {
          i = 0;
        } else {
          i = -6;
        }
      } else if (encodeResponseDto.getErrCode() == 150011) { // session no longer valid, log in again
        i = -8;
      } else {
        // Any other nonzero envelope code gives -5, and its errMsg is shown.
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
    if (result == 0) {
      AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
      
      Intent resultIntent = new Intent();
      // The caller reads the decrypted reply from the result Intent under this key.
      resultIntent.putExtra(StringTable.get(22939), decodeStr);
      activity.setResult(Activity.RESULT_OK, resultIntent);
      activity.finish();
    } else if (result == -2) {
      AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
    } else if (result == -3) {
      AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
    } else if (result == -5) {
      AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
    } else if (result == -8) {
      AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
      ActivityUtils.logout(mContext);
      Intent intent = new Intent(mContext, V2LoginActivity.class);
      // Request code 3 identifies the login result to the hosting activity.
      activity.startActivityForResult(intent, 3);
    } else if (result == -6) {
      if (this.callBack != null) {
        this.callBack.setStr(decodeStr);
      }
    } else {
      AndroidUtil.showToastMessage(mContext, R.string.fail);
    }

    // This call runs after every branch, including after finish() on success.
    pdHelper.cancleDialog();
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
  }

  public void setCallBack(CallBack callBack) {
    this.callBack = callBack;
  }

  public interface CallBack {

    void setStr(String contend);

  }
}

/*
 * Provides a change-password screen. The ok button checks, in this order, the old password, the
 * new password and its confirmation, and Wi-Fi, stopping at the first failure. If all pass,
 * changePwdAsynchTask sends the old and new passwords through BaseEncodeAsynchTask, and on success
 * closes the screen. The click handler stores name, oldPassword and newPassword in fields, and
 * both request builders read them from there. ResetPasswordAsynchTask builds a different request
 * through AndroidUtility and turns each outcome into an integer code that onPostExecute maps to a
 * message. setSkin reads the ok button, so it relies on init having run first.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.ChanPwforCustomerRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ChangePwdByOldPwdReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.util.Date;

public class V2ChangePasswordActivity extends Base1Activity {
    public static final String TAG = null;
    PreferenceHelper preferenceHelper = null;
    TextView tv_head;
    private ImageView back;
    Context mContext;
    private EditText old_password, new_password, confirm_password;
    public String name = StringTable.get(19214), oldPassword = StringTable.get(19214), newPassword = StringTable.get(19214), confirmPassword = StringTable.get(19214);
    ProgressDialogHelper pdHelper;
    private Button ok;

    // the static string fields of this class are filled in by the string table
    static {
        StringTable.initClass(V2ChangePasswordActivity.class, 1312);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_change_password);
        mContext = this;
        // Set before init, because the click handler and setSkin both read preferenceHelper.
        preferenceHelper = PreferenceHelper.getInstance(this);
        // ProgressDialogHelper is shared through getInstance; ResetPasswordAsynchTask shows and
        // cancels its dialog.
        pdHelper = ProgressDialogHelper.getInstance();
        init();
    }
    public void init() {
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.change_password);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The user name is read from preferences on every click, with table entry 28746 as
                // the fallback; only ResetPasswordAsynchTask puts it in a request.
                name = preferenceHelper.getSavedData(StringTable.get(28745), StringTable.get(28746));
                newPassword = new_password.getText().toString().trim();
                confirmPassword = confirm_password.getText().toString().trim();
                oldPassword = old_password.getText().toString().trim();
                Log.d(StringTable.get(28751), StringTable.get(28747) + name);
                // An old password equal to table entry 28746, the same value used as the name
                // fallback, is rejected. The other fields are checked only after this one passes.
                if (StringTable.get(28746).equals(oldPassword)) {
                    AndroidUtil.showToastMessage(mContext, R.string.msg_old_password);
                } else if (TextUtils.isEmpty(newPassword)) {
                    AndroidUtil.showToastMessage(mContext, R.string.msg_new_password);
                } else if (!confirmPassword.equals(newPassword)) {
                    AndroidUtil.showToastMessage(mContext, R.string.msg_twice_pwd);
                } else if (NetWorkUtil.isWifiConnected()) {
                    changePwdAsynchTask();
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                }
            }
        });
    }

    private void changePwdAsynchTask() {
        String url = AndroidUtil.apiBuild(mContext, StringTable.get(19215));
        final ChangePwdByOldPwdReqDto changePwdByOldPwdReqDto = new ChangePwdByOldPwdReqDto();
        changePwdByOldPwdReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        changePwdByOldPwdReqDto.setNewPwd(newPassword);
        changePwdByOldPwdReqDto.setOldPwd(oldPassword);
        // A new random key is made for each request and given to the encoding task; this callback
        // never decodes the reply data, it only reads the code and message.
        final String randomKey = AndroidUtil.getN();
        BaseEncodeAsynchTask serviceLog = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(changePwdByOldPwdReqDto), StringTable.get(19216), url, randomKey, true);

        serviceLog.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                Log.d(StringTable.get(28679), str);
                // The try block covers a reply that cannot be parsed into ResponseBasicEncodeDto,
                // which then shows fail_error instead of crashing.
                try {
                    ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                    // Only a reply whose code matches this table entry closes the screen; both
                    // branches show the server's message.
                    if (StringTable.get(28680).equals(responseBasicEncodeDto.getCode())) {
                        AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
                        finish();
                    } else {
                        AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                }

            }

            @Override
            public void doSomething() {

            }

            @Override
            public void setErr() {

            }
        });
        serviceLog.execute();

    }
    /**
     * Maps each outcome of a password-change call to an integer: -3 when encoding returns null or
     * a value matching table entry 14456, 0 when the decoded errCode is 140500, -6 for any other
     * decoded errCode, -8 when the outer errCode is 150011, -5 for any other outer error, and -1
     * for any exception.
     */
    private class ResetPasswordAsynchTask extends AsyncTask<Void, Void, Integer> {
        ResponseBasicDto responseDto;
        EncodeResponseDto encodeResponseDto;
        private String response = StringTable.get(14453);

        @Override
        protected Integer doInBackground(Void... params) {
            int result = 0;
            try {
                ChanPwforCustomerRequestDto chanPwforCustomerRequestDto = new ChanPwforCustomerRequestDto();
                chanPwforCustomerRequestDto.setLocale(AndroidUtil
                        .getLanguage(mContext));
                chanPwforCustomerRequestDto.setChangeType(2);
                chanPwforCustomerRequestDto.setUserName(name);
                chanPwforCustomerRequestDto.setOldPassword(oldPassword);
                chanPwforCustomerRequestDto.setNewPassword(newPassword);
                String json = JSON.toJSONString(chanPwforCustomerRequestDto);
                String cmd = StringTable.get(14454);
                String receiver = StringTable.get(14455);
                String sessionId = AndroidUtil.getN();
                // sessionId is used twice: it goes into the encoded request, and later it is the
                // AES key that decrypts the reply value. Both uses must get the same string.
                String enValueJson = AndroidUtility.getEncodeJson(json, sessionId,
                        Long.toString(new Date().getTime()), receiver, cmd,
                        mContext, false);
                if (null == enValueJson || StringTable.get(14456).equals(enValueJson.trim())) {
                    return -3;
                }

                encodeResponseDto = JSON.parseObject(enValueJson,
                        EncodeResponseDto.class);
                // An outer errCode of 0 means the value field carries an encrypted
                // ResponseBasicDto; any other code is read directly from encodeResponseDto.
                if (encodeResponseDto.getErrCode() == 0) {
                    response = AndroidUtility.decryptByAESByte(
                            encodeResponseDto.getValue(), sessionId);
                    JSONDeserializer<ResponseBasicDto> deserializer = new JSONDeserializer<ResponseBasicDto>();
                    responseDto = deserializer.deserialize(response,
                            ResponseBasicDto.class);
                    if (responseDto.getErrCode() == 140500) {
                        return 0;
                    } else {
                        return -6;
                    }
                } else {
                    if (encodeResponseDto.getErrCode() == 150011) {
                        return -8;
                    }
                    return -5;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            String msg = StringTable.get(14457) + result + StringTable.get(14458);
            Log.d(StringTable.get(14459), msg);
            // Each branch reads only the object its code guarantees: 0 and -6 use responseDto, set
            // only on the decoded path, while -5 and -8 use encodeResponseDto, set before those
            // returns. Every branch cancels the dialog opened in onPreExecute.
            if (result == 0) {
                AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
                pdHelper.cancleDialog();
                finish();
            } else if (result == -6) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
            } else if (result == -4) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
            } else if (result == -5) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
            } else if (result == -8) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                // Code -8 sets V2HomeActivity.isLogout and asks the app manager to finish
                // activities, passing V2HomeActivity.class.
                V2HomeActivity.isLogout = true;
                MyApplication.getAppManager().finishAllActivity(
                        V2HomeActivity.class);
            } else if (result == -3) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
            } else {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.fail_error);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdHelper.showDialog(mContext, getString(R.string.pd_change_password));
        }
    }
    @Override
    public void setSkin() {
        super.setSkin();
        // The button is recolored only when the saved preference differs from its fallback entry.
        // The color string is then read from preferences and given to Color.parseColor, which
        // accepts values such as "#FF0000" and throws IllegalArgumentException on text it cannot
        // parse.
        if (!StringTable.get(19218).equals(preferenceHelper.getSavedData(StringTable.get(19217), StringTable.get(19218)))) {
            String val = preferenceHelper.getSavedData(StringTable.get(19219), StringTable.get(19220));
            ok.setBackgroundColor(Color.parseColor(val));
        }
    }
}

/*
 * Shows a screen where the user types a verification code and sends it, encrypted, together with
 * details taken from the JSON payload this screen was launched with. onCreate must run first: it
 * fills the fields that verifyByCodeTask copies into the request (uaidId, fromChannel, longUrl,
 * auth, qrresult). verifyByCodeTask chooses one of four endpoints from qrresult and a saved
 * preference, then sends the request on a BaseEncodeAsynchTask. Its callback decodes the reply
 * with the same random key and either opens V4UaidInfoActivity with the decoded data or shows a
 * message in the user's locale.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class V2AuthorizationCodeActivity extends Base1Activity {
    private EditText et_code;
    private Context mContext;
    private Button ok;
    /**
     * The code field first holds the raw JSON payload from the intent extras; arsdkExtendedInfo is
     * passed through unchanged to every request.
     */
    String code = StringTable.get(15569), arsdkExtendedInfo = StringTable.get(15569);
    private String msgCode = StringTable.get(15569);
    private String uaidId = StringTable.get(15569);
    private int uaidType = 0;
    private String fromChannel = StringTable.get(15569);

    private String reqCode = StringTable.get(15569);        //请求编号
    private TextView tv_head;
    /**
     * auth is sent in the request only when qrresult is 1 or 3; both keep 0 when the intent
     * carries no extras.
     */
    private int auth = 0, qrresult = 0;
    private String longUrl = StringTable.get(15569);
    private LinearLayout body_layout;
    private LinearLayout body_layout1;
    ImageView back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_authorization_code);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            code = extras.getString(StringTable.get(15578));
            arsdkExtendedInfo = extras.getString(StringTable.get(15579));
            auth = extras.getInt(StringTable.get(15580));
            qrresult = extras.getInt(StringTable.get(15581));

            // Each lookup below chains getJSONObject, get and toString with no null checks, so the
            // payload must contain both nested objects and every key read here, or onCreate
            // throws; only getIntValue tolerates a missing key, giving 0.
            JSONObject obj = JSON.parseObject(code);
            // Both arrays are built by turning the nested value back into text and parsing it
            // again.
            JSONArray riskarray = JSON.parseArray(obj.getJSONObject(StringTable.get(15582)).get(StringTable.get(15583)).toString());
            JSONArray plugintask = JSON.parseArray(obj.getJSONObject(StringTable.get(15582)).get(StringTable.get(15584)).toString());
            msgCode = obj.getJSONObject(StringTable.get(15585)).get(StringTable.get(15586)).toString();
            uaidId = obj.getJSONObject(StringTable.get(15585)).get(StringTable.get(15587)).toString();
            uaidType = obj.getJSONObject(StringTable.get(15585)).getIntValue(StringTable.get(15588));
            fromChannel = obj.getJSONObject(StringTable.get(15585)).get(StringTable.get(15589)).toString();
            reqCode = obj.getJSONObject(StringTable.get(15585)).get(StringTable.get(15590)).toString();
            longUrl = obj.getJSONObject(StringTable.get(15585)).get(StringTable.get(15591)).toString();
        }

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.gift_auth_code);

        et_code = (EditText) findViewById(R.id.et_code);
        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This local variable hides the field of the same name, so the typed code is sent
                // while the stored payload field stays as it was.
                String code = et_code.getText().toString().trim();
                // The trimmed input is compared with a string-table entry; a match shows
                // empty_code and sends nothing.
                if (StringTable.get(24728).equals(code)) {
                    AndroidUtil.showToastMessage(mContext, R.string.empty_code);
                } else {
                    verifyByCodeTask(code, arsdkExtendedInfo);
                }
            }
        });
        body_layout1 = (LinearLayout) findViewById(R.id.body_layout1);
        body_layout = (LinearLayout) findViewById(R.id.body_layout);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 0 is Activity.RESULT_CANCELED, which tells a caller waiting for a result
                // that nothing was verified.
                V2AuthorizationCodeActivity.this.setResult(0);
                finish();
            }
        });
    }

    /**
     * Builds a QueryUaidRequestDto from device details, the fields set in onCreate and the typed
     * code, then runs it; the arsdkExtendedInfo parameter hides the field, and the only caller
     * passes that field.
     */
    private void verifyByCodeTask(final String code, String arsdkExtendedInfo) {
        final QueryUaidRequestDto dto = new QueryUaidRequestDto();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOs(StringTable.get(15570));
        deviceInfo.setUdid(CustomersApplication.udid);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOs_version(Build.VERSION.RELEASE);
        deviceInfo.setBrand(Build.MANUFACTURER);
        dto.setDriveUdid(CustomersApplication.udid);
        dto.setDriveInfo(JSON.toJSONString(deviceInfo));
        dto.setLongUrl(longUrl);
        dto.setDriveType(StringTable.get(15570));
        dto.setFromVerifyId(uaidId);
        dto.setVerifyInfo(code);
        dto.setFromChannel(fromChannel);
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setArsdkExtendedInfo(arsdkExtendedInfo);
        String urlStr;
        // qrresult 1 or 3 selects the first endpoint pair and also sends auth; any other value,
        // including the default 0, selects the second pair and leaves isTrue unset.
        if (qrresult == 1 || qrresult == 3) {
            // The saved preference is compared with the same table entry that is passed as the
            // fallback argument; a match picks the first endpoint of the pair, anything else picks
            // the second.
            if (StringTable.get(15572).equals(preferenceHelper.getSavedData(StringTable.get(15571),
                    StringTable.get(15572)))) {
                urlStr = AndroidUtil.apiBuild(mContext, StringTable.get(15575));
            } else {
                urlStr = AndroidUtil.apiBuild(mContext, StringTable.get(15576));
            }
            dto.setIsTrue(auth);

        } else {
            if (StringTable.get(15572).equals(preferenceHelper.getSavedData(StringTable.get(15571),
                    StringTable.get(15572)))) {
                urlStr = AndroidUtil.apiBuild(mContext, StringTable.get(15573));
            } else {
                urlStr = AndroidUtil.apiBuild(mContext, StringTable.get(15574));
            }
        }
        // The same randomKey must reach both the task and the callback, because the callback
        // decodes the reply data with it; it is final so the anonymous callback can capture it.
        final String randomKey = AndroidUtil.getN();
        BaseEncodeAsynchTask serviceLog = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                StringTable.get(15577), urlStr, randomKey, true);
        serviceLog.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // Only a reply whose code matches this table entry has its data decoded; any other
                // code just shows the server's message.
                if (StringTable.get(24680).equals(responseBasicEncodeDto.getCode())) {
                    String data = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomKey);
                    JSONObject obj = JSON.parseObject(data);
                    msgCode = obj.getJSONObject(StringTable.get(24681)).get(StringTable.get(24682)).toString();
                    List<String> msgList = new ArrayList<>();
                    // msgCode values listed in ActivityUtils.MsgCodeCase8 mean the code was
                    // accepted, so the screen moves on to V4UaidInfoActivity; every other value is
                    // handled as a rejection.
                    if (Arrays.asList(ActivityUtils.MsgCodeCase8).contains(msgCode)) {
                        AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
                        uaidId = obj.getJSONObject(StringTable.get(24681)).get(StringTable.get(24683)).toString();
                        uaidType = obj.getJSONObject(StringTable.get(24681)).getIntValue(StringTable.get(24684));
                        fromChannel = obj.getJSONObject(StringTable.get(24681)).get(StringTable.get(24685)).toString();
                        Intent intent = new Intent(mContext, V4UaidInfoActivity.class);
                        Bundle bundleObject = new Bundle();
                        // The whole decoded data string is forwarded, so V4UaidInfoActivity gets
                        // the same JSON that this callback parsed.
                        bundleObject.putString(StringTable.get(24686), data);
                        intent.putExtras(bundleObject);
                        startActivityForResult(intent, 6);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // finish() runs right after the next screen is started, so this screen
                        // leaves the back stack.
                        finish();
                    } else {

                        try {
                            // The rejection text is taken from a nested object keyed by the locale
                            // field. Any missing key or bad JSON at any level ends in the catch
                            // block, which shows the generic fail_error.
                            JSONObject object = JSON.parseObject(obj.getJSONObject(StringTable.get(24681)).get(StringTable.get(24687)).toString());
                            AndroidUtil.showToastMessage(mContext, JSON.parseObject(object.get(locale).toString()).get(StringTable.get(24688)).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                        }
                    }
                } else {
                    AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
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
}

/*
 * Collects a name, phone, email, a free-text entry and a captcha answer, validates them, and
 * submits them as a lucky-draw request in the background. onCreate fills the name, email and phone
 * fields from saved preferences, and init binds the views and shows a captcha image. The submit
 * button runs submitReport, which requires NetWorkUtil.isWifiConnected() and a passing checkReport
 * before it starts LuckyAsynchTask. That task encodes and sends the request, then turns the reply
 * into an integer result code. onPostExecute maps the code to finishing with RESULT_OK, a toast
 * with a captcha refresh through myHandler, or a logout followed by the login screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ReportBto;
import com.galtenex.mobile.android.cds.smf.content.model.ReportReponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.lucky.LuckyDrawRequestDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationLotteryActivity extends Base1Activity {

    public static final String TAG = null;
    /**
     * Expected captcha answer. It is static and is compared in checkReport against the user's
     * trimmed, lowercased input. Every place that sets code_img (init, a tap on the image, and
     * myHandler) reloads it from Code right afterwards.
     */
    static String getCode;
    private ImageView btnBack;

    Context mContext;
    PreferenceHelper preferenceHelper = null;

    TextView tv_head, eamil_label, tel_label;
    RelativeLayout ll_email, ll_tel;
    ImageView img_back;
    private EditText rep_name, rep_eamil, rep_tel, rep_content, code;
    private Button rep_ok;
    private ImageView code_img;
    ProgressDialogHelper pdHelper;

    /**
     * These are only starting values: onCreate overwrites the three user fields from preferences,
     * and init overwrites uaid only when the launching intent carries extras.
     */
    String username = StringTable.decode(25357);
    String uaid = StringTable.decode(25357);
    private String useremail = StringTable.decode(25357);
    private String usertel = StringTable.decode(25357);

    static {
        StringTable.init(RegistrationLotteryActivity.class, 943);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_registration_lottery);
        mContext = this;
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // All three lookups pass the same fallback string. username matters beyond prefilling the
        // form, because doInBackground compares it with a fixed string to choose which encoding
        // call it uses.
        username = preferenceHelper.getSavedData(StringTable.decode(25364), StringTable.decode(25365));
        useremail = preferenceHelper.getSavedData(StringTable.decode(25366), StringTable.decode(25365));
        usertel = preferenceHelper.getSavedData(StringTable.decode(25367), StringTable.decode(25365));
        init();
    }

    public void init() {
        // With no extras, uaid keeps its field default. That value is still copied into the
        // request DTO, so a launch without extras sends the default uaid.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            uaid = b.getString(StringTable.decode(25363));

        }

        code = (EditText) findViewById(R.id.code);
        code_img = (ImageView) findViewById(R.id.code_img);
        // Tapping the image replaces it with a new bitmap and reloads getCode. Any earlier answer
        // the user typed then no longer matches.
        code_img.setImageBitmap(Code.getInstance().getBitmap());
        getCode = Code.getInstance().getCode();
        code_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code_img.setImageBitmap(Code.getInstance().getBitmap());
                getCode = Code.getInstance().getCode();
            }
        });
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.registration_lottery_title);
        btnBack = (ImageView) findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rep_eamil = (EditText) findViewById(R.id.rep_eamil);

        rep_eamil.setText(useremail);

        eamil_label = (TextView) findViewById(R.id.eamil_label);
        ll_email = (RelativeLayout) findViewById(R.id.ll_email);
        tel_label = (TextView) findViewById(R.id.tel_label);
        ll_tel = (RelativeLayout) findViewById(R.id.ll_tel);
        rep_tel = (EditText) findViewById(R.id.rep_tel);
        rep_tel.setText(usertel);
        rep_name = (EditText) findViewById(R.id.rep_title);
        rep_name.setText(username);

        rep_content = (EditText) findViewById(R.id.rep_content);

        rep_ok = (Button) findViewById(R.id.rep_ok);
        rep_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
    }

    public void submitReport() {
        if (NetWorkUtil.isWifiConnected()) {
            // Every field is trimmed. The captcha answer is also lowercased, so it matches getCode
            // only if getCode's letters are lowercase as well.
            String msg = checkReport(rep_name.getText().toString().trim(),
                    rep_eamil.getText().toString().trim(), rep_tel.getText().toString()
                            .trim(), rep_content.getText().toString().trim(),
                    code.getText().toString().trim().toLowerCase());
            // checkReport returns either an error text to toast or its success string. The request
            // task starts only when the returned text equals this string-table value.
            if (StringTable.decode(25368).equals(msg)) {
                new LuckyAsynchTask().execute();
            } else {
                AndroidUtil.showToastMessage(mContext, msg);
            }
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
        }

    }

    /**
     * Builds a ReportBto from the given name, email and content. It adds fixed platform type 1,
     * the device Build.MODEL, the current time and the activity's uaid.
     */
    public ReportBto getReportInfo(final String name, final String eamil,
                                   final String rep_content) {
        ReportBto r = new ReportBto();
        r.setUserName(name);
        r.setEmail(eamil);
        r.setContent(rep_content);
        r.setPlatformType(1);
        r.setPhoneType(Build.MODEL);
        r.setCreateTime(new Date());
        r.setUaid(uaid);
        return r;
    }

    /**
     * Checks run in a fixed order and return the first failure: empty name, phone rejected by
     * checkTel, email rejected by checkEmail, empty content, empty captcha, wrong captcha. For
     * example, an empty name together with a bad phone shows only the name hint.
     */
    public String checkReport(String name, String eamil, String tel,
                              String rep_content, String code) {
        String msg;
        if (TextUtils.isEmpty(name)) {
            msg = getString(R.string.registration_lottery_name_hint);
        }else if (!checkTel(tel)) {
            msg = getString(R.string.msg_phone);
        } else if (!checkEmail(eamil)) {
            msg = getString(R.string.msg_email);
        } else if (TextUtils.isEmpty(rep_content)) {
            msg = getString(R.string.registration_lottery_addr_hint);
        } else if (StringTable.decode(25362).equals(code)
                || code == null) {
            msg = getResources()
                    .getString(R.string.verify_be_empty);
        } else if (!getCode.equals(code)) {
            msg = getResources().getString(R.string.verify_be_wrong);
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        } else {
            msg = StringTable.decode(25362);
        }
        return msg;
    }

    /**
     * The Handler is created while the activity is constructed, on the main thread, so
     * handleMessage runs there. This lets checkReport and onPostExecute request a captcha refresh
     * with what == 1 and have it change views safely. Other message codes are passed to super
     * unchanged.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                code_img.setImageBitmap(Code.getInstance().getBitmap());
                getCode = Code.getInstance().getCode();
                code.setText(StringTable.decode(12303));
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Returns an integer status instead of throwing. The codes are 0 success, -3 empty reply, -5
     * outer error, -6 inner error, -8 outer errCode 150011 and -1 any exception.
     */
    private class LuckyAsynchTask extends AsyncTask<Void, Void, Integer> {
        /**
         * The parsed replies are kept as fields so that onPostExecute can read their getErrMsg()
         * after doInBackground returns.
         */
        EncodeResponseDto encodeResponseDto;
        ReportReponseDto responseDto;
        private String response = StringTable.decode(8170);
        String messageCheck = StringTable.decode(8170);
        String decodeStr = StringTable.decode(8170);

        /**
         * 运行在UI线程中，在调用doInBackground()之前执行
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdHelper.showDialog(mContext,
                    getString(R.string.pd_submit));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String emptyStr = StringTable.decode(8171);
            // Starts at -1. Any exception in the try block also resets it to -1, which
            // onPostExecute treats as the generic failure.
            int result = -1;
            try {
                String localeValue = AndroidUtil
                        .getLanguage(mContext);
                LuckyDrawRequestDto requestDto = new LuckyDrawRequestDto();
                requestDto.setLocale(localeValue);
                requestDto.setTelephone(rep_tel.getText().toString().trim());
                requestDto.setName(rep_name.getText().toString().trim());
                requestDto.setAddress(rep_content.getText().toString().trim());
                requestDto.setEmail(rep_eamil.getText().toString().trim());
                requestDto.setUaid(uaid);
                String requestStr = JSON.toJSONString(requestDto);
                String messageTypeStr = StringTable.decode(8172);
                String methodKey = StringTable.decode(8173);
                String nStr = AndroidUtil.getN();
                String timestamp = Long.toString(new Date().getTime());
                // The name read from preferences chooses the encoder: getEncodeJsonByGeneral,
                // which takes no timestamp, or getEncodeJson with the current epoch-millisecond
                // timestamp. Both receive the same nStr.
                if (emptyStr.equals(username)) {
                    response = AndroidUtility.getEncodeJsonByGeneral(requestStr, nStr, methodKey, messageTypeStr, mContext);
                } else {
                    response = AndroidUtility.getEncodeJson(requestStr, nStr, timestamp, methodKey, messageTypeStr, mContext, false);
                }

                // A null or blank reply becomes -3 before any parsing, which avoids handing empty
                // text to JSON.parseObject.
                if (response == null || emptyStr.equals(response.trim())) {
                    result = -3;
                } else {
                    encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
                    if (encodeResponseDto.getErrCode() == 0) {
                        // The reply value is decrypted with the same nStr generated for this
                        // request. The outer envelope is parsed with fastjson, and the decrypted
                        // body with flexjson into ReportReponseDto.
                        decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), nStr);
                        responseDto = new JSONDeserializer<ReportReponseDto>().deserialize(decodeStr, ReportReponseDto.class);
                        // Trace: outer errCode 0 and inner errCode 2 give -6. onPostExecute then
                        // toasts responseDto's message and refreshes the captcha.
                        if (responseDto.getErrCode() == 0) {
                            // successful
                            result = 0;
                        } else {
                            result = -6;
                        }
                    } else if (encodeResponseDto.getErrCode() == 150011) {
                        result = -8;
                    } else {
                        //有错误
                        result = -5;
                    }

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
            // The progress dialog opened in onPreExecute is cancelled before any branch runs, so
            // it closes on success and on every failure code.
            pdHelper.cancleDialog();
            if (result == 0) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (result == -3) {
                AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
            } else if (result == -6) {
                AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            } else if (result == -5) {
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            } else if (result == -8) {
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                ActivityUtils.logout(mContext);
                Intent intent_login = new Intent(mContext, V2LoginActivity.class);
                startActivityForResult(intent_login, 3);
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }
        }
    }

    /**
     * The pattern comes from the string table and must match the whole string. It is compiled on
     * every call. A null email makes Pattern.matcher throw, and that exception, like a bad
     * pattern, is caught and returns false.
     */
    public static boolean checkEmail(String email) {
        boolean flag = false;
        try {
            String regex = StringTable.decode(25358);
            Pattern regexPattern = Pattern.compile(regex);
            Matcher regexMatcher = regexPattern.matcher(email);
            flag = regexMatcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean checkTel(String tel) {
        // Null and one specific string-table value are rejected before the regex is compiled. Any
        // other input is tested with a full-string match, and any exception returns false.
        if (tel == null || StringTable.decode(25359).equals(tel)) {
            return false;
        } else {
            boolean flag = false;
            try {
                String regex = StringTable.decode(25360);
                Pattern regexPattern = Pattern.compile(regex);
                Matcher regexMatcher = regexPattern.matcher(tel);
                flag = regexMatcher.matches();
            } catch (Exception e) {
                flag = false;
            }
            return flag;
        }

    }

    /**
     * Follows the same full-match approach as checkEmail with its own pattern. It is not called
     * anywhere in this activity.
     */
    public static boolean checkTitle(String title) {
        boolean flag = false;
        try {
            String regex = StringTable.decode(25361);
            Pattern regexPattern = Pattern.compile(regex);
            Matcher regexMatcher = regexPattern.matcher(title);
            flag = regexMatcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }


}

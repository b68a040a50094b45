package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Contans;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/**
 * Scan-to-log-in: the extra is a scanned login code, under the entry of its caller
 * (V2HomeActivity, MyPurchaseActivity). The signed-in user confirms, and the
 * confirmation (user name, language, code) is posted, encrypted as every request is, to the
 * app's server. The server's answer shows as its message and closes the screen; a
 * failure to reach it shows the task's own message and leaves the screen open. Cancel closes
 * without sending.
 */
public class V2EasyLoginActivity extends Base1Activity {

    static final int[] CONTENT_KEYS = {18563, 29255};

    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_easy_login);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            content = ActivityUtils.getFirstString(extras, CONTENT_KEYS);
        }
        ((TextView) findViewById(R.id.tv_head)).setText(R.string.login);
        ((TextView) findViewById(R.id.tv_easy_login)).setText(username);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        ((ImageView) findViewById(R.id.back)).setOnClickListener(close);
        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setText(R.string.cancle);
        cancel.setOnClickListener(close);
        Button btn_easy_login = (Button) findViewById(R.id.btn_easy_login);
        btn_easy_login.setText(R.string.confirm);
        btn_easy_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogin();
            }
        });
    }

    private void confirmLogin() {
        if (content == null) {
            AndroidUtil.showToastMessage(mContext, R.string.fail_error);
            return;
        }
        JSONObject dto = new JSONObject();
        dto.put("userName", username);
        dto.put("locale", AndroidUtil.getLanguage(mContext));
        dto.put("content", content);
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, dto.toJSONString(), null,
                Contans.GetUrl(), AndroidUtil.getN(), true);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void doSomething() {
            }

            @Override
            public void setErr() {
            }

            @Override
            public void setStr(String dataStr) {
                ResponseBasicEncodeDto response = JSON.parseObject(dataStr, ResponseBasicEncodeDto.class);
                AndroidUtil.showToastMessage(mContext, response.getMessage());
                finish();
            }
        });
        task.execute();
    }
}

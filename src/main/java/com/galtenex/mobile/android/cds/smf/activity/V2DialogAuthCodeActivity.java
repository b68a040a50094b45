/*
 * Shows a one-field dialog screen. Its OK handler trims the typed text, then either keeps the
 * screen open with a toast or packs the text into a result intent and finishes.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import strings.StringTable;

/**
 * Asks for a product's authorization code and returns it to the caller under AUTH_CODE (the
 * extra V4UaidInfoActivity reads for request 23) with RESULT_OK; an empty code only shows a
 * message. Cancel returns RESULT_CANCELED.
 */
public class V2DialogAuthCodeActivity extends Base1Activity {

    /**
     * The key comes from StringTable entry 7765; the caller must read the result with this same
     * constant.
     */
    public static final String AUTH_CODE = StringTable.get(7765);

    EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_dialog_auth_code);
        ((TextView) findViewById(R.id.tv_head)).setText(R.string.gift_auth_code);
        et_code = (EditText) findViewById(R.id.et_code);
        Button no_button = (Button) findViewById(R.id.no_button);
        no_button.setText(R.string.cancle);
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no setResult here, so the caller gets the default canceled result with
                // no data.
                finish();
            }
        });
        Button ok_button = (Button) findViewById(R.id.ok_button);
        ok_button.setText(R.string.OK);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes a field of only spaces count as empty: three spaces become
                // an empty string and show the toast.
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    AndroidUtil.showToastMessage(mContext, R.string.empty_code);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(AUTH_CODE, code);
                    // The result has to be set before finish() for the caller to receive it.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}

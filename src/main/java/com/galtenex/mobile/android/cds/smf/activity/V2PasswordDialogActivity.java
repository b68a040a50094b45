/*
 * Asks for a password on a dialog-style screen and hands it back to the calling activity through
 * setResult. The cancel button just finishes without setting a result. The OK button reads the
 * trimmed text and then either shows a prompt toast or returns the text with RESULT_OK.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class V2PasswordDialogActivity extends Base1Activity {
    Context mContext;
    ProgressDialogHelper pdHelper;
    Button no_button;
    Button ok_button;
    EditText pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_password_dialog);

        mContext = this;
        pdHelper = ProgressDialogHelper.getInstance();

        pwd = (EditText) findViewById(R.id.pwd);
        no_button = (Button) findViewById(R.id.no_button);
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok_button = (Button) findViewById(R.id.ok_button);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enterPwd = pwd.getText().toString().trim();
                // When the trimmed input equals StringTable entry 10993, the tv_input_pwd toast is
                // shown and the screen stays open so the user can try again.
                if (StringTable.get(10993).equals(enterPwd)) {
                    AndroidUtil.showToastMessage(mContext,
                            R.string.tv_input_pwd);
                } else {
                    Intent intent = new Intent();
                    String s = pwd.getText().toString().trim();
                    // The trimmed text goes back under StringTable key 10994, so a caller that
                    // receives RESULT_OK finds the password under that extra.
                    intent.putExtra(StringTable.get(10994), s);
                    V2PasswordDialogActivity.this.setResult(Activity.RESULT_OK,
                            intent);
                    V2PasswordDialogActivity.this.finish();
                }
            }
        });
    }
}

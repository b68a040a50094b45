package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import strings.StringTable;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/**
 * Asks for the password of a locked skin and returns it to V2SettingSkinActivity with RESULT_OK,
 * under the entry that screen reads it with.
 */
public class V2DialogSkinPwdActivity extends Base1Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_password_dialog);
        final EditText pwd = (EditText) findViewById(R.id.pwd);
        findViewById(R.id.no_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(StringTable.get(19162), pwd.getText().toString().trim());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}

package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import strings.StringTable;

/**
 * The password dialog for a locked skin: it returns the password to V2SettingSkinActivity with
 * RESULT_OK, under the entry that screen reads it with.
 */
public class V2DialogSkinPwdActivity extends V2PasswordDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ok_button.setOnClickListener(new View.OnClickListener() {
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

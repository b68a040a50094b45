/*
 * Builds a two-button confirmation screen whose layout and message come from overridable methods,
 * so a subclass such as V2DialogGiftTypeByFriendActivity reuses the buttons with its own content.
 * OK sets a result code with no data.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/**
 * Asks to confirm giving a product by authorization code: OK returns RESULT_OK, and the caller
 * then asks the server for the code; Cancel returns RESULT_CANCELED.
 */
public class V2DialogGiftTypeActivity extends Base1Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any layout that getLayout returns must contain tv_content, no_button and ok_button, or
        // the lookups below return null.
        setContentView(getLayout());
        ((TextView) findViewById(R.id.tv_content)).setText(getMessage());
        Button no_button = (Button) findViewById(R.id.no_button);
        no_button.setText(R.string.cancle);
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button ok_button = (Button) findViewById(R.id.ok_button);
        ok_button.setText(R.string.OK);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    protected int getLayout() {
        return R.layout.v_gift_dialog;
    }

    /**
     * A string resource id, which onCreate writes into tv_content.
     */
    protected int getMessage() {
        return R.string.tv_title_authorization;
    }
}

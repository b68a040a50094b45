package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import strings.StringTable;

/**
 * Asks to confirm giving a product to the friend named in the extra NAME (the key its caller
 * writes): OK returns RESULT_OK, and the caller then sends the gift; Cancel returns RESULT_CANCELED.
 */
public class V2DialogGiftTypeByFriendActivity extends V2DialogGiftTypeActivity {

    public static final String NAME = StringTable.get(5646);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        if (extras != null) {
            tv_name.setText(extras.getString(NAME));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.v_gift_dialog_by_friend;
    }

    @Override
    protected int getMessage() {
        return R.string.label_gift_username;
    }
}

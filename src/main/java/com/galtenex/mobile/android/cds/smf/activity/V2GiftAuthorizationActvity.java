/*
 * Shows an authorization screen with a fixed title and a code string taken from the launching
 * intent, and the back button closes it.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class V2GiftAuthorizationActvity extends Base1Activity {

    ImageView back;
    TextView tv_head,tv_text2;
    Context mContext;
   /**
    * Default shown when the activity starts without extras. If extras exist, this value is
    * replaced by whatever the bundle holds under the key, even when that key is missing.
    */
   String code = StringTable.get(23887); 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_gift_authorization);
        mContext = this;
        Bundle bundle = this.getIntent().getExtras();


        if (bundle != null) {
        	code = bundle.getString(StringTable.get(23888));
        } 
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_title_authorization));
        
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        // Set after the extras are read, so the view shows either the passed code or the table
        // default.
        tv_text2.setText(code);

    }
}

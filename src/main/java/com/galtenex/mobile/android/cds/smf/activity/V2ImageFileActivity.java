/*
 * Shows a list of photo folders through FolderAdapter under a localized title. The cancel text and
 * the back key both close the screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.adapter.FolderAdapter;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class V2ImageFileActivity extends Base1Activity {
    private FolderAdapter folderAdapter;
    private Context mContext;
    private TextView tv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plugin_camera_image_file);
        mContext = this;
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new CancelListener());
        ListView mGridView = (ListView) findViewById(R.id.fileGridView);
        TextView textView = (TextView) findViewById(R.id.headerTitle);
        String titlestr = this.getString(R.string.photo);
        textView.setText(titlestr);
        folderAdapter = new FolderAdapter(this);
        mGridView.setAdapter(folderAdapter);


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key consumes all key events, so only back has an effect and
        // nothing reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    /**
     * Click listener for the cancel text. It only finishes the activity, just as the back key
     * does.
     */
    private class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}

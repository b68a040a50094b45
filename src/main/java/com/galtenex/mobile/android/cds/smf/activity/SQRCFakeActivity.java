/*
 * Shows a fixed title screen with a back button that finishes it. A placeholder bar, rl_bar, is
 * sized to the status bar height, and the window gets a translucent status bar, so the bar takes
 * the space behind the status bar.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class SQRCFakeActivity extends Base1Activity {

    private ImageView back;
    private TextView tv_head;
    private RelativeLayout rl_bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sqrcfake);
        mContext = this;
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_head = (TextView)findViewById(R.id.tv_head);
        tv_head.setText(R.string.sqrc_fake_title);
        rl_bar = (RelativeLayout)findViewById(R.id.rl_bar);
        // The cast requires rl_bar's parent in activity_sqrcfake to be a LinearLayout. Otherwise a
        // ClassCastException is thrown here.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)rl_bar.getLayoutParams();
        mParams.height = getStatusBarHeight();
        mParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        rl_bar.setLayoutParams(mParams);
        initSystemBar(this);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        Resources resources = getResources();
        // The resource name, type and package come from the string table. getIdentifier returns 0
        // when nothing matches, so height stays 0 and rl_bar collapses.
        int resourceId = resources.getIdentifier(StringTable.decode(13389), StringTable.decode(13387), StringTable.decode(13388));
        int height = 0;
        if(resourceId > 0){
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;

    }

    /**
     * 系统bar的处理
     * activity  activity对象
     */
    public void initSystemBar(Activity myActivity) {
        setTranslucentStatus(myActivity ,true);
    }

    /**
     * 设置或清除半透明状态栏
     */
    private static void setTranslucentStatus(Activity activity , boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one bit is set or cleared, and the other window flags are kept. setAttributes
        // writes the changed params back to the window.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}

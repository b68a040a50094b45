package com.galtenex.scan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtenex.scan.app.MyApplication;

/**
 * Base of the app's screens: joins the activity stack while alive, and gives the short view
 * lookup and the status-bar set-up the screens share.
 */
public class BaseActivity extends Activity {

	protected TextView tv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	public View $(int id) {
		return findViewById(id);
	}

	/** The header's back button (android:onClick) closes the screen. */
	public void onFinish(View view) {
		finish();
	}

	/** Lets the content run under a translucent status bar. */
	public void initSystemBar(Activity activity) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		win.setAttributes(params);
	}
}

/*
 * Base activity that sets up shared helpers, the device language and the saved user name, and
 * turns leaving the app into a login on return. A HomeWatcher is created in onCreate or onStart
 * and stopped in onStop or onDestroy; its callbacks for Home, long Home and screen off set the
 * static isStartLogin flag. The next activity of this type to resume sees the flag in onResume,
 * starts the login flow and clears it, and every resume also reapplies the header colour. On
 * Android 8.0, when the theme is translucent or floating, it first uses reflection to drop a fixed
 * orientation.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.BaseActivity;
import com.galtenex.scan.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Base1Activity extends BaseActivity implements View.OnClickListener{

	public static String TAG;

	static {
		// Runs once when the class loads, before any instance field initialiser reads from the
		// string table.
		StringTable.register(Base1Activity.class, 480);
	}

	public String username = StringTable.get(27862);

	public Base1Activity mContext;

	public PreferenceHelper preferenceHelper = null;

	public ProgressDialogHelper pdHelper;

	public Handler tmpHandler = null;

	public boolean isFinish = true;

	public HomeWatcher mHomeWatcher = null;

	/**
	 * Static, so a Home press seen by one screen triggers login in whichever screen of this type
	 * resumes next.
	 */
	public static boolean isStartLogin = false;

	public Activity mActivity;

	/**
	 * Starts as the same initial text as username; onCreate replaces both values.
	 */
	public String locale = username;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate, so the orientation is cleared before the platform's own
		// onCreate handles it.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
			boolean result = fixOrientation();
			Log.i(StringTable.get(27868), StringTable.get(27867) + result);
		}

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;

		preferenceHelper = PreferenceHelper.getInstance(mContext);
		pdHelper = ProgressDialogHelper.getInstance();
		username = preferenceHelper.getSavedData(StringTable.get(27869), StringTable.get(27870));
		locale = AndroidUtil.getLanguage(mContext);
		FileUtils.SDPATH = getApplicationContext().getFilesDir().getAbsolutePath();

		mActivity = this;
		tmpHandler = new Handler();

		// watch for home key and screen off
		if (mHomeWatcher == null) {
			mHomeWatcher = new HomeWatcher(mActivity);
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
				@Override
				public void onHomePressed() {
					AndroidUtility.writeLog(StringTable.get(12506), StringTable.get(12507));
					isStartLogin = true;
				}

				@Override
				public void onHomeLongPressed() {
					AndroidUtility.writeLog(StringTable.get(12504), StringTable.get(12505));
					isStartLogin = true;
				}

				@Override
				public void onScreenOff() {
					AndroidUtility.writeLog(StringTable.get(12508), StringTable.get(12509));
					isStartLogin = true;
				}
			});

			mHomeWatcher.startWatch();
		}
	}

	@Override
	protected void onDestroy() {

		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
			mHomeWatcher = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		setSkin();

		if (isStartLogin) {
			// The flag is cleared after login starts, so one trip away from the app leads to one
			// login, not one per resumed activity.
			ActivityUtils.startLoginResume(this, preferenceHelper);
			isStartLogin = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AndroidUtility.writeLog(TAG, StringTable.get(27871));
		// On the first start, onCreate's watcher is still set, so a new one is built here only
		// after onStop has stopped and cleared the old one.
		if (mHomeWatcher == null) {
			mHomeWatcher = new HomeWatcher(mActivity);
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
				@Override
				public void onHomePressed() {
					AndroidUtility.writeLog(StringTable.get(12537), StringTable.get(12538));
					isStartLogin = true;
				}

				@Override
				public void onHomeLongPressed() {
					AndroidUtility.writeLog(StringTable.get(12535), StringTable.get(12536));
					isStartLogin = true;
				}

				@Override
				public void onScreenOff() {
					AndroidUtility.writeLog(StringTable.get(12539), StringTable.get(12540));
					isStartLogin = true;
				}
			});

			mHomeWatcher.startWatch();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
			mHomeWatcher = null;
		}
		AndroidUtility.writeLog(TAG, StringTable.get(27872));
	}

	@Override
	public void onFinish(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * set skin for all activitys
	 */
	public void setSkin() {
		String tag_actiontitle = StringTable.get(27873);
		String tag_actiontitle_color = StringTable.get(27874);
		try {
			RelativeLayout bar = (RelativeLayout) findViewById(R.id.header_layout);
			// If the flag read back equals the default passed in, the header gets the main_red
			// resource colour; any other value applies the saved colour string.
			if (!tag_actiontitle_color.equals(preferenceHelper.getSavedData(StringTable.get(27875), tag_actiontitle_color))) {
				String color = preferenceHelper.getSavedData(tag_actiontitle, StringTable.get(27876));
				Log.d(tag_actiontitle, "" + color + tag_actiontitle_color);
				bar.setBackgroundColor(Color.parseColor(color));
			} else {
				bar.setBackgroundColor(getResources().getColor(R.color.main_red));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @category android8.0 bug
	 */
	private boolean isTranslucentOrFloating() {
		// Looks up a styleable int array and a static ActivityInfo method by reflection, both
		// named in the string table. Any failure along the way returns false, which skips the
		// orientation change.
		boolean result = false;

		try {
			int[] styleableRes = (int[]) Class
					.forName(StringTable.get(27864))
					.getField(StringTable.get(27865)).get(null);
			final TypedArray ta = obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod(StringTable.get(27866),
					TypedArray.class);
			m.setAccessible(true);
			result = (boolean) m.invoke(null, ta);
			m.setAccessible(false);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	private boolean fixOrientation() {

		try {
			Field field = Activity.class.getDeclaredField(StringTable.get(27863));
			field.setAccessible(true);
			ActivityInfo o = (ActivityInfo) field.get(Base1Activity.this);
			// -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so the activity no longer asks
			// for a fixed orientation.
			o.screenOrientation = -1;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

/*
 * An Application subclass that, at process start, creates a notification channel, registers the
 * cloud push service and its vendor push channels, reads device identifiers into static fields,
 * opens the shared settings store and installs the crash handler. The remaining methods read and
 * write values in sSettings: timeout, password-attempt limit, a stored time, the wrong-input
 * count, the default token and the login type. Most of them assume onCreate has already assigned
 * sSettings. Only the wrong-input pair opens the store themselves when it is null. When
 * SecurityGuard.isValid() returns true, onCreate stops after the base call and none of this setup
 * runs.
 */
package com.galtenex.mobile.android.cds.smf.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import protection.BaseApplication;
import protection.SecurityGuard;
import protection.StringTable;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.AdvancedCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

public class CustomersApplication extends BaseApplication {
	private TelephonyManager telMgr;
	/**
	 * These static values are shared process-wide and filled in by onCreate. They start as empty
	 * strings and keep that value if the permission check fails or the lookup throws.
	 */
	public static String userName = "";
	public static String udid = "";
	public static String brand = "";
	public static String model = "";
	public static String os = "";
	public static String IMEI = "";
	public static String phoneNumber = "";
	public static final String TAG = "CustomersApplication";
	public static Context mContext;
	public static SharedPreferences sSettings;
	static {
		// Runs during class loading, so the guard is initialized before onCreate consults isValid.
		SecurityGuard.init();
	}
	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		CustomersApplication.userName = userName;
	}
	
	@Override
	public void onCreate() {
		// super.onCreate runs on both paths; everything after this return runs only when isValid
		// is false.
		if (SecurityGuard.isValid()) {
			super.onCreate();
			return;
		}
		super.onCreate();
		// Push setup runs before mContext is assigned, so it uses this directly as the context.
		initCloudChannel(this);
		Log.d(StringTable.get(8859), StringTable.get(8860));
		mContext = this;
		try {
			// Points FileUtils at the app's private files directory.
			FileUtils.SDPATH = getApplicationContext().getFilesDir()
					.getAbsolutePath();

			udid = Settings.Secure.getString(mContext.getContentResolver(),
					StringTable.get(8861));
			// The telephony reads happen only when the table permission is granted. An exception
			// there is printed, and the rest of the setup still continues.
			if (mContext.checkSelfPermission(StringTable.get(8862))
					==  PackageManager.PERMISSION_GRANTED) {
				try {
					telMgr = (TelephonyManager) getSystemService(StringTable.get(8857));
					IMEI = telMgr.getDeviceId();
					phoneNumber = telMgr.getLine1Number();
					((TelephonyManager) getSystemService(StringTable.get(8857))).getSubscriberId();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String androidVersion = Build.VERSION.RELEASE;
			Log.d(StringTable.get(8863),
					StringTable.get(8858) + IMEI + StringTable.get(8864) + phoneNumber
							+ StringTable.get(8865) + androidVersion);
			Log.d(StringTable.get(8866), udid);

			// The settings store and the crash handler are set up only if none of the steps above
			// threw, since they share the same try.
			sSettings = getSharedPreferences(StringTable.get(8867), 0);
			CrashExceptionHandler crashHandler = CrashExceptionHandler
					.getInstance();
			// Passes the application context. Besides installing the handler, this moves any crash
			// text saved in preferences into the log file.
			crashHandler.init(getApplicationContext());

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Wrapped in its own try, so a reflection failure can't undo or skip the setup above.
			closeAndroidPDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getTimeout() {
		// Falls back to 540000 when no timeout is stored.
		return sSettings.getInt(StringTable.get(8854), 540000);
	}

	public void setTimeout(int timeout) {
		SharedPreferences.Editor editor = sSettings.edit();
		editor.putInt(StringTable.get(8873), timeout);
		editor.commit();
	}

	public int getPwdmaximum() {
		return sSettings.getInt(StringTable.get(8852), 10);
	}

	public void setPwdmaximum(int maximum) {

		SharedPreferences.Editor editor = sSettings.edit();
		editor.putInt(StringTable.get(8871), maximum);
		editor.commit();
	}

	public long getTime() {
		long time = new Date().getTime();
		// Returns the current time in milliseconds when nothing is stored, so an unset value reads
		// as "now".
		return sSettings.getLong(StringTable.get(8853), time);
	}

	public void setTime(long time) {
		SharedPreferences.Editor editor = sSettings.edit();
		editor.putLong(StringTable.get(8872), time);
		editor.commit();

	}

	public int getWrongInputnum() {
		int num = 0;
		// Opens the store from a table name if onCreate has not set sSettings.
		if (CustomersApplication.sSettings == null)
			CustomersApplication.sSettings = getSharedPreferences(
					StringTable.get(8855), 0);
		try {
			// Returns 0 when the key is unset. If reading throws, for example with a
			// ClassCastException when the key holds a non-int value, the exception is printed and
			// 0 is returned.
			num = CustomersApplication.sSettings.getInt(StringTable.get(8856), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	public void setWrongInputnum(int wrongInputnum) {
		// Opens the store the same way the getter does if it is still null, then commits
		// synchronously.
		if (sSettings == null)
			sSettings = getSharedPreferences(StringTable.get(8874), 0);
		SharedPreferences.Editor editor = sSettings.edit();
		editor.putInt(StringTable.get(8875), wrongInputnum);
		editor.commit();
	}

	public int getDefaultToken() {
		return sSettings.getInt(StringTable.get(8847), 0);
	}

	public String getDefaultTokenType() {
		return sSettings.getString(StringTable.get(8848), StringTable.get(8849));
	}

	public void setDefaultToken(int defaultToken, String type) {
		SharedPreferences.Editor editor = sSettings.edit();
		editor.putInt(StringTable.get(8868), defaultToken);
		editor.putString(StringTable.get(8869), type);
		editor.commit();
	}

	public void setLoginType(String type) {
		SharedPreferences.Editor editor = sSettings.edit();
		editor.putString(StringTable.get(8870), type);
		editor.commit();
	}

	public String getLoginType() {
		return sSettings.getString(StringTable.get(8850), StringTable.get(8851));
	}

	/**
	 * Resets the session values to 0 wrong inputs, a maximum of 10 and a timeout of 540000, which
	 * are the same numbers the getters fall back to.
	 */
	public void setDefalutSessionAndPassTry() {
		setWrongInputnum(0);
		setPwdmaximum(10);
		setTimeout(540000);

	}

	/**
	 * Makes sure a directory and a file under the app's files directory exist, creating each one
	 * only when absent. Exceptions from either step are logged through AndroidUtility with the
	 * table tag and are not rethrown.
	 */
	public void CreateLog() throws IOException {

		File fileDir = new File(getApplicationContext().getFilesDir()
				.getAbsolutePath() + StringTable.get(8844));
		boolean isMake = fileDir.exists();
		String logTag = StringTable.get(8845);
		if (isMake == false) {
			try {
				fileDir.mkdirs();
			} catch (Exception e) {
				AndroidUtility.logError(e.getMessage(), logTag);
			}
		}

		String filePath = getApplicationContext().getFilesDir()
				.getAbsolutePath()
				+ StringTable.get(8846);

		File file = new File(filePath);
		boolean isCreate = file.exists();
		if (isCreate == false) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				AndroidUtility.logError(e.getMessage(), logTag);
			}

		}
	}
	private void initCloudChannel(Context applicationContext) {
		// The notification channel is created before the push SDK is initialized and registered.
		createNotificationChannel();
		PushServiceFactory.init(applicationContext);
		CloudPushService pushService = PushServiceFactory.getCloudPushService();

		pushService.setLogLevel(2);

		// The callback only logs: success writes a fixed message, and failure logs the error code
		// and message joined with table strings.
		pushService.register(applicationContext, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Log.i(StringTable.get(23401), StringTable.get(23402));
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				String error = StringTable.get(23398)
						+ errorCode + StringTable.get(23399) + errorMessage;
				Log.e(StringTable.get(23400), error);
			}
		});
		// init miPush
		MiPushRegister.register(applicationContext, StringTable.get(8837), StringTable.get(8838));
		// init huawei push
		HuaWeiRegister.register(this);

		VivoRegister.register(applicationContext);
		OppoRegister.register(applicationContext, StringTable.get(8839), StringTable.get(8840));
		MeizuRegister.register(applicationContext, StringTable.get(8841), StringTable.get(8842));

		// The layout depends on the device brand: a Build.BRAND equal to the table string uses
		// item_push, and any other brand uses item_pushother. Both branches set the same icon and
		// options and register under id 1.
		if (Build.BRAND.equals(StringTable.get(8843))) {
			//tongzhilan
			AdvancedCustomPushNotification  notification = new AdvancedCustomPushNotification (R.layout.item_push,R.id.m_icon,R.id.m_title,R.id.m_text);
			notification.setIcon(R.drawable.customers);
			notification.setServerOptionFirst(true);
			notification.setBuildWhenAppInForeground(true);
			CustomNotificationBuilder.getInstance().setCustomNotification(1,notification);
		} else {
			//tongzhilan
			AdvancedCustomPushNotification  notification = new AdvancedCustomPushNotification (R.layout.item_pushother,
					R.id.m_icon,R.id.m_title,R.id.m_text);
			notification.setIcon(R.drawable.customers);
			notification.setServerOptionFirst(true);
			notification.setBuildWhenAppInForeground(true);
			CustomNotificationBuilder.getInstance().setCustomNotification(1,notification);
		}

	}
	/**
	 * Uses reflection in two independent tries, so a failure in the first does not stop the
	 * second. The first looks up a class and makes its one-String constructor accessible. The
	 * second calls a static no-argument method to get an instance and sets a boolean field on that
	 * instance to true.
	 */
	private void closeAndroidPDialog() {
		try {
			Class aClass = Class.forName(StringTable.get(8829));
			Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Class cls = Class.forName(StringTable.get(8830));
			Method declaredMethod = cls.getDeclaredMethod(StringTable.get(8831));
			declaredMethod.setAccessible(true);
			Object instance = declaredMethod.invoke(null);
			Field declaredField = cls.getDeclaredField(StringTable.get(8832));
			declaredField.setAccessible(true);
			declaredField.setBoolean(instance, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private void createNotificationChannel() {
		// Push Vs 8.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android SDK Vs 8.0 Construct notification channel
			NotificationManager notificationManager = (NotificationManager)
					getSystemService(StringTable.get(8833));
			NotificationChannel notificationChannel = new NotificationChannel(StringTable.get(8834), StringTable.get(8835),
					NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.setDescription(StringTable.get(8836));
			//Enable LED flash
			notificationChannel.enableLights(true);
			//Led flash color, whether or not the device supports
			notificationChannel.setLightColor(Color.RED);
			//Enable vibration
			notificationChannel.enableVibration(true);
			// The first value is the delay before vibrating, and later values alternate between on
			// and off durations in milliseconds.
			notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			//send notification channel
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(notificationChannel);
			}


		}
	}

}

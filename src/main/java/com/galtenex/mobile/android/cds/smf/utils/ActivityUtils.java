/*
 * Static helpers that Android screens call to confirm and exit the app, show toasts, start
 * activities by class, reopen login, launch the AR code scanner and clear user data on logout. The
 * scanner path runs in a fixed order. startFragileQRActivity checks the camera and the stored
 * token state, then getApiTokenAsynchTask or refreshApiTokenAsynchTask fetches a token in the
 * background. The success callback passes that token to startScan, which configures
 * ARScannerActivity through static setters and starts it for a result. Keys and values come from
 * StringTable by number, and state is shared through PreferenceHelper storage and
 * V2HomeActivity.scanLock.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.arcode2sdk.ARScannerActivity;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.BaseFragmentActivity;
import com.galtenex.mobile.android.cds.smf.activity.CaptureActivityPortrait;
import com.galtenex.mobile.android.cds.smf.activity.LocusLoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.apitoken.ApiTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.apitoken.RefreshTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityUtils {
	public static final String TAG = null;

	/**
	 * Groups integer codes for requests and intent types. Every field is declared 0 here, so its
	 * value depends on loadStrings having run during the interface's initialization.
	 */
	public interface IntentType {
		int CIRCLE_UPDATE = 0;
		int PERSONAL = 0;
		int CIRCLE_LOGIN = 0;
		int HISTORY_LOGIN = 0;
		int HISTORY_UPDATE = 0;
		int HISTORY_ENTER = 0;
		int ALBUM_PIC = 0;
		int TAKE_PHOTO = 0;
		int RESULT_REQUEST_CODE = 0;
		int HOME_0 = 0;
		int HOME_1 = 0;
		int HOME_2 = 0;
		int HOME_3 = 0;
		int PRODUCT_RESULT = 0;
		int PRODUCT_FAIL_RESULT = 0;
		int PRODUCT_ARGOT_RESULT = 0;
		int SCAN_LOGIN = 0;
		int IMG_SCAN = 0;
		int SETTINGS_LOGIN = 0;
		int SCAN_OATH_NOT_FINISH = 0;
		int OATH_LOGIN = 0;
		int OATH_LOGIN_NOT_FINISH = 0;
		int OATH = 0;
		int OATH_NOT_FINISH = 0;
		int GIFT_AUTHORIZATION = 0;
		int GIFT_AUTHORIZATION_TYPE4 = 0;
		int GIFT_AUTHORIZATION_CODE = 0;
		int GIFT_AUTHORIZATION_NFC = 0;
		int GIFT_RESULT = 0;
		int GIFT_TYPE = 0;
		int GIFT_ACCESS_NAME = 0;
		int PASSWORD_RESULT = 0;
		int REGISTRATION_LOTTERY = 0;
		int LOGIN_CODE = 0;
		int AUTH_CODE = 0;
		int UPKEEP_SCAN = 0;
		// Fills in the fields above when the interface is initialized.
		boolean STRINGS_LOADED = loadStrings();

		/**
		 * Returns true only so the call can serve as the initializer of STRINGS_LOADED, which
		 * makes it run when the interface initializes; the number is passed to StringTable.init
		 * along with the class.
		 */
		private static boolean loadStrings() {
			StringTable.init(IntentType.class, 8);
			return true;
		}
	}

	/**
	 * String message codes in plain, AxRQR_ok, AxRQR_stateless and gift variants. Each is declared
	 * null and gets its value the same way as IntentType.
	 */
	public interface MsgCode {
		String MsgCode_successful = null;

		String MsgCode_wait_code = null;

		String MsgCode_wait_auth_code = null;

		String MsgCode_noneffective = null;

		String MsgCode_invalid_code = null;

		String MsgCode_invalid_auth_code = null;

		String MsgCode_repetitive_self = null;

		String MsgCode_wait_hide_code = null;

		String MsgCode_fail = null;

		String MsgCode_authenticated_code = null;

		String MsgCode_gift_wait_code = null;

		String MsgCode_gift_invalid_code = null;

		String MsgCode_gift_not_you = null;

		String MsgCode_gift_receive_successful = null;

		String MsgCode_AxRQR_ok_successful = null;

		String MsgCode_AxRQR_ok_wait_code = null;

		String MsgCode_AxRQR_ok_wait_auth_code = null;

		String MsgCode_AxRQR_ok_wait_hide_code = null;

		String MsgCode_AxRQR_ok_fail = null;

		String MsgCode_AxRQR_ok_authenticated_code = null;

		String MsgCode_AxRQR_ok_invalid_code = null;

		String MsgCode_AxRQR_ok_invalid_auth_code = null;

		String MsgCode_AxRQR_ok_repetitive_self = null;

		String MsgCode_AxRQR_stateless_successful = null;

		String MsgCode_AxRQR_stateless_wait_code = null;

		String MsgCode_AxRQR_stateless_wait_auth_code = null;

		String MsgCode_AxRQR_stateless_wait_hide_code = null;

		String MsgCode_AxRQR_stateless_fail = null;

		String MsgCode_AxRQR_stateless_authenticated_code = null;

		String MsgCode_AxRQR_stateless_invalid_code = null;

		String MsgCode_AxRQR_stateless_invalid_auth_code = null;

		String MsgCode_AxRQR_stateless_repetitive_self = null;

		String MsgCode_gift_AxRQR_ok_receive_successful = null;

		String MsgCode_gift_AxRQR_ok_wait_code = null;

		String MsgCode_gift_AxRQR_ok_invalid_code = null;

		String MsgCode_gift_AxRQR_ok_not_you = null;

		String MsgCode_gift_AxRQR_stateless_receive_successful = null;

		String MsgCode_gift_AxRQR_stateless_wait_code = null;

		String MsgCode_gift_AxRQR_stateless_invalid_code = null;

		String MsgCode_gift_AxRQR_stateless_not_you = null;

		// Fills in the fields above when the interface is initialized.
		boolean STRINGS_LOADED = loadStrings();

		private static boolean loadStrings() {
			StringTable.init(MsgCode.class, 118);
			return true;
		}
	}

	/**
	 * This and the next three single-field interfaces each hold one broadcast name and load it the
	 * same way as MsgCode, each with its own number.
	 */
	public interface FakeType {
		String FAKE_COMPLETE_BROADCAST = null;
		// Fills in the field above when the interface is initialized.
		boolean STRINGS_LOADED = loadStrings();

		private static boolean loadStrings() {
			StringTable.init(FakeType.class, 504);
			return true;
		}
	}

	public interface ProductType {
		String PRODUCT_COMPLETE_BROADCAST = null;
		// Fills in the field above when the interface is initialized.
		boolean STRINGS_LOADED = loadStrings();

		private static boolean loadStrings() {
			StringTable.init(ProductType.class, 107);
			return true;
		}
	}

	public interface FriendType {
		String FRIEND_COMPLETE_BROADCAST = null;
		// Fills in the field above when the interface is initialized.
		boolean STRINGS_LOADED = loadStrings();

		private static boolean loadStrings() {
			StringTable.init(FriendType.class, 900);
			return true;
		}
	}

	public interface AdType {
		String AD_COMPLETE_BROADCAST = null;
		// Fills in the field above when the interface is initialized.
		boolean STRINGS_LOADED = loadStrings();

		private static boolean loadStrings() {
			StringTable.init(AdType.class, 936);
			return true;
		}
	}

	static {
		// Static initializers run in textual order, so this init call for ActivityUtils runs
		// before the array initializers below call StringTable.get.
		StringTable.init(ActivityUtils.class, 465);
	}

	/**
	 * Groups of message-code strings. Entries repeat across groups, so one code can belong to
	 * several of them.
	 */
	public static String[] MsgCodeCase1 = { StringTable.get(23640), StringTable.get(23641), StringTable.get(23642),
			StringTable.get(23643), StringTable.get(23644), StringTable.get(23645),
			StringTable.get(23646), StringTable.get(23647), StringTable.get(23648),
			StringTable.get(23649), StringTable.get(23650), StringTable.get(23651),
			StringTable.get(23652), StringTable.get(23653), StringTable.get(23654),
			StringTable.get(23655) };

	public static String[] MsgCodeCase2 = { StringTable.get(23656), StringTable.get(23657),
			StringTable.get(23658) };

	public static String[] MsgCodeCase3 = { StringTable.get(23659), StringTable.get(23660),
			StringTable.get(23661), StringTable.get(23662), StringTable.get(23663),
			StringTable.get(23664), StringTable.get(23665), StringTable.get(23666),
			StringTable.get(23667) };

	/**
	 * After three entries of its own, MsgCodeCase4 reuses the second, fifth and eighth entries of
	 * MsgCodeCase1. MsgCodeCase5 likewise reuses six other MsgCodeCase1 entries.
	 */
	public static String[] MsgCodeCase4 = { StringTable.get(23668), StringTable.get(23669),
			StringTable.get(23670), StringTable.get(23641), StringTable.get(23644),
			StringTable.get(23647) };

	public static String[] MsgCodeCase5 = { StringTable.get(23671), StringTable.get(23672),
			StringTable.get(23673), StringTable.get(23642), StringTable.get(23645),
			StringTable.get(23648), StringTable.get(23643), StringTable.get(23646),
			StringTable.get(23649) };

	public static String[] MsgCodeCase6 = { StringTable.get(23674), StringTable.get(23675),
			StringTable.get(23676) };

	/**
	 * MsgCodeCase7 is the same three entries that open both MsgCodeCase3 and MsgCodeCase8, and
	 * MsgCodeCaseSuccessOwner holds the first two of them.
	 */
	public static String[] MsgCodeCase7 = { StringTable.get(23659), StringTable.get(23660),
			StringTable.get(23661) };

	public static String[] MsgCodeCase8 = { StringTable.get(23659), StringTable.get(23660),
			StringTable.get(23661), StringTable.get(23677), StringTable.get(23678),
			StringTable.get(23679) };

	public static String[] MsgCodeCase9 = { StringTable.get(23680) };

	public static String[] MsgCaseSuccess = { StringTable.get(23681), StringTable.get(23682),
			StringTable.get(23683), StringTable.get(23684) };

	public static String[] MsgCodeCaseOwner = { StringTable.get(23685), StringTable.get(23686) };

	public static String[] MsgCodeCaseAuthNed = { StringTable.get(23687), StringTable.get(23688) };

	public static String[] MsgCodeCaseSuccessOwner = { StringTable.get(23659), StringTable.get(23660) };

	/**
	 * Asks for confirmation before quitting. The positive button closes the dialog and then calls
	 * AppExit with the same context, while the negative button only closes the dialog.
	 */
	public static void Exit(final Context cont) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cont);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_menu_surelogout);
		builder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MyApplication.getAppManager().AppExit(cont);
					}
				});
		builder.setNegativeButton(R.string.cancle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Quits at once through AppExit, with no confirmation dialog.
	 */
	public static void Exit1(final Context cont) {
		MyApplication.getAppManager().AppExit(cont);
	}

	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * msgId is a string resource id, which Toast resolves itself.
	 */
	public static void ToastMessage(Context cont, int msgId) {
		Toast.makeText(cont, msgId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * len goes straight to Toast, so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void ToastMessage(final Context cont, final String msg,
			final int len) {
		Toast.makeText(cont, msg, len).show();
	}

	public static void startLogin(Activity act) {
		Intent intent = new Intent(act, LocusLoginActivity.class);
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT is added before launching the login screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		act.startActivity(intent);
	}

	/**
	 * Precondition for all four overloads: cont must be an Activity, because the cast throws
	 * ClassCastException otherwise. startCaptureActivity checks this first instead.
	 */
	public static void startActivity(Context cont, Class<?> cls) {
		Intent intent = new Intent(cont, cls);
		((Activity) cont).startActivity(intent);
	}

	public static void startActivity(Context cont, Class<?> cls, Bundle bundle) {

		Intent intent = new Intent(cont, cls);
		intent.putExtras(bundle);
		((Activity) cont).startActivity(intent);
	}

	/**
	 * requestCode is returned to the calling activity's onActivityResult when the started screen
	 * finishes.
	 */
	public static void startActivity(Context cont, Class<?> cls,
			int requestCode) {
		Intent intent = new Intent(cont, cls);
		((Activity) cont).startActivityForResult(intent, requestCode);
	}

	public static void startActivity(Context cont, Class<?> cls, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(cont, cls);
		intent.putExtras(bundle);
		((Activity) cont).startActivityForResult(intent, requestCode);
	}

	/** The first of the extras under the entries keys (callers that name one value each their own way). */
	public static String getFirstString(Bundle extras, int[] keys) {
		// Keys are tried in array order and the first non-null extra wins. With keys {a, b} where
		// only b is present, b's value is returned; an empty array or no match gives null, and
		// extras must not be null.
		for (int key : keys) {
			String value = extras.getString(StringTable.get(key));
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Reopens the login screen when a saved preference holds a fixed marker value.
	 */
	public static void startLoginResume(Activity act, PreferenceHelper sp) {

		// Clears the shared Base1Activity.isStartLogin flag, but only when act is one of the two
		// base activity types.
		if (act instanceof Base1Activity || act instanceof BaseFragmentActivity) {
			Base1Activity.isStartLogin = false;
		}
		String json = sp.getSavedData(
				StringTable.get(23713), StringTable.get(23714));
		// The saved value is compared with a fixed string; if it does not match, nothing is
		// started.
		if (StringTable.get(23715)
				.equals(json)) {
			Bundle data = new Bundle();
			// The extra's key and value are the same string, so the login screen gets a marker
			// rather than data.
			data.putString(
					StringTable.get(23716),
					StringTable.get(23716));
			Intent i_re_login = new Intent(act, LocusLoginActivity.class);
			i_re_login.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			i_re_login.putExtras(data);
			act.startActivity(i_re_login);
		}
	}

	/**
	 * Configures the scanner and then starts it for a result. pParams is the API token, sent as a
	 * header value together with the device language.
	 */
	private static void startScan(Context ctx, int requestCode, String pParams) {
		String URL = AndroidUtil.apiBuild(ctx, StringTable.get(23717));
		Log.d(StringTable.get(23719),
				StringTable.get(23718) + URL);
		// ARScannerActivity is set up only through static setters before launch, because the
		// Intent created below carries no extras.
		ARScannerActivity.setAccessRealRestURL(URL);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(
				StringTable.get(23721),
				pParams);
		headers.put(
				StringTable.get(23722),
				AndroidUtil.getLanguage(ctx));
		ARScannerActivity.setAccessRealRestHeaders(headers);
		Map<String, Object> pRequestParams = new HashMap<String, Object>();
		pRequestParams.put(StringTable.get(23723), StringTable.get(23724));
		// The request parameters include the device udid held by CustomersApplication.
		pRequestParams.put(StringTable.get(23725), CustomersApplication.udid);
		ARScannerActivity.setAccessRealRestParams(pRequestParams);
		Map<String, Object> test = new HashMap<String, Object>();
		test.put(StringTable.get(23726), true);
		ARScannerActivity.setTest(test);
		ARScannerActivity.setFlashEnabled(true);
		// The default passed here is the same string compared below, so the company list is
		// skipped when nothing has been saved.
		String companyListStr = PreferenceHelper.getInstance(ctx).getSavedData(
				StringTable.get(23727), StringTable.get(23728));
		if (!StringTable.get(23728).equals(
				companyListStr)) {
			try {
				com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(companyListStr);
				int type = jsonObj.getIntValue(
						StringTable.get(23729));
				com.alibaba.fastjson.JSONArray companyListObj = jsonObj
						.getJSONArray(StringTable.get(23730));
				List<String> companyList = new ArrayList<String>();
				// Each array element is turned back into text and parsed again so that one code
				// field can be read from it.
				for (int i = 0; i < companyListObj.size(); i++) {
					String codeObjStr = companyListObj.get(i).toString();
					Object codeObj = JSON.parseObject(codeObjStr);
					String code = ((com.alibaba.fastjson.JSONObject) codeObj)
							.getString(StringTable.get(23731));
					companyList.add(code);
				}
				Log.d(StringTable.get(23727),
						StringTable.get(23728) + companyList.toString());
				// Type 1 passes false and type 0 passes true with the codes. Any other type, or an
				// empty list, sets no company list at all.
				if (companyList.size() > 0) {
					if (type == 1)
						ARScannerActivity.setCompanyCodeList(false,
								companyList);
					else if (type == 0) {
						ARScannerActivity.setCompanyCodeList(true,
								companyList);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(ctx, ARScannerActivity.class);
		((Activity) ctx).startActivityForResult(intent, requestCode);
	}

	/**
	 * Requests a new API token in the background and, on success, starts the scanner with it.
	 */
	private static void getApiTokenAsynchTask(final Context mContext,
			final int requestCode) {
		final PreferenceHelper ph = PreferenceHelper.getInstance(mContext);
		final String URL = AndroidUtil.apiBuild(mContext, StringTable.get(23689));
		ApiTokenReqDto apiTokenReqDto = new ApiTokenReqDto();
		// The app id is copied from preferences into AndroidUtil's static APPID before the DTO
		// reads it.
		AndroidUtil.setAPPID(ph.getSavedData(StringTable.get(23690),
				StringTable.get(23691)));
		apiTokenReqDto.setAppId(AndroidUtil.APPID);
		apiTokenReqDto.setAppKey(AndroidUtil.APPKEY);
		Map<String, Object> mapParams = new HashMap<String, Object>();
		try {
			mapParams = AndroidUtil.objectToMap(apiTokenReqDto);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final ProgressDialogHelper pdHelper = ProgressDialogHelper
				.getInstance();
		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
		// The same randomStr is handed to the task and later used to decode the reply, so both
		// must come from this single getN call.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(apiTokenReqDto),
				StringTable.get(23692), URL, randomStr, false,
				0);

		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void doSomething() {
				// Sets V2HomeActivity.scanLock to true on this path; the refresh path leaves its
				// doSomething empty.
				V2HomeActivity.scanLock = true;
			}

			@Override
			public void setStr(String result) {
				Log.d(StringTable.get(31309), result);
				// The reply is parsed twice: once into the DTO to read code and message, and once
				// as a raw object to reach the encoded content field.
				ResponseBasicEncodeDto basicEncodeObj = JSON.parseObject(
						result, ResponseBasicEncodeDto.class);
				com.alibaba.fastjson.JSONObject basicEncodeObjJSON = JSON
						.parseObject(result);
				if (StringTable.get(31310).equals(
						basicEncodeObj.getCode())) {
					String encryContent = basicEncodeObjJSON
							.getString(StringTable.get(31311));
					String resultStr = AndroidUtil.deCodeJson(encryContent,
							randomStr);
					com.alibaba.fastjson.JSONObject apikTokenObj = JSON
							.parseObject(resultStr);
					// Stores a long value from the decoded payload under the same key it was read
					// from, for later calls to find.
					ph.setDataSave(StringTable.get(31313),
							apikTokenObj.getLongValue(StringTable.get(31313)));
					String apiToken = apikTokenObj
							.getString(StringTable.get(31314));
					// The scanner is started before the progress dialog is cancelled, and the
					// dialog is cancelled in every branch.
					startScan(mContext, requestCode, apiToken);
					pdHelper.cancleDialog();
				} else {
					// On a non-success code the server's message is shown as a toast and no scan
					// starts.
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext,
							basicEncodeObj.getMessage());
				}
			}

			@Override
			public void setErr() {
				pdHelper.cancleDialog();
			}
		});

		asynchTask.execute();
	}

	/**
	 * Refreshes the saved token and then starts the scanner, using the same flow, decode step and
	 * dialog handling as getApiTokenAsynchTask.
	 */
	private static void refreshApiTokenAsynchTask(final Context mContext,
			final int requestCode) {
		final PreferenceHelper ph = PreferenceHelper.getInstance(mContext);
		final String URL = AndroidUtil.apiBuild(mContext, StringTable.get(23706));
		RefreshTokenReqDto refreshTokenReqDto = new RefreshTokenReqDto();
		// The stored token is read from preferences and sent as the refresh request's token.
		refreshTokenReqDto.setToken(ph.getSavedData(StringTable.get(23707),
				StringTable.get(23708)));
		Map<String, Object> mapParams = new HashMap<String, Object>();
		try {
			mapParams = AndroidUtil.objectToMap(refreshTokenReqDto);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final ProgressDialogHelper pdHelper = ProgressDialogHelper
				.getInstance();
		pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(refreshTokenReqDto),
				StringTable.get(23709), URL, randomStr, false, 0);
		asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void doSomething() {
			}

			@Override
			public void setStr(String result) {
				Log.d(StringTable.get(31290), result);
				ResponseBasicEncodeDto basicEncodeObj = JSON.parseObject(
						result, ResponseBasicEncodeDto.class);
				com.alibaba.fastjson.JSONObject basicEncodeObjJSON = JSON
						.parseObject(result);
				if (StringTable.get(31291).equals(
						basicEncodeObj.getCode())) {
					String encryContent = basicEncodeObjJSON
							.getString(StringTable.get(31292));
					String resultStr = AndroidUtil.deCodeJson(encryContent,
							randomStr);
					com.alibaba.fastjson.JSONObject apikTokenObj = JSON
							.parseObject(resultStr);
					// Unlike the first-fetch path, this one saves two values from the payload: a
					// long and a string, each under its own key.
					ph.setDataSave(StringTable.get(31294),
							apikTokenObj.getLongValue(StringTable.get(31294)));
					ph.setDataSave(StringTable.get(31295),
							apikTokenObj
									.getString(StringTable.get(31295)));
					String apiToken = apikTokenObj
							.getString(StringTable.get(31296));
					startScan(mContext, requestCode, apiToken);
					pdHelper.cancleDialog();
				} else {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext,
							basicEncodeObj.getMessage());
				}
			}

			@Override
			public void setErr() {
				pdHelper.cancleDialog();
			}
		});
		asynchTask.execute();
	}

	/**
	 * Chooses how to get an API token before scanning. With no usable camera it shows an alert,
	 * sets scanLock to true and returns without any request.
	 */
	public static void startFragileQRActivity(Context ctx, int requestCode) {
		if (!AndroidUtil.isCameraUseable(ctx)) {
			AndroidUtil.cameraAlert(ctx);
			V2HomeActivity.scanLock = true;
			return;
		}
		PreferenceHelper ph = PreferenceHelper.getInstance(ctx);
		String savedToken = ph.getSavedData(StringTable.get(23710),
				StringTable.get(23711));
		// If the saved token still equals its default, nothing was stored, so a new token is
		// fetched.
		if (StringTable.get(23711)
				.equals(savedToken)) {
			getApiTokenAsynchTask(ctx, requestCode);
		} else {
			long expireTime = ph.getSavedData(
					StringTable.get(23712), 0l);
			// The stored long is compared with the current time in milliseconds. For example, a
			// value one minute ahead refreshes the token, while the default 0, or any past time,
			// fetches a new one.
			if (expireTime > System.currentTimeMillis()) {
				refreshApiTokenAsynchTask(ctx, requestCode);
			} else {
				getApiTokenAsynchTask(ctx, requestCode);
			}
		}
	}

	/**
	 * Does nothing when ctx is not an Activity, rather than throwing like startActivity.
	 */
	public static void startCaptureActivity(Context ctx, Bundle bundle) {
		if (ctx instanceof Activity) {
			Intent intent = new Intent(ctx, CaptureActivityPortrait.class);
			intent.putExtras(bundle);
			((Activity) ctx).startActivity(intent);
		}
	}

	/**
	 * Clears the user's session. Preferences are reset first, then table rows are deleted, then
	 * two files or directories on storage are removed.
	 */
	public static void logout(Context ctx) {
		String fileSplit = StringTable.get(23693);
		PreferenceHelper ph = PreferenceHelper.getInstance(ctx);
		// Seven preference keys are each overwritten with the same string value, and two flags are
		// set to false.
		ph.setDataSave(StringTable.get(23694),
				StringTable.get(23695));
		ph.setDataSave(
				StringTable.get(23696),
				StringTable.get(23695));
		ph.setDataSave(
				StringTable.get(23697),
				StringTable.get(23695));
		ph.setDataSave(
				StringTable.get(23698),
				StringTable.get(23695));
		ph.setDataSave(
				StringTable.get(23699),
				StringTable.get(23695));
		ph.setDataSave(
				StringTable.get(23700),
				StringTable.get(23695));
		ph.setDataSave(
				StringTable.get(23701),
				StringTable.get(23695));
		ph.setDataSave(StringTable.get(23702), false);
		ph.setDataSave(StringTable.get(23703), false);
		// Resetting these static firstTime flags makes the two fragments behave as on first
		// display again.
		TwoFragment.firstTime = true;
		ThreeFragment.firstTime = true;
		// The delete call passes no selection, and its result is joined with a string only so it
		// can be logged.
		String result = SQLCipherHelper.getInstance().delete(StringTable.get(23704), null, null)
				+ StringTable.get(23695);
		Log.d(StringTable.get(23705), result);
		try {
			File science = new File(FileUtils.SDPATH + fileSplit
					+ HttpUtil.ACCESSREAL);
			File accessReal = new File(FileUtils.SDPATH + fileSplit
					+ HttpUtil.ACCESSREAL_1);
			// Each path is removed as a directory or as a single file depending on what exists.
			// Both share one try, so an exception on the first skips the second, but the
			// preference changes above are kept.
			if (science.exists()) {
				if (science.isDirectory()) {
					FileUtils.deleteDirectory(science);
				} else {
					FileUtils.forceDelete(science);
				}
			}
			if (accessReal.exists()) {
				if (accessReal.isDirectory()) {
					FileUtils.deleteDirectory(accessReal);
				} else {
					FileUtils.forceDelete(accessReal);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

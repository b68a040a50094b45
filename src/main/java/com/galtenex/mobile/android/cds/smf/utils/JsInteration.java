/*
 * Exposes two methods to a WebView's JavaScript: one reports version data back into the page, and
 * one starts an update check. The static block loads the string table and records the SDK version
 * from ARScannerActivity.version(). The update check sends an APPReqDto through
 * BaseEncodeAsynchTask together with a random string. On success the callback decodes the response
 * data with that same string and passes the version code, the localized texts and a download URL
 * to UpdateManager. The version helpers read PackageManager and fall back to defaults when the
 * lookup fails.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.arcode2sdk.ARScannerActivity;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.APPReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.HashMap;

public class JsInteration {
	public static final String SUCCESS_MESSAGE = null;
	public static final String SUCCESS_CODE = null;

	public static final String VERSIONAXBNUM;
	public static final String APPICONNAME = null;
	public Context mContext;
	public WebView webview;

	static {
		StringTable.load(JsInteration.class, 464);
		VERSIONAXBNUM = ARScannerActivity.version();
	}

	public JsInteration(Context context, WebView webview) {
		this.mContext = context;
		this.webview = webview;
	}

	// 获取版本号及图标名称
	@JavascriptInterface
	public void queryAppVersionAPI() {
		// JavaScript interface methods run on a WebView background thread, which is why loadUrl
		// below is posted to the view's thread rather than called here.
		final String axbversion = JsInteration.VERSIONAXBNUM;
		final String appversion = JsInteration.getAppVersionName(mContext);
		final String ICONNAME = mContext.getString(R.string.app_name1);
		final String savedData = PreferenceHelper.getInstance(mContext).getSavedData(StringTable.get(7215),
				StringTable.get(7216));
		// Values are spliced between table fragments in this order: SDK version, app version name,
		// the saved preference value, then the icon name.
		final String result = StringTable.get(7217) + axbversion + StringTable.get(7218) + appversion
				+ StringTable.get(7219) + savedData + StringTable.get(7220) + ICONNAME + StringTable.get(7221);
		webview.post(new Runnable() {
			@Override
			public void run() {
				webview.loadUrl(StringTable.get(25884) + result + StringTable.get(25885));
			}
		});

	}

	// 检查升级
	@JavascriptInterface
	public void checkAppUpdateAPI() {
		updateTask();
	}

	private void updateTask() {
		APPReqDto apqReqDto = new APPReqDto();
		apqReqDto.setCompanyCode(StringTable.get(7211));
		apqReqDto.setAppCode(StringTable.get(7212));
		apqReqDto.setVersionNum(getAppVersionCode(mContext));
		apqReqDto.setLocale(AndroidUtil.getLanguage(mContext));
		new HashMap<>();
		try {
			AndroidUtil.objectToMap(apqReqDto);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String _url = AndroidUtil.apiBuild(mContext, StringTable.get(7213));
		// randomStr is kept so the callback can decode the response data with the same value sent
		// in the request.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask bea = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(apqReqDto),
				StringTable.get(7214), _url, randomStr, false, 0);
		bea.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String str) {
				ResponseBasicEncodeDto rbe = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                Log.d(StringTable.get(25907), str);
				// Only a code equal to entry 25908 is treated as success; any other code shows the
				// server message as a toast and nothing else happens.
				if (StringTable.get(25908).equals(rbe.getCode())) {
					String data = AndroidUtil.deCodeJson(rbe.getData(), randomStr);
					String result = JSON.parseObject(data).getString(StringTable.get(25909));
					// The description and title are each JSON objects keyed by language, and the
					// current language from AndroidUtil.getLanguage picks the entry.
					String descriVersionJsonString = JSON.parseObject(result).getString(AndroidUtil.getLanguage(mContext));
					String resultname = JSON.parseObject(data).getString(StringTable.get(25910));
					String versionTitleJsonString = JSON.parseObject(resultname).getString(AndroidUtil.getLanguage(mContext));
					// With fastjson, getIntValue gives 0 for a missing field, so the string round
					// trip then yields version code 0 instead of throwing.
					String versionCode = JSON.parseObject(data).getIntValue(StringTable.get(25911)) + "";
					String downLoadPage = JSON.parseObject(data).getString(StringTable.get(25912));
					// The URL is the API address built for entry 25913, then separator entry
					// 25914, then the downloadPage value from the response.
					String checkUrl = AndroidUtil.apiBuild(mContext, StringTable.get(25913)) + StringTable.get(25914) + downLoadPage;
					UpdateManager updateManager = new UpdateManager(mContext, checkUrl,
							descriVersionJsonString, Integer.parseInt(versionCode), versionTitleJsonString);
					updateManager.checkUpdateInfo();
				} else {
					AndroidUtil.showToastMessage(mContext, rbe.getMessage());
				}
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {

			}
		});
		bea.execute();
	}

	/**
	 * 获取当前应用程序的版本号
	 */
	public static Integer getAppVersionCode(Context context) {
		// Any failure in the package lookup is swallowed and 0 is returned.
		int versionCode = 0;

		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * 获取当前应用程序的版本名称
	 */
	public static String getAppVersionName(Context context) {
		// Entry 7210 is returned if the package lookup throws.
		String versionName = StringTable.get(7210);
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

}

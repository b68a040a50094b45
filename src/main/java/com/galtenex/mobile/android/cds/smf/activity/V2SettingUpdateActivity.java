/*
 * Shows an update screen built from a JSON string passed in the launching Intent's extras. The
 * title and message come from nested JSON objects, chosen by the current language key. The
 * download URL is an API base joined to a relative path. The message is shown as a TextView inside
 * ll_update_msg. The submit button starts UpdateManager only when Wi-Fi is connected; otherwise it
 * shows a toast. Two static helpers read the app's version from PackageManager and fall back to
 * defaults if the lookup throws.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本更新界面
 */
public class V2SettingUpdateActivity extends Base1Activity {
	private TextView tv_head,tv_version,tv_update_title;
	private ProgressDialogHelper pdHelper;
	private ImageView back, iv_logo;
	private Button submit;
	private Context mContext;
	private PreferenceHelper preferenceHelper = null;
	private LinearLayout ll_update_msg;
	/**
	 * These defaults stay in place when the Intent has no extras bundle.
	 */
	private String jsons=StringTable.get(11249);
	String appMsg=StringTable.get(11249),title=StringTable.get(11249),updateUrl=StringTable.get(11249);
	List<String> textLsit=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_setting_help);
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			jsons = bundle.getString(StringTable.get(11251));
			// The named field's value is itself parsed as a JSON object, and the text for the
			// current language is read from it. The message on the next line is read the same way.
			title=JSON.parseObject(JSON.parseObject(jsons).getString(StringTable.get(11252))).getString(AndroidUtil.getLanguage(mContext));
			appMsg=JSON.parseObject(JSON.parseObject(jsons).getString(StringTable.get(11253))).getString(AndroidUtil.getLanguage(mContext));
			updateUrl =JSON.parseObject(jsons).getString(StringTable.get(11254));
			// Builds the full URL as the API base, then a joining string, then the relative path
			// read from the JSON.
			updateUrl = AndroidUtil.apiBuild(mContext,StringTable.get(11255))+StringTable.get(11256)+updateUrl;
		}
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.laabel_update);
		iv_logo=(ImageView) findViewById(R.id.iv_logo);
		ll_update_msg = (LinearLayout)findViewById(R.id.ll_update_msg);
		tv_update_title=(TextView) findViewById(R.id.tv_update_title);
		AndroidUtil.getLanguage(mContext);
		
		tv_update_title.setText(title);
		textLsit.add(appMsg);
		// textLsit holds only appMsg here, so the loop builds a single row. Each entry gets its
		// own LinearLayout wrapper.
		LinearLayout[] layoutList = new LinearLayout[textLsit.size()];
		for (int i = 0; i < textLsit.size(); i++) {
			layoutList[i] = new LinearLayout(this);
			TextView itemTV=new TextView(this);
			itemTV.setText(textLsit.get(i));
			itemTV.setTextColor(getResources().getColor(R.color.tv_child));
			// Uses the same dp value for top and bottom padding, converted to pixels for this
			// device.
			itemTV.setPadding(0, AndroidUtility.dip2px(mContext,StringTable.get(11257)), 0,AndroidUtility.dip2px(mContext,StringTable.get(11257)));
			
			layoutList[i].addView(itemTV);
			ll_update_msg.addView(layoutList[i]);
		}
		
		
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Downloads start only on Wi-Fi. Without it, the user sees is_wifi_close and
				// nothing else happens.
				if(NetWorkUtil.isWifiConnected()){
					AndroidUtil.getLanguage(mContext);
					// Passes the URL, title and message that onCreate prepared.
					UpdateManager update=new UpdateManager(mContext, updateUrl,title, 0,appMsg);
					update.updateInfo();
				}else{
					AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
				}
			}
		});
		tv_version=(TextView) findViewById(R.id.tv_version);
		// The label is the localized caption, a joining string, then the version name. That name
		// falls back to a default if the package lookup fails.
		tv_version.setText(getString(R.string.update_current_version)+StringTable.get(11258)+getAppVersionName(getApplicationContext()));

	}
	
	  /**
     * 返回当前程序版本号
     */
    public static Integer getAppVersionCode(Context context) {
        // Returns 0 if getPackageInfo throws, because the exception is caught and ignored.
        Integer versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }
    /**
     * 获取当前程序版本名
     */
    public static String getAppVersionName(Context context) {
        // This default is returned if the package lookup throws.
        String versionName = StringTable.get(11250);
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionName
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
	
	
}

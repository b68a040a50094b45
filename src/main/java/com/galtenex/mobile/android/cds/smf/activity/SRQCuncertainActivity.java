/*
 * Shows the same title, back button and status-bar spacer as the fake-code screen. When the intent
 * has extras, it also sends a query for the URL passed in them. queryTask puts device details, the
 * stored udid, the static GPS value from V2HomeActivity and the locale into a QueryUaidRequestDto.
 * It picks an API endpoint from a saved preference and runs a BaseEncodeAsynchTask whose callbacks
 * are all empty, so the reply never changes this screen. The query starts before the spacer is
 * sized; the two steps share no state.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

public class SRQCuncertainActivity extends Base1Activity {

    private ImageView back;
    private TextView tv_head;
    private RelativeLayout rl_bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sqrcuncertain);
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

        // Without extras no query is sent. If extras exist but lack the key, urlTex is null and is
        // passed to setLongUrl unchanged.
        Bundle b = getIntent().getExtras();
        if (b != null){
            String urlTex = b.getString(StringTable.decode(7110));
            queryTask(urlTex);
        }
        // As in the other status-bar screens, the cast requires the parent layout to be a
        // LinearLayout. The height comes from getStatusBarHeight and is 0 if the resource is
        // missing.
        rl_bar = (RelativeLayout)findViewById(R.id.rl_bar);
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
        int resourceId = resources.getIdentifier(StringTable.decode(7109), StringTable.decode(7107), StringTable.decode(7108));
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
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * urlTex 传入的原样数据(url)
     * */
    private void queryTask(final String urlTex){

        QueryUaidRequestDto dto = new QueryUaidRequestDto();

        DeviceInfo di = new DeviceInfo();
        // This one string serves as both the DeviceInfo os field and the DTO's driveType.
        String os = StringTable.decode(7101);//系统平台
        di.setOs(os);
        di.setUdid(CustomersApplication.udid);
        di.setModel(Build.MODEL);//手机型号
        di.setOs_version(Build.VERSION.RELEASE);// 系统版本号
        di.setBrand(Build.MANUFACTURER);

        dto.setDriveUdid(CustomersApplication.udid);
        dto.setDriveInfo(JSON.toJSONString(di));
        dto.setLongUrl(urlTex);
        dto.setGps(V2HomeActivity.gpsStatic);
        dto.setDriveType(os);
        dto.setLocale(AndroidUtil.getLanguage(mContext));

        String api ;
        // The string compared against is also the fallback passed to getSavedData. So when
        // getSavedData returns that fallback, the first endpoint is chosen, and any other stored
        // value selects the second.
        if (StringTable.decode(7103).equals(preferenceHelper.getSavedData(StringTable.decode(7102), StringTable.decode(7103)))){
            api = AndroidUtil.apiBuild(mContext, StringTable.decode(7104));

        }else {
            api = AndroidUtil.apiBuild(mContext, StringTable.decode(7105));

        }
        dto.setIsTrue(3);
        String n = AndroidUtil.getN();

        // The DTO goes out as fastjson text together with the freshly generated n. The two boolean
        // options are both false.
        BaseEncodeAsynchTask task= new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                StringTable.decode(7106), api, n, false,false);

        // All three callbacks are empty, so success, the returned string and errors are all
        // ignored here.
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void doSomething() {

            }

            @Override
            public void setStr(String str) {

            }

            @Override
            public void setErr() {

            }
        });
        task.execute();


    }

}

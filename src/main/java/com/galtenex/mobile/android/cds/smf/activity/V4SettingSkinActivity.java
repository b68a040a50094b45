/*
 * Shows the list of skins: a built-in default entry followed by entries fetched from a server,
 * each marked 0, 1 or 2 depending on whether its folder exists under the app's files directory and
 * whether its code matches the saved theme preference. onCreate resolves that directory into path,
 * builds the list holding only the default entry, then requests the remote list; the response
 * callback rebuilds mData through getData and hands it to the adapter. Item callbacks either
 * download and unzip a skin under path, or save its code as the theme and apply it through
 * ZipUtil.readxml and setSkin. Pull-to-refresh repeats the request, and the positions the adapter
 * reports index into mData.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.adapter.SkinAdapter;
import com.galtenex.mobile.android.cds.smf.content.skin.GetSkinsReqDto;
import com.galtenex.mobile.android.cds.smf.content.skin.SkinBto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.DownloadAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.ZipUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class V4SettingSkinActivity extends Base1Activity {
    TextView tv_head;
    RecyclerView rv_skin;
    /**
     * Index 0 is always the default entry, because every rebuild starts from setDefaultItem; the
     * other entries follow in server order.
     */
    List<SkinBto> mData;
    SkinAdapter mAdapter;
    /**
     * onCreate replaces this with the files directory, and every skin folder and zip path is built
     * under it.
     */
    String path = StringTable.get(3440);


    SwipeRefreshLayout swiperefreshlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_skin);
        mContext = this;
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // Must be set before any response arrives, because isLocal, isInFolder and the extraction
        // paths all resolve against it.
        path = getApplicationContext().getFilesDir().getAbsolutePath();

        // initView runs first so that mAdapter exists before the getSkin callback calls setData on
        // it.
        initView();
        getSkin();
    }

    private void initView() {
        tv_head = findViewById(R.id.tv_head);
        tv_head.setText(R.string.title_skin);

        rv_skin = findViewById(R.id.rv_skin);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_skin.setLayoutManager(linearLayoutManager);
        // Builds mData before the adapter is created, so the adapter never gets a null list and
        // always shows the default entry.
        setDefaultItem();
        mAdapter = new SkinAdapter(mContext, mData);
        rv_skin.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SkinAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onUsed(int position) {
                String PREFERENCE_KEY_APP_THEME_CODE = StringTable.get(17227);
                // The default skin has no downloaded files, so two preferences are written
                // directly instead of reading a skin XML.
                if (position == 0) {
                    preferenceHelper.setDataSave(PREFERENCE_KEY_APP_THEME_CODE, StringTable.get(17228));
                    preferenceHelper.setDataSave(StringTable.get(17229), StringTable.get(17230));
                } else {
                    // Ignores the tap, with no message, when the code is null or resolves outside
                    // path.
                    if (!isInFolder(path, mData.get(position).getCode())) {
                        return;
                    }
                    preferenceHelper.setDataSave(PREFERENCE_KEY_APP_THEME_CODE, mData.get(position).getCode());
                    // Loads the XML from the skin's extracted folder: path, a separator string,
                    // the code, then a file suffix.
                    ZipUtil.readxml(mContext, path + StringTable.get(17231) + mData.get(position).getCode() + StringTable.get(17232));
                }
                // Marks the chosen row as 2 before the theme is applied, so the list and the saved
                // preference agree.
                refreData(position);
                setSkin();
            }

            @Override
            public void onDownload(int position) {
                // The server-side file name forms the download URL, and the code names both the
                // local zip and the extraction folder.
                downloadAsynchTask(mData.get(position).getFilename(), mData.get(position).getCode(), position);
            }
        });

        swiperefreshlayout = findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setRefreshing(false);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once rather than when the response arrives.
                swiperefreshlayout.setRefreshing(false);
                getSkin();
            }
        });
    }

    /**
     * Replaces mData with a new list, dropping any earlier entries. The default entry is never 0
     * because it needs no download: it is 2 when the saved code equals the default code, otherwise
     * 1.
     */
    private void setDefaultItem() {
        mData = new ArrayList<>();
        SkinBto defaultTheme = new SkinBto();
        defaultTheme.setName(getString(R.string.tv_default));
        String CURRENT_APP_THEME_CODE_DEFAULT = StringTable.get(3453);
        String PREFERENCE_KEY_APP_THEME_CODE = StringTable.get(3454);
        defaultTheme.setCode(CURRENT_APP_THEME_CODE_DEFAULT);

        if (CURRENT_APP_THEME_CODE_DEFAULT.equals(preferenceHelper.getSavedData(PREFERENCE_KEY_APP_THEME_CODE, CURRENT_APP_THEME_CODE_DEFAULT))) {
            defaultTheme.setStatus(2);
        } else {
            defaultTheme.setStatus(1);
        }
        mData.add(defaultTheme);
    }

    /**
     * Returns only the default entry when data is null or equals the marker string. Otherwise each
     * array element is parsed into name, code and filename, and its status goes 0, then 1 if its
     * folder exists, then 2 if its code matches the saved preference.
     */
    private List<SkinBto> getData(String data) {
        setDefaultItem();
        if (data != null) {
            String isDefualt = StringTable.get(3443);
            if (!isDefualt.equals(data)) {
                JSONArray array = JSON.parseArray(data);
                for (int i = 0; i < array.size(); i++) {
                    SkinBto obj = new SkinBto();
                    obj.setName(JSON.parseObject(array.get(i).toString()).getString(StringTable.get(3444)));
                    obj.setCode(JSON.parseObject(array.get(i).toString()).getString(StringTable.get(3445)));
                    obj.setFilename(JSON.parseObject(array.get(i).toString()).getString(StringTable.get(3446)));
                    obj.setStatus(0);
                    if (isLocal(obj.getCode())) {
                        obj.setStatus(1);
                        if (obj.getCode().equals(preferenceHelper.getSavedData(StringTable.get(3447), isDefualt))) {
                            obj.setStatus(2);
                        }
                    }
                    mData.add(obj);
                }
            }
        }
        return mData;
    }

    /**
     * Compares canonical paths. The base ends with a separator, so a sibling folder that shares a
     * prefix does not count. For example, with folder /f, the name "a" gives /f/a, which starts
     * with "/f/" and returns true, while "../b" gives /b and returns false. An IOException also
     * returns false.
     */
    private boolean isInFolder(String folder, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(folder).getCanonicalPath() + File.separator;
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A skin counts as downloaded when its folder exists under path; the zip alone is not checked.
     */
    private boolean isLocal(String name) {
        String isLocalPath = StringTable.get(3452) + name;
        File skin = new File(path + isLocalPath);
        if (skin.exists())
            return true;
        else
            return false;
    }



    /**
     * Recomputes every row from disk: index 0 is always 1, other rows are 1 or 0 by isLocal, then
     * the given index is forced to 2, so at most one row is 2.
     */
    private void refreData(int positon) {
        for (int i = 0; i < mData.size(); i++) {
            if (i == 0 || isLocal(mData.get(i).getCode())) {
                mData.get(i).setStatus(1);
            }else{
                mData.get(i).setStatus(0);
            }
            if(i==positon){
                mData.get(i).setStatus(2);
            }
        }
        mAdapter.setData(mData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 查询皮肤列表
     */
    private void getSkin() {
        GetSkinsReqDto skinsReqDto = new GetSkinsReqDto();
        skinsReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        String companyCode = StringTable.get(3448);
        skinsReqDto.setCompanyCode(companyCode);
        String appCode = StringTable.get(3449);
        skinsReqDto.setAppCode(appCode);
        skinsReqDto.setStatus(1);
        String url = AndroidUtil.apiBuild(mContext, StringTable.get(3450));
        String key = StringTable.get(3451);
        // The same n goes to the task and to deCodeJson below, so the response can only be decoded
        // with the value generated here.
        String n = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(skinsReqDto), key, url, n, true, 0);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String jsonStr) {
                ResponseBasicEncodeDto ret = JSON.parseObject(jsonStr, ResponseBasicEncodeDto.class);
                //判断是否成功
                if (StringTable.get(16618).equals(ret.getCode())) {
                    String str = AndroidUtil.deCodeJson(ret.getData(), n);
                    String mag = str+ StringTable.get(16619);
                    Log.d(StringTable.get(16620), mag);
                    // getData starts a new list, so every status is recalculated from disk and
                    // preferences on each refresh.
                    mData = getData(str);
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    AndroidUtil.showToastMessage(mContext, ret.getMessage());
                }
            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {

            }
        });
        task.execute();
    }

    /**
     * 下载皮肤
     * @param apkName
     * @param fileName
     * @param position
     */
    private void downloadAsynchTask(String apkName, String fileName, final int position) {

        String skinFolder = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + HttpUtil.SKIN_PATH;
        // Both the extraction folder under path and the zip under the skin folder must stay inside
        // their parents, otherwise no request is made.
        if (fileName == null || !isInFolder(path, fileName)
                || !isInFolder(skinFolder, fileName + StringTable.get(3442))) {
            AndroidUtil.showToastMessage(mContext, R.string.msg_skin_download_fail);
            return;
        }
        String apkUrl = AndroidUtil.apiBuild(mContext, StringTable.get(3441) + apkName);
        // The dialog is closed at the end of the callback on every branch, success or failure.
        pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
        DownloadAsynchTask downloadTask = new DownloadAsynchTask(apkUrl, HttpUtil.SKIN_PATH, fileName + StringTable.get(3442));
        downloadTask.setCallBack(new DownloadAsynchTask.CallBack() {
            @Override
            public void setStr(boolean str) {
                String TAG = StringTable.get(16424);
                String PATHSEGE = StringTable.get(16425);
                if (str) {
                    try {
                        // Rebuilds the zip location with PATHSEGE and its own suffix string, and
                        // extracts into path plus the code, which is where isLocal and readxml
                        // look.
                        String savePath = getApplicationContext().getFilesDir().getAbsolutePath() + PATHSEGE + HttpUtil.SKIN_PATH
                                + PATHSEGE + fileName + StringTable.get(16426);
                        String extractPath = path + PATHSEGE + fileName;
                        ZipUtil.UnZipFolder(savePath, extractPath);
                        // Set to 1 rather than 2: the skin is now available but not applied until
                        // the user chooses it.
                        mData.get(position).setStatus(1);
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                        Log.d(TAG, StringTable.get(16427));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, StringTable.get(16428) + e.getMessage());
                        AndroidUtil.showToastMessage(mContext, R.string.msg_skin_download_fail);
                    }
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.msg_skin_download_fail);
                }
                pdHelper.cancleDialog();
            }
        });
        downloadTask.execute();
    }
}

/*
 * Android service that refreshes a locally stored list of advertisements on a private background
 * looper. onStartCommand turns the intent's integer command into a message. ServerHandler handles
 * that message on the worker thread: it drops the message unless Wi-Fi is connected, and otherwise
 * calls adAsynchTask. adAsynchTask posts a request, caps and filters the returned ads, replaces
 * the SQLCipherDao rows and broadcasts the raw result, which is also kept in preferences. readFile
 * and downloadPic read and fetch cached ad pictures under a fixed directory, with checkInside
 * keeping names inside it.
 */
package com.galtenex.mobile.android.cds.smf.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.content.model.AdBto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.AdReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdService extends Service {
    public static final String TAG = null;
    private static long AUTO_SYNC_INTERVAL;
    
    public static final String ACTION_SYNC = null;
    public static final String SYNC_TYPE = null;
    public static final String CMD = null;
    public static final String BOOKID = null;
    public static final String path = null;
    public static final int CMD_GETBOOKMETAS = 0;
    public static final int CMD_POSTBOOKMETAS = 0;
    public static final int CMD_SYNC_HISTORY = 0;
    public static final int CMD_POSTREADHISTORY = 0;
    /**
     * Set in onCreate before mHandler exists, so every message handled on the worker already sees
     * it.
     */
    PreferenceHelper preferenceHelper = null;

    /**
     * The worker owns the background thread and its looper. mHandler is bound to that looper, so
     * commands run one at a time, off the main thread.
     */
    Worker mWorker;
    ServerHandler mHandler;

    static {
        // Runs once when the class is initialised, before onCreate or any method calls
        // StringTable.get.
        StringTable.load(AdService.class, 80);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferenceHelper = PreferenceHelper.getInstance(this);
        // The Worker constructor blocks until its thread has a Looper, so getLooper on the next
        // line is already non-null.
        mWorker = new Worker(StringTable.get(7291));
        mHandler = new ServerHandler(mWorker.getLooper());
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the worker thread's loop; messages still queued are discarded
        // rather than run.
        mWorker.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(StringTable.get(7292), StringTable.get(7293));

        if (intent != null) {
            final String action = intent.getAction();
            // A missing extra yields -1, which matches no case in ServerHandler, so such a start
            // does nothing.
            final int cmd = intent.getIntExtra(StringTable.get(7294), -1);

            // Only the command number travels in the message; both int arguments are zero and
            // there is no payload.
            mHandler.obtainMessage(cmd, 0, 0).sendToTarget();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void adAsynchTask() {
        // imageUrlKey selects each ad's nested picture object, which is then indexed by the
        // current language. prefKey names the preference that holds the last ad result.
        String imageUrlKey = StringTable.get(7255);
        String prefKey = StringTable.get(7256);
        String adsUrlApi = AndroidUtil.apiBuild(this, StringTable.get(7257));
        AdReqDto reqDto =  new AdReqDto();
        reqDto.setLocale(AndroidUtil.getLanguage(this));
        reqDto.setCompanyCode(StringTable.get(7258));
        String defaultValue = StringTable.get(7260);
        // The user id falls back to defaultValue when none is saved. The same defaultValue is what
        // the result and picture checks below compare against.
        reqDto.setUserId(preferenceHelper.getSavedData(StringTable.get(7259), defaultValue));
        HashMap<String, String> adsParamMap = new HashMap<String, String>();
        try{
            // If the conversion throws, the exception is only printed and the request goes out
            // with an empty parameter map.
            adsParamMap = AndroidUtil.objectToMap(reqDto);
        }catch(Exception e){
            e.printStackTrace();
        }
        // The call runs synchronously on the worker thread. A null or malformed response makes the
        // parsing below throw, which lands in the catch block.
        String response = HttpUtil.postToServerByHttpClient(adsUrlApi, defaultValue, adsParamMap, 1);

        try{
            ResponseBasicEncodeDto responseDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
            // Only a response whose code equals the table's success entry changes anything. Any
            // other code leaves the stored ads and the preference untouched.
            if(StringTable.get(7261).equals(responseDto.getCode())){
                String result = responseDto.getData();
                String prefResult = preferenceHelper.getSavedData(prefKey, defaultValue);
                String current_portal_lang = AndroidUtil.getLanguage(this);

                // The current ads are read before parsing, so the rows deleted below are the ones
                // present when this run started.
                List<AdBto> adAllList = SQLCipherDao.getCurrentAds();
                // The raw result is saved before it is parsed; if parsing then throws, the catch
                // block overwrites it with defaultValue.
                preferenceHelper.setDataSave(prefKey, result);
                List<AdBto> newAds = new ArrayList<AdBto>();
                if(result != null && !defaultValue.equals(result)){
                    JSONArray adsResult = JSON.parseArray(result);
                    // At most five ads are kept: 8 entries give 5, and 3 entries give 3.
                    int version_ads_count = adsResult.size() < 5 ? adsResult.size() : 5;
                    if(adsResult != null && adsResult.size() > 0){
                        for(int i = 0; i < version_ads_count; i++){
                            AdBto one = new AdBto();
                            one.setTitle(JSON.parseObject(adsResult.get(i).toString()).getString(StringTable.get(7262)));
                            // There are two nested lookups: first the ad's picture object, then
                            // the file name for the current language. A missing language entry
                            // gives a null pic, and the check below drops that ad.
                            one.setPic(JSON.parseObject(JSON.parseObject(adsResult.get(i).toString()).getString(imageUrlKey)).getString(current_portal_lang));
                            one.setUrl(JSON.parseObject(adsResult.get(i).toString()).getString(StringTable.get(7263)));
                            one.setStatus(1);
                            // serverId and sort keep the source index even when earlier ads are
                            // dropped, so a kept list can read 0, 2, 3.
                            one.setServerId(i);
                            one.setSort(i);
                            if(one.getPic() != null && !defaultValue.equals(one.getPic())){
                                newAds.add(one);
                                Log.d(StringTable.get(7264), StringTable.get(7265)+i+StringTable.get(7266)+JSON.parseObject(JSON.parseObject(adsResult.get(i).toString()).getString(imageUrlKey)).get(current_portal_lang).toString());
                            }

                        }
                    }
                }
                if(adAllList != null){
                    // All current ads are removed before any new one is inserted. The new ads are
                    // parsed first, so a malformed result leaves the old ones in place.
                    for(int j = 0; j < adAllList.size(); j++){
                        SQLCipherDao.deleteAd(adAllList.get(j));
                    }
                }
                for(int k = 0; k < newAds.size(); k++){
                    SQLCipherDao.insertAd(newAds.get(k));
                }

                Intent mIntent = new Intent();
                mIntent.setAction (StringTable.get(7267));
                // The broadcast carries -1 and the raw result string, not the filtered list.
                mIntent.putExtra (StringTable.get(7268), -1);
                mIntent.putExtra (StringTable.get(7269), result);
                sendBroadcast(mIntent);
            }
        }catch(Exception e){
            //set saved ad
            preferenceHelper.setDataSave(prefKey, defaultValue);
            e.printStackTrace();
        }


    }

    /**
     * Resolves each ad's picture name for the current language and downloads any picture not yet
     * on disk, sending one broadcast per successful download. Each entry has its own try block, so
     * a bad entry is logged and the loop moves on.
     */
    public void downloadPic(String JSONStr) {
        String imageKey = StringTable.get(7278);
        String tag = StringTable.get(7280);
        Log.d(tag, StringTable.get(7279));
        final JSONArray json_library = JSON.parseArray(JSONStr);
        String current_portal_lang = AndroidUtil.getLanguage(this);
        if(json_library != null){
            if(json_library != null && json_library.size() > 0){
                for(int i = 0; i < json_library.size(); i++){
                    try {
                        /**相同图片不去重复下载*/
                        byte[] pic_bitmap_bytes = readFile(JSON.parseObject(JSON.parseObject(json_library.get(i).toString()).getString(imageKey)).get(current_portal_lang).toString());
                        // A missing file has length 0, so an empty read means the picture still
                        // has to be fetched. An existing but empty file is fetched again too.
                        if(pic_bitmap_bytes.length == 0){
                            preferenceHelper.getSavedData(StringTable.get(7281), StringTable.get(7282));
                            // The saved scheme decides the transport: a value equal to
                            // AndroidUtil.HTTP uses downByHttp, and anything else uses
                            // downByHttps.
                            String apiPort = preferenceHelper.getSavedData(StringTable.get(7283), AndroidUtil.HTTP);
                            // The picture name is appended to the base that apiBuild returns, and
                            // the same name is passed to the download call for the file.
                            String url = AndroidUtil.apiBuild(this, StringTable.get(7284)) + JSON.parseObject(JSON.parseObject(json_library.get(i).toString()).getString(imageKey)).get(current_portal_lang).toString();
                            Boolean isOK = false;
                            if(AndroidUtil.HTTP.equals(apiPort)){
                                isOK = HttpUtil.downByHttp(url, StringTable.get(7285), JSON.parseObject(JSON.parseObject(json_library.get(i).toString()).getString(imageKey)).get(current_portal_lang).toString());
                            }else{
                                isOK = HttpUtil.downByHttps(url, StringTable.get(7285), JSON.parseObject(JSON.parseObject(json_library.get(i).toString()).getString(imageKey)).get(current_portal_lang).toString());
                            }
                            // After a reported success the file is read back before the broadcast
                            // is sent.
                            if(isOK){
                                byte[] pic_bytes = readFile(JSON.parseObject(JSON.parseObject(json_library.get(i).toString()).getString(imageKey)).get(current_portal_lang).toString());
                                if(pic_bytes != null){
                                    Intent mIntent = new Intent();
                                    mIntent.setAction (StringTable.get(7286));
                                    mIntent.putExtra (StringTable.get(7287), 1);
                                    sendBroadcast(mIntent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.d(StringTable.get(7289), StringTable.get(7288)+e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }else{
            Log.d(tag, StringTable.get(7290));
        }
    }

    /**
     * Builds the path from the SD root, a fixed subdirectory and picName, rejects names that
     * resolve outside that subdirectory, and reads the file into a buffer sized to its length. A
     * missing file has length 0, so the result is an empty array rather than an exception.
     */
    public byte[] readFile(String picName) throws Exception{
        String filePathRoot  = StringTable.get(7295);
        File file = new File(FileUtils.SDPATH + filePathRoot + picName);
        checkInside(FileUtils.SDPATH + filePathRoot, file);
        byte[] buffer = new byte[(int) file.length()];
        if (file.exists())
        {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            bis.read(buffer);
            bis.close();
        }
        return buffer;
    }

    /**
     * Compares canonical paths, so '..' segments are resolved first. With base /sd/ads, the name
     * ../x becomes /sd/x, which lacks the prefix /sd/ads/ and is rejected. The added separator
     * stops a sibling such as /sd/ads2/x from passing. An empty name resolves to the base itself
     * and is rejected as well.
     */
    private static void checkInside(String baseDir, File file) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IllegalArgumentException("Invalid picture name: " + file.getName());
        }
    }

    /**
     * Places b unscaled at the centre of a new white ARGB_8888 bitmap of size defaultW by
     * defaultH. For a 300x200 target and a 100x50 source the offsets are 100 and 75. A larger
     * source gets negative offsets and is cropped equally on both sides.
     */
    public static Bitmap createScaledBitmapByDefaultSize(Bitmap b, int defaultW, int defaultH) {
        // This is created outside the try, so a zero or negative size throws to the caller instead
        // of returning null.
        Bitmap bitmap = Bitmap.createBitmap(defaultW, defaultH, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Log.i(StringTable.get(7272), new StringBuilder(StringTable.get(7271))
                    .append(b.getWidth()).append(StringTable.get(7270)).append(b.getHeight())
                    .append(StringTable.get(7273)).append(defaultW).append(StringTable.get(7270)).append(defaultH)
                    .append(StringTable.get(7274)).append(((float) (defaultH - b.getHeight()) / 2))
                    .append(StringTable.get(7275)).append(bitmap)
                    .append(StringTable.get(7276)).append(b).append(StringTable.get(7277)).toString());
            canvas.drawBitmap(b, ((float) (defaultW - b.getWidth()) / 2), ((float) (defaultH - b.getHeight()) / 2), null);
            return bitmap;
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached when anything in the try throws, for example when b is null.
        return null;
    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Runs a Looper on its own minimum-priority thread; mLock hands that Looper from the new
     * thread to the constructing thread.
     */
    static class Worker implements Runnable {
        private final Object mLock = new Object();
        private Looper mLooper;

        public Worker(String name) {
            Thread t = new Thread(null, this, name);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
            synchronized (mLock) {
                // Waits until run has published mLooper. Interrupts are swallowed, so the
                // constructor never returns without a looper.
                while (mLooper == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }

        public Looper getLooper() {
            return mLooper;
        }

        @Override
        public void run() {
            synchronized (mLock) {
                // Prepare and publish happen under the lock, so the waiting constructor cannot
                // miss the notify.
                Looper.prepare();
                mLooper = Looper.myLooper();
                mLock.notifyAll();
            }
            // Blocks here handling messages until quit is called.
            Looper.loop();
        }

        public void quit() {
            mLooper.quit();
        }
    }

    /**
     * Its handleMessage runs on the worker thread that owns the looper passed in.
     */
    class ServerHandler extends Handler {
        public ServerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A command that arrives without Wi-Fi is dropped, not queued for later.
            if (!NetWorkUtil.isWifiConnected()) {
                return;
            }

            String tag = StringTable.get(20720);
            switch (msg.what) {
                // All four commands run the same refresh; only 1 and 2 write a log line, and their
                // lines differ.
                case 1:
                    Log.d(tag, StringTable.get(20722));
                    try {
                        adAsynchTask();
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Log.d(tag, StringTable.get(20721));
                    try {
                        adAsynchTask();
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        adAsynchTask();
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        adAsynchTask();
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}

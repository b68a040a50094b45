/*
 * Android service that fetches picture files named in data from its start intent and announces
 * each new file by broadcast. onStartCommand stores the intent's title and JSON string in fields
 * and deserializes the JSON into rResponseDto with flexjson. It then posts the integer command,
 * with the title, to a handler on a private background looper. On that thread, with Wi-Fi
 * connected, command 1 downloads every picture in rResponseDto's detail list and command 2
 * downloads the single picture named by the title. Files live under a fixed subdirectory of the SD
 * root, and readFile and checkInside keep names inside it.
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

import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FakeService extends Service {
    public static final String TAG = null;
    private static long AUTO_SYNC_INTERVAL;

    public static final String ACTION_SYNC = null;
    public static final String SYNC_TYPE = null;
    public static final String CMD = null;

    public static final String JSON = null;
    public static final String TITLE = null;

    public static final int CMD_SYNC_FAKE = 0;
    public static final int CMD_SYNC_FAKE_PIC = 0;

    /**
     * Written on the main thread in onStartCommand and read on the worker thread by downloadPic().
     * It keeps its previous value when an intent brings no usable JSON.
     */
    public FakeResponseDto rResponseDto = null;
    public PreferenceHelper preferenceHelper = null;
    /**
     * Subdirectory under the SD root, used both for reading files and as the download target.
     */
    public String path = StringTable.get(1573);
    public String title;
    /**
     * The chained assignment gives title and json the same initial table value. onStartCommand
     * overwrites both, with null when an extra is missing.
     */
    public String json = title = StringTable.get(1574);

    public Worker mWorker;
    public ServerHandler mHandler;

    static {
        // Runs once when the class is initialised, before the instance initialisers above call
        // StringTable.get.
        StringTable.load(FakeService.class, 613);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferenceHelper = PreferenceHelper.getInstance(this);
        // The Worker constructor returns only after its thread has a Looper, so the handler can
        // bind to it on the next line.
        mWorker = new Worker(StringTable.get(1611));
        mHandler = new ServerHandler(mWorker.getLooper());
    }

    @Override
    public void onDestroy() {
        mWorker.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(StringTable.get(1612), StringTable.get(1613));

        if (intent != null) {
            final String action = intent.getAction();
            final int cmd = intent.getIntExtra(StringTable.get(1614), -1);
            // The title is also sent as the message payload, so each queued message keeps its own
            // title even if a later intent changes this field.
            this.title = intent.getStringExtra(StringTable.get(1615));
            this.json = intent.getStringExtra(StringTable.get(1616));
            // Deserialisation is skipped for a null JSON or one equal to a table entry, which
            // leaves rResponseDto as it was.
            if(this.json != null && !StringTable.get(1617).equals(this.json)){
                rResponseDto = new JSONDeserializer<FakeResponseDto>().deserialize(json, FakeResponseDto.class);
            }

            // A missing command extra gives -1, which no case in ServerHandler handles.
            mHandler.obtainMessage(cmd, 0, 0, this.title).sendToTarget();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Walks the detail list of the last deserialized response and downloads each picture whose
     * file is not yet present. It broadcasts once per file that is read back non-empty. A null
     * response or an empty list only logs, and each entry has its own try block, so one failure
     * does not stop the rest.
     */
    public void downloadPic() {
        Log.d(StringTable.get(1585), StringTable.get(1584));
        // Copied to a local once, so an intent that replaces the field mid-loop does not switch
        // lists partway.
        FakeResponseDto rResponseDto = this.rResponseDto;
        if(rResponseDto != null && rResponseDto.getDetail().size() > 0){
            for(int i = 0; i < rResponseDto.getDetail().size(); i++){
                try {
                    byte[] pic_bitmap_bytes = readFile(((FakeResponseDto.FakeDto) rResponseDto.getDetail().get(i)).getPic());
                    // An empty read means the file is absent, since a missing file has length 0;
                    // only then is a download attempted.
                    if(pic_bitmap_bytes.length == 0){
                        Log.d(StringTable.get(1585), StringTable.get(1583)+((FakeResponseDto.FakeDto) rResponseDto.getDetail().get(i)).getPic());
                        String servletHost = preferenceHelper.getSavedData(StringTable.get(1586), StringTable.get(1587));
                        String servletPort = preferenceHelper.getSavedData(StringTable.get(1588), StringTable.get(1589));
                        String apiPort = preferenceHelper.getSavedData(StringTable.get(1590), AndroidUtil.HTTP);
                        // The URL is the saved scheme, saved host, a separator, saved port,
                        // AndroidUtil.CDSSERVER, a path piece and the picture name. The scheme
                        // also picks downByHttp when it equals AndroidUtil.HTTP, and downByHttps
                        // otherwise.
                        String url = apiPort + servletHost + StringTable.get(1591)
                            + servletPort + AndroidUtil.CDSSERVER + StringTable.get(1592) + ((FakeResponseDto.FakeDto) rResponseDto.getDetail().get(i)).getPic();

                        Boolean isOK = false;
                        if(AndroidUtil.HTTP.equals(apiPort)){
                            isOK = HttpUtil.downByHttp(url, path, ((FakeResponseDto.FakeDto) rResponseDto.getDetail().get(i)).getPic());
                        }else{
                            isOK = HttpUtil.downByHttps(url, path, ((FakeResponseDto.FakeDto) rResponseDto.getDetail().get(i)).getPic());
                        }
                        if(isOK){
                            byte[] pic_bytes = readFile(((FakeResponseDto.FakeDto) rResponseDto.getDetail().get(i)).getPic());
                            // The read-back must be non-empty before the broadcast with value 2 is
                            // sent.
                            if(pic_bytes != null && pic_bytes.length > 0){
                                Log.d(StringTable.get(1585), StringTable.get(1583)+((FakeResponseDto.FakeDto) rResponseDto.getDetail().get(i)).getPic()+StringTable.get(1593));
                                Intent mIntent = new Intent();
                                mIntent.setAction (StringTable.get(1594));
                                mIntent.putExtra (StringTable.get(1595), 2);
                                sendBroadcast(mIntent);
                            }
                        }
                    }else{
                        Log.d(StringTable.get(1585), ((FakeResponseDto.FakeDto) rResponseDto.getDetail().get(i)).getPic()+StringTable.get(1596));
                    }
                } catch (Exception e) {
                    Log.d(StringTable.get(1585), StringTable.get(1597));
                    e.printStackTrace();
                }
            }
        }else{
            Log.d(StringTable.get(1585), StringTable.get(1598));
        }
    }

    /**
     * Performs the same fetch as above for one picture name; command 2 uses it with the message
     * title. A null name only logs, and an already present file is skipped without a log line.
     */
    public void downloadPic(String pic) {
        Log.d(StringTable.get(1600), StringTable.get(1599));
        if(pic != null){
            try {
                byte[] pic_bitmap_bytes = readFile(pic);
                if(pic_bitmap_bytes.length == 0){
                    String servletHost = preferenceHelper.getSavedData(StringTable.get(1601), StringTable.get(1602));
                    String servletPort = preferenceHelper.getSavedData(StringTable.get(1603), StringTable.get(1604));
                    String apiPort = preferenceHelper.getSavedData(StringTable.get(1605), AndroidUtil.HTTP);
                    String url = apiPort + servletHost + StringTable.get(1606)
                        + servletPort + AndroidUtil.CDSSERVER + StringTable.get(1607) + pic;

                    Boolean isOK = false;
                    if(AndroidUtil.HTTP.equals(apiPort)){
                        isOK = HttpUtil.downByHttp(url, path, pic);
                    }else{
                        isOK = HttpUtil.downByHttps(url, path, pic);
                    }
                    if(isOK){
                        byte[] pic_bytes = readFile(pic);
                        if(pic_bytes != null && pic_bytes.length > 0){
                            Intent mIntent = new Intent();
                            mIntent.setAction (StringTable.get(1608));
                            mIntent.putExtra (StringTable.get(1609), 2);
                            sendBroadcast(mIntent);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Log.d(StringTable.get(1600), StringTable.get(1610));
        }
    }

    public byte[] readFile(String picName) throws Exception{
        // The path is the SD root, a separator, path, a separator and picName. checkInside rejects
        // any name that resolves outside the path directory, such as one climbing out with '..'.
        File file = new File(FileUtils.SDPATH + StringTable.get(1618) + path + StringTable.get(1618)+ picName);
        checkInside(FileUtils.SDPATH + StringTable.get(1618) + path, file);
        // A missing file reports length 0, so callers receive an empty array rather than an
        // exception.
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
     * Both sides are compared in canonical form. Appending the separator to the base keeps a
     * sibling directory whose name starts with the same text from passing the prefix test.
     */
    private static void checkInside(String baseDir, File file) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IllegalArgumentException("Invalid picture name: " + file.getName());
        }
    }

    /**
     * Centres b unscaled on a white bitmap of the given size; for example, a 40x40 source on a
     * 100x60 target is drawn at 30, 10. A failure inside the try yields null.
     */
    public static Bitmap createScaledBitmapByDefaultSize(Bitmap b, int defaultW, int defaultH) {
        // This is created outside the try, so an invalid size throws to the caller instead of
        // returning null.
        Bitmap bitmap = Bitmap.createBitmap(defaultW, defaultH, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Log.i(StringTable.get(1577), new StringBuilder(StringTable.get(1576))
                    .append(b.getWidth()).append(StringTable.get(1575)).append(b.getHeight())
                    .append(StringTable.get(1578)).append(defaultW).append(StringTable.get(1575)).append(defaultH)
                    .append(StringTable.get(1579)).append(((float) (defaultH - b.getHeight()) / 2))
                    .append(StringTable.get(1580)).append(bitmap)
                    .append(StringTable.get(1581)).append(b).append(StringTable.get(1582)).toString());
            canvas.drawBitmap(b, ((float) (defaultW - b.getWidth()) / 2), ((float) (defaultH - b.getHeight()) / 2), null);
            return bitmap;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * The constructor waits on mLock until run has prepared and published the Looper, so getLooper
     * is non-null once construction returns.
     */
    static class Worker implements Runnable {
        private final Object mLock = new Object();
        private Looper mLooper;

        public Worker(String name) {
            Thread t = new Thread(null, this, name);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
            synchronized (mLock) {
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
            // notifyAll runs inside the same lock the constructor waits on, so the signal cannot
            // be missed.
            synchronized (mLock) {
                Looper.prepare();
                mLooper = Looper.myLooper();
                mLock.notifyAll();
            }
            Looper.loop();
        }

        public void quit() {
            // Ends Looper.loop in run, which lets the worker thread finish.
            mLooper.quit();
        }
    }

    class ServerHandler extends Handler {
        public ServerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A command that arrives without Wi-Fi is dropped, not retried.
            if (!NetWorkUtil.isWifiConnected()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    try {
                        downloadPic();
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // Uses the title carried by this message rather than the field, which a
                        // later intent may have changed.
                        String title = (String) msg.obj;
                        // Skipped for a null title or one equal to a table entry.
                        if(title != null && !StringTable.get(5150).equals(title)){
                            downloadPic(title);
                        }

                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}

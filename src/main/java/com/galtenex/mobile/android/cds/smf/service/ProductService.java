/*
 * Background service that downloads product images into a local folder on a low-priority worker
 * thread. onStartCommand reads a command number, title, type and JSON from the intent. For
 * commands 1, 5 and 6 it parses the JSON into one of three response types to get an image list,
 * and it posts everything as one message to ServerHandler, which runs on the Worker's Looper. The
 * handler copies the message into shared fields and needs Wi-Fi; it then downloads each missing
 * image over HTTP or HTTPS, as a saved preference selects, and broadcasts on success. onCreate
 * must run before onStartCommand, and onDestroy stops the Looper.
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
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片下载服务, 异步线程 放消息队列处理
 */
public class ProductService extends Service {

	public static final String ACTION_SYNC = null;
	public static final String CMD = null;
	public static final String TITLE = null;
	public static final String TYPE = null;
	public static final String SYNC_TYPE = null;
	public static final int CMD_PRODUCT_UPKEEP =0;
	public static final int CMD_PRODUCT_AUTH_CODE = 0;

	public static final int CMD_GETBOOKMETAS = 0;
	public static final int CMD_POSTBOOKMETAS = 0;
	public static final int CMD_POSTREADHISTORY = 0;
	public static final int CMD_SYNC_HISTORY = 0;
	public static final String TAG = null;
	public ServerHandler mHandler;
	public Worker mWorker;
	public PreferenceHelper preferenceHelper=null;
	private static long AUTO_SYNC_INTERVAL;
	/**
	 * Holds the file name last derived from a URL; both download methods overwrite it and then
	 * call readFile with it.
	 */
	String strPic = StringTable.get(24786);//图片名称
	/**
	 * Replaced by the handler only when a message carries a parsed list, so commands without one
	 * reuse the previous list.
	 */
	List<ImgList> imgList = new ArrayList<ImgList>();
	public String path = StringTable.get(24785);//文件夹
	public String title=StringTable.get(24786);
	/**
	 * Set from each message; downloadPic(List) compares it to a marker to choose small or big
	 * image URLs.
	 */
	public String type=StringTable.get(24786);
	String json = StringTable.get(24786);
	/**
	 * Written on the main thread in onStartCommand; only the extracted list reaches the worker,
	 * through the message.
	 */
	RibbonUaidInfoByRecordResponseDto responseDto = new RibbonUaidInfoByRecordResponseDto();
	RibbonUaidByAuthCodeResponseDto ribbonUaidByAuthCodeResponseDto  = new RibbonUaidByAuthCodeResponseDto();
	GetUpkeepInfoResponseDto getUpkeepInfoResponseDto = new GetUpkeepInfoResponseDto();

	static {
		// Runs once when the class initialises, before any instance field initialiser above calls
		// StringTable.get.
		StringTable.load(ProductService.class, 263);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only by start intents.
		return null;
	}

	@Override
	public void onDestroy() {
		// Quitting the Looper ends the worker thread; messages still queued are dropped without
		// being handled.
		mWorker.quit();
		super.onDestroy();
	}

	@Override
	public void onCreate() {

		super.onCreate();
		preferenceHelper=PreferenceHelper.getInstance(this);
		// The Worker constructor blocks until its thread has prepared a Looper, so getLooper below
		// is never null.
		mWorker = new Worker(StringTable.get(24822));
		mHandler =  new ServerHandler(mWorker.getLooper());
		
	}


	@Override
	public int onStartCommand (Intent intent, int flags, int startId){
		Log.d(StringTable.get(24823),StringTable.get(24824));
		// A null intent posts no message.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		intent.getAction();
		// A missing command yields -1, which matches no handler case, so such a message only
		// updates title, type and possibly the list.
		int cmd = intent.getIntExtra(StringTable.get(24825), -1);
		// Title, type and the image list travel with the message; the worker thread copies them
		// into the fields when it handles it.
		String title = intent.getStringExtra(StringTable.get(24826));
		String type = intent.getStringExtra(StringTable.get(24827));
		json = intent.getStringExtra(StringTable.get(24828));
		List<ImgList> imgList = null;
		boolean listSet = false;
		// Only commands 1, 6 and 5 parse JSON; a null JSON, or one equal to the sentinel string,
		// leaves listSet false.
		if(json!=null && !StringTable.get(24829).equals(json)){//把json----实体类---图片集合
			if(1==cmd){
				responseDto = JSON.parseObject(json, RibbonUaidInfoByRecordResponseDto.class);
				imgList = responseDto.getImgList();
				listSet = true;
			}else if(6==cmd){
				ribbonUaidByAuthCodeResponseDto = JSON.parseObject(json,RibbonUaidByAuthCodeResponseDto.class);
				imgList = ribbonUaidByAuthCodeResponseDto.getImgList();
				listSet = true;
			}else if(5==cmd){
				getUpkeepInfoResponseDto = JSON.parseObject(json,GetUpkeepInfoResponseDto.class);
				imgList = getUpkeepInfoResponseDto.getImgList();
				listSet = true;
			}
		}
		// arg1 tells the handler whether args[2] is a fresh list. For command 2, arg1 is 0, so the
		// list from an earlier command 1 stays in imgList.
		mHandler.obtainMessage(cmd, listSet ? 1 : 0, 0, new Object[]{title, type, imgList}).sendToTarget();
		return super.onStartCommand(intent, flags, startId);
	}


	/**
	 * 说明：处理下载命令
	 */
	 class ServerHandler extends Handler {

		public ServerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Object[]) {
				Object[] args = (Object[]) msg.obj;
				title = (String) args[0];
				type = (String) args[1];
				if (msg.arg1 == 1) {
					imgList = (List<ImgList>) args[2];
				}
			}
			// Without Wi-Fi the command is dropped after the fields have been updated; it is not
			// retried.
			if (!NetWorkUtil.isWifiConnected()) {
				return ;
			}
			String handlerTag = StringTable.get(7607);
			// Commands 1, 5 and 6 download the shared image list; command 2 treats the title as a
			// single image URL.
			switch (msg.what) {
				case 1:
					Log.d(handlerTag,StringTable.get(7609)+title);
					try {
						if(imgList!=null && imgList.size()!=0){
							downloadPic(imgList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					Log.d(handlerTag,StringTable.get(7608));
					try {
						downloadPic(title);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 5:
					try {
						if(imgList!=null && imgList.size()!=0){
							downloadPic(imgList);
						}
					} catch (Exception e) {
					}
					break;
				case 6:
					try {
						if(imgList!=null && imgList.size()!=0){
							downloadPic(imgList);
						}
					} catch (Exception e) {
					}
					break;
			}

		}
	}
	 
	public void downloadPic(List<ImgList> imgList) {
		for(int i=0;i<imgList.size();i++){
			//判断是原图还是缩略图
			String picUrl;
			if(StringTable.get(24807).equals(type)){
				picUrl =imgList.get(i).getSmallUrl();
			}else{
				picUrl =imgList.get(i).getBigUrl();
			}
			if(picUrl!=null){
				// The file name is the text between the two last-found markers. A missing marker
				// throws inside the try, so only this image is skipped.
				try {
				strPic =picUrl.substring(picUrl.lastIndexOf(StringTable.get(24808))+1, picUrl.lastIndexOf(StringTable.get(24809)));
					// readFile returns an empty array when the file does not exist, so only images
					// not yet saved are fetched.
					if(readFile(strPic).length==0){
						// The return values of these two reads are discarded.
						preferenceHelper.getSavedData(StringTable.get(24810), StringTable.get(24811));
						preferenceHelper.getSavedData(StringTable.get(24812), StringTable.get(24813));
						// The protocol defaults to AndroidUtil.HTTP; any other stored value sends
						// the download over HTTPS.
						String PROTOCOL=preferenceHelper.getSavedData(StringTable.get(24814), AndroidUtil.HTTP);
						boolean flag =false;
						if(AndroidUtil.HTTP.equals(PROTOCOL)){
							flag = HttpUtil.downByHttp(picUrl, path, strPic);
						}else{
							flag = HttpUtil.downByHttps(picUrl, path, strPic);
						}
						Log.d(StringTable.get(24815),StringTable.get(24816)+strPic+StringTable.get(24817)+flag);
						if(flag){
							try {
								// readFile returns an array or throws, so this broadcast follows
								// each successful download unless the reread throws.
								if(readFile(strPic)!=null){
									Intent service = new Intent();
									service.setAction(StringTable.get(24818));
									service.putExtra(StringTable.get(24819), 1);
									ProductService.this.sendBroadcast(service);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// An image with no URL for the chosen size is logged and skipped.
				Log.d(StringTable.get(24820),StringTable.get(24821));
			}
		}
		
	}

	/**
	 * Called with the message title as a URL. Unlike the list version, the file-name extraction
	 * sits outside the try, so a missing marker throws to the handler's catch. A failed download
	 * here broadcasts 0 instead of staying silent.
	 */
	public void downloadPic(String type) {
		Log.d(StringTable.get(24796),StringTable.get(24795));
		if(type!=null){
			strPic =type.substring(type.lastIndexOf(StringTable.get(24797))+1, type.lastIndexOf(StringTable.get(24798)));
			try {
				if(readFile(strPic).length==0){
					preferenceHelper.getSavedData(StringTable.get(24799), StringTable.get(24800));
					preferenceHelper.getSavedData(StringTable.get(24801), StringTable.get(24802));
					String PROTOCOL=preferenceHelper.getSavedData(StringTable.get(24803), AndroidUtil.HTTP);
					boolean flag =false;
					if(AndroidUtil.HTTP.equals(PROTOCOL)){
						flag = HttpUtil.downByHttp(type, path, strPic);
					}else{
						flag = HttpUtil.downByHttps(type, path, strPic);
					}
					if(flag){
						try {
							if(readFile(strPic)!=null){
								Intent service = new Intent();
								service.setAction(StringTable.get(24805));
								service.putExtra(StringTable.get(24804), 1);
								ProductService.this.sendBroadcast(service);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						try {
							Intent service = new Intent();
							service.setAction(StringTable.get(24805));
							service.putExtra(StringTable.get(24804), 0);
							ProductService.this.sendBroadcast(service);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Log.d(StringTable.get(24796),StringTable.get(24806));
		}
	}

	/**
	 * 获取图片资源
	 */
	public byte[] readFile(final String picPath) throws Exception {
		// The path is the SD root, the folder and the file name plus a fixed suffix, joined by the
		// same separator string; a missing file has length 0.
		File file = new File(FileUtils.SDPATH + StringTable.get(24830) + path + StringTable.get(24830) + picPath+ StringTable.get(24831));
		byte[] buffer = new byte[(int) file.length()];
		if(file.exists()){
			BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
			bufferedInputStream.read(buffer);
			bufferedInputStream.close();
		}
		return buffer;
	}
	
	/**
	 * 生成指定大小的Bitmap
	 */
	public static Bitmap createScaledBitmapByDefaultSize(Bitmap bm,int newWidth,int newHeight){
		// Created outside the try, so an allocation failure propagates instead of returning null.
		Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		try{
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			Log.i(StringTable.get(24789),StringTable.get(24788)+bm.getWidth()+StringTable.get(24787)+bm.getHeight()+StringTable.get(24790)+newWidth+StringTable.get(24787)+newHeight+StringTable.get(24791)+((newHeight-bm.getHeight())/2.0f)+StringTable.get(24792)+bitmap+StringTable.get(24793)+bm+StringTable.get(24794));
			// Centres the source on white: a 100x100 bitmap in a 200x150 target is drawn at (50,
			// 25). A larger source gets negative offsets and is cropped.
			canvas.drawBitmap(bm, ((newWidth-bm.getWidth())/2.0f), ((newHeight-bm.getHeight())/2.0f), null);
			return bitmap;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 将Bitmap转换成byte[]数组
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        // PNG is lossless, so Android ignores the quality value 100.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        return baos.toByteArray();  
    } 

	/**
	 * Owns a minimum-priority thread running its own Looper; ServerHandler is built on that Looper
	 * so downloads stay off the main thread.
	 */
	static class Worker implements Runnable {
		private final Object mLock = new Object();
		private Looper mLooper;

		/**
		 * 说明：构造函数
		 */
		public Worker(String name) {
			Thread t = new Thread(null, this, name);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			// 等待launch完成.
			synchronized (mLock) {
				// The loop guards against spurious wake-ups; interrupts are ignored and the wait
				// resumes.
				while (mLooper == null) {
					try {
						mLock.wait();
					} catch (InterruptedException ex) {
					}
				}
			}
		}

		/**
		 * 说明：getLooper
		 */
		public Looper getLooper() {
			return mLooper;
		}

		/**
		 * 说明：run
		 */
		@Override
		public void run() {
			synchronized (mLock) {
				// mLooper is set and waiters are notified while the lock is held, so the
				// constructor cannot miss the notification.
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}

			// Blocks, processing messages, until quit is called.
			Looper.loop();
		}

		/**
		 * 停止者工作
		 */
		public void quit() {
			mLooper.quit();
		}

	}
}

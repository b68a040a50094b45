/*
 * Downloads image files named in JSON payloads from start intents, over HTTP or HTTPS, into a
 * local image directory, and broadcasts each one that succeeds. onStartCommand posts a runnable to
 * the worker thread's handler. That runnable parses the intent's JSON into one of several response
 * fields, chosen by an integer type. onStartCommand then sends a message carrying the same type,
 * and ServerHandler passes it to a downloadPic overload that walks the matching list. Parsing and
 * downloading share one single-threaded looper, so they never overlap and the fields need no
 * locking. Files are fetched only while Wi-Fi is connected, and names already on disk or resolving
 * outside the image directory are skipped.
 */
package com.galtenex.mobile.android.cds.smf.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.MyUaidResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.model.prod.RecommendResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.push.GetPushInfoListResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepListResponseDto;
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
import java.util.List;

/**
 * All parsing and network work runs on one minimum-priority Worker thread, created in onCreate and
 * stopped in onDestroy; onBind returns null, so the service cannot be bound.
 */
public class FriendService extends Service {
	public static final String TAG = null;
    public final static String BOOKID = null;
    public final static String CMD = null;
    public final static String TITLE = null;
    public final static String SYNC_TYPE = null;
    public static final int CMD_IMG = 0;
    public static final int CMD_IMGS = 0;
	public static final int CMD_PRODUCT_IMGS = 0;//产品
	public static final int CMD_UPKEEP_IMGS = 0;//产品保养
	public static final int CMD_PUSH_IMGS = 0;//PUSH信息
	//点赞
	public static final int CMD_LIKE_IMGS = 0;
	//发表阅读记录
	public static final int CMD_POSTREADHISTORY = 0;
    private static long AUTO_SYNC_INTERVAL;
    public static final String ACTION_SYNC = null;
    public Worker mWorker;
    public ServerHandler mHandler;
    public PreferenceHelper preferenceHelper=null;
    /**
     * Relative subdirectory handed to HttpUtil as the download destination, and joined under
     * FileUtils.SDPATH by readFile and isWithinImageDir for the containment check and the
     * read-back.
     */
    public String path =StringTable.get(27348);
    /**
     * These response fields are written and read only on the worker thread. Each command type
     * overwrites just its own field, so the other lists keep the data from earlier commands.
     */
    List<GetFriendResponstDto.Item> items;
    GetFriendResponstDto responseDto;
    List<RecommendResponseDto.Detail> productItems;//产品集合
    RecommendResponseDto productResponseDto;//产品
    MyUaidResponseDto uaidDetailResponseDto;
	GetUpkeepListResponseDto getUpkeepListResponseDto;//保养信息
	GetPushInfoListResponseDto getPushInfoListResponseDto;//PUSH信息

    /**
     * Used by message type 2 as the single file name to fetch. Every command replaces it, and it
     * becomes null when the intent lacks that extra.
     */
    public String title=StringTable.get(27349);

    //初始化本类的字符串表
    static {
        // Runs before any instance exists, so the StringTable.get calls in the field initializers
        // above find the table loaded.
        StringTable.init(FriendService.class, 289);
    }

    @Override
    public void onCreate() {
    	super.onCreate();
        preferenceHelper = PreferenceHelper.getInstance(this);
        // The Worker constructor blocks until its thread has created a Looper, so getLooper on the
        // next line never returns null here.
        mWorker = new Worker(StringTable.get(27385));
        mHandler = new ServerHandler(mWorker.getLooper());
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(StringTable.get(27386), StringTable.get(27387));
		if (intent != null) {
			intent.getAction();
			// A missing type extra yields -1. The runnable then takes the final else branch and
			// parses into the friend response, while the message with what -1 falls to the
			// handler's default case, so nothing is downloaded.
			final int intentType = intent.getIntExtra(StringTable.get(27388), -1);
			final String newTitle = intent.getStringExtra(StringTable.get(27389));
			final String needdata = intent.getStringExtra(StringTable.get(27390));
			// A payload that is null or equal to this sentinel leaves the previously parsed field
			// untouched.
			final String needstr = StringTable.get(27391);
			// The fields are assigned on the worker thread, queued ahead of this command's message,
			// so a download in progress never sees them change.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					title = newTitle;
					// Type 3 fills the product list, and types 5, 6 and 7 fill the uaid, upkeep
					// and push responses. Every other type, including 1 and 2, parses into the
					// friend response.
					if(intentType==3){
						if(needdata==null || needstr.equals(needdata)){
						}else{
						productResponseDto=JSON.parseObject(needdata,RecommendResponseDto.class);
						productItems = productResponseDto.getDetail();
						}
					}else if(intentType==5){
						if(needdata==null || needstr.equals(needdata)){
						}else{
							uaidDetailResponseDto=JSON.parseObject(needdata,MyUaidResponseDto.class);
						}
					}else if(intentType==6){
						if(needdata==null || needstr.equals(needdata)){
						}else{
							getUpkeepListResponseDto=JSON.parseObject(needdata,GetUpkeepListResponseDto.class);
						}
					}else if(intentType==7){
						if(needdata==null || needstr.equals(needdata)){
						}else{
							getPushInfoListResponseDto=JSON.parseObject(needdata,GetPushInfoListResponseDto.class);
						}
					}else{
						if(needdata==null || needstr.equals(needdata)){
						}else{
							responseDto=JSON.parseObject(needdata,GetFriendResponstDto.class);
							items = responseDto.getRows();
						}
					}
				}
			});
			// The runnable above runs first, so the worker reads the data parsed for this command.
			mHandler.obtainMessage(intentType, 0, 0).sendToTarget();
		}
		// The inherited result lets the system restart the service with a null intent, which the
		// null check above ignores.
		return super.onStartCommand(intent, flags, startId);
	}

    /**
     * Bound to the worker Looper, so handleMessage and every download it triggers run off the main
     * thread, one message at a time.
     */
    class ServerHandler extends Handler {
        public ServerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives without Wi-Fi is dropped, not queued for later; the next
            // start command must resend it.
            if(!NetWorkUtil.isWifiConnected()){
                return;
            }
            // Types 1, 3, 5, 6 and 7 run the batch overload for the matching list, type 2 fetches
            // the one file named by title, and all others are ignored. Each case catches its own
            // exceptions, so one failed batch leaves the looper running for later messages.
            switch (msg.what) {
                case 1:
                    try {
                        downloadPic(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                	try {
                        if(null!=title && !StringTable.get(18877).equals(title)){
                        	downloadPic(title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                	break;
                	//产品信息
                case 3:
                	try {
                        downloadPic(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                	break;
                case 5:
                	try {
                        downloadPic(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                	break;
                case 6:
                	try {
                        downloadPic(6);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                	break;
                case 7:
                	try {
                        downloadPic(7);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                	break;
                default:
                    break;
            }
        }
    }
    //下载单张图片
    public void downloadPic(String fileName){
        // Single-file variant used by type 2. It downloads the name only when absent locally, then
        // reads it back before broadcasting a fixed integer flag, unlike the batch variant, which
        // broadcasts the file name.
        String logMsg = StringTable.get(27372);
        String logTag = StringTable.get(27373);
        Log.d(logTag, logMsg);
        boolean ret=false;
        // Rejects names such as "../a.png", which resolve to the parent of the image directory and
        // fail the prefix test in isWithinImageDir.
        if(!isWithinImageDir(fileName)){
            return;
        }
        File file = new File(FileUtils.SDPATH+StringTable.get(27374)+fileName);
	       if(!file.exists()){
	    	   String port = preferenceHelper.getSavedData(StringTable.get(27375), StringTable.get(27376));
		       String IP = preferenceHelper.getSavedData(StringTable.get(27377), StringTable.get(27378));
		       String protocol =preferenceHelper.getSavedData(StringTable.get(27379), AndroidUtil.HTTP);
		       
			   // The URL is plain concatenation of saved preferences, each read with a fallback
			   // default, plus the server path and the file name.
			   String urlPath   =  protocol+port + StringTable.get(27380)+IP+AndroidUtil.CDSSERVER +StringTable.get(27381)+fileName;
				// Any protocol value other than AndroidUtil.HTTP, including an unexpected one,
				// goes through the HTTPS download.
				if(AndroidUtil.HTTP.equals(protocol)){
					ret = HttpUtil.downByHttp(urlPath,path,fileName);
				}else{
					ret = HttpUtil.downByHttps(urlPath,path,fileName);
				}
				if(ret)
			   {
					try {
		                	 byte[] img=readFile(fileName);
		                	 if(img!=null){
		                		 Intent intent = new Intent() ;
		                		 intent.setAction(StringTable.get(27382)) ;
		                		 intent.putExtra(StringTable.get(27383), 1);
		                		 sendBroadcast(intent);
		                	 }
		                }catch(Exception e){
		              	  	e.printStackTrace();
		                }
			   }
	       }else{
	    	   // A file already on disk is only logged; no broadcast is sent for it.
	    	   Log.d(logTag, StringTable.get(27384));
	       }
    }
    //批量下载图片
    public void downloadPic(int place){
    	 // The place argument picks the list: 1 uses friend item img, 3 product pic, 5 uaid detail
    	 // img, 6 upkeep item img, 7 push message tableImg; other values do nothing. Each entry
    	 // with a non-null, non-sentinel name inside the image directory and absent on disk is
    	 // downloaded in turn, and its name is broadcast on success.
    	 String logMsg = StringTable.get(27358);
    	 String logTag = StringTable.get(27359);
    	 Log.d(logTag, logMsg);
    	 boolean ret=false;
    	 String IMAGE_LODING_STATE=StringTable.get(27360);
    	 String FRIEND_RECEIVER=StringTable.get(27361);
    	 String URL_PATH = StringTable.get(27362);
    	 String Two_dot = StringTable.get(27363);
    	 String PROTOCOL = StringTable.get(27364);
    	 String DEFAULT_IP = StringTable.get(27365);
    	 String IP_KEY = StringTable.get(27366);
    	 String DEFAULT_PORT = StringTable.get(27367);
    	 String PORT = StringTable.get(27368);
    	 String PATH = StringTable.get(27369);
    	 String empty= StringTable.get(27370);
    	 String emptyMsg = StringTable.get(27371);
    	 // An exception escaping the loop ends the whole batch, because handleMessage catches it.
    	 // Entries after it wait for the next command, and files already saved are skipped then.
    	 if(place==1){
	    	 if(items != null && items.size()>0){
		         for(int i=0;i<items.size();i++){
		      	   if(items.get(i).getImg() != null && !items.get(i).getImg().equals(empty) && isWithinImageDir(items.get(i).getImg())){
		      		 File file = new File(FileUtils.SDPATH+PATH+items.get(i).getImg());
		      		 if(!file.exists()){
		      			// Connection settings are re-read for every entry, so a preference change
		      			// during a long batch applies to the remaining files.
		      			String port = preferenceHelper.getSavedData(PORT, DEFAULT_PORT);
				   		String IP = preferenceHelper.getSavedData(IP_KEY, DEFAULT_IP);
				   		String protocol =preferenceHelper.getSavedData(PROTOCOL, AndroidUtil.HTTP);
				   		 String urlPath = protocol+port + Two_dot+IP+AndroidUtil.CDSSERVER + URL_PATH+items.get(i).getImg();
				   		 if(AndroidUtil.HTTP.equals(protocol)){
							 ret = HttpUtil.downByHttp(urlPath,path,items.get(i).getImg());
						 }else{
							 ret = HttpUtil.downByHttps(urlPath,path,items.get(i).getImg());
						 }
		      			// A failed download is not retried here; the file stays absent, so a later
		      			// command for the same list tries it again.
		      			if(ret)
				        {
		      				 try {
		                	   Intent intent = new Intent() ;
		                	   intent.setAction(FRIEND_RECEIVER) ;
		                	   intent.putExtra(IMAGE_LODING_STATE, items.get(i).getImg());
		                	   sendBroadcast(intent);
		                     }catch(Exception e){
		                   	  e.printStackTrace();
		                     }
				        }
		      		 }
		      	   }
		          }
	        }else{
	        	Log.d(logTag, emptyMsg);
	        }
    	 }else if(place==3){
    		 if(productItems != null && productItems.size()>0){
        		 for(int i=0;i<productItems.size();i++){
        	  	   if(productItems.get(i).getPic() != null && !productItems.get(i).getPic().equals(empty) && isWithinImageDir(productItems.get(i).getPic())){
        	  		 File file = new File(FileUtils.SDPATH+PATH+productItems.get(i).getPic());
        	  		 if(!file.exists()){
        					String port = preferenceHelper.getSavedData(PORT, DEFAULT_PORT);
        			   		String IP = preferenceHelper.getSavedData(IP_KEY, DEFAULT_IP);
        			   		String protocol =preferenceHelper.getSavedData(PROTOCOL, AndroidUtil.HTTP);
        			   		String urlPath = protocol+port + Two_dot+IP+AndroidUtil.CDSSERVER + URL_PATH+productItems.get(i).getPic();
        			   		if(AndroidUtil.HTTP.equals(protocol)){
        						 ret = HttpUtil.downByHttp(urlPath,path,productItems.get(i).getPic());
        					 }else{
        						 ret = HttpUtil.downByHttps(urlPath,path,productItems.get(i).getPic());
        					 }
        			   		if(ret)
        			        {
                			   try {
        	              	  	 Intent intent = new Intent() ;
        	              	  	 intent.setAction(FRIEND_RECEIVER) ;
        	                	 intent.putExtra(IMAGE_LODING_STATE, productItems.get(i).getPic());
        	                	 sendBroadcast(intent);
                               }catch(Exception e){
                             	  e.printStackTrace();
                               }
        			        }
        	  		 }
        	  	   }
        	     }
        	}else{
        		Log.d(logTag, emptyMsg);
        	}
    	 }else if(place==5){
    		 if(uaidDetailResponseDto != null && uaidDetailResponseDto.getDetail().size()>0){
    			 for(int i=0;i<uaidDetailResponseDto.getDetail().size();i++){
        	  	   // Each element is cast to the detail type before its image name is read; a
        	  	   // wrong element type throws and ends the batch as described above.
        	  	   if(((UaidDetailResponseDto.UaidDetailResponseDetailDto)uaidDetailResponseDto.getDetail().get(i)).getImg() != null && !((UaidDetailResponseDto.UaidDetailResponseDetailDto)uaidDetailResponseDto.getDetail().get(i)).getImg().equals(empty) && isWithinImageDir(((UaidDetailResponseDto.UaidDetailResponseDetailDto)uaidDetailResponseDto.getDetail().get(i)).getImg())){
        	  		 File file = new File(FileUtils.SDPATH+PATH+((UaidDetailResponseDto.UaidDetailResponseDetailDto)uaidDetailResponseDto.getDetail().get(i)).getImg());
        	  		 if(!file.exists()){
        					String port = preferenceHelper.getSavedData(PORT, DEFAULT_PORT);
        			   		String IP = preferenceHelper.getSavedData(IP_KEY, DEFAULT_IP);
        			   		String protocol =preferenceHelper.getSavedData(PROTOCOL, AndroidUtil.HTTP);
        			   		String urlPath = protocol+port + Two_dot+IP+AndroidUtil.CDSSERVER + URL_PATH+((UaidDetailResponseDto.UaidDetailResponseDetailDto)uaidDetailResponseDto.getDetail().get(i)).getImg();
        			   		if(AndroidUtil.HTTP.equals(protocol)){
        						 ret = HttpUtil.downByHttp(urlPath,path,((UaidDetailResponseDto.UaidDetailResponseDetailDto)uaidDetailResponseDto.getDetail().get(i)).getImg());
        					 }else{
        						 ret = HttpUtil.downByHttps(urlPath,path,((UaidDetailResponseDto.UaidDetailResponseDetailDto)uaidDetailResponseDto.getDetail().get(i)).getImg());
        					 }
        			   		if(ret)
        			        {
                			   try {
        	              	  	 Intent intent = new Intent() ;
        	              	  	 intent.setAction(FRIEND_RECEIVER) ;
        	                	 intent.putExtra(IMAGE_LODING_STATE, ((UaidDetailResponseDto.UaidDetailResponseDetailDto)uaidDetailResponseDto.getDetail().get(i)).getImg());
        	                	 sendBroadcast(intent);
                               }catch(Exception e){
                             	  e.printStackTrace();
                               }
        			        }
        	  		 }
        	  	   }
        	     }
    		 }else{
    			 Log.d(logTag, emptyMsg);
    		 }
    	 }else if(place==6){
    		 if(this.getUpkeepListResponseDto!= null && this.getUpkeepListResponseDto.getList().size()>0){
    			 for(int i=0;i<this.getUpkeepListResponseDto.getList().size();i++){
        	  	   if(((GetUpkeepListResponseDto.Item)this.getUpkeepListResponseDto.getList().get(i)).getImg() != null && !((GetUpkeepListResponseDto.Item)this.getUpkeepListResponseDto.getList().get(i)).getImg().equals(empty) && isWithinImageDir(((GetUpkeepListResponseDto.Item)this.getUpkeepListResponseDto.getList().get(i)).getImg())){
        	  		 File file = new File(FileUtils.SDPATH+PATH+((GetUpkeepListResponseDto.Item)this.getUpkeepListResponseDto.getList().get(i)).getImg());
        	  		 if(!file.exists()){
        					String port = preferenceHelper.getSavedData(PORT, DEFAULT_PORT);
        			   		String IP = preferenceHelper.getSavedData(IP_KEY, DEFAULT_IP);
        			   		String protocol =preferenceHelper.getSavedData(PROTOCOL, AndroidUtil.HTTP);
        			   		String urlPath = protocol+port + Two_dot+IP+AndroidUtil.CDSSERVER + URL_PATH+((GetUpkeepListResponseDto.Item)this.getUpkeepListResponseDto.getList().get(i)).getImg();
        			   		if(AndroidUtil.HTTP.equals(protocol)){
        						 ret = HttpUtil.downByHttp(urlPath,path,((GetUpkeepListResponseDto.Item)this.getUpkeepListResponseDto.getList().get(i)).getImg());
        					 }else{
        						 ret = HttpUtil.downByHttps(urlPath,path,((GetUpkeepListResponseDto.Item)this.getUpkeepListResponseDto.getList().get(i)).getImg());
        					 }
        			   		if(ret)
        			        {
                			   try {
        	              	  	 Intent intent = new Intent() ;
        	              	  	 intent.setAction(FRIEND_RECEIVER) ;
        	                	 intent.putExtra(IMAGE_LODING_STATE, ((GetUpkeepListResponseDto.Item)this.getUpkeepListResponseDto.getList().get(i)).getImg());
        	                	 sendBroadcast(intent);
                               }catch(Exception e){
                             	  e.printStackTrace();
                               }
        			        }
        	  		 }
        	  	   }
        	     }
    		 }else{
    			 Log.d(logTag, emptyMsg);
    		 }
    	 }else if(place==7){
    		 if(this.getPushInfoListResponseDto!= null && this.getPushInfoListResponseDto.getMessageList().size()>0){
    			 for(int i=0;i<this.getPushInfoListResponseDto.getMessageList().size();i++){
        	  	   // Push messages are keyed by getTableImg rather than getImg, for the check, the
        	  	   // URL and the broadcast alike.
        	  	   if(((GetPushInfoListResponseDto.Message)this.getPushInfoListResponseDto.getMessageList().get(i)).getTableImg() != null && !((GetPushInfoListResponseDto.Message)this.getPushInfoListResponseDto.getMessageList().get(i)).getTableImg().equals(empty) && isWithinImageDir(((GetPushInfoListResponseDto.Message)this.getPushInfoListResponseDto.getMessageList().get(i)).getTableImg())){
        	  		 File file = new File(FileUtils.SDPATH+PATH+((GetPushInfoListResponseDto.Message)this.getPushInfoListResponseDto.getMessageList().get(i)).getTableImg());
        	  		 if(!file.exists()){
        					String port = preferenceHelper.getSavedData(PORT, DEFAULT_PORT);
        			   		String IP = preferenceHelper.getSavedData(IP_KEY, DEFAULT_IP);
        			   		String protocol =preferenceHelper.getSavedData(PROTOCOL, AndroidUtil.HTTP);
        			   		String urlPath = protocol+port + Two_dot+IP+AndroidUtil.CDSSERVER + URL_PATH+((GetPushInfoListResponseDto.Message)this.getPushInfoListResponseDto.getMessageList().get(i)).getTableImg();
        			   		if(AndroidUtil.HTTP.equals(protocol)){
        						 ret = HttpUtil.downByHttp(urlPath,path,((GetPushInfoListResponseDto.Message)this.getPushInfoListResponseDto.getMessageList().get(i)).getTableImg());
        					 }else{
        						 ret = HttpUtil.downByHttps(urlPath,path,((GetPushInfoListResponseDto.Message)this.getPushInfoListResponseDto.getMessageList().get(i)).getTableImg());
        					 }
        			   		if(ret)
        			        {
                			   try {
        	              	  	 Intent intent = new Intent() ;
        	              	  	 intent.setAction(FRIEND_RECEIVER) ;
        	                	 intent.putExtra(IMAGE_LODING_STATE, ((GetPushInfoListResponseDto.Message)this.getPushInfoListResponseDto.getMessageList().get(i)).getTableImg());
        	                	 sendBroadcast(intent);
                               }catch(Exception e){
                             	  e.printStackTrace();
                               }
        			        }
        	  		 }
        	  	   }
        	     }
    		 }else{
    			 Log.d(logTag, emptyMsg);
    		 }
    	 }
    }
    //给imageView设置指定大小
    public static android.graphics.Bitmap createScaledBitmapByDefaultSize(
			Bitmap unscaledBitmap, int targetWidth, int targetHeight) {
		// No resizing happens: the source is drawn centred at its natural size on a white
		// target-sized ARGB_8888 canvas, so a larger source is cropped equally on both sides.
		// Example: a 100x60 source in 200x200 is drawn at offset (50, 70). Errors inside the try
		// return null, but createBitmap on the next line sits outside it and propagates.
		String empty1=StringTable.get(27350);
		String empty2=StringTable.get(27351);
		android.graphics.Bitmap scaledBitmap = android.graphics.Bitmap
				.createBitmap(targetWidth, targetHeight,
						android.graphics.Bitmap.Config.ARGB_8888);
		try {
			android.graphics.Canvas canvas = new android.graphics.Canvas(
					scaledBitmap);
			
			canvas.drawColor(Color.WHITE);

			Log.i(StringTable.get(27352),empty2 + unscaledBitmap.getWidth() + empty1 + unscaledBitmap.getHeight()
					+ StringTable.get(27353) + targetWidth + empty1
					+ targetHeight + StringTable.get(27354) + (targetHeight - unscaledBitmap.getHeight()) / 2f + StringTable.get(27355)
					+ scaledBitmap + StringTable.get(27356) + unscaledBitmap + StringTable.get(27357));

			canvas.drawBitmap(
					unscaledBitmap,
					(targetWidth - unscaledBitmap.getWidth()) / 2f,
					(targetHeight - unscaledBitmap.getHeight()) / 2f, null);
			return scaledBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
    /**
     * 
     * 功能描述:把bitmap转换成PNG格式的字节数组
     * 
     * @param bm
     *            bitmap
     * @return 返回bitmap的PNG字节数组
     */

    public  byte[] Bitmap2Bytes(android.graphics.Bitmap bm) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();

    }
	public byte[] readFile(String fileName) throws Exception{

		String separator = StringTable.get(27392);
		// The directory is wrapped in separators on both sides and the file name appended, the
		// same base isWithinImageDir resolves.
		File file = new File(FileUtils.SDPATH + separator + path + separator + fileName);
		// The buffer is sized before the existence check; a missing file has length 0, so the
		// method returns an empty array rather than null.
		byte img[] = new byte[(int)file.length()];
		if (file.exists()){
			BufferedInputStream bis= new BufferedInputStream(new FileInputStream(file));
			bis.read(img);
			bis.close();
		}
		return img;
	}  

	private boolean isWithinImageDir(String fileName) {
		try {
			String separator = StringTable.get(27392);
			// Canonical paths resolve ".." and links before comparing. Appending File.separator
			// stops a sibling such as ".../img2/a" from passing as inside ".../img". An
			// IOException counts as outside, so the entry is skipped.
			File base = new File(FileUtils.SDPATH + separator + path).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

    @Override
    public void onDestroy() {
        // Looper.quit discards any messages still queued, so pending downloads are abandoned when
        // the service stops.
        mWorker.quit();
        super.onDestroy();
    }

    @Override
	public IBinder onBind(Intent intent) {
	return null;
	}

    /**
     * Owns a dedicated thread with its own Looper. The constructor returns only after that Looper
     * exists, so callers can build a Handler on it at once.
     */
    static class Worker implements Runnable {
        private final Object mLock = new Object();
        private Looper mLooper;

        public Worker(String name) {
            Thread t = new Thread(null, this, name);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
            synchronized (mLock) {
                // The loop guards against spurious wake-ups and against run finishing before wait
                // is reached. Interrupts are swallowed, so the constructor keeps waiting until the
                // Looper is published.
                while (mLooper == null) {
                    try {
						mLock.wait();
					} catch (InterruptedException e) {
					}
                }
            }
        }

        public Looper getLooper() {
            return mLooper;
        }

        public void run() {
            // Preparing and publishing the Looper under the same lock the constructor waits on
            // makes mLooper visible to that thread before notifyAll wakes it.
            synchronized (mLock) {
                Looper.prepare();
                mLooper = Looper.myLooper();
                mLock.notifyAll();
            }
            // Blocks here, handling messages, until quit is called.
            Looper.loop();
        }

        public void quit() {
            mLooper.quit();
        }
    }
}

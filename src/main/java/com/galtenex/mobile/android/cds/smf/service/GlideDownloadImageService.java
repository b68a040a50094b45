/*
 * Fetches an image through Glide as raw bytes and stores it under a cache subdirectory of
 * FileUtils.SDPATH, then broadcasts that a file was saved. download picks GIF or bitmap decoding
 * by the path's suffix, and both callbacks pass the bytes to savaBitmap. savaBitmap checks that
 * the target resolves inside the base directory, creates missing folders, writes the file and
 * sends the broadcast. getGdis offers one lazily created shared instance.
 */
package com.galtenex.mobile.android.cds.smf.service;

import android.content.Context;
import android.content.Intent;

import strings.StringTable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlideDownloadImageService {
	private Context mContext ;	
	static GlideDownloadImageService gdis;
	PreferenceHelper preferenceHelper = null;

	String locale=StringTable.get(5064);
	public GlideDownloadImageService(Context context) {
		super();
		this.mContext = context;
		preferenceHelper = PreferenceHelper.getInstance(context);
		locale = AndroidUtil.getLanguage(this.mContext);
	}
	/**
	 * Not synchronized, and the first caller's context is kept for good; context arguments from
	 * later calls are ignored.
	 */
	public static GlideDownloadImageService getGdis(Context context){
		if(gdis==null){
			gdis=new GlideDownloadImageService(context);
		}
		return gdis;
	}

	/**
	 * Glide delivers onResourceReady on the main thread, so savaBitmap's file write runs there. A
	 * failed load never calls it and nothing is saved.
	 */
	public void download(final Context context,String path,final String cacheUrl,final String fileName) {
		if(path.endsWith(StringTable.get(5065))){
			   Glide.with(context).load(path).asGif().toBytes().into(new SimpleTarget<byte[]>(){
				@Override
				public void onResourceReady(byte[] resource,
						GlideAnimation<? super byte[]> glideAnimation) {
					try {
	                	 savaBitmap(cacheUrl,fileName,resource);
	                }catch(Exception e){
	                	e.printStackTrace();
	                }
				}  
			});
			}else{
			   Glide.with(context).load(path).asBitmap().toBytes().into(new SimpleTarget<byte[]>(){
				@Override
				public void onResourceReady(byte[] resource,
						GlideAnimation<? super byte[]> glideAnimation) {
					try {
	                	 savaBitmap(cacheUrl,fileName,resource);
	                }catch(Exception e){
	                	e.printStackTrace();
	                }
				}  
			});
			}
	}
	public void savaBitmap(String cacheUrl,String fileName,byte[] bytes){
		 String sddir = StringTable.get(5066);
		 FileOutputStream fos=null;
		 try {
			 String dir = FileUtils.SDPATH + sddir + cacheUrl;  
                   String fileUrl = FileUtils.SDPATH + sddir + cacheUrl + sddir + fileName;  
             // Rejects any cacheUrl or fileName that resolves outside the base, such as "../x",
             // before any directory is created.
             File base = new File(FileUtils.SDPATH + sddir).getCanonicalFile();
             File target = new File(fileUrl).getCanonicalFile();
             if (!target.getPath().startsWith(base.getPath() + File.separator)) {
                 return;
             }
             File dirs = new File(dir);  
             if (!dirs.exists())  
             dirs.mkdirs(); 
				// The broadcast below is sent only after write returns; an IOException skips it,
				// and finally still closes the stream.
				fos = new FileOutputStream(fileUrl);  	
               fos.write(bytes); 
               Intent intent = new Intent() ;
         	   intent.setAction(StringTable.get(5067)) ;
         	   intent.putExtra(StringTable.get(5068), 1);
      		   mContext.sendBroadcast(intent);
      		   
		   }catch (IOException e) {  
	           e.printStackTrace();  
         } finally {  
             try {  
                 if (fos != null) {  
                     fos.close();  
                     fos=null;
                 }  
             } catch (IOException ioe) {  
            	 ioe.printStackTrace();					 
             }
		 }
	}
	
}

/*
 * Uploads a user's zipped log file in the background and, on success, deletes the local log and
 * resets a saved preference. uploadLog builds the zip path and upload name from the app's files
 * directory and a name stored in the PreferenceHelper, then calls Utility.openUrl. doInBackground
 * maps an exact success reply to 0, and onPostExecute then removes the log and overwrites the
 * preference, so both need the context and helper from the two-argument constructor.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;

public class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {
	
	Context mContext;
	// 服务器返回结果
	private String response;
	
	ResponseBasicDto responseDto ;
	
	PreferenceHelper preferenceHelper = null;
	
	public UploadAsynchTask(Context context,PreferenceHelper helper) {
		super();
		response = StringTable.getString(15014);
		mContext = context;
		preferenceHelper = helper;
	}
	
	public UploadAsynchTask(){
		response = StringTable.getString(15013);
	}
	
	

	@Override
	protected Integer doInBackground(Void... params) {
		int result = -1;
		try {
			
			response =uploadLog();
			
			
			// Only an exact match counts as success; any other reply, including uploadLog's
			// fallback string, leaves -1.
			if(StringTable.getString(15015).equals(response)){
				
				result = 0;
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(Integer integer) {
		
		// Passed as both arguments of getSavedData below and as the key for setDataSave.
		final String USER_NAME = StringTable.getString(15016);
		
		super.onPostExecute(integer);
		if (integer == 0) {
			
			try{
				
				File tempLogFile = new File(mContext.getFilesDir().getAbsolutePath()+ StringTable.getString(15017)+preferenceHelper.getSavedData(USER_NAME, USER_NAME)+StringTable.getString(15018));
				// The path may name a directory or a single file, so the matching FileUtils delete
				// is chosen.
				if(tempLogFile.exists()){
					if(tempLogFile.isDirectory()){
						FileUtils.deleteDirectory(tempLogFile);
					}else{
						FileUtils.forceDelete(tempLogFile);
					}
				}
				
				// Sits after the delete in the same try, so a delete that throws skips this reset.
				preferenceHelper.setDataSave(USER_NAME, StringTable.getString(15019));
				
			}catch(Exception e){
				
				
				e.printStackTrace();
				
				
			}

		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	
public String uploadLog(){
		
		String zipFileName = mContext.getFilesDir().getAbsolutePath() + StringTable.getString(15020) + preferenceHelper.getSavedData(StringTable.getString(15021), StringTable.getString(15021)) + StringTable.getString(15022);
				String urlstr = StringTable.getString(15023);
				
				String response = null;
				try {
						// The upload name is the stored value plus the same suffix used in
						// zipFileName, so the remote name equals the local file name.
						response = Utility.openUrl(mContext, urlstr,StringTable.getString(15024),preferenceHelper.getSavedData(StringTable.getString(15021), StringTable.getString(15021)) + StringTable.getString(15022), zipFileName);
					
				} catch (Exception e) {
					e.printStackTrace();
					
					// Errors are returned as a fixed string instead of thrown, which
					// doInBackground then treats as failure.
					response = StringTable.getString(15025);
				}
				return response;
		
	}
}

/*
 * Downloads a named picture from the configured server into a fixed local path in the background.
 * The server scheme, host and port come from saved preferences. They are joined with
 * AndroidUtil.CDSSERVER, a table path segment and the file name into a URL, and HttpUtil's HTTP or
 * HTTPS routine fetches it. Only on success is the file name passed to the callback.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

public class DownloadPicAsynchTask extends AsyncTask<Void, Void, Integer> {
    private Context mContext;
    private boolean response = false;
    CallBack callBack;
    PreferenceHelper preferenceHelper = null;
    /**
     * The target directory is the same for every instance; only the file name varies.
     */
    private String path = StringTable.getString(26982);
    private String fileName;

    public interface CallBack {
        void successAction(String fileName);
    }

    public DownloadPicAsynchTask(Context mContext, String fileName) {
        this.mContext = mContext;
        this.fileName = fileName;
        preferenceHelper = PreferenceHelper
                .getInstance(mContext);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int retVal = -1;
        try {
            Log.d(StringTable.getString(26984), StringTable.getString(26983) + fileName);
            //get server ip
            String serviceIP = preferenceHelper.getSavedData(StringTable.getString(26985), StringTable.getString(26986));
            //get server port
            String servicePort = preferenceHelper.getSavedData(StringTable.getString(26987), StringTable.getString(26988));
            //get http https
            String type = preferenceHelper.getSavedData(StringTable.getString(26989), AndroidUtil.HTTP);
            //get url
            String url = type + serviceIP + StringTable.getString(26990) + servicePort
                    + AndroidUtil.CDSSERVER + StringTable.getString(26991) + fileName;
            // Exact string equality, so any saved value other than AndroidUtil.HTTP uses the HTTPS
            // routine.
            if (AndroidUtil.HTTP.equals(type)) {
                //http down
                response = HttpUtil.downByHttp(url, path, fileName);
            } else {
                //https down
                response = HttpUtil.downByHttps(url, path, fileName);
            }
            if (response) {
                retVal = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // callBack is used without a null check, so setCallBack must be called before a successful
        // run finishes. On failure nothing is reported.
        if (result == 0) {
            callBack.successAction(fileName);
        }
    }


    public void setCallBack(CallBack c) {
        this.callBack = c;
    }
}

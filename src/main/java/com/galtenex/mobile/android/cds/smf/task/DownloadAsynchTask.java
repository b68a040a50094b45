/*
 * Downloads a file from a URL into a given directory and file name in the background, then reports
 * a boolean to an optional callback on the UI thread. The URL prefix selects HttpUtil's HTTPS or
 * HTTP routine.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.os.AsyncTask;
import android.util.Log;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

public class DownloadAsynchTask extends AsyncTask<Void, Void, Integer> {
    String urls;
    String path;
    String name;
    /**
     * Holds the download outcome. retVal is derived from it and decides which callback branch
     * runs.
     */
    private boolean response = false;

    public interface CallBack {
        void setStr(boolean result);
    }

    CallBack callBack;

    public DownloadAsynchTask(String urls, String path, String name) {
        this.urls = urls;
        this.path = path;
        this.name = name;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int retVal = -1;
        try {
            // startsWith is case-sensitive, so any other prefix goes to the HTTP routine. A null
            // URL throws inside the try, which leaves -1.
            if (urls.startsWith(AndroidUtil.HTTPS)) {
                response = HttpUtil.downFileByHttps(urls, path, name);
            } else {
                response = HttpUtil.downFileByHttp(urls, path, name);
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
        // The callback receives true on success and false on any failure or exception. With no
        // callback set, the result is dropped.
        if (result == 0) {
            if (callBack != null) {
                callBack.setStr(response);
                Log.d(StringTable.getString(25287), StringTable.getString(25286) + response);
            }
        } else if (callBack != null) {
            callBack.setStr(false);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setCallBack(CallBack c) {
        this.callBack = c;
    }
}

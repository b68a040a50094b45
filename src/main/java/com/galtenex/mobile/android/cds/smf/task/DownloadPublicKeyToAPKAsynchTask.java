/*
 * Downloads a public key file, named by keyName, from the configured server into
 * HttpUtil.PUBLIC_KEY_PATH under HttpUtil.PUBLIC_KEY. On success it records the key id and a flag
 * in preferences. The URL is built from the saved scheme, host and port plus
 * AndroidUtil.CDSSERVER, a table segment and the key name. The download routine returns a status
 * string, and only a match against a table string counts as success.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.content.model.UpdateResponseDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

public class DownloadPublicKeyToAPKAsynchTask extends AsyncTask<Void, Void, Integer> {
    Context mContext;
    private String dRequest;
    UpdateResponseDto responseDto;
    PreferenceHelper preferenceHelper;
    String keyName;
    String keyId;

    /**
     * preferenceHelper stays null here, so doInBackground fails inside its try and returns -1.
     */
    public DownloadPublicKeyToAPKAsynchTask() {
        dRequest = StringTable.getString(22372);
        preferenceHelper = null;
        keyName = dRequest;
        keyId = dRequest;
    }

    public DownloadPublicKeyToAPKAsynchTask(Context mContext, PreferenceHelper preferenceHelper, String keyId, String keyName) {
        dRequest = StringTable.getString(22373);
        this.mContext = mContext;
        this.preferenceHelper = preferenceHelper;
        this.keyName = keyName;
        this.keyId = keyId;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int retVal = -1;
        try {
            //get server ip
            String serviceIP = preferenceHelper.getSavedData(StringTable.getString(22374), StringTable.getString(22375));
            //get server port
            String servicePort = preferenceHelper.getSavedData(StringTable.getString(22376), StringTable.getString(22377));
            //get http https
            String type = preferenceHelper.getSavedData(StringTable.getString(22378), AndroidUtil.HTTP);
            //get url
            String url = type + serviceIP + StringTable.getString(22379) + servicePort
                    + AndroidUtil.CDSSERVER + StringTable.getString(22380) + keyName;
            // Exact equality with AndroidUtil.HTTP. Any other saved type uses the HTTPS routine,
            // called with false as its second argument.
            if (AndroidUtil.HTTP.equals(type)) {
                //http down
                dRequest = HttpUtil.downTokenByHttp(url, HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY);
            } else {
                //https down
                dRequest = HttpUtil.downloadTokenByHttps(url, false, HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY);
            }
            // dRequest first holds a table value and is then overwritten by the download status,
            // which is compared here.
            if (StringTable.getString(22381).equals(dRequest)) {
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
        if (result == 0) {
            // Both values are saved only on success. When chained from the key check, keyId is the
            // id the server returned.
            preferenceHelper.setDataSave(StringTable.getString(22382), keyId);
            preferenceHelper.setDataSave(StringTable.getString(22383), StringTable.getString(22384));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}

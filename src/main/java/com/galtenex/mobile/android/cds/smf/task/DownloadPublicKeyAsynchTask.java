/*
 * Asks the server whether a public key must be fetched and, if so, chains
 * DownloadPublicKeyToAPKAsynchTask. doInBackground sends a KeyRequestDto holding keyId, encoded
 * with a fresh value from AndroidUtil.getN. It parses the outer EncodeResponseDto, decrypts its
 * value with that same n, and parses the inner KeyResponseDto; both error codes must be 0 for
 * result 0. onPostExecute checks the needed flag against a table string and, on a match, starts
 * the follow-up task with the returned key id and name plus the stored context and
 * preferenceHelper.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.KeyRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.KeyResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.scan.utils.PreferenceHelper;

public class DownloadPublicKeyAsynchTask extends AsyncTask<Void, Void, Integer> {
    Context mContext;
    private String response;
    String decodeStr;
    EncodeResponseDto encodeResponseDto;
    KeyResponseDto responseDto;
    PreferenceHelper preferenceHelper = null;
    String keyId;
    String keyName;

    /**
     * This constructor and the context-only one leave preferenceHelper null. The chained task
     * reads preferences through it, so only the three-argument form gives that task a usable
     * helper.
     */
    public DownloadPublicKeyAsynchTask() {
        String initial = StringTable.getString(19493);
        response = initial;
        decodeStr = initial;
        keyId = StringTable.getString(19494);
        keyName = initial;
    }

    public DownloadPublicKeyAsynchTask(Context mContext) {
        String initial = StringTable.getString(19495);
        response = initial;
        decodeStr = initial;
        keyId = StringTable.getString(19496);
        keyName = initial;
        this.mContext = mContext;
    }

    public DownloadPublicKeyAsynchTask(Context context, PreferenceHelper preferenceHelper, String keyId) {
        String initial = StringTable.getString(19497);
        response = initial;
        decodeStr = initial;
        keyName = initial;
        this.mContext = context;
        this.keyId = keyId;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int retVal = -1;
        try {
            KeyRequestDto request = new KeyRequestDto();
            request.setKeyId(keyId);

            String keyJson = JSON.toJSONString(request);

            String version = StringTable.getString(19499);
            String uri = StringTable.getString(19498);
            // The same n is passed in the request and used to decrypt the reply. Calling getN
            // again would not match.
            String n = AndroidUtil.getN();

            response = AndroidUtility.getEncodeJsonByGeneral(keyJson, n, version, uri, mContext);
            if (response != null && !StringTable.getString(19500).equals(response.trim())) {
                encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
                // A nonzero outer code skips decryption and leaves retVal at -1.
                if (encodeResponseDto.getErrCode() == 0) {
                    decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
                    responseDto = JSON.parseObject(decodeStr, KeyResponseDto.class);
                    if (responseDto.getErrCode() == 0) {
                        retVal = 0;
                    }
                }
            }
        } catch (Exception e) {
            // Failures produce no callback or message; onPostExecute simply does nothing.
            e.printStackTrace();
        }
        return retVal;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (result == 0) {
            String needed = responseDto.getNeeded();
            if (StringTable.getString(19501).equals(needed)) {
                keyName = responseDto.getKeyName();
                // keyId is replaced by the id the server returned, and the chained task saves that
                // one on success.
                keyId = responseDto.getKeyId();
                new DownloadPublicKeyToAPKAsynchTask(mContext, preferenceHelper, keyId, keyName).execute();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}

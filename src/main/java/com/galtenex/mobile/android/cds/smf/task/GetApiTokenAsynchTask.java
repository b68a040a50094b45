/*
 * Fetches an API token from the server and stores it in the local token table. doInBackground
 * builds an ApiTokenRequestDto from the device language, AndroidUtil.APPID and AndroidUtil.APPKEY,
 * posts it through AndroidUtility.getHttpResponse, and deserializes the plain reply with flexjson.
 * It returns 0 when errCode is 0, -6 for another errCode, -3 for a null reply or one equal to a
 * table string, and -1 on any exception. onPostExecute acts only on 0 and reconciles the stored
 * rows with the new token by updating, inserting, or deleting and reinserting, depending on how
 * many rows exist.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.ApiTokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.ApiTokenRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ApiTokenResponseDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;

import flexjson.JSONDeserializer;

import java.util.List;

public class GetApiTokenAsynchTask extends AsyncTask<Void, Void, Integer> {
    Context mContext;
    private String response;
    ApiTokenResponseDto responseDto;

    public GetApiTokenAsynchTask() {
        response = StringTable.getString(1396);
    }

    public GetApiTokenAsynchTask(Context context) {
        response = StringTable.getString(1397);
        this.mContext = context;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // n is a table string used only in the log message below, not in the request.
        String n = StringTable.getString(1398);
        int retVal = -1;
        try {
            String language = AndroidUtil.getLanguage(mContext);

            ApiTokenRequestDto request = new ApiTokenRequestDto();
            request.setLocale(language);
            request.setAppId(AndroidUtil.APPID);
            request.setAppkey(AndroidUtil.APPKEY);
            String request_str = JSON.toJSONString(request);
            String url = StringTable.getString(1399);
            String rep = StringTable.getString(1400);
            response = AndroidUtility.getHttpResponse(rep, url, request_str, mContext);
            Log.d(StringTable.getString(1401), n);
            // The reply is compared after trimming, so surrounding whitespace does not change the
            // match.
            if (response != null && !StringTable.getString(1403).equals(response.trim())) {
                responseDto = new JSONDeserializer<ApiTokenResponseDto>().deserialize(response, ApiTokenResponseDto.class);
                if (responseDto.getErrCode() == 0) {
                    retVal = 0;
                } else {
                    retVal = -6;//后台返回错误码数据判断时失败
                }
            } else {
                retVal = -3;//网络数据返回失败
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
            // A null list is handled the same way as an empty one: a single new row is inserted.
            List<ApiTokenBto> ApiTokenBtos = SQLCipherDao.getApiToken();
            ApiTokenBto apiTokenBto = new ApiTokenBto();
            if (ApiTokenBtos != null) {
                // With exactly one row, the table is written only when the stored token differs
                // from the new one.
                if (ApiTokenBtos.size() == 1) {
                    //1
                    if (!ApiTokenBtos.get(0).getApiToken().equals(responseDto.getApiToken())) {
                        // 不同
                        ApiTokenBtos.get(0).setApiToken(responseDto.getApiToken());
                        SQLCipherDao.updateApiToken(ApiTokenBtos.get(0));
                    }
                } else if (ApiTokenBtos.size() == 0) {
                    //0
                    apiTokenBto.setApiToken(responseDto.getApiToken());
                    SQLCipherDao.insertApiToken(apiTokenBto);
                } else {
                    //1+
                    for (int i = 0; i < ApiTokenBtos.size(); i++) {
                        SQLCipherDao.deleteApiToken(ApiTokenBtos.get(i));
                    }
                    apiTokenBto.setApiToken(responseDto.getApiToken());
                    SQLCipherDao.insertApiToken(apiTokenBto);
                }
            } else {
                //0
                apiTokenBto.setApiToken(responseDto.getApiToken());
                SQLCipherDao.insertApiToken(apiTokenBto);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}

/*
 * Sends a message-receipt request for one message id and user on a background thread. The request
 * holds locale, id and user name. It is serialized with fastjson and passed, with a secret from
 * AndroidUtil.getN, to AndroidUtility.getEncodeJsonByGeneral, and the raw reply is stored in
 * response. doInBackground returns -1 whether the call succeeds or throws, and the task defines no
 * onPreExecute or onPostExecute, so no dialog or message is shown.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.push.ReceiveMessageRequestDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;

public class ReceiveMessageAsyncTask extends AsyncTask<Void, Void, Integer> {

    private Context mContext;
    private Integer msgId;
    private String userName;

    private String response = StringTable.get(15438);
    /**
     * decodeStr copies response's initial StringTable entry at construction; only response is
     * replaced afterwards.
     */
    private String decodeStr = response;

    public ReceiveMessageAsyncTask(Context context, Integer msgId, String userName) {
        this.mContext = context;
        this.msgId = msgId;
        this.userName = userName;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String appSecret = null;
        try {
            String locale = AndroidUtil.getLanguage(mContext);
            ReceiveMessageRequestDto dto = new ReceiveMessageRequestDto();
            dto.setLocale(locale);
            dto.setMsgId(msgId);
            dto.setUserName(userName);
            String requestStr = JSON.toJSONString(dto);
            String appid = StringTable.get(15439);
            String appkey = StringTable.get(15440);
            appSecret = AndroidUtil.getN();
            response = AndroidUtility.getEncodeJsonByGeneral(requestStr, appSecret, appkey, appid, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}

/*
 * Holds the state that subclasses share: progress helper, reply envelope, raw and decrypted reply
 * strings, context and activity. doInBackground returns null, so subclasses override it.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

public class BaseAsynchTask extends AsyncTask<Void, Void, Integer> {

    @Override
    protected Integer doInBackground(Void... params) {
        return null;
    }

    ProgressDialogHelper pdHelper;

    EncodeResponseDto encodeResponseDto;

    String response = StringTable.get(21413), decodeStr = response;

    Context mContext;

    Activity activity;


}

/*
 * Gives callers one shared entry point that forwards three product requests to the ProductCallAPI
 * singleton, which builds and sends each one. The constructor also reads preferences and the
 * device language, but the forwarding methods use only the delegate.
 */
package com.galtenex.mobile.android.cds.gmp.network;

import android.content.Context;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

/**
 * @Title: CallAPIUtil
 * @Description: Call API User Our Server
 */
public class CallAPIUtil {

    Context mContext;
    PreferenceHelper preferenceHelper = null;

    String locale = StringTable.get(1042);

    static CallAPIUtil callAPI;
    ProductCallAPI productCallAPI = null;

    public CallAPIUtil(Context context) {
        this.mContext = context;
        preferenceHelper = PreferenceHelper.getInstance(context);
        locale = AndroidUtil.getLanguage(context);
        productCallAPI = ProductCallAPI.getCallAPIUtil(context);
    }

    /**
     * Lazily creates one instance and keeps the first context it is given; later calls return that
     * same instance whatever context they pass.
     */
    public static CallAPIUtil getCallAPIUtil(Context context) {
        if (callAPI == null) {
            callAPI = new CallAPIUtil(context);
        }
        return callAPI;
    }

    public void applyTransferTask(Context context, String regId, int transferSuccess) {
        productCallAPI.applyTransferTask(context, regId, transferSuccess);
    }

    public void prodRegisterGetTask(Context context, String id, String uaidId) {
        productCallAPI.prodRegisterGetTask(context, id, uaidId);
    }

    public void prodRegisterGetByUaidIdTask(Context context, String uaidId) {
        productCallAPI.prodRegisterGetByUaidIdTask(context, uaidId);
    }

}

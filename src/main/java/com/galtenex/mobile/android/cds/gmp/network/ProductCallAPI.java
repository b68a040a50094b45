/*
 * Sends product registration and warranty requests to the server and turns each reply into a toast
 * or a new screen. Every request method takes the same path: fill a request DTO with its ids and
 * the device language, build the endpoint URL, make a fresh random string, and hand the JSON body
 * to a BaseEncodeAsynchTask. When the reply arrives, setStr parses a ResponseBasicEncodeDto and
 * compares its code with an expected value. On a match, the lookup methods decode the data with
 * that same random string and pass it to an activity in a Bundle. One shared instance is created
 * on first use.
 */
package com.galtenex.mobile.android.cds.gmp.network;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPProductRegiserDetailActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPProductRegisterActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPWarrantyDetailActivity;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPApplyTransferReqDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPGetReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

/**
 * @Title: ProductCallAPI <br>
 * @Description: Call API User Our Server <br>
 */
public class ProductCallAPI {

    Context mContext;
    PreferenceHelper preferenceHelper = null;

    String locale = StringTable.get(19031);

    static ProductCallAPI callAPI;

    public ProductCallAPI(Context context) {
        this.mContext = context;
        preferenceHelper = PreferenceHelper.getInstance(context);
        locale = AndroidUtil.getLanguage(context);
    }

    /**
     * Lazily builds the single instance with the first context supplied; a different context on a
     * later call is ignored.
     */
    public static ProductCallAPI getCallAPIUtil(Context context) {
        if (callAPI == null) {
            callAPI = new ProductCallAPI(context);
        }
        return callAPI;
    }

    // apply transfer
    public void applyTransferTask(final Context mContext, String regId, int transferSuccess) {
        // The mContext parameter shadows the field, so locale, URL building, the task and the
        // toasts all use the caller's context rather than the one the singleton was built with.
        GMPApplyTransferReqDto dto = new GMPApplyTransferReqDto();
        dto.setRegId(regId);
        dto.setIsSuccess(transferSuccess);
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        final String url = AndroidUtil.apiBuild(mContext, StringTable.get(19032));
        // A fresh random string is made for each call and goes to the task along with the request
        // body.
        final String randomStr = AndroidUtil.getN();
        // The body is the DTO serialised with fastjson. The second string-table value, the URL,
        // the random string, true and 1 are handed to the task as they are, and execute() below
        // starts it.
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(19033), url, randomStr, true, 1);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String resst) {
                ResponseBasicEncodeDto dto = JSON.parseObject(resst, ResponseBasicEncodeDto.class);
                // Whether or not the code matches, the user sees the server's message as a toast;
                // nothing else here reacts to the result.
                if (StringTable.get(5555).equals(dto.getCode())) {
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                } else {
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                }
            }

            // The error and doSomething callbacks do nothing, so this class gives no feedback of
            // its own when a request fails.
            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {
            }
        });
        task.execute();
    }

    // get register detail
    public void prodRegisterGetTask(final Context mContext, String id, final String uaidId) {
        GMPGetReqDto dto = new GMPGetReqDto();
        dto.setId(id);
        dto.setUaidId(uaidId);
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        final String url = AndroidUtil.apiBuild(mContext, StringTable.get(19038));
        // randomStr is final because the reply callback needs it: the callback decodes the reply's
        // data field with the same string that went out with this request.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(19039), url, randomStr, true, 1);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String resst) {
                ResponseBasicEncodeDto dto = JSON.parseObject(resst, ResponseBasicEncodeDto.class);
                if (StringTable.get(4882).equals(dto.getCode())) {
                    Bundle bundle = new Bundle();
                    // The decoded JSON text is passed whole to the detail screen under a
                    // string-table key; it is not parsed here.
                    String rst = AndroidUtil.deCodeJson(dto.getData(), randomStr);
                    bundle.putString(StringTable.get(4883), rst);
                    ActivityUtils.startActivity(mContext, GMPProductRegiserDetailActivity.class, bundle);
                } else {
                    // Any other code, including a null one, takes this branch and shows the server
                    // message instead.
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                }
            }

            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {
            }
        });
        task.execute();
    }

    //get register by uaid
    public void prodRegisterGetByUaidIdTask(final Context mContext, final String uaidId) {
        GMPGetReqDto dto = new GMPGetReqDto();
        dto.setUaidId(uaidId);
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        final String url = AndroidUtil.apiBuild(mContext, StringTable.get(19036));
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(19037), url, randomStr, true, 1);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String resst) {
                ResponseBasicEncodeDto dto = JSON.parseObject(resst, ResponseBasicEncodeDto.class);
                if (StringTable.get(4886).equals(dto.getCode())) {
                    String rst = AndroidUtil.deCodeJson(dto.getData(), randomStr);
                    Log.d(StringTable.get(4888), StringTable.get(4887) + rst);
                    Log.d(StringTable.get(4889), rst);
                    Bundle bundle = new Bundle();
                    // fastjson's getIntValue returns 0 when the field is absent or null, so a
                    // reply without it counts as unregistered. For example, {} opens the
                    // registration screen with the uaid id, while a value of 1 opens the detail
                    // screen with the decoded JSON.
                    if (JSON.parseObject(rst).getIntValue(StringTable.get(4890)) == 0) { // 未注册
                        bundle.putString(StringTable.get(4891), uaidId);
                        // The registration screen is started with request code 31 and receives
                        // only the uaid id, not the decoded reply.
                        ActivityUtils.startActivity(mContext, GMPProductRegisterActivity.class, bundle, 31);
                    } else { // 已注册
                        bundle.putString(StringTable.get(4892), rst);
                        ActivityUtils.startActivity(mContext, GMPProductRegiserDetailActivity.class, bundle);
                    }
                } else {
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                }
            }

            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {
            }
        });
        task.execute();
    }

    //get maintain by id
    public void prodMaintainGetTask(final Context mContext, String id) {
        // Same flow as the register lookups, but keyed by id alone. On a matching code it opens
        // the warranty detail screen with the decoded data.
        GMPGetReqDto dto = new GMPGetReqDto();
        dto.setId(id);
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        final String url = AndroidUtil.apiBuild(mContext, StringTable.get(19034));
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringTable.get(19035), url, randomStr, true, 1);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String resst) {
                ResponseBasicEncodeDto dto = JSON.parseObject(resst, ResponseBasicEncodeDto.class);
                if (StringTable.get(4893).equals(dto.getCode())) {
                    Bundle bundle = new Bundle();
                    String rst = AndroidUtil.deCodeJson(dto.getData(), randomStr);
                    bundle.putString(StringTable.get(4894), rst);
                    ActivityUtils.startActivity(mContext, GMPWarrantyDetailActivity.class, bundle);
                } else {
                    AndroidUtil.showToastMessage(mContext, dto.getMessage());
                }
            }

            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {
            }
        });
        // execute() runs only after setCallBack, so the callback is in place before the task can
        // deliver a reply.
        task.execute();
    }
}

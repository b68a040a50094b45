package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

/** Stand-in for the ACCS channel SDK's client: binds the app and sends data on one channel; the ids returned name the answers. */
public interface IACCSManager {

    void bindApp(Context context, String appKey, IAgooAppReceiver receiver);

    void registerDataListener(Context context, String serviceId, AccsDataListener listener);

    String sendData(Context context, ACCSManager.AccsRequest request);

    String sendRequest(Context context, ACCSManager.AccsRequest request);

    String sendPushResponse(Context context, ACCSManager.AccsRequest request, TaoBaseService.ExtraInfo extraInfo);
}

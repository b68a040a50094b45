package com.taobao.accs.base;

/** Stand-in for the ACCS channel SDK's listener of one channel service: the answers and data the channel routes to it. */
public interface AccsDataListener {

    void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo);

    void onBind(String serviceId, int errorCode, String response, TaoBaseService.ExtraInfo extraInfo);

    void onUnbind(String serviceId, int errorCode, String response, TaoBaseService.ExtraInfo extraInfo);

    void onSendData(String serviceId, String dataId, int errorCode, String response, TaoBaseService.ExtraInfo extraInfo);

    void onResponse(String serviceId, String dataId, int errorCode, String response, byte[] data, TaoBaseService.ExtraInfo extraInfo);
}

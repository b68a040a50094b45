package com.taobao.accs;

/** Stand-in for the ACCS channel SDK's receiver of an app's bind result on the channel. */
public abstract class IAgooAppReceiver {

    public abstract String getAppkey();

    public abstract void onBindApp(int errorCode, String data);

    public abstract void onBindApp(int errorCode, String appInfo, String extraInfo);
}

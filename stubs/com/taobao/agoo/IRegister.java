package com.taobao.agoo;

/** Stand-in for the agoo SDK's callback of the app's registration: the device token, or why not. */
public abstract class IRegister {

    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorDesc);
}

package com.alibaba.sdk.android.push;

/** Stand-in for the Alibaba push SDK's result callback of a call to the push service. */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}

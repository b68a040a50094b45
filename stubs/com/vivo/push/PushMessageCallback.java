package com.vivo.push;

import android.content.Context;

import java.util.List;

/** Stand-in for the vivo push SDK's message callback that received replies are handed to. */
public interface PushMessageCallback {
    void onReceiveRegId(Context context, String regId);

    void onBind(Context context, int code, String data);

    void onUnBind(Context context, int code, String data);

    void onSetTags(Context context, int code, List<String> succeeded, List<String> failed, String requestId);

    void onSetAlias(Context context, int code, List<String> succeeded, List<String> failed, String requestId);
}

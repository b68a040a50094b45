package com.taobao.agoo;

/** Stand-in for the agoo SDK's callback of an alias operation; extra carries the alias it is about. */
public abstract class ICallback {

    public String extra;

    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorDesc);
}

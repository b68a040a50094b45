package org.android.agoo.common;

/** Stand-in for the agoo SDK's callback of a bind or unbind of the agoo service. */
public abstract class CallBack {

    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorDesc);
}

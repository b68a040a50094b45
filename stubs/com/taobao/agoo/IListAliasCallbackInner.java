package com.taobao.agoo;

import java.util.Map;

/** Stand-in for the agoo SDK's callback of an alias listing: the aliases with their tokens. */
public abstract class IListAliasCallbackInner {

    public abstract void onSuccess(Map<String, String> aliasTokens);

    public abstract void onFailure(String errorCode, String errorDesc);
}

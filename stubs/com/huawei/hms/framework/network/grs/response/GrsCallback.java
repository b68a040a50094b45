package com.huawei.hms.framework.network.grs.response;

/** Stand-in for the GRS SDK's callback of one query: its request tag and the answer. */
public interface GrsCallback {
    String getRequestTag();

    void onResponse(GrsResponse response);
}

package com.huawei.hms.framework.network.grs.cache;

/** Stand-in for the GRS SDK's receiver of a cache lookup's status (1 cached, 2 no expiry known). */
public interface StatLogger {
    void onStatus(int status);
}

package com.huawei.hms.framework.network.grs.response;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;

/**
 * Stand-in for the GRS SDK's query of the device's home country from the GRS server. The server is
 * out of reach, so no country is known (null).
 */
public class CountryRequester {
    public CountryRequester(Context context, GrsCacheManager cacheManager, GrsBaseInfo baseInfo) {
    }

    public String requestCountry(boolean enableOobe) {
        return null;
    }
}

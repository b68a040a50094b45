package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the GRS SDK's request header value: app package and version, then the SDK part. */
public final class GrsRequestHeaders {
    private GrsRequestHeaders() {
    }

    public static String buildHeaderValue(Context context, String sdkName, String serviceName) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // left empty
        }
        return context.getPackageName() + "/" + version + " (" + sdkName + "; " + serviceName + ")";
    }
}

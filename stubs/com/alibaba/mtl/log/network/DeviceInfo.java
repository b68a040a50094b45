package com.alibaba.mtl.log.network;

import android.content.Context;
import android.os.Build;

import com.alibaba.mtl.log.model.LogField;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's device facts: app version, OS version and a per-process device id. */
public class DeviceInfo {
    private static String deviceId;

    public static synchronized Map<String, String> getInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        if (deviceId == null) {
            deviceId = DeviceIdentifier.getUniqueID();
        }
        info.put(LogField.UTDID.toString(), deviceId);
        info.put(LogField.OS.toString(), Build.VERSION.RELEASE);
        try {
            if (context != null) {
                info.put(LogField.APPVERSION.toString(),
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            }
        } catch (Exception e) {
        }
        return info;
    }

    public static JSONObject getDeviceInfo(Context context) {
        return new JSONObject(getInfo(context));
    }
}

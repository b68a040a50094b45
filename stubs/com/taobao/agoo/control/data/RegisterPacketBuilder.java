package com.taobao.agoo.control.data;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.accs.utl.AdapterUtilityImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Stand-in for the agoo SDK's register packet: the app key, package and device id, as JSON; none without an app key. */
public final class RegisterPacketBuilder {

    private RegisterPacketBuilder() {
    }

    public static byte[] buildRegisterData(Context context, String appKey, String appSecret) {
        if (TextUtils.isEmpty(appKey)) return null;
        try {
            return new JSONObject().put("appKey", appKey).put("package", context.getPackageName())
                    .put("deviceId", AdapterUtilityImpl.getDeviceId(context)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }
}
